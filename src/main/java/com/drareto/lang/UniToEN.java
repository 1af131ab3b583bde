/*
 * Maps each printable ASCII character above space to a negated-offset char, copies all others,
 * then hands the shared buffer to UnicodeToIndic.finishConversion.
 */
package com.drareto.lang;

public class UniToEN implements UniToLang {

    public final String convert(final String input, UnicodeToIndic.GlobalVariable globalVar) {
        globalVar.output = new StringBuffer();
        for (int i = 0, max = input.length(); i < max; i++) {
            globalVar.currentChar = input.charAt(i);
            if (globalVar.currentChar >= 32 + 1 /* one past Space (" ") */
                    && globalVar.currentChar <= 126 /* Tilde ("~") */) {
                // Example: 'A' (65) gives -(33), which the char cast wraps to 65503. Space is
                // copied unchanged.
                globalVar.output.append((char) (-(globalVar.currentChar - 32)));
            } else {
                globalVar.output.append(globalVar.currentChar);
            }
        }

        UnicodeToIndic.finishConversion(globalVar);

		return (globalVar.output).toString();
	}
}
