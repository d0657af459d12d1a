/*
 * Robolectric test of TestActivity. It types text into the screen's field, presses the speak
 * button, and checks what the screen's TextToSpeech was last asked to say.
 */
package com.melvoria.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends AppTest {

    @Test
    public void theTypedTextIsSpokenWhenTheButtonIsPressed() {
        try (ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup()) {
            // The screen's speaker started its engine when the screen opened.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            ((EditText) c.get().findViewById(R.id.etText)).setText("收款100元");
            c.get().findViewById(R.id.btn_speak).performClick();
            // The shadow records the text of the last speak call, so the assertion needs no audio
            // output.
            assertEquals("收款100元", shadowOf(tts).getLastSpokenText());
        }
    }
}
