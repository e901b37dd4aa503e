/*
 * Rises to steps * increment and falls back, each loop pass filling one slot from each end: steps
 * 3 and increment 2 give 2 4 6 4 2. The total is steps squared times increment, 3 * 3 * 2 = 18.
 */
package com.teldelix.pyramidtraining.model;

/**
 * Classic pyramid series.
 */
public class PyramidSeries extends StepSeries {
    public PyramidSeries(int breakTime, boolean scalable, int steps, int increment) {
        super(breakTime, scalable, steps, increment);
    }

    @Override
    public int getSeriesLength() {
        return steps * 2 - 1;
    }

    @Override
    public int[] getSeries() {
        if (series != null) {
            return series;
        }
        series = new int[getSeriesLength()];
        for (int i = 1; i <= steps; ++i) {
            series[i - 1] = i * increment;
            series[getSeriesLength() - i] = i * increment;
        }
        return series;
    }

    @Override
    public int getTotalRepetitions() {
        return steps * steps * increment;
    }
}
