package com.iflytek.clst.android;

import com.iflytek.clst.stubserver.StubServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app under Robolectric the way the program starts: the stub server is up and the app's
 * hosts point at it (system property clst.host) before GclpApp is created. The server's classes stay
 * outside Robolectric's sandbox, so tests and the app see the one running server.
 */
public class AppTestRunner extends RobolectricTestRunner {
  static StubServer server;
  private final List<String> set = new ArrayList<>();
  private ClassLoader app;

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    synchronized (AppTestRunner.class) {
      if (server == null) {
        server = StubServer.start();
        System.setProperty("clst.host", server.baseUrl());
      }
    }
  }

  /**
   * Before the app is created: the test's settings, and the manifest's content providers, which
   * Android creates before Application.onCreate (androidx.startup's InitializationProvider starts
   * WorkManager); Robolectric does so when asked.
   */
  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    synchronized (AppTestRunner.class) { // each test meets the server's own data, at the same address
      int port = server.port();
      server.stop();
      server = StubServer.start(port);
    }
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
    for (AppSettings settings : new AppSettings[] {
        method.getDeclaringClass().getAnnotation(AppSettings.class), method.getAnnotation(AppSettings.class)}) {
      if (settings == null) continue;
      for (String setting : settings.value()) {
        String[] pair = setting.split("=", 2);
        System.setProperty(pair[0], pair[1]);
        set.add(pair[0]);
      }
    }
    app = sandbox.getRobolectricClassLoader();
    newProcess(app);
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  /**
   * Lets the app's requests still under way end, and their replies reach the app, while it runs: on
   * a device they end with the process; here a reply (a toast, say) would reach the next test's app.
   */
  @Override
  protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
    try {
      Object manager = app.loadClass("com.iflytek.library_business.net.RetrofitManager").getField("INSTANCE").get(null);
      Object client = manager.getClass().getMethod("getOkHttpClient").invoke(manager);
      Object dispatcher = client.getClass().getMethod("dispatcher").invoke(client);
      Method running = dispatcher.getClass().getMethod("runningCallsCount");
      long end = System.currentTimeMillis() + 5000;
      while ((int) running.invoke(dispatcher) > 0 && System.currentTimeMillis() < end) Thread.sleep(50);
      Thread.sleep(300); // what the replies post to the main thread
      // the event bus's events end with the process too (a sticky one would reach the next app)
      Object bus = app.loadClass("com.jeremyliao.liveeventbus.core.LiveEventBusCore").getMethod("get").invoke(null);
      java.lang.reflect.Field events = bus.getClass().getDeclaredField("bus");
      events.setAccessible(true);
      ((java.util.Map<?, ?>) events.get(bus)).clear();
    } catch (ReflectiveOperationException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
    super.afterTest(method, bootstrappedMethod);
  }

  /**
   * Each test's app starts in a new process on a device; the router's process-wide state (inited,
   * its table, the first application's context) is set back so this app's start sets it up anew,
   * and so are the double-tap guard's last tap (a test's clock starts again near zero), the count
   * of started activities and the list of open ones.
   */
  private static void newProcess(ClassLoader app) throws Exception {
    for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
      staticField(app, name, "hasInit").set(null, false);
    }
    Method clear = app.loadClass("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
    clear.setAccessible(true);
    clear.invoke(null);
    staticField(app, "com.iflytek.library_business.utils.ClickProxyKt", "lastFastClickTime").setLong(null, 0L);
    String base = "com.iflytek.library_business.activity.BaseActivity";
    staticField(app, base, "startedCount").setInt(null, 0);
    staticField(app, base, "wentToBackground").setBoolean(null, false);
    ((List<?>) staticField(app, "com.iflytek.ksf.view.ActivityStack", "activities").get(null)).clear();
  }

  private static java.lang.reflect.Field staticField(ClassLoader app, String type, String name) throws Exception {
    java.lang.reflect.Field field = app.loadClass(type).getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  @Override
  protected void finallyAfterTest(FrameworkMethod method) {
    super.finallyAfterTest(method);
    for (String name : set) System.clearProperty(name);
    set.clear();
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("com.iflytek.clst.stubserver")
        .build();
  }
}
