/*
 * Cleans a typed date string in two passes over a StringBuilder: the first keeps digits and the
 * first two delimiters, the second trims each digit group by its position. format returns null for
 * null and an empty string when nothing survives.
 */
package com.teldelix.pyramidtraining.util;

/**
 * Keeps only digits and at most two delimiter characters ('.', '-', '/'),
 * limiting the digit groups to the form 'NN.NN.NNNN', where 'N' represents a single digit
 * and '.' represents any of the allowed delimiter characters.
 */

final class DateFormatter implements StringFormatter {

    /**
     * Delimiters are kept exactly as typed, so the output may mix them: "1.2-3" stays "1.2-3".
     */
    private final static char[] possibleDelimiters = {'.', '-', '/'};

    /**
     * The Character argument is unboxed for the comparison, so a null argument would throw.
     */
    private static boolean isDelimiter(final Character c) {
        for (char i : possibleDelimiters) {
            if (c == i) return true;
        }
        return false;
    }

    @Override
    public String format(final String s) {
        if (s == null) return null;

        // numberLength is only the starting capacity of both builders. The second pass never
        // exceeds it (2+1+2+1+4 characters); the first pass can, and its builder then grows.
        final int numberLength = 10;
        final StringBuilder first = new StringBuilder(numberLength);
        int delimiterCount = 0;
        for (int i = 0; i < s.length(); ++i) {
            final Character c = s.charAt(i);
            if (Character.isDigit(c)) {
                // digits are always kept
            } else if (delimiterCount >= 2 || !isDelimiter(c)) {
                continue;
            } else {
                ++delimiterCount;
            }
            first.append(c);
        }

        // Second pass caps groups at 2, 2 and 4 digits. For example, "123-4567/89012" becomes
        // "12-45/8901". Input without delimiters keeps only its first two digits.
        final StringBuilder second = new StringBuilder(numberLength);
        int group = 0;
        int digitsInSingleGroup = 0;
        for (int i = 0; i < first.length(); ++i) {
            final Character c = first.charAt(i);
            if (Character.isDigit(c)) {
                // group never exceeds 2 because the first pass kept at most two delimiters, so
                // each digit falls under one of these two limits; the counter is reset on every
                // delimiter.
                if ((group < 2 && ++digitsInSingleGroup <= 2) ||
                        ((group == 2) && ++digitsInSingleGroup <= 4)) {
                    second.append(c);
                }
            } else {
                second.append(c);
                ++group;
                digitsInSingleGroup = 0;
            }

        }
        return second.toString();
    }
}
