package com.teldelix.pyramidtraining.model;

import java.util.Arrays;

/**
 * Generator whose trainings are never scalable. It builds flat series whose length equals the
 * requested height.
 */
public class IncompleteTrainingGenerator extends TrainingGenerator {
    public IncompleteTrainingGenerator(int breakTime, int step) {
        super(breakTime, false, step);
    }

    @Override
    public SeriesBase generateTraining(int maxRepetitions) {
        // Same 1..999 inclusive bound as CompleteTrainingGenerator.
        if (maxRepetitions <= 0 || maxRepetitions > 999) {
            throw new IllegalArgumentException("Can't generateCompleteTraining() for height: " + maxRepetitions +
                    ", it needs to be <1, 999>");
        }
        // One entry per unit of height, each equal to step. Height 3 with step 5 gives [5, 5, 5].
        final int[] series = new int[maxRepetitions];
        Arrays.fill(series, step);

        // exact number of repetitions for the whole training is not statically known - it depends on generateTraining(n) value
        return new ExplicitSeries(getBreakTime(), false, series);
    }
}
