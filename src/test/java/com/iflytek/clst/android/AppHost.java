package com.iflytek.clst.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.iflytek.ksf.component.phonetic.PhoneticCharacter;
import com.iflytek.ksf.component.phonetic.PhoneticTextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part of running the app under Robolectric: it starts the launcher activity, starts every
 * activity the app asks for, finishes the ones the app finishes, hands results back, and lets the main
 * looper's clock run with real time. The launcher and the tests drive the app through it.
 */
public final class AppHost {
  private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
  private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
  private ShadowActivity.PermissionsRequest answered;

  /** Starts the manifest's launcher activity (the application itself is already created). */
  public AppHost start() {
    Application app = RuntimeEnvironment.getApplication();
    // the phone's storage: Robolectric reports none free, so downloads would stop for want of room
    for (java.io.File dir : new java.io.File[] {app.getFilesDir(), app.getExternalFilesDir(null)}) {
      if (dir != null) org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
    }
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
    main.setComponent(new ComponentName(app, info.activityInfo.name));
    onMain(() -> launch(main, null));
    settle(500);
    return this;
  }

  /**
   * Runs on the app's main thread and waits for it. The main looper runs on its own thread, as on a
   * device (LooperMode INSTRUMENTATION_TEST): the app may run a loop of its own on it.
   */
  public static <T> T onMain(java.util.concurrent.Callable<T> work) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      try {
        return work.call();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
    new android.os.Handler(Looper.getMainLooper()).post(task);
    try {
      return task.get();
    } catch (java.util.concurrent.ExecutionException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IllegalStateException(e);
    }
  }

  public static void onMain(Runnable work) {
    onMain(() -> {
      work.run();
      return null;
    });
  }

  public Activity current() {
    ActivityController<? extends Activity> top = stack.peek();
    return top == null ? null : top.get();
  }

  /** Lets time pass for at least ms milliseconds, doing the host's work as the app asks for it. */
  public void settle(long ms) {
    long end = System.currentTimeMillis() + ms;
    do {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      boolean changed = true;
      while (changed) {
        changed = onMain(() -> startRequested() | finishFinished());
        shadowOf(Looper.getMainLooper()).idle();
      }
      onMain(this::drawFrame);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    } while (System.currentTimeMillis() < end);
  }

  private Canvas frame;

  /** Draws the shown windows, as the screen does each frame (animations such as a drawer's slide run on it). */
  private void drawFrame() {
    for (View root : windows()) {
      if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
      if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
        frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
      }
      root.draw(frame);
    }
  }

  /** Lets time pass until the condition holds (checked on the main thread), at most timeoutMs. */
  public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
    long end = System.currentTimeMillis() + timeoutMs;
    while (!onMain(condition::getAsBoolean)) {
      if (System.currentTimeMillis() > end) return false;
      settle(100);
    }
    return true;
  }

  private boolean startRequested() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowActivity.IntentForResult started;
    // every start is in the application's list; a start from an activity is also in its list of
    // starts for a result, with the request code
    Intent next = shadowOf(app).getNextStartedActivity();
    if (next == null) return false;
    ShadowActivity.IntentForResult forResult = current() == null ? null : shadowOf(current()).peekNextStartedActivityForResult();
    if (forResult != null && forResult.intent.filterEquals(next)) {
      shadowOf(current()).getNextStartedActivityForResult();
      started = forResult;
    } else {
      started = new ShadowActivity.IntentForResult(next, -1, null);
    }
    Intent intent = started.intent;
    if (intent.getComponent() == null) {
      ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
      if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
        // the system's permission dialog is answered through answerPermissions
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
          System.out.println("[host] outside the app: " + intent);
        }
        return true;
      }
      intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
      while (!stack.isEmpty()) destroy(stack.pop());
      requests.clear();
    } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      String name = intent.getComponent().getClassName();
      boolean present = stack.stream().anyMatch(c -> c.get().getClass().getName().equals(name));
      while (present && !stack.isEmpty() && !stack.peek().get().getClass().getName().equals(name)) {
        destroy(stack.pop());
      }
      if (present && !stack.isEmpty()) {
        stack.peek().newIntent(intent).resume();
        return true;
      }
    }
    launch(intent, started.requestCode >= 0 ? started : null);
    return true;
  }

  private void launch(Intent intent, ShadowActivity.IntentForResult request) {
    try {
      @SuppressWarnings("unchecked")
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      ActivityController<? extends Activity> top = stack.peek();
      if (top != null && !top.get().isFinishing()) top.pause();
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      if (top != null && !top.get().isFinishing()) top.stop();
      stack.push(controller);
      requests.push(request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("no activity class " + intent.getComponent(), e);
    }
  }

  private boolean finishFinished() {
    boolean changed = false;
    for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
      if (!c.get().isFinishing() && !c.get().isDestroyed()) continue;
      boolean wasTop = c == stack.peek();
      List<ActivityController<? extends Activity>> list = new ArrayList<>(stack);
      int index = list.indexOf(c);
      ShadowActivity.IntentForResult request = new ArrayList<>(requests).get(index);
      stack.remove(c);
      requests.remove(request);
      destroy(c);
      ActivityController<? extends Activity> below = index < list.size() - 1 ? list.get(index + 1) : null;
      if (below != null && request.requestCode >= 0) {
        ShadowActivity finished = shadowOf(c.get());
        shadowOf(below.get()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
      }
      // a page that is itself finishing is not shown again (a phone ends it without a restart)
      if (wasTop && below != null && !below.get().isFinishing()) below.restart().resume();
      changed = true;
    }
    return changed;
  }

  /** Ends an activity from the state it is in (pausing a stopped one would start it again). */
  private static void destroy(ActivityController<? extends Activity> c) {
    Activity a = c.get();
    if (a.isDestroyed()) return;
    Lifecycle.State state = a instanceof LifecycleOwner
        ? ((LifecycleOwner) a).getLifecycle().getCurrentState() : Lifecycle.State.RESUMED;
    if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause();
    if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
    c.destroy();
  }

  // ---- what the user does ----

  public void back() {
    onMain(this::pressBack);
    settle(300);
  }

  /** As on a phone, the key goes to the top activity's dialog (a window that takes keys) when one shows. */
  private void pressBack() {
    Activity top = current();
    if (top == null) return;
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams();
      if (lp.type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) break;
      if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 && activityOf(roots.get(i).getContext()) == top) {
        roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        roots.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return;
      }
    }
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  private static Activity activityOf(android.content.Context c) {
    while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
    return c instanceof Activity ? (Activity) c : null;
  }

  /** The permission request the current activity waits on, or null. */
  public ShadowActivity.PermissionsRequest pendingPermissions() {
    Activity top = current();
    if (top == null) return null;
    ShadowActivity.PermissionsRequest last = shadowOf(top).getLastRequestedPermission();
    return last == null || last == answered ? null : last;
  }

  /** Answers the pending permission request as the user would: allow or deny them all. */
  public boolean answerPermissions(boolean allow) {
    ShadowActivity.PermissionsRequest request = pendingPermissions();
    if (request == null) return false;
    answered = request;
    int[] results = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    onMain(() -> current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results));
    settle(300);
    return true;
  }

  /** As a finger: drags up across the view by half its height. */
  public boolean scroll(String id) {
    View v = find(id);
    return v != null && scroll(id, v.getHeight() / 2);
  }

  /** As a finger: drags up across the view by dy pixels (down if negative) and lifts after a rest, so its content moves on. */
  public boolean scroll(String id, int dy) {
    View v = find(id);
    if (v == null) return false;
    onMain(() -> {
      int[] at = new int[2];
      v.getLocationInWindow(at);
      float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f + dy / 2f;
      long down = android.os.SystemClock.uptimeMillis();
      for (int step = 0; step <= 11; step++) {
        int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
        touch(v.getRootView(), down, down + step * 40L, action, x, y - dy * Math.min(step, 10) / 10f);
      }
    });
    settle(500);
    return true;
  }

  /** Sends one finger event, at (x, y) in the window, to the window's root view. */
  private static void touch(View root, long downTime, long time, int action, float x, float y) {
    MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
    root.dispatchTouchEvent(event);
    event.recycle();
  }

  public boolean click(String id) {
    View v = find(id);
    if (v == null) return false;
    boolean done = onMain(v::performClick);
    settle(500);
    return done;
  }

  /**
   * Taps the topmost shown text that reads exactly so (or the clickable view holding it); failing
   * that, touches that character where a shown PhoneticTextView draws it.
   */
  public boolean tap(String text) {
    View v = onMain(() -> {
      List<View> roots = windows();
      for (int i = roots.size() - 1; i >= 0; i--) {
        View found = withText(roots.get(i), text);
        while (found != null && !found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        if (found != null) return found;
      }
      return null;
    });
    if (v == null) return touchCharacter(text);
    onMain(v::performClick);
    settle(500);
    return true;
  }

  /** As a finger: a DOWN and an UP on the character's spot, sent to its window, whose views find it. */
  private boolean touchCharacter(String text) {
    boolean done = onMain(() -> {
      List<View> roots = windows();
      for (int i = roots.size() - 1; i >= 0; i--) {
        float[] at = characterAt(roots.get(i), text);
        if (at == null) continue;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) touch(roots.get(i), now, now, action, at[0], at[1]);
        return true;
      }
      return false;
    });
    if (done) settle(500);
    return done;
  }

  /** Where in its window a shown PhoneticTextView draws this character (the middle of its cell), or null. */
  private static float[] characterAt(View v, String text) {
    if (!v.isShown()) return null;
    if (v instanceof PhoneticTextView) {
      for (Object cell : (List<?>) field(v, PhoneticTextView.class, "cells")) {
        if (!text.equals(((PhoneticCharacter) field(cell, cell.getClass(), "character")).getText())) continue;
        RectF rect = (RectF) field(cell, cell.getClass(), "rect");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[] {at[0] + v.getPaddingLeft() + rect.centerX(), at[1] + v.getPaddingTop() + rect.centerY()};
      }
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = g.getChildCount() - 1; i >= 0; i--) {
        float[] found = characterAt(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static Object field(Object owner, Class<?> type, String name) {
    try {
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static View withText(View v, String text) {
    if (!v.isShown()) return null;
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = g.getChildCount() - 1; i >= 0; i--) {
        View found = withText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  public boolean type(String id, String text) {
    View v = find(id);
    if (!(v instanceof TextView)) return false;
    onMain(() -> {
      v.requestFocus();
      ((TextView) v).setText(text);
    });
    settle(300);
    return true;
  }

  public String text(String id) {
    View v = find(id);
    return v instanceof TextView ? onMain(() -> ((TextView) v).getText().toString()) : null;
  }

  /** The topmost visible view with this id name, searching dialogs and popups before the activity. */
  public View find(String id) {
    return onMain(() -> findOnMain(id));
  }

  private View findOnMain(String id) {
    Application app = RuntimeEnvironment.getApplication();
    List<View> roots = windows();
    for (int i = roots.size() - 1; i >= 0; i--) {
      View found = findIn(roots.get(i), id, app);
      if (found != null) return found;
    }
    return null;
  }

  private static View findIn(View v, String id, Application app) {
    if (!v.isShown() && v.getParent() != null) return null;
    if (v.getId() != View.NO_ID && id.equals(idName(v, app))) return v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = g.getChildCount() - 1; i >= 0; i--) {
        View found = findIn(g.getChildAt(i), id, app);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static String idName(View v, Application app) {
    try {
      return app.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** The shown windows' root views, oldest first. */
  @SuppressWarnings("unchecked")
  public static List<View> windows() {
    try {
      Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
      views.setAccessible(true);
      List<View> list = new ArrayList<>();
      for (View v : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
        if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) list.add(v);
      }
      // the activities' windows below their dialogs and popups, as the window manager stacks them
      list.sort(java.util.Comparator.comparingInt(v -> v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
          && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
      return list;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** What the screen shows: one line a visible view with an id or a text, dialogs last. */
  public String screen() {
    return onMain(this::screenOnMain);
  }

  private String screenOnMain() {
    StringBuilder out = new StringBuilder();
    for (View root : windows()) {
      out.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
      dump(root, 0, out);
    }
    return out.toString();
  }

  private static void dump(View v, int depth, StringBuilder out) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = v.getId() == View.NO_ID ? null : idName(v, RuntimeEnvironment.getApplication());
    CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
    if (id != null || (text != null && text.length() > 0)) {
      out.append("  ".repeat(Math.min(depth, 12))).append(v.getClass().getSimpleName());
      if (id != null) out.append(" #").append(id);
      if (text != null && text.length() > 0) out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
      out.append('\n');
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
    }
  }

  /** Draws every shown window, oldest first, into one PNG the size of the screen. */
  public void shot(String file) {
    onMain(() -> {
      try {
        shotOnMain(file);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    });
  }

  private void shotOnMain(String file) throws IOException {
    if (current() == null) throw new IllegalStateException("no activity is shown");
    View base = current().getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (View root : windows()) {
      int[] at = new int[2];
      root.getLocationOnScreen(at);
      canvas.save();
      canvas.translate(at[0], at[1]);
      root.draw(canvas);
      canvas.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
