package com.teldelix.pyramidtraining.util;

public final class Formatters {
    /**
     * These instances are shared. The integer, leading-zero and date formatters keep no state
     * between calls.
     */
    public final static StringFormatter integerFormatter = new IntegerFormatter();
    public final static StringFormatter leadingZeroFormatter = new LeadingZeroFormatter();
    public final static StringFormatter truncatingFormatter = new TruncatingFormatter(7);
    public final static StringFormatter dateFormatter = new DateFormatter();

    /**
     * Formatters run in array order, each on the previous output, so reordering changes the
     * result. An empty array returns the input unchanged.
     */
    public static String applyAll(String input, final StringFormatter[] formatters) {
        String intermediate = input;
        for (StringFormatter f : formatters) {
            intermediate = f.format(intermediate);
        }
        return intermediate;
    }
}
