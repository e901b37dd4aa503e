/*
 * Builds steps equal sets of steps * increment repetitions each, always with a fixed break. For
 * example, steps 5 and increment 1 give 5 5 5 5 5, which is 25 repetitions and 5 * breakTime
 * seconds. The array is built on the first getSeries call and then reused.
 */
package com.teldelix.pyramidtraining.model;

import java.util.Arrays;

public class FlatSeries extends StepSeries {

    public FlatSeries(int breakTime, int steps, int increment) {
        super(breakTime, false, steps, increment);
    }

    @Override
    public int getSeriesLength() {
        return steps;
    }

    @Override
    public long breakTimeFor(int repetition) {
        return getBreakTime();
    }

    @Override
    public int[] getSeries() {
        if (series != null) {
            return series;
        }
        series = new int[getSeriesLength()];
        Arrays.fill(series, steps * increment);
        return series;
    }

    @Override
    public int getTotalRepetitions() {
        return getSeriesLength() * steps * increment;
    }

    @Override
    public long getTotalTime() {
        return getSeriesLength() * getBreakTime();
    }
}
