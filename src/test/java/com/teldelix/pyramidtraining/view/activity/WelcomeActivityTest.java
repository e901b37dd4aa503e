/*
 * Robolectric tests for the launcher screen. It is the first launcher activity and shows five
 * visible buttons. About 50 ms after creation it switches from the start layout to the welcome
 * layout, where the buttons take a third of the display width beside the image. Taps on the
 * pyramid start a rotating animation, and ten taps close together show an epilepsy warning toast,
 * measured on the real clock. Each button, in child order, opens its own screen.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.teldelix.pyramidtraining.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static WelcomeActivity_ start() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
    }

    @Test
    public void launcherShowsItsFiveButtons() {
        WelcomeActivity_ activity = start();

        ViewGroup buttons = activity.findViewById(R.id.buttons_layout_landscape);
        int shown = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            // Only visible Button children count; other child views and hidden buttons are
            // ignored.
            if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        assertEquals(5, shown);
    }

    @Test
    public void startLayoutAnimatesToWelcomeLayoutAfter50ms() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching a launcher intent for this package must be WelcomeActivity_.
        assertEquals(WelcomeActivity_.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        // The time is read before the activity is built, so the 50 ms deadline is measured from no
        // later than creation.
        long created = SystemClock.uptimeMillis();
        WelcomeActivity_ activity = start();
        ActionBar actionBar = activity.getSupportActionBar();
        // The action bar shows no up arrow on this screen.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        View buttons = activity.findViewById(R.id.buttons_layout_landscape);
        View image = activity.findViewById(R.id.pyramid_image_view);
        ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams) buttons.getLayoutParams();
        // activity_welcome_start: buttons collapsed beyond the right edge, image centred
        assertEquals(0, buttonParams.width);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, buttonParams.startToEnd);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID,
                ((ConstraintLayout.LayoutParams) image.getLayoutParams()).endToEnd);

        long untilChange = created + 50 - SystemClock.uptimeMillis();
        // More than 1 ms must remain, so idling one millisecond short of the change still runs
        // before it.
        assertTrue(untilChange > 1);
        ShadowLooper.idleMainLooper(untilChange - 1, TimeUnit.MILLISECONDS);
        // One millisecond before the change, the buttons are still collapsed to width 0.
        assertEquals(0, ((ConstraintLayout.LayoutParams) buttons.getLayoutParams()).width);

        // The last millisecond reaches the change to the welcome layout.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        buttonParams = (ConstraintLayout.LayoutParams) buttons.getLayoutParams();
        assertTrue(size.x / 3 > 0);
        // The buttons become a third of the display width, e.g. 160 px on a 480 px wide display.
        assertEquals(size.x / 3, buttonParams.width);
        // The buttons are no longer placed beyond the right edge, and the image now ends where the
        // buttons start.
        assertEquals(ConstraintLayout.LayoutParams.UNSET, buttonParams.startToEnd);
        assertEquals(R.id.buttons_layout_landscape,
                ((ConstraintLayout.LayoutParams) image.getLayoutParams()).endToStart);
    }

    @Test
    public void tapsSpinThePyramidAndTenQuickTapsWarn() {
        WelcomeActivity_ activity = start();
        View image = activity.findViewById(R.id.pyramid_image_view);

        image.performClick();
        AnimationSet spin = (AnimationSet) image.getAnimation();
        // The tap's animation is a set whose first animation is a rotation.
        assertTrue(spin.getAnimations().get(0) instanceof RotateAnimation);
        // Eight more quick taps make nine in total, one short of the warning.
        for (int i = 0; i < 8; i++) {
            image.performClick();
        }
        assertEquals(0, ShadowToast.shownToastCount()); // nine taps

        // The tenth quick tap shows the warning toast.
        image.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.epilepsy_warning), ShadowToast.getTextOfLatestToast());

        // The held taps were cleared: one more quick tap does not warn again
        image.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void slowTapsDoNotWarnUntilTheLastTenAreQuick() throws InterruptedException {
        WelcomeActivity_ activity = start();
        View image = activity.findViewById(R.id.pyramid_image_view);
        for (int i = 0; i < 10; i++) {
            image.performClick();
            Thread.sleep(350); // the taps' times are read from the real clock
        }
        assertEquals(0, ShadowToast.shownToastCount()); // ten taps over at least 3,150 ms
        // The oldest taps drop out: after nine quick taps the last ten span about 350 ms
        for (int i = 0; i < 9; i++) {
            image.performClick();
        }
        // One toast appears once the last ten taps, one slow tap and nine quick ones, are close
        // enough together.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        WelcomeActivity_ activity = start();
        ViewGroup buttons = activity.findViewById(R.id.buttons_layout_landscape);
        Class<?>[] targets = {TrainingConfigurationActivity_.class, TrainingHistoryActivity_.class,
                SettingsActivity_.class, InformationActivity_.class, InformationActivity_.class};
        // A 0 entry means that target gets no RESOURCE_ID check; the two InformationActivity_
        // buttons differ only by their resource.
        int[] resources = {0, 0, 0, R.string.about_pyramid_content_html, R.string.about_training_content_html};

        for (int i = 0; i < targets.length; i++) {
            buttons.getChildAt(i).performClick();
            // Taking each started intent as it comes keeps them paired with the buttons in order.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            if (resources[i] != 0) {
                assertEquals(resources[i],
                        started.getIntExtra("com.teldelix.pyramidtraining.RESOURCE_ID", -1));
            }
        }
        // The five clicks started exactly five activities.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
