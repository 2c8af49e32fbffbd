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
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Hosts;

/** Job 11: a playlist is created (not with an empty name), then a program is added to it from its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", instrumentedPackages = Kit.OWN_SANDBOX)
public class SheetsTest {
  @Test
  public void newPlaylistNeedsANameAndTakesAProgramFromItsDetailPage() throws Exception {
    Kit.fresh();
    Kit.login(false);
    Backend.User user = Hosts.backend().account(Kit.PHONE);
    Activity sheets = Kit.open(SheetActivity.class);
    Kit.click(sheets.findViewById(R.id.sheet_new));
    View dialog = nameDialog(sheets);
    Kit.click(dialog.findViewById(R.id.btn_confirm));
    assertEquals(sheets.getString(R.string.toast_input_content_empty), ShadowToast.getTextOfLatestToast());
    ((EditText) dialog.findViewById(R.id.et_input)).setText("周末电影");
    Kit.click(dialog.findViewById(R.id.btn_confirm));
    Kit.until("playlist created", 5_000, () -> user.sheets.stream().anyMatch(s -> "周末电影".equals(s.get("name").getAsString())));
    Kit.until("playlist listed", 5_000, () -> Kit.shows(sheets, "周末电影"));
    String listId = user.sheets.get(user.sheets.size() - 1).get("listId").getAsString();

    Activity detail = Kit.detail("1002", "星际信号");
    Kit.click(detail.findViewById(R.id.tvprogram_mediadetail_header_sheetbtn));
    Activity add = Kit.next(detail);
    Kit.until("playlists to choose", 5_000, () -> Kit.shows(add, "周末电影"));
    Kit.tap(add, "周末电影");
    Kit.until("program added", 5_000, () -> {
      List<JsonObject> items = user.sheetItems.get(listId);
      return items.size() == 1 && "1002".equals(items.get(0).get("mediaId").getAsString());
    });
  }

  private static View nameDialog(Activity a) {
    AppDriver.idle();
    for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
    }
    throw new AssertionError("no name dialog");
  }
}
