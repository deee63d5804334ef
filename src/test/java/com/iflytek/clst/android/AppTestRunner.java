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
    newProcess(sandbox.getRobolectricClassLoader());
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  /**
   * Each test's app starts in a new process on a device; the router's process-wide state (inited,
   * its table, the first application's context) is set back so this app's start sets it up anew,
   * and so is the double-tap guard's last tap (a test's clock starts again near zero).
   */
  private static void newProcess(ClassLoader app) throws Exception {
    for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
      java.lang.reflect.Field hasInit = app.loadClass(name).getDeclaredField("hasInit");
      hasInit.setAccessible(true);
      hasInit.set(null, false);
    }
    Method clear = app.loadClass("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
    clear.setAccessible(true);
    clear.invoke(null);
    java.lang.reflect.Field lastTap = app.loadClass("com.iflytek.library_business.utils.ClickProxyKt").getDeclaredField("lastFastClickTime");
    lastTap.setAccessible(true);
    lastTap.setLong(null, 0L);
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
