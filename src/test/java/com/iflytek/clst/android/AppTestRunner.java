package com.iflytek.clst.android;

import com.iflytek.clst.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import java.lang.reflect.Method;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric the way the program starts: the stub server is up and the app's
 * hosts point at it (system property clst.host) before GclpApp is created. The server's classes stay
 * outside Robolectric's sandbox, so tests and the app see the one running server.
 */
public class AppTestRunner extends RobolectricTestRunner {
  static StubServer server;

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
   * Android creates the manifest's content providers (androidx.startup's InitializationProvider,
   * which starts WorkManager) before Application.onCreate; Robolectric does so when asked.
   */
  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("com.iflytek.clst.stubserver")
        .build();
  }
}
