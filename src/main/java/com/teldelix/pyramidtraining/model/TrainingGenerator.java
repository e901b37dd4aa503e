package com.teldelix.pyramidtraining.model;

/**
 * Base class for generators of trainings that depend on height of requested training.
 */
public abstract class TrainingGenerator extends TrainingBase {

    protected final int step;

    TrainingGenerator(int breakTime, boolean scalable, int step) {
        super(breakTime, scalable);
        this.step = step;
    }

    @Override
    public long breakTimeFor(int repetition) {
        // Scales the break by repetition/step in integer arithmetic. Break 60, step 5 and
        // repetition 10 give 120. Unscaled, the base break is returned.
        return isScalable() ? repetition * getBreakTime() / step : getBreakTime();
    }

    public abstract SeriesBase generateTraining(int maxRepetitions);
}
