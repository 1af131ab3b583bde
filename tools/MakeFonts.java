import com.drareto.lang.UniToHI;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes HI.fnt (from Noto Sans Devanagari, glyphs as UniToHI.GLYPHS lists them) and EN.fnt (from
 * DejaVu Sans, chars 33..126) in the layout BitmapFont.loadFont reads. Not part of the app.
 * Run: java -cp target/classes tools/MakeFonts.java src/main/resources
 */
public class MakeFonts {

    static final int GLYPHS = 224, X = 60, BASE = 40;
    static final FontRenderContext FRC = new FontRenderContext(null, false, false);

    static Font hindi, latin;
    static int top = Integer.MAX_VALUE, bottom = Integer.MIN_VALUE;

    /** One glyph: its strip of pixels and where the pen goes. */
    static class Glyph {
        BufferedImage image;
        int x0, x1 = -1, leading, advance;
    }

    public static void main(String[] args) throws Exception {
        hindi = Font.createFont(Font.TRUETYPE_FONT,
                new File("/usr/share/fonts/truetype/noto/NotoSansDevanagari-Regular.ttf")).deriveFont(15f);
        latin = Font.createFont(Font.TRUETYPE_FONT,
                new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")).deriveFont(12f);
        Glyph[] hi = new Glyph[GLYPHS], en = new Glyph[GLYPHS];
        for (int g = 0; g < GLYPHS; g++) {
            int k = g + 32 - UniToHI.FIRST_CODE;
            hi[g] = k >= 0 && k < UniToHI.GLYPHS.length ? hindiGlyph(UniToHI.GLYPHS[k]) : new Glyph();
            en[g] = g >= 1 && g <= 94 ? latinGlyph((char) (g + 32)) : new Glyph();
        }
        hi[0].advance = Math.round(advance(hindi, " "));
        write(new File(args[0], "HI.fnt"), hi, true);
        write(new File(args[0], "EN.fnt"), en, false);
        System.out.println("glyph height " + (bottom - top + 1));
    }

    static GlyphVector layout(Font font, String s) {
        return font.layoutGlyphVector(FRC, s.toCharArray(), 0, s.length(), Font.LAYOUT_LEFT_TO_RIGHT);
    }

    static float advance(Font font, String s) {
        GlyphVector v = layout(font, s);
        return (float) v.getGlyphPosition(v.getNumGlyphs()).getX();
    }

    /**
     * Shapes the entry in a context that gives it its real form: a half form before a joiner, a
     * sign after the host consonant प, the reph before it. Only the entry's own glyphs are drawn;
     * a sign is placed from the pen at the end of the host, ि from the start.
     */
    static Glyph hindiGlyph(String s) {
        boolean sign = s.charAt(0) >= '\u0900' && s.charAt(0) <= '\u0903'
                || s.charAt(0) >= '\u093C' && s.charAt(0) <= '\u094D';
        boolean reph = s.equals("र्");
        boolean half = !reph && s.length() > 1 && s.charAt(s.length() - 1) == '्';
        String host = sign || reph ? "प" : "";
        String text = reph ? s + host : sign ? host + s : half ? s + "\u200D" : s;
        GlyphVector v = layout(hindi, text), hostOnly = layout(hindi, host);
        // The entry's glyphs are those the host alone doesn't have (shaping may merge their
        // clusters, so char indices can't tell them apart).
        List<Integer> hostCodes = new ArrayList<>(), own = new ArrayList<>();
        for (int i = 0; i < hostOnly.getNumGlyphs(); i++) {
            hostCodes.add(hostOnly.getGlyphCode(i));
        }
        for (int i = 0; i < v.getNumGlyphs(); i++) {
            if (!hostCodes.remove((Integer) v.getGlyphCode(i))) {
                own.add(i);
            }
        }
        int n = own.size();
        int[] codes = new int[n];
        double[] xs = new double[n], ys = new double[n];
        for (int j = 0; j < n; j++) {
            codes[j] = v.getGlyphCode(own.get(j));
            xs[j] = v.getGlyphPosition(own.get(j)).getX();
            ys[j] = v.getGlyphPosition(own.get(j)).getY();
        }
        GlyphVector drawn = hindi.createGlyphVector(FRC, codes);
        for (int j = 0; j < n; j++) {
            drawn.setGlyphPosition(j, new Point2D.Double(xs[j], ys[j]));
        }
        int hostAdvance = Math.round(advance(hindi, host));
        int origin = s.equals("ि") ? 0 : hostAdvance;
        Glyph g = draw(drawn, hindi);
        int net = Math.round(advance(hindi, text)) - hostAdvance;
        g.leading = g.x1 < 0 ? 0 : g.x0 - X - origin;
        g.advance = net - g.leading;
        return g;
    }

    static Glyph latinGlyph(char c) {
        Glyph g = draw(latin.createGlyphVector(FRC, String.valueOf(c)), latin);
        g.x0 = X;
        g.x1 = X + Math.round(advance(latin, String.valueOf(c))) - 2;
        return g;
    }

    static Glyph draw(GlyphVector v, Font font) {
        Glyph g = new Glyph();
        g.image = new BufferedImage(200, 80, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D gr = g.image.createGraphics();
        gr.setFont(font);
        gr.drawGlyphVector(v, X, BASE);
        g.x0 = Integer.MAX_VALUE;
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 200; x++) {
                if (ink(g, x, y)) {
                    g.x0 = Math.min(g.x0, x);
                    g.x1 = Math.max(g.x1, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return g;
    }

    static boolean ink(Glyph g, int x, int y) {
        return g.image != null && (g.image.getRGB(x, y) & 0xFFFFFF) != 0;
    }

    static int width(Glyph g) {
        return g.x1 < 0 ? 0 : g.x1 - g.x0 + 1;
    }

    /**
     * Widths of glyphs 0..222 at 0, then (HI only) leading spaces and advances at 225 and 450, then
     * a 1-bit BMP of all strips side by side: set bit = ink, rows bottom-up.
     */
    static void write(File file, Glyph[] glyphs, boolean tables) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int width = 0;
        for (int g = 0; g < GLYPHS; g++) {
            if (g < 223) {
                out.write(width(glyphs[g]));
            }
            width += width(glyphs[g]);
        }
        out.write(0);
        out.write(0);
        if (tables) {
            for (int g = 0; g < 225; g++) {
                out.write(g < GLYPHS ? glyphs[g].leading : 0);
            }
            for (int g = 0; g < 225; g++) {
                out.write(g < GLYPHS ? glyphs[g].advance : 0);
            }
        }
        int height = bottom - top + 1, row = (width + 31) / 32 * 4;
        byte[] bits = new byte[row * height];
        int x = 0;
        for (Glyph g : glyphs) {
            for (int col = 0; col < width(g); col++, x++) {
                for (int y = 0; y < height; y++) {
                    if (ink(g, g.x0 + col, top + y)) {
                        bits[(height - 1 - y) * row + x / 8] |= 0x80 >> (x % 8);
                    }
                }
            }
        }
        out.write('B');
        out.write('M');
        writeInt(out, 62 + bits.length);
        writeInt(out, 0);
        writeInt(out, 62);
        writeInt(out, 40);
        writeInt(out, width);
        writeInt(out, height);
        writeInt(out, 1 | 1 << 16);
        writeInt(out, 0);
        writeInt(out, bits.length);
        writeInt(out, 2835);
        writeInt(out, 2835);
        writeInt(out, 2);
        writeInt(out, 0);
        writeInt(out, 0xFFFFFF);
        writeInt(out, 0);
        out.write(bits);
        try (FileOutputStream f = new FileOutputStream(file)) {
            out.writeTo(f);
        }
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write(v >> (8 * i));
        }
    }
}
