package com.obrilor.remotecontrol.program.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.Kit;
import com.obrilor.remotecontrol.user.sheet.SheetActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Hosts;

/**
 * Job 11: a playlist is created (not with an empty name), a program is added to it from its detail page, then it is
 * sent to the account's TV and shows the TV it is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SheetsTest {
  @Test
  public void newPlaylistNeedsANameTakesAProgramFromItsDetailPageAndGoesToTheTv() throws Exception {
    Kit.fresh();
    Kit.login(true);
    Backend.User user = Hosts.backend().account(Kit.PHONE);
    Activity sheets = AppDriver.open(SheetActivity.class);
    AppDriver.tap(sheets.findViewById(R.id.sheet_new));
    View dialog = nameDialog(sheets);
    AppDriver.tap(dialog.findViewById(R.id.btn_confirm));
    assertEquals(sheets.getString(R.string.toast_input_content_empty), ShadowToast.getTextOfLatestToast());
    name(dialog, user, "周末电影");
    AppDriver.until("playlist listed", 5_000, () -> AppDriver.shows(sheets, "周末电影"));
    String listId = user.sheets.get(user.sheets.size() - 1).get("listId").getAsString();

    Activity detail = Kit.detail("1002", "星际信号");
    AppDriver.tap(detail.findViewById(R.id.tvprogram_mediadetail_header_sheetbtn));
    Activity add = AppDriver.next(detail, 5_000);
    AppDriver.until("playlists to choose", 5_000, () -> AppDriver.shows(add, "周末电影"));
    AppDriver.tap(add, "周末电影");
    AppDriver.until("program added", 5_000, () -> {
      List<JsonObject> items = user.sheetItems.get(listId);
      return items.size() == 1 && "1002".equals(items.get(0).get("mediaId").getAsString());
    });

    Activity again = AppDriver.open(SheetActivity.class); // the playlists again, this one now holding its program
    AppDriver.until("the playlist", 5_000, () -> AppDriver.shows(again, "周末电影"));
    AppDriver.tap(again.findViewById(R.id.sheet_sync_btn));
    AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sheet_sync_layout)); // the TV's row
    String tvName = Hosts.backend().tvName(Hosts.tv().mac());
    AppDriver.until("synced to the TV", 5_000, () -> AppDriver.shows(again, again.getString(R.string.sheet_sync_to_tv_format, tvName)));
  }

  @Test
  public void aDeletedPlaylistsNameCanBeGivenToANewOne() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Backend.User user = Hosts.backend().account(Kit.PHONE);
    Activity sheets = AppDriver.open(SheetActivity.class);
    create(sheets, user, "晚间剧场");
    create(sheets, user, "纪录片单");
    AppDriver.until("both listed", 5_000, () -> AppDriver.shows(sheets, "晚间剧场") && AppDriver.shows(sheets, "纪录片单"));

    Kit.slideDelete(sheets, "晚间剧场", R.id.sheet_listitem_delete);
    AppDriver.until("deleted", 5_000, () -> user.sheets.stream().noneMatch(s -> "晚间剧场".equals(s.get("name").getAsString())));
    AppDriver.until("row gone", 3_000, () -> !AppDriver.shows(sheets, "晚间剧场"));

    create(sheets, user, "晚间剧场");
  }

  private static void create(Activity sheets, Backend.User user, String name) throws Exception {
    AppDriver.tap(sheets.findViewById(R.id.sheet_new));
    name(nameDialog(sheets), user, name);
  }

  /** Types the name into the open name dialog and confirms; the playlist is then made at the backend. */
  private static void name(View dialog, Backend.User user, String name) throws Exception {
    ((EditText) dialog.findViewById(R.id.et_input)).setText(name);
    AppDriver.tap(dialog.findViewById(R.id.btn_confirm));
    AppDriver.until(name + " created", 5_000, () -> user.sheets.stream().anyMatch(s -> name.equals(s.get("name").getAsString())));
  }

  private static View nameDialog(Activity a) {
    AppDriver.idle();
    for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
    }
    throw new AssertionError("no name dialog");
  }
}
