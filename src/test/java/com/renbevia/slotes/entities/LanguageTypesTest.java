/*
 * Checks that each LanguageTypes value other than NON maps to a locale and back to itself, and
 * that an unknown code ("he") gives ENG. It also checks two swarm codes, NON giving "eng".
 */
package com.renbevia.slotes.entities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTypesTest {

    @Test
    public void localeCodesRoundTripAndUnknownOnesFallBackToEnglish() {
        for (LanguageTypes type : LanguageTypes.values()) {
            if (type != LanguageTypes.NON) {
                assertEquals(type, LanguageTypes.getLanguageTypeByLocale(LanguageTypes.getLocaleByLanguageType(type)));
            }
        }
        assertEquals(LanguageTypes.ENG, LanguageTypes.getLanguageTypeByLocale("he"));
        assertEquals("eng", LanguageTypes.getSwarmByLanguageType(LanguageTypes.NON));
        assertEquals("spa", LanguageTypes.getSwarmByLanguageType(LanguageTypes.ESP));
    }
}
