package com.obrilor.remotecontrol.program;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ProgramStaffSearchActivity;
import com.obrilor.remotecontrol.program.search.ProgramSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 12 and 13: hot searches, a typed search (keyword sent once encoded, kept in history), then the actor's own search
 * (a Latin name is sent without its spaces); voice search finds the programs of the spoken words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramSearchTest {
  @Test
  public void typedSearchFindsProgramsAndActorIsKeptInHistoryAndEmptyKeywordIsRefused() throws Exception {
    Kit.fresh();
    Activity s = AppDriver.open(ProgramSearchActivity.class);
    AppDriver.until("hot searches", 5_000, () -> AppDriver.shows(s, "悬疑"));
    EditText edit = s.findViewById(R.id.tvprogram_search_edit);
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppDriver.idle();
    assertEquals(s.getString(R.string.input_content_toast), ShadowToast.getTextOfLatestToast());

    edit.setText("孙悦");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppDriver.until("results", 5_000, () -> AppDriver.shows(s, "追风少年") && AppDriver.shows(s, "数字森林") && AppDriver.shows(s, "喜剧之夜"));
    s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // back to the hot searches
    AppDriver.until("kept in the search history", 5_000, () -> AppDriver.withText(s.getWindow().getDecorView(), "孙悦") != null);
  }

  @Test
  public void actorInTheResultsOpensTheStaffSearchWithAllTheirPrograms() throws Exception {
    Kit.fresh();
    Activity s = AppDriver.open(ProgramSearchActivity.class);
    EditText edit = s.findViewById(R.id.tvprogram_search_edit);
    edit.setText("赵明");
    edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppDriver.until("results", 5_000, () -> AppDriver.withText(s.getWindow().getDecorView(), "赵明") != null);
    AppDriver.tap(s, "赵明"); // the actor's row
    Activity staff = AppDriver.next(s, 5_000);
    assertTrue(staff instanceof ProgramStaffSearchActivity);
    AppDriver.until("the actor's programs", 5_000,
        () -> AppDriver.shows(staff, "长江往事") && AppDriver.shows(staff, "追风少年") && AppDriver.shows(staff, "喜剧之夜"));
  }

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

  @Test
  public void spokenWordsAreSearched() throws Exception {
    Kit.fresh();
    System.setProperty("standin.speech", "孙悦");
    Activity s = AppDriver.open(ProgramSearchActivity.class);
    AppDriver.until("hot searches", 5_000, () -> AppDriver.shows(s, "悬疑"));
    AppDriver.tap(s.findViewById(R.id.ic_voice));
    AppDriver.allow(s); // the microphone: the phone state is asked at once, on the system's permission screen
    assertArrayEquals("asked next", new String[] {Manifest.permission.READ_PHONE_STATE}, AppDriver.asking(s));
    AppDriver.allow(s);
    AppDriver.tap(s.findViewById(R.id.ic_voice));
    AppDriver.until("the spoken words' programs", 5_000,
        () -> AppDriver.withText(s, "追风少年") != null && AppDriver.shows(s, "数字森林"));
  }
}
