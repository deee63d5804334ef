package com.iflytek.clst.android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: boots Robolectric (the host here) and runs {@link AppSession}, which starts GclpApp and
 * its launcher activity and then takes typed commands. {@link AppTestRunner} starts the stub server
 * first. Settings such as -Dclst.flavor=china pass through.
 */
public final class Launcher {
  public static void main(String[] args) {
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }
    try {
      Class.forName("com.iflytek.clst.android.GclpApp");
    } catch (ClassNotFoundException e) {
      System.out.println("Not built yet: GclpApp and the splash screen need the app framework"
          + " (ksf, library_business), which is not in the build yet; see README.md.");
      System.exit(2);
    }
    Result result = new JUnitCore().run(AppSession.class);
    for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
