package com.teldelix.pyramidtraining.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teldelix.pyramidtraining.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherShowsItsFiveButtons() {
        WelcomeActivity_ activity = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();

        ViewGroup buttons = activity.findViewById(R.id.buttons_layout_landscape);
        int shown = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && child.getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        assertEquals(5, shown);
    }
}
