/*
 * Turns a requested height into a full pyramid: with step 2, generateTraining(3) yields a
 * PyramidSeries of 2 4 6 4 2 with the generator's break settings. Heights outside 1 to 999 are
 * rejected.
 */
package com.teldelix.pyramidtraining.model;

public class CompleteTrainingGenerator extends TrainingGenerator {
    public CompleteTrainingGenerator(int breakTime, boolean scalable, int step) {
        super(breakTime, scalable, step);
    }

    @Override
    public SeriesBase generateTraining(int maxRepetition) {
        if (maxRepetition <= 0 || maxRepetition > 999) {
            throw new IllegalArgumentException("Can't generateCompleteTraining() for height: " + maxRepetition +
                    ", it needs to be <1, 999>");
        }
        return new PyramidSeries(getBreakTime(), isScalable(), maxRepetition, step);
    }
}
