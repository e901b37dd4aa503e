/*
 * Cuts each space-separated run to maxLength characters, keeping every space: with maxLength 2,
 * "123 4567" becomes "12 45". Null input returns null.
 */
package com.teldelix.pyramidtraining.util;

/**
 * Keeps at most the given number of characters of every space-separated number, so
 * "2 5 3 7 11 7" stays whole.
 */

final class TruncatingFormatter implements StringFormatter {

    private final int maxLength;

    TruncatingFormatter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public String format(final String s) {
        if (s == null) return null;
        final StringBuilder result = new StringBuilder(s.length());
        int groupLength = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            // Each space is appended and resets the count; with maxLength 0 or below only spaces
            // remain.
            if (c == ' ') {
                groupLength = 0;
            } else if (++groupLength > maxLength) {
                continue;
            }
            result.append(c);
        }
        return result.toString();
    }
}
