package com.obrilor.remotecontrol.program;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.search.ProgramSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An actor with a Latin name: their own search (sent without the name's spaces) finds their programs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StaffLatinNameTest {
  @Test
  public void actorWithALatinNameOpensTheirPrograms() throws Exception {
    Kit.fresh();
    Activity s = AppDriver.open(ProgramSearchActivity.class);
    EditText edit = s.findViewById(R.id.tvprogram_search_edit);
    edit.setText("Nora");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppDriver.until("results", 5_000, () -> AppDriver.withText(s, "Nora Pike") != null);
    AppDriver.tap(s, "Nora Pike");
    Activity staff = AppDriver.next(s, 5_000);
    AppDriver.until("the actor's programs", 5_000, () -> AppDriver.shows(staff, "星际信号"));
  }
}
