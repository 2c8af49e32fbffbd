package com.obrilor.remotecontrol.program;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.search.ProgramSearchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An actor with a Latin name: their own search (sent without the name's spaces) finds their programs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", instrumentedPackages = Kit.OWN_SANDBOX)
public class StaffLatinNameTest {
  @Test
  public void actorWithALatinNameOpensTheirPrograms() throws Exception {
    Kit.fresh();
    Activity s = Kit.open(ProgramSearchActivity.class);
    EditText edit = s.findViewById(R.id.tvprogram_search_edit);
    edit.setText("Nora");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    Kit.until("results", 5_000, () -> Kit.withText(s.getWindow().getDecorView(), "Nora Pike") != null);
    View row = Kit.withText(s.getWindow().getDecorView(), "Nora Pike");
    while (!row.isClickable()) row = (View) row.getParent();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    AppDriver.tap(row);
    Activity staff = Kit.next(s);
    Kit.until("the actor's programs", 5_000, () -> Kit.shows(staff, "星际信号"));
  }
}
