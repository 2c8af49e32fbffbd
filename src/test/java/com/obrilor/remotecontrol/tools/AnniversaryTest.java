package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.familyanniversary.AnniversaryAddActivity;
import com.obrilor.remotecontrol.tools.familyanniversary.AnniversaryPicPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Hosts;

/** Jobs 5, 6 and 7: the family calendar, adding and removing an anniversary, the records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnniversaryTest {
  private static List<JsonObject> stored() {
    return Hosts.backend().account(Tools.PHONE).anniversaries;
  }

  /** An anniversary today on the TV, as the backend keeps it. */
  private static void storeToday(String name) {
    store(name, new Date());
  }

  private static void store(String name, Date day) {
    JsonObject a = new JsonObject();
    a.addProperty("id", "t1");
    a.addProperty("name", name);
    a.addProperty("displayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day));
    a.addProperty("tvId", Hosts.tv().tvId());
    a.addProperty("msgType", 3);
    stored().clear();
    stored().add(a);
  }

  /** The add screen, opened from the calendar's offer for today, which holds no anniversary. */
  private static Activity addForToday(Activity calendar) throws Exception {
    View boot = calendar.findViewById(R.id.family_calendar_boot_layout);
    AppDriver.until("today is free", 10_000, () -> boot.getVisibility() == View.VISIBLE);
    AppDriver.tap(calendar.findViewById(R.id.family_calendar_boot_btn));
    return AppDriver.next(calendar, 5_000);
  }

  /** The first photo of the add screen's album grid, once it shows. */
  private static View firstPhoto(Activity add) throws Exception {
    RecyclerView grid = add.findViewById(R.id.recycler_view);
    AppDriver.until("album shown", 10_000, () -> grid.findViewHolderForAdapterPosition(1) != null);
    return Tools.clickable(grid.findViewHolderForAdapterPosition(1).itemView);
  }

  private static Activity calendar() throws Exception {
    return Tools.open(Tools.tab(), R.string.family_anniversary_day_name);
  }

  @Test
  public void calendarShowsTodaysAnniversaryAndTheRecordsListIt() throws Exception {
    Tools.login();
    storeToday("奶奶生日");
    Activity calendar = calendar();
    View check = calendar.findViewById(R.id.family_calendar_check_layout);
    AppDriver.until("today's anniversary shown", 10_000, () -> check.getVisibility() == View.VISIBLE);
    assertTrue(AppDriver.shows(check, "奶奶生日"));

    AppDriver.tap(calendar.findViewById(R.id.family_calendar_right));
    Activity records = AppDriver.next(calendar, 5_000);
    RecyclerView list = records.findViewById(R.id.anniversary_list);
    AppDriver.until("records listed", 10_000, () -> AppDriver.shows(list, "奶奶生日"));
  }

  @Test
  public void addedAnniversaryWithAPhotoReachesTheBackend() throws Exception {
    Tools.login();
    stored().clear();
    Tools.photo();
    Activity calendar = calendar();
    Activity add = addForToday(calendar);
    assertTrue(add instanceof AnniversaryAddActivity);
    View photo = firstPhoto(add);
    AppDriver.tap(photo); // no name yet
    assertEquals(add.getString(R.string.toast_please_input_anniversary), AppDriver.toast());

    ((EditText) add.findViewById(R.id.anniversary_edit_text)).setText("结婚纪念日");
    AppDriver.tap(photo);
    Activity crop = AppDriver.next(add, 5_000);
    AppDriver.until("cropped", 10_000, () -> {
      AppDriver.tap(crop.findViewById(R.id.btn_head_bar_right));
      return AppDriver.hasStarted(AnniversaryPicPreviewActivity.class);
    });
    Activity preview = AppDriver.launch(AppDriver.started(AnniversaryPicPreviewActivity.class, 5_000));
    AppDriver.tap(preview.findViewById(R.id.btn_confirm));
    AppDriver.until("stored", 10_000, () -> stored().size() == 1);
    JsonObject a = stored().get(0);
    assertEquals("结婚纪念日", a.get("name").getAsString());
    assertEquals(Hosts.tv().tvId(), a.get("tvId").getAsString());
    assertTrue("the photo went along", a.has("image"));
  }

  @Test
  public void aPhotoThatCannotBeReadClosesThePictureEditor() throws Exception {
    Tools.login();
    stored().clear();
    File photo = Tools.photo();
    Files.write(photo.toPath(), "half a download".getBytes()); // a damaged photo
    Activity calendar = calendar();
    Activity add = addForToday(calendar);
    ((EditText) add.findViewById(R.id.anniversary_edit_text)).setText("结婚纪念日");
    AppDriver.tap(firstPhoto(add));
    Activity edit = AppDriver.next(add, 5_000);
    assertTrue("the editor closes", edit.isFinishing());
    assertEquals("with the edit-failure result", 96, shadowOf(edit).getResultCode());
  }

  @Test
  public void futureAnniversaryEditedFromTheRecordsIsUpdated() throws Exception {
    Tools.login();
    Tools.photo();
    store("奶奶生日", new Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
    Activity calendar = calendar();
    AppDriver.tap(calendar.findViewById(R.id.family_calendar_right));
    Activity records = AppDriver.next(calendar, 5_000);
    RecyclerView list = records.findViewById(R.id.anniversary_list);
    AppDriver.until("records listed", 10_000, () -> list.findViewHolderForAdapterPosition(0) != null);
    AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
    Activity view = AppDriver.next(records, 5_000);
    AppDriver.tap(view.findViewById(R.id.btn_confirm)); // edit
    Activity add = AppDriver.next(view, 5_000);
    ((EditText) add.findViewById(R.id.anniversary_edit_text)).setText("奶奶八十大寿");
    AppDriver.tap(firstPhoto(add));
    Activity crop = AppDriver.next(add, 5_000);
    AppDriver.until("cropped", 10_000, () -> {
      AppDriver.tap(crop.findViewById(R.id.btn_head_bar_right));
      return AppDriver.hasStarted(AnniversaryPicPreviewActivity.class);
    });
    AppDriver.tap(AppDriver.launch(AppDriver.started(AnniversaryPicPreviewActivity.class, 5_000)).findViewById(R.id.btn_confirm));
    AppDriver.until("updated", 10_000, () -> "奶奶八十大寿".equals(stored().get(0).get("name").getAsString()));
    assertEquals("still one anniversary", 1, stored().size());
  }

  @Test
  public void removedAnniversaryLeavesTheBackend() throws Exception {
    Tools.login();
    storeToday("奶奶生日");
    Activity calendar = calendar();
    View check = calendar.findViewById(R.id.family_calendar_check_layout);
    AppDriver.until("today's anniversary shown", 10_000, () -> check.getVisibility() == View.VISIBLE);
    AppDriver.tap(calendar.findViewById(R.id.family_calendar_check_btn));
    Activity preview = AppDriver.next(calendar, 5_000);
    AppDriver.tap(preview.findViewById(R.id.btn_head_bar_right));
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.install_dialog_ok));
    AppDriver.until("removed", 10_000, () -> stored().isEmpty());
  }
}
