/*
 * Robolectric tests drive TrainingConfigurationActivity_ by clicking radio buttons and typing into
 * fields. They then check the activity's configuration values, the visibility of the rows around
 * each control, whether the start button is enabled, and the intent that start launches. setUp
 * resets the stored settings before the activity is built, so every test begins from the default
 * choices. The click and type helpers idle the main looper after each action, so work posted by
 * listeners has run before the next assertion.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldelix.pyramidtraining.PyramidTrainingApplication;
import com.teldelix.pyramidtraining.R;
import com.teldelix.pyramidtraining.model.CompleteTrainingGenerator;
import com.teldelix.pyramidtraining.model.PyramidSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingConfigurationActivityTest {

    /**
     * Key under which the started intent carries the training model, read back as a PyramidSeries
     * or CompleteTrainingGenerator.
     */
    static final String TRAINING = "com.teldelix.pyramidtraining.TRAINING";

    /**
     * Built anew in setUp for each test, so no test sees another's choices.
     */
    private TrainingConfigurationActivity_ activity;

    /** Fresh preferences, and a fresh shared SettingsStore (it keeps an earlier test's otherwise). */
    static void resetSettings() {
        ((PyramidTrainingApplication) RuntimeEnvironment.getApplication()).getPreferences().edit().clear().commit();
        // The field name is looked up by string, so renaming the static in VolumeControlActivity
        // makes this call fail at run time.
        ReflectionHelpers.setStaticField(VolumeControlActivity.class, "volumeSettings", null);
    }

    @Before
    public void setUp() throws Exception {
        // Must come before buildActivity, because the activity reads the settings while it is
        // being set up.
        resetSettings();
        // setup() runs the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(TrainingConfigurationActivity_.class).setup().get();
        // Lets anything the activity posted during setup run before the first assertion.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets handlers that the click posted update views and
        // configuration before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // setText fires the field's text listeners; idling lets their posted effects, such as
        // enabling start, land.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the view's ancestor `up` levels above it (0: the view itself) is shown. */
    private boolean shown(int id, int up) {
        // With up = 2 the check reads the grandparent's visibility, e.g. the row two levels around
        // the increment field.
        View view = activity.findViewById(id);
        for (int i = 0; i < up; i++) {
            view = (View) view.getParent();
        }
        // Only VISIBLE counts as shown: INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }

    private String breakLabel() {
        // The first child of break_linear_layout is the label whose text starts with either
        // break_time or minimal_break_time.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.break_linear_layout)).getChildAt(0)).getText().toString();
    }

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void modesAndChoicesShowHideAndRelabelTheViews() {
        // Defaults are pyramid, complete training, fixed break and timed mode.
        assertTrue(checked(R.id.config_pyramid_radio_button) && checked(R.id.config_complete_training_radio_button)
                && checked(R.id.config_fixed_break_radio_button) && checked(R.id.config_timed_mode_radio_button));
        // The explicit series row starts hidden.
        assertFalse(shown(R.id.config_series_edit_text, 1));
        assertTrue(breakLabel().startsWith(activity.getString(R.string.break_time)));

        // Choosing a scaled break sets scalable and relabels the break as a minimal break time.
        click(R.id.config_scaled_break_radio_button);
        assertTrue(activity.configuration.scalable.get());
        assertTrue(breakLabel().startsWith(activity.getString(R.string.minimal_break_time)));

        // An incomplete training hides the steps row and the timed/manual row.
        click(R.id.config_incomplete_training_radio_button);
        assertFalse(activity.configuration.completeTraining.get());
        assertFalse(shown(R.id.config_steps_edit_text, 1));
        assertFalse(shown(R.id.config_timed_mode_radio_button, 1));

        // Flat mode hides the fixed/scaled choice and falls back to fixed. The label returns to
        // break_time, and the complete/incomplete choice stays visible.
        click(R.id.config_flat_radio_button);
        assertTrue(activity.configuration.flatMode.get() && !activity.configuration.pyramidMode.get());
        assertFalse(shown(R.id.config_fixed_break_radio_button, 1));
        assertTrue(checked(R.id.config_fixed_break_radio_button));
        assertTrue(breakLabel().startsWith(activity.getString(R.string.break_time)));
        assertTrue(shown(R.id.config_complete_training_radio_button, 1));

        // inverted forces a complete training and hides the complete/incomplete choice
        click(R.id.config_inverted_pyramid_radio_button);
        assertTrue(activity.configuration.invertedMode.get() && activity.configuration.completeTraining.get());
        assertTrue(checked(R.id.config_complete_training_radio_button));
        assertFalse(shown(R.id.config_complete_training_radio_button, 1));
        // Because inverted makes the training complete again, the steps and timed rows hidden by
        // the incomplete choice come back.
        assertTrue(shown(R.id.config_steps_edit_text, 1) && shown(R.id.config_timed_mode_radio_button, 1));
        assertTrue(shown(R.id.config_fixed_break_radio_button, 1));

        // Explicit series mode shows the series row prefilled with "2 5 3 7 11 7". It also hides
        // the increment's row, two levels up from the field.
        click(R.id.config_explicit_series_radio_button);
        assertTrue(activity.configuration.explicitSeriesMode.get());
        assertTrue(shown(R.id.config_series_edit_text, 1));
        assertFalse(shown(R.id.config_increment_edit_text, 2));
        assertEquals("2 5 3 7 11 7", text(R.id.config_series_edit_text));

        // The manual choice turns timedMode off.
        click(R.id.manual_mode_radio_button);
        assertFalse(activity.configuration.timedMode.get());
    }

    @Test
    public void startIsEnabledWhileTheNeededFieldsAreFilledAndFieldsAreFiltered() {
        View start = activity.findViewById(R.id.config_start_button);
        // The default values fill every needed field, so start is enabled at once.
        assertTrue(start.isEnabled());

        type(R.id.config_steps_edit_text, "");
        assertFalse(start.isEnabled());
        // Leading zeros are stripped: "007" becomes "7" both in the field and in
        // configuration.steps.
        type(R.id.config_steps_edit_text, "007");
        assertEquals("7", text(R.id.config_steps_edit_text));
        assertEquals("7", activity.configuration.steps.get());
        assertTrue(start.isEnabled());
        type(R.id.config_break_edit_text, "");
        assertFalse(start.isEnabled());
        // As with steps, "045" is stored as "45".
        type(R.id.config_break_edit_text, "045");
        assertEquals("45", activity.configuration.breakTime.get());

        // explicit series needs only the series and the break
        click(R.id.config_explicit_series_radio_button);
        // Explicit mode does not need the increment, so emptying it leaves start enabled.
        type(R.id.config_increment_edit_text, "");
        assertTrue(start.isEnabled());
        // "0012345678  05" becomes "1234567 5": leading zeros go, the first number keeps only
        // seven digits so the 8 is dropped, and the double space collapses to one.
        type(R.id.config_series_edit_text, "0012345678  05");
        assertEquals("1234567 5", text(R.id.config_series_edit_text));
        assertEquals("1234567 5", activity.configuration.explicitSeries.get());
        // With the series empty, start is disabled again.
        type(R.id.config_series_edit_text, "");
        assertFalse(start.isEnabled());
    }

    private Intent start() {
        click(R.id.config_start_button);
        // Returns the intent Robolectric recorded for the click, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensTheSplashOrTheTrainingDirectly() {
        // Steps 3 and increment 2 give the series climbing 2, 4, 6 and back down 4, 2.
        type(R.id.config_steps_edit_text, "3");
        type(R.id.config_increment_edit_text, "2");
        type(R.id.config_break_edit_text, "30");

        Intent intent = start();
        // A timed complete training goes through ProxyActivity_, which is told the destination and
        // the splash duration. That duration is 3 after the reset.
        assertEquals(ProxyActivity_.class.getName(), intent.getComponent().getClassName());
        assertEquals(TrainingActivity_.class.getName(), intent.getStringExtra("com.teldelix.pyramidtraining.DESTINATION_CLASS_NAME"));
        assertEquals(3, intent.getIntExtra("com.teldelix.pyramidtraining.SPLASH_SCREEN_DURATION", -1));
        PyramidSeries series = (PyramidSeries) intent.getSerializableExtra(TRAINING);
        assertArrayEquals(new int[]{2, 4, 6, 4, 2}, series.getSeries());
        assertEquals(30, series.getBreakTime());

        // A splash duration of 0 makes start open the training activity directly, without
        // ProxyActivity_.
        VolumeControlActivity.getVolumeSettings().setSplashScreenDuration(0);
        click(R.id.manual_mode_radio_button);
        intent = start();
        assertEquals(ManualTrainingActivity_.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra(TRAINING) instanceof PyramidSeries);

        // An incomplete training opens IncompleteTrainingActivity_ with a
        // CompleteTrainingGenerator instead of a fixed series.
        click(R.id.config_incomplete_training_radio_button);
        intent = start();
        assertEquals(IncompleteTrainingActivity_.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getSerializableExtra(TRAINING) instanceof CompleteTrainingGenerator);
    }
}
