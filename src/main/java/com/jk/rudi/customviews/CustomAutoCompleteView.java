package com.jk.rudi.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The customer name field. Its suggestions come already matched from the database (a name that
 * contains the text), so the view shows them all instead of filtering them again by prefix.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Filtering on empty text keeps every suggestion the adapter holds, whatever was typed.
        super.performFiltering("", keyCode);
    }
}
