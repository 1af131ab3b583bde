/*
 * Measures strings and chars with the shared BitmapFont across its Hindi and English fonts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Glyph measuring from HI.fnt and EN.fnt.
 */
public class BitmapFontTest {

    final BitmapFont font = BitmapFont.getInstance();

    @Test
    public void bothFontsShareOneLineHeight() {
        assertEquals(font.hindiFont.height, font.englishFont.height);
        assertEquals(font.hindiFont.height, font.getMaxHeight());
        assertTrue(font.getMaxHeight() >= 12 && font.getMaxHeight() <= 20);
        // HI.fnt covers chars 32..255, which is 224 glyphs, so offset 224 is where the last glyph
        // ends: the strip's full width.
        assertEquals(font.hindiFont.width, font.hindiFont.glyphOffsets[224]);
    }

    @Test
    public void signsOverAndUnderALetterTakeNoWidth() {
        int ka = font.getStringWidth("क");
        assertTrue(ka > 3);
        // The anusvara, the u sign and the reph are drawn over or under the letter and keep its
        // width; ि and ा take width of their own.
        assertEquals(ka, font.getStringWidth("कं"));
        assertEquals(ka, font.getStringWidth("कु"));
        assertEquals(ka, font.getStringWidth("र्क"));
        assertTrue(font.getStringWidth("कि") > ka);
        assertTrue(font.getStringWidth("का") > ka);
    }

    @Test
    public void widthsAddUpAndLatinGetsAGap() {
        assertEquals(font.getStringWidth("क") + font.measureChar(' ') + font.getStringWidth("ख"),
                font.getStringWidth("क ख"));
        // The width of the i glyph in EN.fnt is the gap between its offset and the next one;
        // measureChar adds one pixel for a Latin char.
        int i = font.englishFont.glyphOffsets['i' - 32 + 1] - font.englishFont.glyphOffsets['i' - 32];
        assertEquals(i + 1, font.measureChar('i'));
        assertEquals(font.measureChar('W') + font.measureChar('i'), font.getStringWidth("Wi"));
        assertTrue(font.measureChar('W') > font.measureChar('i'));
    }
}
