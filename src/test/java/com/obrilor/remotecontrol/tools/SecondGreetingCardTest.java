package com.obrilor.remotecontrol.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardSendActivity;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 4, twice in a session: after the first card, the editor composes a second card on the same template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondGreetingCardTest {
  @Test
  public void theSecondCardOfTheSessionIsComposedToo() throws Exception {
    Tools.login();
    shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity card = AppDriver.launch(new Intent(AppDriver.app(), GreetingCardActivity.class)
        .putExtra("card_action", 1));
    EditText to = card.findViewById(R.id.greetingcard_edit_to);
    AppDriver.until("template shown", 10_000, () -> to.getText().length() > 0);
    for (String receiver : new String[] {"亲爱的妈妈", "亲爱的爸爸"}) {
      to.setText(receiver);
      AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
      Assert.assertEquals(GreetingCardSendActivity.class.getName(), Tools.started(card).getComponent().getClassName());
    }
  }
}
