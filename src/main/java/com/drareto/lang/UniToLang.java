package com.drareto.lang;

/**
 * Turns Unicode text into the codes of the bitmap fonts for one language.
 */
public interface UniToLang {

	public String convert(String input, UnicodeToIndic.GlobalVariable globalVar);
}
