package com.obrilor.remotecontrol.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obrilor.remotecontrol.AppDriver;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.tools.greetingcard.GreetingCardSendActivity;

import java.time.Duration;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 4, twice in a session: after the first card, the editor composes a second card on the same template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondGreetingCardTest {
  @Test
  public void theSecondCardOfTheSessionIsComposedToo() throws Exception {
    Tools.login();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), GreetingCardActivity.class)
        .putExtra("card_action", 1));
    EditText to = card.findViewById(R.id.greetingcard_edit_to);
    Tools.await("template shown", () -> to.getText().length() > 0);
    for (String receiver : new String[] {"亲爱的妈妈", "亲爱的爸爸"}) {
      to.setText(receiver);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the app's fast-click guard
      AppDriver.tap(card.findViewById(R.id.greetingcard_textview_right));
      Tools.await("the card for " + receiver, () -> shadowOf(card).peekNextStartedActivity() != null);
      Assert.assertEquals(GreetingCardSendActivity.class.getName(),
          shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }
  }
}
