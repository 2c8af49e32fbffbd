package com.obrilor.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start" the app: not a test (its name matches none of surefire's default includes).
 * Run: mvn -q test -Dtest=StartApp -> starts the stand-in hosts, launches the launcher activity, lets the
 * splash run (through the first-run guide, whose button a user presses) to the main screen, prints the
 * visible texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(context.getPackageName());
    ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
    System.out.println("Launcher activity: " + info.activityInfo.name);

    Activity activity = AppDriver.launch(launch);
    System.out.println("Started: " + activity.getClass().getName());
    activity = AppDriver.followToMain(activity);
    System.out.println("Now showing: " + activity.getClass().getName());
    for (int i = 0; i < 30; i++) { // a user's moment on the main screen: the programs tab loads its page
      Thread.sleep(100);
      AppDriver.idle();
    }

    View decor = activity.getWindow().getDecorView();
    printTexts(decor);
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot " + decor.getWidth() + "x" + decor.getHeight() + ": " + png);
  }

  private static void printTexts(View view) {
    if (!view.isShown()) return;
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text.length() > 0) System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
