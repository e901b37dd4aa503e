/*
 * Checks ProxyActivity_, the splash screen shown between a screen and its destination. It counts
 * down from the stored splash duration, then starts the destination with the original extras. It
 * closes itself when the destination class cannot be resolved. Settings are reset through the
 * configuration test's helper so every test begins from the defaults.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.model.PyramidSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    @Before
    public void setUp() throws Exception {
        TrainingConfigurationActivityTest.resetSettings();
    }

    private static String counter(ProxyActivity_ proxy) {
        return ((TextView) proxy.findViewById(R.id.counter_text_view)).getText().toString();
    }

    @Test
    public void countsDownThenOpensTheTraining() throws Exception {
        TrainingConfigurationActivity_ configuration = Robolectric.buildActivity(TrainingConfigurationActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A 2 s splash is set through the shared volume settings before Start is pressed. The
        // counter therefore starts at "2" and must pass "1".
        VolumeControlActivity.getVolumeSettings().setSplashScreenDuration(2);
        configuration.findViewById(R.id.config_start_button).performClick();
        // The intent Start launched is the splash intent, and the splash is built from it to
        // continue the same flow.
        Intent splash = shadowOf(configuration).getNextStartedActivity();

        ActivityController<ProxyActivity_> controller = Robolectric.buildActivity(ProxyActivity_.class, splash).setup();
        ProxyActivity_ proxy = controller.get();
        assertEquals("2", counter(proxy));

        Intent opened = null;
        boolean sawOne = false;
        // Polls for up to 10 s in 100 ms steps. sawOne records whether "1" was ever shown, because
        // the counter may change again before the destination opens.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            sawOne |= "1".equals(counter(proxy));
            opened = shadowOf(proxy).getNextStartedActivity();
        }
        controller.pause();

        assertTrue(sawOne);
        assertEquals(TrainingActivity_.class.getName(), opened.getComponent().getClassName());
        // The training extra reaches the destination still a PyramidSeries, as built by the
        // configuration screen.
        assertTrue(opened.getSerializableExtra(TrainingConfigurationActivityTest.TRAINING) instanceof PyramidSeries);
    }

    @Test
    public void unknownDestinationClosesTheSplash() {
        Intent intent = new Intent()
                .putExtra("com.teldelix.pyramidtraining.DESTINATION_CLASS_NAME", "com.teldelix.pyramidtraining.Missing");
        // No class exists under the destination name, so the splash finishes during create()
        // without going on to start.
        ProxyActivity_ proxy = Robolectric.buildActivity(ProxyActivity_.class, intent).create().get();
        assertTrue(proxy.isFinishing());
    }
}
