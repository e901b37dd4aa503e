/*
 * Checks how the setup view model turns its mode flags and text fields into a training: a complete
 * series of the chosen shape, or a generator when the training is left incomplete. The helper sets
 * steps, increment and break time as text before a single mode is switched on.
 */
package com.teldelix.pyramidtraining.viewmodel;

import com.teldelix.pyramidtraining.model.ExplicitSeries;
import com.teldelix.pyramidtraining.model.FlatSeries;
import com.teldelix.pyramidtraining.model.InvertedPyramidSeries;
import com.teldelix.pyramidtraining.model.SeriesBase;
import com.teldelix.pyramidtraining.model.TrainingGenerator;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TrainingSetupViewModelTest {

    private static TrainingSetupViewModel model(String steps, String increment, String breakTime) {
        TrainingSetupViewModel model = new TrainingSetupViewModel();
        model.steps.set(steps);
        model.increment.set(increment);
        model.breakTime.set(breakTime);
        // Pyramid mode is cleared; each test then switches on the mode it builds.
        model.pyramidMode.set(false);
        return model;
    }

    @Test
    public void eachModeBuildsItsSeries() {
        TrainingSetupViewModel model = model("3", "2", "30");
        model.invertedMode.set(true);
        model.scalable.set(true);
        SeriesBase series = (SeriesBase) model.getTraining();
        assertTrue(series instanceof InvertedPyramidSeries && series.isScalable());
        // Steps 3 times increment 2 gives the outer 6; the sets step down by 2 to 2 and back up.
        assertArrayEquals(new int[]{6, 4, 2, 4, 6}, series.getSeries());
        assertEquals(30, series.getBreakTime());

        model = model("4", "2", "20");
        model.flatMode.set(true);
        series = (SeriesBase) model.getTraining();
        assertTrue(series instanceof FlatSeries);
        // 4 steps of 4 × 2 = 8 each.
        assertArrayEquals(new int[]{8, 8, 8, 8}, series.getSeries());

        model = model("4", "2", "20");
        model.explicitSeriesMode.set(true);
        // The double space yields no empty set between 2 and 5.
        model.explicitSeries.set("2  5");
        series = (SeriesBase) model.getTraining();
        assertTrue(series instanceof ExplicitSeries);
        assertArrayEquals(new int[]{2, 5}, series.getSeries());
    }

    @Test
    public void incompleteTrainingsBuildGeneratorsAndInvertedOrExplicitForceComplete() {
        TrainingSetupViewModel model = model("9", "2", "30");
        model.pyramidMode.set(true);
        model.completeTraining.set(false);
        TrainingGenerator generator = (TrainingGenerator) model.getTraining();
        // The 3 passed in, not steps 9, sets the height: 2, 4, 6 and down again by the increment.
        assertArrayEquals(new int[]{2, 4, 6, 4, 2}, generator.generateTraining(3).getSeries());

        model.pyramidMode.set(false);
        model.flatMode.set(true);
        generator = (TrainingGenerator) model.getTraining();
        // Flat: 3 sets of one increment, 2 each.
        assertArrayEquals(new int[]{2, 2, 2}, generator.generateTraining(3).getSeries());

        model.flatMode.set(false);
        model.invertedMode.set(true);
        assertTrue(model.completeTraining.get());
        // Turned off while inverted mode is still on; switching explicit mode on then makes it
        // true again.
        model.completeTraining.set(false);
        model.explicitSeriesMode.set(true);
        assertTrue(model.completeTraining.get());
    }
}
