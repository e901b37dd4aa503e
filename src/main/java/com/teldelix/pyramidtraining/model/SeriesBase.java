/*
 * Adds the repetition array and its totals to a training; subclasses fill series, and
 * getSeriesLength reads it unless a subclass overrides it.
 */
package com.teldelix.pyramidtraining.model;

public abstract class SeriesBase extends TrainingBase {

    protected int[] series;

    SeriesBase(int breakTime, boolean scalable) {
        super(breakTime, scalable);
    }

    public int getSeriesLength() {
        return getSeries().length;
    }

    public abstract int[] getSeries();

    public abstract int getTotalRepetitions();

    public abstract long getTotalTime();
}
