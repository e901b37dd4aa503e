package com.teldelix.pyramidtraining.util;

/**
 * Removes group of leading zeros from every group of digits
 */

final class LeadingZeroFormatter implements StringFormatter {
    @Override
    public String format(final String s) {
        if (s == null) return null;
        // Strips leading zeros from each space-separated group and collapses runs of spaces. For
        // example, "007 0 0120" becomes "7 120". A group made only of zeros disappears.
        return s.replaceAll("^0+", "").
                replaceAll(" 0+", " ").
                replaceAll(" +", " ").
                replaceAll("^ +", "");
    }
}
