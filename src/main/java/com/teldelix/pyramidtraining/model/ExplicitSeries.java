/*
 * Holds a series given as numbers rather than computed from steps, either parsed from
 * space-separated text or taken as an array. seriesToString and parseSeries convert between the
 * two forms, so DEFAULT_SERIES round-trips as "2 5 3 7 11 7". The minimum value, the repetition
 * total and the time total are computed on first use and cached in fields, where zero means not
 * yet computed.
 */
package com.teldelix.pyramidtraining.model;

import java.util.LinkedList;

/**
 * Dynamically built series, from textual description.
 */
public class ExplicitSeries extends SeriesBase {
    public static final int[] DEFAULT_SERIES = new int[]{2, 5, 3, 7, 11, 7};

    public ExplicitSeries(int breakTime, boolean scalable, String seriesText) {
        super(breakTime, scalable);
        this.series = parseSeries(seriesText);
    }

    /**
     * Keeps the caller's array itself, so later writes to it show through getSeries but not
     * through totals that are already cached.
     */
    public ExplicitSeries(int breakTime, boolean scalable, int[] series) {
        super(breakTime, scalable);
        this.series = series;
    }

    public static String seriesToString(int[] series) {
        if (series == null || series.length == 0) {
            return "";
        }
        final StringBuilder builder = new StringBuilder(series.length * 3);
        for (final int count : series) {
            builder.append(count);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Splits on single spaces and skips the empty pieces, so "2  5 3" gives 2, 5, 3. Text that is
     * not a number throws NumberFormatException from parseInt, zero or negative values throw
     * IllegalArgumentException, and null gives an empty array.
     */
    static int[] parseSeries(String seriesText) {
        if (seriesText == null) {
            return new int[0];
        }
        final LinkedList<Integer> series = new LinkedList<>();
        for (final String sValue : seriesText.split(" ")) {
            if (sValue.length() == 0) {
                continue;
            }
            final Integer value = Integer.parseInt(sValue);
            if (value <= 0) {
                throw new IllegalArgumentException("Series can have only positive values");
            }
            series.add(value);
        }
        int[] seriesArray = new int[series.size()];
        int i = 0;
        for (final int iValue : series) {
            seriesArray[i++] = iValue;
        }
        return seriesArray;
    }

    private int cachedMinValue;

    private int getMinValue() {
        if (cachedMinValue == 0) {
            cachedMinValue = Integer.MAX_VALUE;
            for (final int value : series) {
                cachedMinValue = Math.min(cachedMinValue, value);
            }
        }
        return cachedMinValue;
    }

    @Override
    public long breakTimeFor(int repetition) {
        // A scaled break is proportional to the smallest value: with 2 5 3, a 120 second break and
        // repetition 5, the break is 5 * 120 / 2 = 300 seconds.
        return isScalable() ? (long) repetition * getBreakTime() / getMinValue() : getBreakTime();
    }

    @Override
    public int[] getSeries() {
        return series;
    }

    private int cachedTotalRepetitions;

    @Override
    public int getTotalRepetitions() {

        if (cachedTotalRepetitions == 0) {
            for (final int value : series) {
                cachedTotalRepetitions += value;
            }
        }
        return cachedTotalRepetitions;
    }

    private long cachedTotalTime;

    @Override
    public long getTotalTime() {
        if (cachedTotalTime == 0) {
            if (isScalable()) {
                for (int value : series) {
                    cachedTotalTime += breakTimeFor(value);
                }
            } else {
                cachedTotalTime = getSeriesLength() * getBreakTime();
            }
        }
        return cachedTotalTime;
    }
}
