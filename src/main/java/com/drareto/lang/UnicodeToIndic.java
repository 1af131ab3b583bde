package com.drareto.lang;

/**
 * Converts Unicode text to font codes with the converter of the language picked by
 * setLanguage(lang): a char 32..255 is a HI.fnt glyph (char - 32), a Latin char c becomes
 * (char) -(c - 32), an EN.fnt glyph.
 */
public class UnicodeToIndic {

	public static class GlobalVariable {

		public StringBuffer output;
		public char currentChar;
	}

	private UniToLang converter;

	/**
	 * Picks the converter: UniToEN for "EN", UniToHI for "HI" and any other language.
	 */
	public final void setLanguage(String lang) {
		if ("EN".equals(lang)) {
			converter = new UniToEN();
		} else {
			converter = new UniToHI();
		}
	}

	public final String convert(String text) {
		return converter.convert(text, new GlobalVariable());
	}

	/**
	 * Last step of every conversion: drops what neither font has a glyph for (line breaks,
	 * joiners, letters with no glyph), so only drawable codes remain.
	 */
	public static void finishConversion(GlobalVariable globalVar) {
		for (int i = globalVar.output.length() - 1; i >= 0; i--) {
			globalVar.currentChar = globalVar.output.charAt(i);
			if (globalVar.currentChar < 32
					|| (globalVar.currentChar > 255 && globalVar.currentChar < (char) -(126 - 32))) {
				globalVar.output.deleteCharAt(i);
			}
		}
	}
}
