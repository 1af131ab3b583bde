package unnamed;

import com.drareto.lang.UnicodeToIndic;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Two bitmap fonts loaded from resources. Text passes through unicodeConverter first, and each
 * converted char chooses which font supplies its glyph.
 */
public final class BitmapFont {

    public byte lineHeight = (byte) 54;
    public byte spaceWidth = (byte) 8;
    public int dataOffset;
    public int bitmapOffset;

    public static BitmapFont instance; // Singleton
    public UnicodeToIndic unicodeConverter;
    public FontData hindiFont; // Hindi font
    public FontData englishFont; // English font

    public static class FontData {

        public String resourcePath;
        public int width, height, bytesPerRow;
        public int[] glyphOffsets;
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


    public BitmapFont() {
        dataOffset = 0;
        bitmapOffset = 0;
        // The constructor registers itself as the singleton, so a direct new replaces instance and
        // reloads both files.
        instance = this;
        System.out.println("************************************** FONT ONLY ONE TIME **********************************");
        if (unicodeConverter == null) {
            unicodeConverter = new UnicodeToIndic();
        }
        unicodeConverter.setLanguage("HI");
        System.out.println("/HI.fnt");
        // The anonymous initializers call loadFont during construction, so unicodeConverter is
        // already set and the Hindi file loads before the English one.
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
     * File layout: bytes 0..222 are glyph widths. At 225 come a leading-space table and an advance
     * table, 225 bytes each, which are absent for EN files. Bitmap data follows.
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
                // Running sum of widths, e.g. widths 5, 3 give offsets 0, 5, 8. Bytes are signed,
                // so a width over 127 would go negative.
                for (i = 1; i < 224; i++) {
                    fd.glyphOffsets[i] = fd.glyphOffsets[i - 1]
                            + fontDataBytes[i - 1];
                }

                // Extract leading spaces
                i = fd.resourcePath.indexOf("EN") > -1 ? 0 : 225;
                fd.leadingSpace = new byte[i];
                System.arraycopy(fontDataBytes, 225, fd.leadingSpace, 0, i);

                // Extract advance
                int k = fd.resourcePath.indexOf("EN") > -1 ? 0 : 225;
                fd.advance = new byte[k];
                System.arraycopy(fontDataBytes, 225 + i, fd.advance, 0, k);

                // Hindi: 225 + 225 + 225 = 675; English: 225.
                dataOffset = 225 + k + i;

                // Extract bitmap data
                fd.bitmapData = new byte[fontDataBytes.length - dataOffset];
                System.arraycopy(fontDataBytes, dataOffset, fd.bitmapData, 0,
                        fd.bitmapData.length);

                // Extract width and height
                fd.width = (fd.bitmapData[18] & 0xff)
                        | (fd.bitmapData[19] & 0xff) << 8;
                fd.height = (fd.bitmapData[22] & 0xff)
                        | (fd.bitmapData[23] & 0xff) << 8;

                // Calculate bitmap offset
                bitmapOffset = lineHeight + spaceWidth;

                // Calculate bytes per row (for glyph rendering)
                int tempL = fd.width / 8;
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

        String string = unicodeConverter.convert(text);

        int k = x;
        g.getRedComponent();
        g.getGreenComponent();
        g.getBlueComponent();
        for (int k1 = 0; k1 < string.length(); k1++) {
            int originalCharIndex = string.charAt(k1) - 32;
            FontData currentFont;
            int l1;
            if (!isIndic(string.charAt(k1)) && originalCharIndex >= 0) {
                l1 = originalCharIndex;
                currentFont = hindiFont;
                k += hindiFont.leadingSpace[l1];
            } else {
                currentFont = englishFont;
                l1 = (char) ((-originalCharIndex & 0xff) - 32);
            }
            int charPixelWidth = currentFont.glyphOffsets[l1 + 1]
                    - currentFont.glyphOffsets[l1];
            try {
                for (int j2 = 0; j2 < currentFont.height; j2++) {
                    for (int jj = 0; jj < charPixelWidth; jj++) {
                        // Rows are stored bottom-up. The column term equals col / 8, e.g. col 13
                        // gives (13 + 8 - 5) / 8 - 1 = 1.
                        int byteIndexInBitmap
                                = bitmapOffset
                                + currentFont.bytesPerRow
                                * (currentFont.height - j2 - 1)
                                + ((jj + currentFont.glyphOffsets[l1] + 8
                                - ((jj + currentFont.glyphOffsets[l1]) % 8))
                                / 8) - 1;
                        byte pixelData = currentFont.bitmapData[byteIndexInBitmap];
                        int bitShift = 7
                                - ((jj + currentFont.glyphOffsets[l1]) % 8);
                        // A zero byte is skipped whole: adding bitShift lets the loop's ++ land on
                        // the next byte boundary.
                        if (pixelData == 0) {
                            jj = jj + (bitShift);
                        } else if ((pixelData & (1 << bitShift)) == 0) {
                        } else if (!emboldened) {
                             g.drawLine(k + jj, y + j2, k + jj,y + j2);
                        } else {
                           g.drawLine(k + jj, y + j2, k + jj, y + j2);
                            g.drawLine(k + 1 + jj, y + j2, k + 1 + jj, y + j2);
                        }

                    }
                }
                // hindiFont uses its advance table; englishFont uses glyph width plus a 1 pixel
                // gap, except after a space.
                if (currentFont == hindiFont) {
                    k += currentFont.advance[l1];
                } else {
                    k += charPixelWidth;
                    if (string.charAt(k1) != ' ') {
                        k++;
                    }
                }
                if (emboldened && string.charAt(k1) != ' ') {
                    k++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Stops once the pen passes the clip width, counted from x = 0.
            if (k >= g.getClipWidth()) {
                return;
            }
        }

    }

    public final int measureChar(char c) {
        return measureText(String.valueOf(c));
    }

    private int measureText(String s) {
        int j1 = measureText(s, false);
        return j1;
    }

    private int measureText(String s, boolean flag) {
        if (s == null) {
            return 0;
        }
        char c;
        int j1 = 0;
        String string = unicodeConverter.convert(s);
        int stringLen = string.length();
        for (int k1 = 0; k1 < stringLen; k1++) {
            // Chars below 32 wrap around to large values here and take the englishFont path.
            c = (char) (string.charAt(k1) - 32);
            int charWidth;
            if (isIndic(c)) {
                char c1 = (char) ((-c & 0xff) - 32);
                charWidth = englishFont.glyphOffsets[c1 + 1]
                        - englishFont.glyphOffsets[c1];
                if (c1 != 0) {
                    charWidth++;
                }
            } else {
                charWidth = hindiFont.advance[c]
                        + hindiFont.leadingSpace[c];
            }

            j1 += charWidth;
        }

        // Adds one pixel per original char; the single-argument overload always passes false.
        if (flag) {
            j1 += s.length();
        }
        return j1;
    }

    private static boolean isIndic(char c) {
        return c > '\ufde8';
    }

    public final int getMaxHeight() {
        if (hindiFont.height > englishFont.height) {
            return hindiFont.height;
        }
        return englishFont.height;
    }

    
    /**
     * drawAligned resets this after every draw, so it affects one call only.
     */
    private static boolean emboldened;

    // Measure string width
    public final int getStringWidth(String s) {
        return measureText(s);
    }

    /**
     * The anchor is ignored; 20 is Graphics.TOP | Graphics.LEFT.
     */
    public final void drawString(Graphics g, String s, int i, int j, int k) {
        drawAligned(g, s, i, j, 20);
    }

    public final void drawAligned(Graphics g, String s, int i, int j, int k) {
        // Graphics anchor combinations: BASELINE (36, 40) is treated as the bottom edge. Unlisted
        // values return without drawing.
        switch (k) {
            case 0:
            case 20:
                break;

            case 3:
                i -= getStringWidth(s) / 2;
                if (emboldened) {
                    i -= s.length() / 2;
                }
                j -= getMaxHeight() / 2;
                break;

            case 6:
                j -= getMaxHeight() / 2;
                break;

            case 10:
                i -= getStringWidth(s);
                j -= getMaxHeight() / 2;
                break;

            case 17:
                i -= getStringWidth(s) / 2;
                if (emboldened) {
                    i -= s.length() / 2;
                }
                break;

            case 24:
                i -= getStringWidth(s);
                break;

            case 33:
                i -= getStringWidth(s) / 2;
                if (emboldened) {
                    i -= s.length() / 2;
                }
                j -= getMaxHeight();
                break;

            case 36:
                j -= getMaxHeight();
                break;

            case 40:
                i -= getStringWidth(s);
                j -= getMaxHeight();
                break;

            default:
                return;
        }
        drawGlyphs(s, i, j, g);
        emboldened = false;
    }
    public static void loadFontInto(BitmapFont font, FontData fontData) {
        font.loadFont(fontData);
    }
}
