/*
 * Runs the app as an interactive session: a JUnit test method, run under AppTestRunner, starts the
 * app through AppHost, then reads one command per stdin line and maps it to the matching AppHost
 * call, printing a short result. After every command, report prints any new toast, a pending
 * permission request and the current activity. Input ends the session on "quit" or end of stream.
 */
package com.iflytek.clst.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The session the launcher runs (named so that surefire leaves it out): reads commands from stdin. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
  private static final String HELP = "commands: click <id> | tap <shown text, or a character of a pinyin line> | type <id> <text>"
      + " | scroll <id> [px, negative for back]"
      + " | text <id> | back | screen | shot <file.png> | allow | deny (a permission request) | wait <ms> | quit";

  @Test
  public void run() throws Exception {
    if (Boolean.getBoolean("clst.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
    AppHost host = new AppHost().start();
    System.out.println("stub server: " + System.getProperty("clst.host"));
    System.out.println(HELP);
    report(host, null);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null) {
      // The limit of 3 keeps the rest of the line in words[2], so typed text may hold spaces:
      // "type name a b" gives ["type", "name", "a b"].
      String[] words = line.trim().split("\\s+", 3);
      // Taken before the command runs, so report prints only a toast that the command changed.
      String toast = ShadowToast.getTextOfLatestToast();
      switch (words[0]) {
        // A blank line splits to [""]; continue also skips the report.
        case "": continue;
        case "quit": return;
        // Tap takes everything after the word, spaces included, not just words[1].
        case "tap": say(host.tap(line.trim().substring(3).trim()) ? "tapped" : "no text " + line.trim().substring(3).trim()); break;
        case "scroll":
          // With a third word it scrolls by that many pixels; otherwise the one-argument scroll
          // runs.
          say((words.length > 2 ? host.scroll(words[1], Integer.parseInt(words[2])) : host.scroll(arg(words, 1))) ? "scrolled" : "no view " + arg(words, 1));
          break;
        case "click": say(host.click(arg(words, 1)) ? "clicked" : "no view " + arg(words, 1)); break;
        case "type": say(host.type(arg(words, 1), arg(words, 2)) ? "typed" : "no text field " + arg(words, 1)); break;
        case "text": say(String.valueOf(host.text(arg(words, 1)))); break;
        case "back": host.back(); break;
        case "allow": case "deny": say(host.answerPermissions(words[0].equals("allow")) ? "answered" : "no permission request"); break;
        case "screen": System.out.print(host.screen()); break;
        case "shot":
          if (host.current() == null) say("no screen"); else { host.shot(arg(words, 1)); say("saved " + arg(words, 1)); }
          break;
        case "wait": host.settle(Long.parseLong(arg(words, 1))); break;
        default: say(HELP);
      }
      report(host, toast);
    }
  }

  /**
   * A missing argument becomes "" instead of an index error.
   */
  private static String arg(String[] words, int i) {
    return words.length > i ? words[i] : "";
  }

  private static void say(String s) {
    System.out.println(s);
  }

  /**
   * With toastBefore null, as at start, any toast shown is printed.
   */
  private static void report(AppHost host, String toastBefore) {
    String toast = ShadowToast.getTextOfLatestToast();
    if (toast != null && !toast.equals(toastBefore)) say("toast: " + toast);
    if (host.pendingPermissions() != null) {
      say("asks for permissions: " + String.join(", ", host.pendingPermissions().requestedPermissions) + " (allow | deny)");
    }
    Activity a = host.current();
    say("activity: " + (a == null ? "none (the app has ended)" : a.getClass().getName()));
  }
}
