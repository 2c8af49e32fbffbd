package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.GreetingCardSendSuccessActivity;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardTabButtonLayout;
import com.obrilor.remotecontrol.tools.greetingcard.FileNameUtil;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardSendActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

import standin.Backend;
import standin.Hosts;

/** Job 4: a greeting card made from a template (the program banner's entry, card_action 1) and sent to the TV (the words in a colour picked on the colour board, its picture carrying the template and the words); a second one after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingCardTest {
  @Test
  public void cardWrittenOnATemplateIsSentToTheTv() throws Exception {
    Tools.login();
    AppDriver.main();
    Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), GreetingCardActivity.class)
        .putExtra("card_action", 1));
    // The text fields top to bottom as on the card, each known by the word it shows.
    Map<String, EditText> fields = fields(card.getWindow().getDecorView(), new LinkedHashMap<>());
    assertEquals("[收件人, 祝福语, 落款]", fields.keySet().toString());
    EditText to = fields.get("收件人");
    AppDriver.until("template shown", 10_000, () -> to.getText().length() > 0);
    to.setText("");
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    assertEquals(card.getString(R.string.toast_gc_write_receiver), AppDriver.toast());

    to.setText("亲爱的妈妈");
    fields.get("祝福语").setText("生日快乐");
    fields.get("落款").setText("小明");
    // The keyboard opens to type and closes again: the panel under the card comes back and its tabs switch.
    int full = ShadowDisplay.getDefaultDisplay().getHeight();
    keyboard(card, full - 300);
    keyboard(card, full);
    assertTrue("panel back", card.findViewById(R.id.greetingcard_templatel_horizonlistview).isShown());
    // The words in black (the colour board's third colour), then back to the template strip.
    AppDriver.tap(card.findViewById(GreetingCardTabButtonLayout.TAB_COLOR));
    GridView colours = card.findViewById(R.id.greetingcard_colorboard_gridview);
    AppDriver.until("colours shown", 10_000, () -> colours.getChildCount() > 1);
    AppDriver.tap(colours.getChildAt(2));
    AppDriver.tap(card.findViewById(GreetingCardTabButtonLayout.TAB_TEMPLATE));
    assertTrue(card.findViewById(R.id.greetingcard_templatel_horizonlistview).isShown());
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    Activity send = AppDriver.launch(AppDriver.started(GreetingCardSendActivity.class, 10_000));
    AppDriver.tap(send.findViewById(R.id.greetingcard_sending_sendbtn));
    AppDriver.started(GreetingCardSendSuccessActivity.class, 10_000);
    JsonObject sent = Hosts.backend().cards().get(Hosts.backend().cards().size() - 1);
    assertTrue(sent.toString(), sent.toString().contains(Hosts.tv().mac()));
    assertEquals("生日快乐", sent.get("description").getAsString());
    // The picture the TV gets carries the template and the words.
    List<Backend.Upload> uploads = Hosts.backend().uploads();
    byte[] jpg = uploads.get(uploads.size() - 1).bytes;
    Bitmap picture = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
    Bitmap template = BitmapFactory.decodeResource(card.getResources(), FileNameUtil.getCardDrawable(0));
    assertTrue("template", pixels(picture, template.getPixel(template.getWidth() / 2, template.getHeight() / 2)) > 100);
    assertTrue("words", pixels(picture, Color.BLACK) > 500);

    // A second card of the session is composed on the same template too.
    to.setText("亲爱的爸爸");
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    AppDriver.started(GreetingCardSendActivity.class, 10_000);
  }

  /** The window's visible height down to this as a keyboard opens, or back as it closes; then the layout pass. */
  private static void keyboard(Activity screen, int visible) {
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visible);
    screen.getWindow().getDecorView().requestLayout();
    AppDriver.idle();
  }

  /** The text fields under root in their order on screen, by the hint each shows. */
  private static Map<String, EditText> fields(View root, Map<String, EditText> found) {
    if (root instanceof EditText) found.put(String.valueOf(((EditText) root).getHint()), (EditText) root);
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      fields(((ViewGroup) root).getChildAt(i), found);
    }
    return found;
  }

  /** How many pixels of the picture are near the colour (a JPEG's colours are not exact). */
  private static int pixels(Bitmap picture, int colour) {
    int n = 0;
    for (int y = 0; y < picture.getHeight(); y++) {
      for (int x = 0; x < picture.getWidth(); x++) {
        int p = picture.getPixel(x, y);
        if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
            + Math.abs(Color.blue(p) - Color.blue(colour)) < 40) {
          n++;
        }
      }
    }
    return n;
  }
}
