/*
 * Pins the sets each series class generates and the break time it gives after each set, which
 * breaks() collects in set order. With scaling on, a break is the base time times the set size
 * divided by a unit: the smallest set for an explicit series, the increment for pyramid series.
 * For example 10 reps with base 60 and smallest set 2 give 10/2 × 60 = 300. With scaling off, or
 * for a flat series, every break equals the base.
 */
package com.teldelix.pyramidtraining.model;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SeriesBreakTimeTest {

    private static long[] breaks(SeriesBase series) {
        int[] sets = series.getSeries();
        long[] result = new long[sets.length];
        for (int i = 0; i < sets.length; i++) {
            result[i] = series.breakTimeFor(sets[i]);
        }
        return result;
    }

    @Test
    public void explicitSeriesScalesBreaksByItsSmallestSet() {
        // The double space in "4  10 2" checks that repeated separators do not create empty sets.
        ExplicitSeries scaled = new ExplicitSeries(60, true, "4  10 2");
        assertArrayEquals(new int[]{4, 10, 2}, scaled.getSeries());
        assertArrayEquals(new long[]{120, 300, 60}, breaks(scaled));
        assertEquals(16, scaled.getTotalRepetitions());
        assertArrayEquals(new long[]{60, 60, 60}, breaks(new ExplicitSeries(60, false, "4 10 2")));
    }

    @Test
    public void stepSeriesScaleBreaksByTheirIncrement() {
        // Yields three levels 2, 4, 6 mirrored back down, 18 repetitions; the inverted form starts
        // high and sums to 22.
        PyramidSeries pyramid = new PyramidSeries(30, true, 3, 2);
        assertArrayEquals(new int[]{2, 4, 6, 4, 2}, pyramid.getSeries());
        assertArrayEquals(new long[]{30, 60, 90, 60, 30}, breaks(pyramid));
        assertEquals(18, pyramid.getTotalRepetitions());

        InvertedPyramidSeries inverted = new InvertedPyramidSeries(30, true, 3, 2);
        assertArrayEquals(new int[]{6, 4, 2, 4, 6}, inverted.getSeries());
        assertArrayEquals(new long[]{90, 60, 30, 60, 90}, breaks(inverted));
        assertEquals(22, inverted.getTotalRepetitions());

        assertArrayEquals(new long[]{30, 30, 30, 30, 30}, breaks(new PyramidSeries(30, false, 3, 2)));
        // FlatSeries takes no scaling flag; these arguments give two sets of 6.
        FlatSeries flat = new FlatSeries(30, 2, 3);
        assertArrayEquals(new int[]{6, 6}, flat.getSeries());
        assertArrayEquals(new long[]{30, 30}, breaks(flat));
    }
}
