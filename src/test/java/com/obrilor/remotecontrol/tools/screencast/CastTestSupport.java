package com.obrilor.remotecontrol.tools.screencast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fun.control.dlna.service.MediaService;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.DlnaRenderer;
import standin.Hosts;

/**
 * The phone for the cast tests: Wi-Fi up at 127.0.0.1 (where the stand-in hosts and the DLNA renderer are), storage
 * permission held, the app's DLNA service answering bindService, media store rows; and the tools tab of the main screen.
 */
public final class CastTestSupport {
  private static ServiceController<MediaService> service;

  private CastTestSupport() {}

  /** The phone on mobile data. */
  public static void phoneOnMobileData() {
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    shadowOf(AppDriver.app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
  }

  /** Wi-Fi, storage permission, the DLNA service, an empty media store. */
  public static void setUpPhone() throws Exception {
    AppDriver.fresh();
    AppDriver.wifi(true);
    AppDriver.main();
    service = Robolectric.buildService(MediaService.class).create();
    shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(new ComponentName(AppDriver.app(), MediaService.class),
        service.get().onBind(new Intent()));
  }

  public static void tearDown() {
    if (service != null) service.destroy();
    service = null;
  }

  /** A small file under the app's external files dir, in the media store under table "images", "video" or "files". */
  public static File media(String table, long id, String dir, String name, int size) throws Exception {
    File file = new File(AppDriver.app().getExternalFilesDir(null), dir + "/" + name);
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      byte[] bytes = new byte[size];
      for (int i = 0; i < size; i++) bytes[i] = (byte) (id + i);
      out.write(bytes);
    }
    return AppDriver.media(table, id, file);
  }

  /** The main screen with its tools tab shown. */
  public static Activity toolsTab() throws Exception {
    Activity main = AppDriver.main();
    AppDriver.tap(main.findViewById(R.id.rb_tools));
    return main;
  }

  /** Taps the tool with this title (string resource). */
  public static void clickTool(Activity main, int title) {
    AppDriver.tap(main, main.getString(title));
  }

  /** Casts the phone's first video, as a user does: tools, video cast, tap it, pick the TV. The control screen. */
  public static Activity castFirstVideo() throws Exception {
    Activity main = toolsTab();
    clickTool(main, R.string.cast_video);
    FragmentActivity videos = (FragmentActivity) AppDriver.next(main, 5_000);
    RecyclerView grid = videos.findViewById(R.id.recycler_view);
    AppDriver.until("the videos", 10_000, () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
    AppDriver.tap(grid.getChildAt(0).findViewById(R.id.iv_thumbnail));
    DlnaRenderer tv = Hosts.renderer();
    AppDriver.tap(rendererDialog(videos, tv.name()), tv.name());
    return AppDriver.next(videos, 10_000);
  }

  /** The renderer dialog shown over the activity, once it lists the stand-in renderer. */
  public static View rendererDialog(FragmentActivity activity, String rendererName) throws InterruptedException {
    View[] root = new View[1];
    AppDriver.until("the renderer list to show " + rendererName, 15_000, () -> {
      Fragment f = activity.getSupportFragmentManager().findFragmentByTag("RendererDialogFragment");
      if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) return false;
      root[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
      return AppDriver.withText(root[0], rendererName) != null;
    });
    return root[0];
  }
}
