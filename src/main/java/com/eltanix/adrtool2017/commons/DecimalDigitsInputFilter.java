/*
 * Rejects any edit that would leave the field with more integer or decimal digits than configured.
 */
package com.eltanix.adrtool2017.commons;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        // For (3, 2) the pattern is [0-9]{0,3}(\.[0-9]{0,2})?, so an empty field or a lone dot
        // also passes.
        mPattern = Pattern.compile(String.format("[0-9]{0,%d}(\\.[0-9]{0,%d})?", maxIntegerDigits, maxDecimalDigits));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Tests the text as it would read after the edit. Typing 5 after 12.34 gives 12.345, which
        // fails, so returning "" drops the input; returning null accepts it as typed.
        Matcher matcher = mPattern.matcher(createResultString(source, start, end, dest, dstart, dend));

        if (!matcher.matches()) {
            return "";
        }

        return null;
    }

    private String createResultString(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceString = source.toString();
        String destString = dest.toString();

        return destString.substring(0, dstart)
                + sourceString.substring(start, end)
                + destString.substring(dend);
    }
}
