/*
 * Single-method contract that maps one string to another, chained in order by Formatters.applyAll.
 */
package com.teldelix.pyramidtraining.util;

public interface StringFormatter {
    String format(final String s);
}
