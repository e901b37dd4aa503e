/*
 * Shares break arithmetic for series made of multiples of increment. With increment 2 and a 60
 * second break, a scaled break after 4 repetitions is 120 seconds, and a scaled total time is the
 * repetition sum over increment times the break, 18 / 2 * 60 = 540.
 */
package com.teldelix.pyramidtraining.model;

/**
 * Base class for trainings that create series of repeatable steps.
 */
public abstract class StepSeries extends SeriesBase {

    protected final int steps;
    protected final int increment;

    StepSeries(int breakTime, boolean scalable, int steps, int increment) {
        super(breakTime, scalable);
        this.steps = steps;
        this.increment = increment;
    }

    @Override
    public long breakTimeFor(int repetition) {
        return isScalable() ? repetition * getBreakTime() / increment : getBreakTime();
    }

    @Override
    public long getTotalTime() {
        return (isScalable() ? getTotalRepetitions() / increment : getSeriesLength()) * getBreakTime();
    }
}
