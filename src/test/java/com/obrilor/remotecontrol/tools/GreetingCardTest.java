package com.obrilor.remotecontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Hosts;

/** Job 4: a greeting card made from a template (the program banner's entry, card_action 1) and sent to the TV; a second one after it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingCardTest {
  @Test
  public void cardWrittenOnATemplateIsSentToTheTv() throws Exception {
    Tools.login();
    AppDriver.allowStorage();
    Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), GreetingCardActivity.class)
        .putExtra("card_action", 1));
    EditText to = card.findViewById(R.id.greetingcard_edit_to);
    AppDriver.until("template shown", 10_000, () -> to.getText().length() > 0);
    to.setText("");
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    assertEquals(card.getString(R.string.toast_gc_write_receiver), AppDriver.toast());

    to.setText("亲爱的妈妈");
    ((EditText) card.findViewById(R.id.greetingcard_edit_input)).setText("生日快乐");
    ((EditText) card.findViewById(R.id.greetingcard_edit_from)).setText("小明");
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    AppDriver.until("card composed", 10_000, () -> org.robolectric.Shadows.shadowOf(card).peekNextStartedActivity() != null);
    Activity send = AppDriver.next(card, 1_000);
    AppDriver.tap(send.findViewById(R.id.greetingcard_sending_sendbtn));
    AppDriver.until("card sent", 10_000, () -> !Hosts.backend().cards().isEmpty());
    JsonObject sent = Hosts.backend().cards().get(Hosts.backend().cards().size() - 1);
    assertTrue(sent.toString(), sent.toString().contains(Hosts.tv().mac()));
    assertEquals("生日快乐", sent.get("description").getAsString());

    // A second card of the session is composed on the same template too.
    to.setText("亲爱的爸爸");
    AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
    assertEquals(GreetingCardSendActivity.class.getName(), Tools.started(card).getComponent().getClassName());
  }
}
