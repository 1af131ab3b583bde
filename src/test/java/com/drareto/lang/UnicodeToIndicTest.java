/*
 * Checks the Hindi and English conversion of short words against the codes expected for each
 * glyph.
 */
package com.drareto.lang;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The Hindi conversion: glyph choice, reordering, Latin codes and what is dropped.
 */
public class UnicodeToIndicTest {

    static String convert(String lang, String text) {
        UnicodeToIndic converter = new UnicodeToIndic();
        converter.setLanguage(lang);
        return converter.convert(text);
    }

    /** The HI.fnt codes of these glyphs. */
    static String glyphs(String... glyphs) {
        StringBuffer codes = new StringBuffer();
        for (String glyph : glyphs) {
            // A glyph's code is FIRST_CODE plus its index; a string that is not in GLYPHS is kept
            // as it is, as the space is below.
            int index = Arrays.asList(UniToHI.GLYPHS).indexOf(glyph);
            codes.append(index < 0 ? glyph : String.valueOf((char) (UniToHI.FIRST_CODE + index)));
        }
        return codes.toString();
    }

    @Test
    public void matraIGoesBeforeItsClusterAndRephAfterIt() {
        assertEquals(glyphs("ि", "श", "व"), convert("HI", "शिव"));
        assertEquals(glyphs("ि", "स्", "थ", "र"), convert("HI", "स्थिर"));
        // Here र् before श is a reph, so the cluster श is written first and the reph after it; in
        // मूर्ति the ि of ति goes before त and the reph after it.
        assertEquals(glyphs("द", "श", "र्", "न"), convert("HI", "दर्शन"));
        assertEquals(glyphs("म", "ू", "ि", "त", "र्"), convert("HI", "मूर्ति"));
        assertEquals(glyphs("अ", "द्ध", "र्", "ा", "ं", "ग", "ी"), convert("HI", "अर्द्धांगी"));
    }

    @Test
    public void halfFormsRakarAndLigatures() {
        assertEquals(glyphs("स्", "व", "ा"), convert("HI", "स्वा"));
        assertEquals(glyphs("प", "्र", "ा"), convert("HI", "प्रा"));
        // In त्र्य the four-char half form त्र् is matched because य follows it.
        assertEquals(glyphs("क्ष", "त्र", "त्र्", "य"), convert("HI", "क्षत्रत्र्य"));
        // The ZWJ is skipped when judging the half form, copied into the output, then dropped at
        // the end.
        assertEquals(glyphs("ष्", "ण", "े"), convert("HI", "ष्\u200Dणे"));
        assertEquals("a dead consonant keeps its virama", glyphs("ड", "्"), convert("HI", "ड्"));
        assertEquals(glyphs("ह", "ैं", "ऊ", "ँ"), convert("HI", "हैंऊँ"));
    }

    @Test
    public void latinTakesEnglishCodesInBothConverters() {
        String latin = "" + (char) -('S' - 32) + (char) -('1' - 32) + ' ' + (char) -('.' - 32);
        assertEquals(latin, convert("EN", "S1 ."));
        assertEquals(latin + glyphs(" ", "क"), convert("HI", "S1 . क"));
    }

    @Test
    public void whatNoFontDrawsIsDropped() {
        // The newline, the ZWJ and U+0950, which has no glyph, are dropped; in English the
        // Devanagari letter is dropped too.
        assertEquals(glyphs("क", "ख"), convert("HI", "क\n\u200Dख\u0950"));
        assertEquals("" + (char) -('a' - 32) + (char) -('b' - 32), convert("EN", "a\nक\u200Db"));
    }
}
