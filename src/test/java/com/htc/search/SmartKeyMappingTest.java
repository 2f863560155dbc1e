/*
 * Checks SmartKeyMapping's static character tests and that transformLowerCase lowers Latin, Greek
 * and Cyrillic capitals while keeping spaces.
 */
package com.htc.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Keypad search: character classes and lower-casing of Latin, Greek and Cyrillic. */
public class SmartKeyMappingTest {

    @Test
    public void classifiesAndLowersCharacters() {
        assertTrue(SmartKeyMapping.isNumberChar('7'));
        assertTrue(SmartKeyMapping.isSeperatorChar('-'));
        assertTrue(SmartKeyMapping.isUppercaseCharRuRu('\u0416'));
        assertFalse(SmartKeyMapping.isLowercaseCharEnUs('Q'));
        // The input mixes ASCII capitals, Greek capital alpha and beta and Cyrillic capital zhe;
        // each becomes its lowercase form and the spaces stay in place.
        assertEquals("anna \u03b1\u03b2 \u0436", SmartKeyMapping.transformLowerCase("AnNa \u0391\u0392 \u0416"));
    }
}
