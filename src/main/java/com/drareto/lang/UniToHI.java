package com.drareto.lang;

/**
 * Hindi converter: each Devanagari syllable becomes HI.fnt glyph codes in the order the font
 * draws them. The matra ि is written before its consonant cluster, a reph (र् before a consonant)
 * after the cluster; the rest keeps its order. Latin chars then take their EN.fnt codes from
 * UniToEN.
 */
public class UniToHI implements UniToLang {

	/**
	 * The code of GLYPHS[0]; codes below it are left to UniToEN.
	 */
	public static final char FIRST_CODE = 127;

	/**
	 * The text each glyph draws: GLYPHS[i] is HI.fnt glyph FIRST_CODE + i - 32. An entry ending
	 * in a virama is a half form (or the reph), an entry starting with a sign draws that sign over,
	 * under or after the glyph before it.
	 */
	public static final String[] GLYPHS = {
			"अ", "आ", "इ", "ई", "उ", "ऊ", "ऋ", "ए", "ऐ", "ओ", "औ",
			"क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ञ", "ट", "ठ", "ड", "ढ", "ण",
			"त", "थ", "द", "ध", "न", "प", "फ", "ब", "भ", "म", "य", "र", "ल", "व", "श", "ष", "स", "ह",
			"ड़", "ढ़", "फ़",
			"क्", "ख्", "ग्", "घ्", "च्", "ज्", "झ्", "ञ्", "ण्", "त्", "थ्", "ध्", "न्", "प्", "फ्",
			"ब्", "भ्", "म्", "य्", "ल्", "व्", "श्", "ष्", "स्",
			"क्ष", "ज्ञ", "त्र", "श्र", "क्र", "द्ध", "द्व", "द्य", "द्द", "ट्ट", "ह्म", "ह्य", "क्त",
			"त्त", "त्र्", "रु", "रू",
			"ा", "ि", "ी", "ु", "ू", "ृ", "े", "ै", "ॅ", "ॉ", "ो", "ौ", "ं", "ँ", "ः", "्", "़", "्र",
			"र्", "ें", "ैं", "ों", "ौं",
			"।", "॥", "ऽ" };

	private static final String REPH = "र्";
	private static final char VIRAMA = '्';
	private static final char VOWEL_SIGN_I = 'ि';
	private static final char ZWJ = '\u200D';
	private static final char REPH_CODE = (char) (FIRST_CODE + indexOf(REPH));

	private final UniToEN latin = new UniToEN();

	public final String convert(final String input, UnicodeToIndic.GlobalVariable globalVar) {
		StringBuffer codes = new StringBuffer();
		int next;
		for (int i = 0; i < input.length(); i = next) {
			if (isConsonant(input.charAt(i))) {
				next = syllable(input, i, codes);
			} else {
				next = i + 1;
				while (next < input.length() && !isConsonant(input.charAt(next))) {
					next++;
				}
				glyphs(input.substring(i, next), codes);
			}
		}
		return latin.convert(codes.toString(), globalVar);
	}

	/**
	 * Writes the syllable starting at start: [reph] consonants joined by viramas, then its signs.
	 * Returns where the next part of the text starts.
	 */
	private static int syllable(String input, int start, StringBuffer codes) {
		int i = start;
		boolean reph = input.startsWith(REPH, i) && isConsonant(charAt(input, i + 2));
		if (reph) {
			i += 2;
		}
		int clusterStart = i++;
		while (i < input.length()) {
			if (input.charAt(i) == '़') {
				i++;
			} else if (input.charAt(i) == VIRAMA && isConsonant(charAt(input, i + 1))) {
				i += 2;
			} else if (input.charAt(i) == VIRAMA && charAt(input, i + 1) == ZWJ
					&& isConsonant(charAt(input, i + 2))) {
				i += 3;
			} else {
				break;
			}
		}
		if (charAt(input, i) == VIRAMA) {
			i++;
		}
		int clusterEnd = i;
		while (isSign(charAt(input, i))) {
			i++;
		}
		String signs = input.substring(clusterEnd, i);
		int preBase = signs.indexOf(VOWEL_SIGN_I);
		if (preBase >= 0) {
			glyphs(String.valueOf(VOWEL_SIGN_I), codes);
			signs = signs.substring(0, preBase) + signs.substring(preBase + 1);
		}
		glyphs(input.substring(clusterStart, clusterEnd), codes);
		if (reph) {
			codes.append(REPH_CODE);
		}
		glyphs(signs, codes);
		return i;
	}

	/**
	 * Longest match against GLYPHS. A half form is taken only before a consonant other than र
	 * (before र the rakar sign is drawn instead); text with no glyph is copied as it is.
	 */
	private static void glyphs(String text, StringBuffer codes) {
		int i = 0;
		while (i < text.length()) {
			int best = -1;
			for (int g = 0; g < GLYPHS.length; g++) {
				String glyph = GLYPHS[g];
				if ((best < 0 || glyph.length() > GLYPHS[best].length()) && text.startsWith(glyph, i)
						&& (glyph.charAt(glyph.length() - 1) != VIRAMA || glyph.length() == 1
								|| halfFormFits(text, i + glyph.length()))) {
					best = g;
				}
			}
			if (best < 0) {
				codes.append(text.charAt(i++));
			} else {
				codes.append((char) (FIRST_CODE + best));
				i += GLYPHS[best].length();
			}
		}
	}

	private static boolean halfFormFits(String text, int after) {
		char next = charAt(text, after) == ZWJ ? charAt(text, after + 1) : charAt(text, after);
		return isConsonant(next) && next != 'र';
	}

	private static int indexOf(String glyph) {
		for (int g = 0; g < GLYPHS.length; g++) {
			if (GLYPHS[g].equals(glyph)) {
				return g;
			}
		}
		return -1;
	}

	private static char charAt(String text, int i) {
		return i < text.length() ? text.charAt(i) : 0;
	}

	private static boolean isConsonant(char c) {
		return c >= 'क' && c <= 'ह';
	}

	/**
	 * Vowel signs and the marks that follow them (candrabindu, anusvara, visarga).
	 */
	private static boolean isSign(char c) {
		return (c >= '\u0900' && c <= '\u0903') || (c >= 'ा' && c <= 'ौ');
	}
}
