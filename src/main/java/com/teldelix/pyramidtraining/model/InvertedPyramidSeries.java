/*
 * Runs the pyramid from its peak down and back up: steps 3 and increment 2 give 6 4 2 4 6. Each
 * loop pass fills both ends, and the total counts the lowest set once, ((3 + 1) * 3 - 1) * 2 = 22.
 */
package com.teldelix.pyramidtraining.model;

/**
 * Inverted pyramid, with peak repetitions doing first.
 */
public class InvertedPyramidSeries extends StepSeries {

    public InvertedPyramidSeries(int breakTime, boolean scalable, int steps, int increment) {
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
        for (int i = 0; i < steps; ++i) {
            series[i] = (steps - i) * increment;
            series[getSeriesLength() - i - 1] = (steps - i) * increment;
        }
        return series;
    }

    @Override
    public int getTotalRepetitions() {
        return ((steps + 1) * steps - 1) * increment;
    }
}
