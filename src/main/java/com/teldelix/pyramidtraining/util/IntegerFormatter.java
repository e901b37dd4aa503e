package com.teldelix.pyramidtraining.util;

import java.math.BigInteger;

/**
 * Allow only non-negative integer numbers.
 * If input string does not represent a non-negative integer number, then default value
 * is returned (0).
 */

final class IntegerFormatter implements StringFormatter {
    @Override
    public String format(final String s) {
        if (s == null) return null;
        try {
            // BigInteger accepts digit strings of any length without overflow. "007" becomes "7",
            // "-5" becomes "0", and text with spaces or letters becomes "0".
            final BigInteger number = new BigInteger(s);
            if (number.compareTo(BigInteger.ZERO) >= 0) {
                return number.toString();
            } else {
                return "0";
            }
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
