/*
 * Refreshes the sales screen's customer suggestions on every text change. It asks a new
 * SyncManager for the retail customer names containing the text, wraps them in a fresh
 * ArrayAdapter, and sets that adapter on the activity's customer field.
 */
package com.jk.rudi.customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.jk.rudi.activities.SalesActivity;
import com.jk.rudi.extras.SyncManager;

/** Suggests the retail customers whose name contains the typed text, on the sales screen. */
public class CustomerSearchWatcher implements TextWatcher {
    private final SalesActivity activity;

    public CustomerSearchWatcher(SalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The activity's public fields are overwritten on each change, deletions included, so
        // other code that reads them sees the latest list.
        activity.customerSuggestions = new SyncManager().getRetailCustomerNames(text.toString());
        activity.customerAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, activity.customerSuggestions);
        activity.customerInput.setAdapter(activity.customerAdapter);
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
