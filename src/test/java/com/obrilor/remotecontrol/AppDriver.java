package com.obrilor.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obrilor.remotecontrol.activity.MainActivity;
import com.obrilor.remotecontrol.activity.guide.GuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Hosts;

/** Drives the app as a user does: starts screens, waits for the next one, clicks. */
public final class AppDriver {
  private AppDriver() {}

  /** Builds and shows the activity that the intent names (or the launcher's), with the stand-in hosts up. */
  public static Activity launch(Intent intent) throws Exception {
    Hosts.start();
    if (intent.getComponent() == null) {
      String name = RuntimeEnvironment.getApplication().getPackageManager()
          .resolveActivity(intent, 0).activityInfo.name;
      intent.setClassName(RuntimeEnvironment.getApplication(), name);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    idle();
    return activity;
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits (real time, at most timeoutMs) until {@code from} starts another activity, and shows that one. */
  public static Activity next(Activity from, long timeoutMs) throws Exception {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      idle();
      Intent started = shadowOf(from).getNextStartedActivity();
      if (started != null) {
        return launch(started);
      }
      Thread.sleep(50);
    }
    throw new AssertionError(from.getClass().getSimpleName() + " started nothing in " + timeoutMs + " ms");
  }

  /** From the splash, through the guide if it shows (its last page's button), to the main screen. */
  public static Activity followToMain(Activity splash) throws Exception {
    Activity activity = next(splash, 10_000);
    if (activity instanceof GuideActivity) {
      activity = next(pressGuideButton(activity), 5_000);
    }
    if (!(activity instanceof MainActivity)) {
      throw new AssertionError("expected the main screen, got " + activity);
    }
    return activity;
  }

  /** Swipes the guide to its last page and presses its button, as a user does. */
  public static Activity pressGuideButton(Activity guide) {
    ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    idle();
    View button = guide.findViewById(R.id.guide_btn);
    button.performClick();
    idle();
    return guide;
  }

  /** Taps a view as a finger does: it must be shown on screen with a size, then it is clicked. */
  public static void tap(View view) {
    if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
      throw new AssertionError("can't tap a view that isn't shown with a size: " + view);
    }
    view.performClick();
    idle();
  }

  public static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) return type.cast(root);
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
