/*
 * Runs Formatters.integerFormatter alone through applyAll: leading zeros are stripped, a 20-digit
 * number beyond long range is kept whole, and a minus sign, empty input, a space or a letter each
 * give "0". Null passes through as null.
 */
package com.teldelix.pyramidtraining.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class IntegerFormatterTest {

    @Test
    public void keepsNonNegativeIntegersAndTurnsAnythingElseIntoZero() {
        StringFormatter[] integer = {Formatters.integerFormatter};
        assertNull(Formatters.integerFormatter.format(null));
        assertEquals("7", Formatters.applyAll("007", integer));
        assertEquals("12345678901234567890", Formatters.applyAll("12345678901234567890", integer));
        assertEquals("0", Formatters.applyAll("-5", integer));
        assertEquals("0", Formatters.applyAll("", integer));
        assertEquals("0", Formatters.applyAll("1 2", integer));
        assertEquals("0", Formatters.applyAll("3a", integer));
    }
}
