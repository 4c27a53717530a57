/*
 * Refreshes the receipt screen's customer suggestions on every text change. It asks a new
 * SyncManager for the retail customer names containing the text, wraps them in a fresh
 * ArrayAdapter, and sets it on the activity's customer name field.
 */
package com.jk.rudi.customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.jk.rudi.activities.ReceiptsActivity;
import com.jk.rudi.extras.SyncManager;

/** Suggests the retail customers whose name contains the typed text, on the receipt screen. */
public class CustomerTextWatcher implements TextWatcher {
    private final ReceiptsActivity activity;

    public CustomerTextWatcher(ReceiptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Replaces the activity's suggestions and adapter fields each time, including when text is
        // deleted, so they always match the field's current text.
        activity.suggestions = new SyncManager().getRetailCustomerNames(text.toString());
        activity.customerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, activity.suggestions);
        activity.customerNameInput.setAdapter(activity.customerAdapter);
    }

    /**
     * Only onTextChanged acts; the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
