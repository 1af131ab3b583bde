/*
 * Loads two bitmap fonts from the resources /HI.fnt and /EN.fnt into FontData tables, and draws or
 * measures text with them pixel by pixel on a MIDP Graphics. Text first passes through a
 * UnicodeToIndic converter set to "HI". isLatin then sends each resulting code to one of the two
 * fonts, whose glyphOffsets give the glyph's column span in a shared strip bitmap. drawAligned
 * turns an anchor into a top-left position using getStringWidth and getMaxHeight. drawGlyphs then
 * sets pixels with one-pixel drawLine calls. Both fonts share the bitmapOffset field, and one
 * instance is kept in the static instance field.
 */
package unnamed;

import com.drareto.lang.UnicodeToIndic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

    public byte lineHeight = 54;
    public byte spaceWidth = 8;
    /**
     * Every loadFont call overwrites this with the start of the bitmap in that file: 675 for a
     * path without "EN" and 225 for one that contains it.
     */
    public int dataOffset;
    /**
     * Index in each FontData.bitmapData where pixel rows begin. Each successful load sets it to
     * lineHeight + spaceWidth, 54 + 8 = 62, and drawGlyphs reads it for both fonts.
     */
    public int bitmapOffset;

    /**
     * The constructor also assigns this, so each new BitmapFont replaces the shared one.
     */
    public static BitmapFont instance; // Singleton
    public UnicodeToIndic unicodeConverter;
    public FontData hindiFont; // Hindi font
    public FontData englishFont; // English font

    public static class FontData {

        public String resourcePath;
        public int width, height, bytesPerRow;
        /**
         * Prefix sums of the per-glyph widths. Glyph g spans columns glyphOffsets[g] up to
         * glyphOffsets[g + 1] in the strip, and entry 224 holds the strip width.
         */
        public int[] glyphOffsets;
        /**
         * Pen advance per glyph: 225 entries for a path without "EN", and empty for one that
         * contains it.
         */
        public byte[] advance;
        public byte[] leadingSpace;
        public byte[] bitmapData;

        public FontData() {
        }
    }

    public static BitmapFont getInstance() {
        if (instance == null) {
            instance = new BitmapFont();
        }
        return instance;
    }


    /**
     * The order matters: each anonymous FontData sets resourcePath in its initializer before
     * calling loadFont, so the path is known when the file is read. A missing resource leaves that
     * font's tables null.
     */
    public BitmapFont() {
        dataOffset = 0;
        bitmapOffset = 0;
        instance = this;
        System.out.println("************************************** FONT ONLY ONE TIME **********************************");
        if (unicodeConverter == null) {
            unicodeConverter = new UnicodeToIndic();
        }
        unicodeConverter.setLanguage("HI");
        System.out.println("/HI.fnt");
        hindiFont = new FontData() {
            {
                resourcePath = "/HI.fnt";
                loadFont(this);
            }
        };
        englishFont = new FontData() {
            {
                resourcePath = "/EN.fnt";
                loadFont(this);
            }
        };
    }

    /**
     * Reads the whole resource in 512-byte chunks, then splits it: bytes 0-223 are glyph widths,
     * and for paths without "EN" they are followed by 225 leading-space bytes and 225 advance
     * bytes. The rest is bitmap data. An exception is printed and leaves the FontData partly
     * filled.
     */
    private void loadFont(FontData fd) {
        int i = 0;
        byte tempBuffer[] = new byte[512];
        InputStream is = null;
        ByteArrayOutputStream fontData = null;
        try {
            // Read font file from resources
            is = getClass().getResourceAsStream(fd.resourcePath);
            System.out.println("Font  " + fd.resourcePath);
            if (is == null) {
                System.out.println("Font Not Found " + fd.resourcePath);
                return;
            }

            // Read data into byte array
            fontData = new ByteArrayOutputStream();
            while ((i = is.read(tempBuffer)) != -1) {
                fontData.write(tempBuffer, 0, i);
            }

            byte[] fontDataBytes = fontData.toByteArray();
            fontData.close();

            if (fontDataBytes != null) {
                // Extract glyph offsets (entries 0-223; entry 224 is set below)
                fd.glyphOffsets = new int[225];
                fd.glyphOffsets[0] = 0;
                // Each width byte is added as a signed value; for example, widths 5 and 7 give
                // offsets 0, 5 and 12. File byte 224 is skipped, because the tables start at 225.
                for (i = 1; i < 224; i++) {
                    fd.glyphOffsets[i] = fd.glyphOffsets[i - 1]
                            + fontDataBytes[i - 1];
                }

                // Extract leading spaces
                i = fd.resourcePath.indexOf("EN") > -1 ? 0 : 225;
                // For HI the leading-space table is file bytes 225-449. For EN the length is 0 and
                // the copy does nothing.
                fd.leadingSpace = new byte[i];
                System.arraycopy(fontDataBytes, 225, fd.leadingSpace, 0, i);

                // Extract advance
                int k = fd.resourcePath.indexOf("EN") > -1 ? 0 : 225;
                fd.advance = new byte[k];
                // Advance bytes follow the leading-space bytes, so for HI they are file bytes
                // 450-674.
                System.arraycopy(fontDataBytes, 225 + i, fd.advance, 0, k);

                // HI gives 225 + 225 + 225 = 675; EN gives 225.
                dataOffset = 225 + k + i;

                // Extract bitmap data
                fd.bitmapData = new byte[fontDataBytes.length - dataOffset];
                System.arraycopy(fontDataBytes, dataOffset, fd.bitmapData, 0,
                        fd.bitmapData.length);

                // Extract width and height
                fd.width = (fd.bitmapData[18] & 0xff)
                        | (fd.bitmapData[19] & 0xff) << 8;
                // Width (bytes 18-19) and height (bytes 22-23) are read as little-endian 16-bit
                // values from the bitmap section. With fewer than 24 bitmap bytes this throws, and
                // the catch takes over.
                fd.height = (fd.bitmapData[22] & 0xff)
                        | (fd.bitmapData[23] & 0xff) << 8;

                // Calculate bitmap offset
                bitmapOffset = lineHeight + spaceWidth;

                // Calculate bytes per row (for glyph rendering)
                int tempL = fd.width / 8;
                // Rounds the width up to whole bytes, then pads to a multiple of four. Width 13
                // gives 2 bytes, padded to 4; width 1000 gives 125, padded to 128.
                if (tempL * 8 < fd.width) {
                    tempL++;
                }
                while (tempL % 4 != 0) {
                    tempL++;
                }
                fd.bytesPerRow = tempL;

                // Set end offset for last glyph
                fd.glyphOffsets[224] = fd.width;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" IOException in  " + e);
        } finally {
            // This runs after the early return and after exceptions; failures while closing are
            // ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // Render glyphs
    private void drawGlyphs(String text, int x, int y, Graphics g) {
        if (text == null) {
            return;
        }

        // Glyph choice and widths below come from the converted string, not from the raw text.
        String codes = unicodeConverter.convert(text);

        int penX = x;
        g.getRedComponent();
        g.getGreenComponent();
        g.getBlueComponent();
        for (int index = 0; index < codes.length(); index++) {
            // The code minus 32 is the Hindi glyph index. Codes under 32 give a negative value and
            // fall into the English branch.
            int originalCharIndex = codes.charAt(index) - 32;
            FontData currentFont;
            int glyph;
            if (!isLatin(codes.charAt(index)) && originalCharIndex >= 0) {
                glyph = originalCharIndex;
                currentFont = hindiFont;
                // Hindi glyphs get their leading space before drawing and their advance after it.
                penX += hindiFont.leadingSpace[glyph];
            } else {
                currentFont = englishFont;
                // For example, code 0xFFA0 gives index 0xFF80; its negation masked with 0xff is
                // 128, and 128 minus 32 gives glyph 96.
                glyph = (char) ((-originalCharIndex & 0xff) - 32);
            }
            int charPixelWidth = currentFont.glyphOffsets[glyph + 1]
                    - currentFont.glyphOffsets[glyph];
            try {
                for (int row = 0; row < currentFont.height; row++) {
                    for (int column = 0; column < charPixelWidth; column++) {
                        // Rows are stored bottom-up, so screen row r reads stored row height - r -
                        // 1. With p = column + glyph start, the byte term reduces to p / 8; p = 13
                        // gives (13 + 8 - 5) / 8 - 1 = 1.
                        int byteIndexInBitmap
                                = bitmapOffset
                                + currentFont.bytesPerRow
                                * (currentFont.height - row - 1)
                                + ((column + currentFont.glyphOffsets[glyph] + 8
                                - ((column + currentFont.glyphOffsets[glyph]) % 8))
                                / 8) - 1;
                        byte pixelData = currentFont.bitmapData[byteIndexInBitmap];
                        // Bits are read most significant first, so p = 13 tests bit 2.
                        int bitShift = 7
                                - ((column + currentFont.glyphOffsets[glyph]) % 8);
                        if (pixelData == 0) {
                            // An all-zero byte skips its remaining bits. At p = 13 the column
                            // grows by 2, and the loop increment lands on p = 16, the next byte.
                            column = column + (bitShift);
                        } else if ((pixelData & (1 << bitShift)) == 0) {
                        } else if (!emboldened) {
                             g.drawLine(penX + column, y + row, penX + column,y + row);
                        } else {
                           // Bold draws each set pixel twice, the second one column to the right.
                           g.drawLine(penX + column, y + row, penX + column, y + row);
                            g.drawLine(penX + 1 + column, y + row, penX + 1 + column, y + row);
                        }

                    }
                }
                // Hindi moves the pen by its advance table. English moves it by the glyph width
                // plus a one-pixel gap unless the code is a space, and bold adds one more pixel
                // for any non-space.
                if (currentFont == hindiFont) {
                    penX += currentFont.advance[glyph];
                } else {
                    penX += charPixelWidth;
                    if (codes.charAt(index) != ' ') {
                        penX++;
                    }
                }
                if (emboldened && codes.charAt(index) != ' ') {
                    penX++;
                }
            } catch (Exception e) {
                // Any out-of-range index during drawing ends the whole string, not just this
                // glyph.
                e.printStackTrace();
                return;
            }
            // This is checked after each glyph, so the glyph that crosses the clip width is still
            // drawn in full.
            if (penX >= g.getClipWidth()) {
                return;
            }
        }

    }

    public final int measureChar(char c) {
        return measureText(String.valueOf(c));
    }

    private int measureText(String s) {
        return measureText(s, false);
    }

    /**
     * Sums per-code widths with the same routing as drawGlyphs, but isLatin is tested on the code
     * minus 32 as a char. A code under 32 wraps to a value near 0xFFFF and takes the English
     * branch.
     */
    private int measureText(String s, boolean bold) {
        if (s == null) {
            return 0;
        }
        char c;
        int width = 0;
        String codes = unicodeConverter.convert(s);
        int stringLen = codes.length();
        for (int index = 0; index < stringLen; index++) {
            c = (char) (codes.charAt(index) - 32);
            int charWidth;
            if (isLatin(c)) {
                char glyph = (char) ((-c & 0xff) - 32);
                charWidth = englishFont.glyphOffsets[glyph + 1]
                        - englishFont.glyphOffsets[glyph];
                // Every English glyph except index 0 adds the one-pixel gap.
                if (glyph != 0) {
                    charWidth++;
                }
            } else {
                // Hindi width is advance plus leading space, the same total that drawGlyphs moves
                // the pen.
                charWidth = hindiFont.advance[c]
                        + hindiFont.leadingSpace[c];
            }

            width += charWidth;
        }

        // Bold adds one pixel per character of the raw string, not per converted code.
        if (bold) {
            width += s.length();
        }
        return width;
    }

    /**
     * Compares the whole char against a fixed threshold; codes above it use the English font.
     */
    private static boolean isLatin(char c) {
        return c > '\ufde8';
    }

    public final int getMaxHeight() {
        if (hindiFont.height > englishFont.height) {
            return hindiFont.height;
        }
        return englishFont.height;
    }

    
    /**
     * Widens drawn glyphs and spacing and shifts centred text. It is static, so every instance
     * shares it, and drawAligned clears it after each string it draws.
     */
    private static boolean emboldened;

    // Measure string width
    public final int getStringWidth(String s) {
        return measureText(s);
    }

    /**
     * The anchor is ignored: the text is drawn from its top left corner.
     */
    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        drawAligned(g, s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Converts the anchor into a top-left corner and draws there; anchor 0 behaves like TOP |
     * LEFT.
     */
    public final void drawAligned(Graphics g, String s, int x, int y, int anchor) {
        // Unlisted anchors (BASELINE among them) return without drawing.
        switch (anchor) {
            case 0:
            case Graphics.TOP | Graphics.LEFT:
                break;

            case Graphics.HCENTER | Graphics.VCENTER:
                // For example, a 60-pixel string at x 100 starts at x 70. Bold shifts it left by a
                // further half of the character count.
                x -= getStringWidth(s) / 2;
                if (emboldened) {
                    x -= s.length() / 2;
                }
                // Vertical centring uses the taller font's height, so height 20 moves y up by 10.
                y -= getMaxHeight() / 2;
                break;

            case Graphics.VCENTER | Graphics.LEFT:
                y -= getMaxHeight() / 2;
                break;

            case Graphics.VCENTER | Graphics.RIGHT:
                x -= getStringWidth(s);
                y -= getMaxHeight() / 2;
                break;

            case Graphics.TOP | Graphics.HCENTER:
                x -= getStringWidth(s) / 2;
                if (emboldened) {
                    x -= s.length() / 2;
                }
                break;

            case Graphics.TOP | Graphics.RIGHT:
                x -= getStringWidth(s);
                break;

            case Graphics.BOTTOM | Graphics.HCENTER:
                x -= getStringWidth(s) / 2;
                if (emboldened) {
                    x -= s.length() / 2;
                }
                y -= getMaxHeight();
                break;

            case Graphics.BOTTOM | Graphics.LEFT:
                y -= getMaxHeight();
                break;

            case Graphics.BOTTOM | Graphics.RIGHT:
                x -= getStringWidth(s);
                y -= getMaxHeight();
                break;

            default:
                return;
        }
        drawGlyphs(s, x, y, g);
        emboldened = false;
    }
    /**
     * Loads fontData through the given instance, which also overwrites that instance's dataOffset
     * and bitmapOffset. Table sizes depend on whether resourcePath contains "EN".
     */
    public static void loadFontInto(BitmapFont font, FontData fontData) {
        font.loadFont(fontData);
    }
}
