/*
 * Rejects edits that would leave an EditText holding anything other than a decimal with at most
 * maxDigits integer digits and maxDecimalDigits fraction digits.
 */
package com.jk.rudi.extras;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsInputFilter extends DigitsKeyListener {
    public int maxDigits = 8;
    public int maxDecimalDigits = 2;

    public void setMaxDecimalDigits(int maxDecimalDigits) {
        this.maxDecimalDigits = maxDecimalDigits;
    }

    public void setMaxDigits(int maxDigits) {
        this.maxDigits = maxDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(dest);
        sb.replace(dstart, dend, source.subSequence(start, end).toString());
        // Accept the edit only if the resulting text is still a valid decimal within the digit limits
        if (!sb.toString().matches("(([0-9]{1})([0-9]{0," + (this.maxDigits - 1) + "})?)?(\\.[0-9]{0," + this.maxDecimalDigits + "})?")) {
            // A rejected deletion has an empty source, so the removed characters are handed back
            // to undo it. With the defaults, typing a third decimal into "12.34" returns "" and
            // the keystroke is dropped.
            if (source.length() == 0) {
                return dest.subSequence(dstart, dend);
            }
            return "";
        }
        return null;
    }
}
