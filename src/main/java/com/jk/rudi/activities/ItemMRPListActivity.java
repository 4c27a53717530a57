/*
 * Shows a searchable list of items and their MRP, read from the local ItemMRPMaster table, with
 * the title, column labels, hint and typefaces chosen by the session language code. onCreate
 * applies the labels, calls loadItems and connects the search box to the adapter's filter.
 * loadItems turns query rows into DtItem objects, and when none come back it starts syncItems if
 * the network is up. syncItems sends a Retrofit call whose response code either leads to an error
 * dialog or, for "1", to a SyncTask that clears and refills the MRP tables in the background and
 * then calls loadItems again. The full loaded list (allItems) and the list the adapter shows
 * (displayedItems) are shared by the activity, the adapter and its filter.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.api.ApiClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtItem;
import com.jk.rudi.pojo.SyncItemAndItemGroupPojo;

import d.a.a.database.QueryResult;

import java.util.ArrayList;
import java.util.List;

public class ItemMRPListActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * allItems is the full result of the last load and the source every filter pass reads;
     * displayedItems is what the adapter counts and binds, first set to the same list object by
     * the adapter constructor and then replaced by each filter result.
     */
    private ArrayList<DtItem> allItems = new ArrayList<>(), displayedItems = new ArrayList<>();

    /**
     * Used here only for the network check and the error and no-internet dialogs.
     */
    private SyncManager errorHandler;
    /**
     * Set to this in onCreate so the anonymous listeners, the Retrofit callback and SyncTask can
     * pass the activity as a context.
     */
    private ItemMRPListActivity activity;
    private RecyclerView itemList;
    private TextView noDataText;
    private ItemAdapter adapter;
    private EditText searchEdit;
    private Toolbar toolbar;
    private TextView titleText;
    private TextView mrpLabel;
    private TextView nameLabel;
    /** Set once a sync has rewritten the tables, so an empty result starts no further sync. */
    private boolean synced;


    /**
     * Both are set in onCreate; onResume runs afterwards, so tracker is set before screen views
     * are sent.
     */
    Rudi app;
    Tracker tracker;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Initialise Views
     */
    private void initViews() {
        // Must run after setContentView, because these lookups search the layout it inflated;
        // onCreate then hands the toolbar to setSupportActionBar.
        toolbar = findViewById(R.id.toolbar);
        itemList = findViewById(R.id.listCustomer);
        titleText = findViewById(R.id.tvTitle);
        mrpLabel = findViewById(R.id.tvMRP);
        nameLabel = findViewById(R.id.tvName);
        noDataText = findViewById(R.id.tvNoDataFound);
        searchEdit = findViewById(R.id.edtSearchCustomer);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_mrp_list);

        // Views are bound before the labels are applied and before loadItems, since both write
        // into these fields.
        initViews();

        setSupportActionBar(toolbar);

        // Set before loadItems, which uses activity for the layout manager and the network check.
        activity = this;
        errorHandler = new SyncManager();

        app = (Rudi) getApplication();
        tracker = app.getTracker();

        /**
         * Apply labels for the selected language
         */
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            // A language code that matches none of the three branches applies no labels, so the
            // texts from the layout stay as they are.
            applyEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiLabels();
        }

        /**
         * Function to load Item
         */
        loadItems();

        /**
         * Filter items as the search text changes
         */
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is null when the load found no rows or threw, so typing then changes
                // only the icon.
                if (adapter != null) {
                    // Filtering runs off the UI thread and its result reaches the list later
                    // through publishResults, which replaces displayedItems.
                    adapter.getFilter().filter(s.toString());
                }

                // The right drawable shows a delete icon while there is text and the search icon
                // when the box is empty; the touch listener below treats a tap on that drawable as
                // a clear.
                if (s.length() > 0) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(android.R.drawable.ic_delete), null);
                } else {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_action_search), null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * Cross Click Listener on Right Side in Search Edit Box
         */
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable (the order is
                    // left, top, right, bottom).
                    if (searchEdit.getCompoundDrawables()[2] != null) {
                        // getX is relative to the view, so the right edge is the width (right
                        // minus left). Example: width 600, drawable width 48, left compound
                        // padding 20 gives a threshold of 532; a release at x = 540 clears the
                        // text, whichever icon is shown.
                        if (event.getX() >= (searchEdit.getRight() - searchEdit.getLeft() - searchEdit.getCompoundDrawables()[2].getBounds().width() - searchEdit.getCompoundPaddingLeft())) {
                            // Clearing fires onTextChanged with an empty string, which filters
                            // with "" (every item matches) and puts the search icon back.
                            searchEdit.setText("");
                            // Returning false in both paths lets the EditText still handle the
                            // touch itself, for focus and cursor placement.
                            return false;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        /** Google Analytics */
        tracker.setScreenName("Item MRP List");
        // Runs on every resume, so each time the screen comes back to the front, one screen view
        // is sent to Google Analytics and one screen_view event to Firebase.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        /** Google Firebase Analytics */
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Item MRP List");
        bundle.putString("screen_class", ItemMRPListActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * Builds allItems from the local table and either shows the list or the no-data state. It is
     * called from onCreate and again from SyncTask.onPostExecute after a sync has rewritten the
     * tables.
     */
    private void loadItems() {
        try {
            String query;
            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                // English reads the master table alone; other languages join ItemLang on code.
                query = "SELECT * FROM ItemMRPMaster";
            } else {
                // The WHERE test on L.langCode drops master rows that have no ItemLang row for the
                // language, so a LEFT JOIN acts like an inner join here. Single quotes in the code
                // are doubled, so a code such as ab'c becomes the literal 'ab''c'.
                query = "SELECT * FROM ItemMRPMaster C LEFT JOIN ItemLang L ON C.code = L.code WHERE L.langCode = '" + UserSession.getLanguageCode().replace("'", "''") + "'";
            }

            // Each row is read as a map keyed by column name, as the get calls below show.
            QueryResult queryResult = Rudi.database.rawQueryToResult(query);

            // A new list is made for each load, so a reload does not add to the items of an
            // earlier one.
            allItems = new ArrayList<>();
            DtItem dtItem;
            String previousId = "";
            for (int count = 0; count < queryResult.getRows().size(); count++) {
                dtItem = new DtItem();
                dtItem.setItemId(queryResult.getRows().get(count).get("id"));
                dtItem.setItemCode(queryResult.getRows().get(count).get("code"));
                dtItem.setItemName(queryResult.getRows().get(count).get("name"));
                dtItem.setItemDescriptionEnUS(queryResult.getRows().get(count).get("description"));
                // The value passes through String.valueOf, so a null MRP becomes the text "null",
                // parseDouble throws and the catch ends the load. "120.5" parses to 120.5. Rows
                // written by SyncTask always hold a number, since it stores "0.0" when the MRP is
                // missing.
                dtItem.setItemMRP(Double.parseDouble(String.valueOf(queryResult.getRows().get(count).get("MRP"))));
                dtItem.setProductGroupId(queryResult.getRows().get(count).get("parentID"));
                // Quantity is always 0 here; this screen shows prices only.
                dtItem.setQuantity(0);
                dtItem.setUOM(queryResult.getRows().get(count).get("UOM"));
                dtItem.setUOMName(queryResult.getRows().get(count).get("UOMName"));

                // Rows with the same id as the row just before are skipped, so a non-English join
                // that yields several language rows per item keeps only the first. This only
                // removes duplicates that come back next to each other; the same id further down
                // the result is added again. The id is not checked for null, so a null id
                // throws and the catch below ends the whole load.
                if (!queryResult.getRows().get(count).get("id").equalsIgnoreCase(previousId)) {
                    allItems.add(dtItem);
                }

                // previousId is updated for every row, including skipped ones, so a run of any
                // length with one id keeps only its first row.
                previousId = queryResult.getRows().get(count).get("id");
            }

            if (allItems.size() > 0) {
                noDataText.setVisibility(View.GONE);
                itemList.setVisibility(View.VISIBLE);

                // Divider, layout manager and animator are set up on each load that finds rows,
                // just before the new adapter is attached.
                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                        itemList.getContext(),
                        DividerItemDecoration.VERTICAL
                );

                itemList.addItemDecoration(mDividerItemDecoration);

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                itemList.setLayoutManager(layoutManager);
                itemList.setItemAnimator(new DefaultItemAnimator());

                // The constructor points displayedItems at allItems, so before any search the list
                // shows every loaded item in query order.
                adapter = new ItemAdapter(allItems);
                itemList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // An empty table starts a sync when the network is available. When the sync
                // succeeds, SyncTask calls loadItems again. If the sync writes no rows, this path
                // is taken once more, but starts no other sync.
                if (errorHandler.isNetworkAvailable(activity)) {
                    if (!synced)
                        syncItems();
                } else {
                    // With no network the no-internet message is shown, and the no-data text below
                    // is set up as well.
                    errorHandler.showNoInternet(activity);
                }

                // The list is hidden and the no-data text shown. For a language code outside the
                // three below, the text keeps whatever the layout has.
                itemList.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);

                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                    noDataText.setTypeface(Rudi.englishTypeface);
                    noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_data_found));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    noDataText.setTypeface(Rudi.gujaratiTypeface);
                    noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_gujarati));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    noDataText.setTypeface(Rudi.hindiTypeface);
                    noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_hindi));
                }
            }
        } catch (Exception e) {
            // Any exception in the load is printed and swallowed. Views keep their earlier state,
            // and when no adapter was made, search does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Apply English labels
     */
    private void applyEnglishLabels() {
        // Only the title's typeface is set; the name and MRP labels and the hint keep the typeface
        // from the layout.
        titleText.setTypeface(Rudi.englishTypeface);
        titleText.setText(getString(R.string.lbl_item_mrp));
        nameLabel.setText(Rudi.appContext.getString(R.string.lbl_item_name));
        mrpLabel.setText(Rudi.appContext.getString(R.string.lbl_mrp));
        searchEdit.setHint(Rudi.appContext.getString(R.string.lbl_search));
    }

    /**
     * Apply Gujarati labels
     */
    private void applyGujaratiLabels() {
        // Same four views as the English version, with Gujarati strings and the Gujarati typeface
        // on the title.
        titleText.setTypeface(Rudi.gujaratiTypeface);
        titleText.setText(getString(R.string.lbl_item_mrp_gujarati));
        nameLabel.setText(Rudi.appContext.getString(R.string.lbl_item_name_gujarati));
        mrpLabel.setText(Rudi.appContext.getString(R.string.lbl_mrp_gujarati));
        searchEdit.setHint(Rudi.appContext.getString(R.string.lbl_search_gujarati));
    }

    /**
     * Apply Hindi labels
     */
    private void applyHindiLabels() {
        // Same four views as the English version, with Hindi strings and the Hindi typeface on the
        // title.
        titleText.setTypeface(Rudi.hindiTypeface);
        titleText.setText(getString(R.string.lbl_item_mrp_hindi));
        nameLabel.setText(Rudi.appContext.getString(R.string.lbl_item_name_hindi));
        mrpLabel.setText(Rudi.appContext.getString(R.string.lbl_mrp_hindi));
        searchEdit.setHint(Rudi.appContext.getString(R.string.lbl_search_hindi));
    }

    /**
     * Function to sync Item Data
     */
    private void syncItems() {
        // The dialog is not cancelable. It is dismissed, if showing, on every path of the callback
        // except code "1", where SyncTask dismisses it after the tables are written.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(Boolean.FALSE);

        // The request passes three fixed string literals and then the device id, registration key,
        // app version and customer price list id from the session and resources.
        retrofit2.Call<SyncItemAndItemGroupPojo> call = ApiClient.getService().getDeviceItemsMrpList("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId(), UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), UserSession.getCustomerPriceListId());

        DebugLog.log("SYNC ITEM DATA", " API CALL");

        DebugLog.log("ENTERPRISE ID", " ==> " + "YOUR_ENTERPRISE_ID");
        // The API key and registration key are logged as "****" rather than by value; the other
        // arguments are logged as sent.
        DebugLog.log("APIKey", " ==> " + "****");
        DebugLog.log("TenantId", " ==> " + "YOUR_TENANT_ID");
        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> " + "****");
        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + UserSession.getCustomerPriceListId());

        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, which allows the dialog and UI calls inside them.
        call.enqueue(new retrofit2.Callback<SyncItemAndItemGroupPojo>() {
            @Override
            public void onResponse(retrofit2.Call<SyncItemAndItemGroupPojo> call, retrofit2.Response<SyncItemAndItemGroupPojo> response) {
                // A missing body or response code goes to the generic API error. Otherwise the
                // code is compared as a string, ignoring case; each listed code opens its own
                // SyncManager dialog, only "1" leads to writing data, and any other code shows the
                // server's message text.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showError999(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showError888(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showError222(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showError111(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showNoDataError(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        errorHandler.showError1(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // The task keeps the dialog and the whole response. execute is called here
                        // on the main thread, as AsyncTask requires.
                        SyncTask mTask = new SyncTask(dialog, response);
                        mTask.execute();
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    errorHandler.showApiError(activity);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SyncItemAndItemGroupPojo> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                errorHandler.showApiError(activity);
            }
        });

    }

    /**
     * Inner, non-static adapter: it reads and replaces the activity's displayedItems and allItems
     * fields directly instead of keeping its own copies.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> implements Filterable {

        /**
         * One filter instance per adapter; getFilter always returns it.
         */
        private ItemFilter filter = new ItemFilter();

        ItemAdapter(ArrayList<DtItem> arrayList) {
            // Stores the given list in the activity's displayedItems field, not in a field of the
            // adapter.
            displayedItems = arrayList;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mrp, parent, false);
            return new ItemViewHolder(rowView);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Each text is first set to "-" and then overwritten when a value exists, so a reused
            // row never keeps the values of an earlier item.
            final DtItem dtItem = displayedItems.get(position);

            if (dtItem != null) {
                holder.nameText.setText("-");
                // The name also counts as missing when it is empty or the text "null", the value
                // SyncTask stores for a blank field; the code and MRP fall back to "-" only when
                // null.
                if (dtItem.getItemName() != null && !dtItem.getItemName().equalsIgnoreCase("null") && !dtItem.getItemName().equalsIgnoreCase("")) {
                    holder.nameText.setText(dtItem.getItemName());
                } else {
                    holder.nameText.setText("-");
                }

                holder.codeText.setText("-");
                if (dtItem.getItemCode() != null) {
                    holder.codeText.setText(dtItem.getItemCode());
                } else {
                    holder.codeText.setText("-");
                }

                holder.mrpText.setText("-");
                if (dtItem.getItemMRP() != null) {
                    // String.valueOf on the Double shows 120.5 as "120.5" and 100 as "100.0".
                    holder.mrpText.setText(String.valueOf(dtItem.getItemMRP()));
                } else {
                    holder.mrpText.setText("-");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows displayedItems, so after a search it is the number of matches.
            return displayedItems.size();
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

        private class ItemFilter extends Filter {
            /**
             * performFiltering runs on a worker thread and returns the matches; publishResults
             * then applies them on the UI thread.
             */
            @SuppressLint("DefaultLocale")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both the query and the searched texts are lowercased, so matching ignores case.
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();
                // Always filters from the full allItems, not the last result, so deleting
                // characters widens the list again.
                final List<DtItem> list = allItems;

                int count = list.size();
                final List<DtItem> nlist = new ArrayList<DtItem>(count);

                String filterableString;
                String filterableMRP;
                for (int i = 0; i < count; i++) {
                    // Concatenating with "" turns a null name or MRP into "null". The query "12"
                    // matches a name such as "Seed 12kg" or an MRP of 120.0 (text "120.0"); an
                    // empty query matches every item.
                    filterableString = "" + list.get(i).getItemName();
                    filterableMRP = "" + list.get(i).getItemMRP();
                    if (filterableString.toLowerCase().contains(constraint) || filterableMRP.toLowerCase().contains(constraint)) {
                        nlist.add(list.get(i));
                    }
                }
                result.values = nlist;
                result.count = nlist.size();

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces displayedItems with the new list, then refreshes through the activity's
                // adapter field, which holds this adapter once loadItems has set it.
                displayedItems = (ArrayList<DtItem>) results.values;
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Typefaces are chosen once per holder. Gujarati puts the Gujarati typeface on all three
         * texts, Hindi uses it only for the name and keeps code and MRP in English, and every
         * other code uses English.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, codeText, mrpText;

            ItemViewHolder(View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.tvName);
                codeText = itemView.findViewById(R.id.tvCode);
                mrpText = itemView.findViewById(R.id.tvMRP);

                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    nameText.setTypeface(Rudi.gujaratiTypeface);
                    mrpText.setTypeface(Rudi.gujaratiTypeface);
                    codeText.setTypeface(Rudi.gujaratiTypeface);
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    nameText.setTypeface(Rudi.hindiTypeface);
                    mrpText.setTypeface(Rudi.englishTypeface);
                    codeText.setTypeface(Rudi.englishTypeface);
                } else {
                    nameText.setTypeface(Rudi.englishTypeface);
                    mrpText.setTypeface(Rudi.englishTypeface);
                    codeText.setTypeface(Rudi.englishTypeface);
                }
            }
        }
    }

    /**
     * Writes a successful sync response to the MRP tables off the UI thread, then dismisses the
     * dialog and reloads the list on the UI thread.
     */
    public class SyncTask extends AsyncTask<Void, Void, Boolean> {

        private LoadingDialog dialog;
        private retrofit2.Response<SyncItemAndItemGroupPojo> response;

        SyncTask(LoadingDialog dialog, retrofit2.Response<SyncItemAndItemGroupPojo> response) {
            this.dialog = dialog;
            this.response = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null response or body skips all writing, yet the task still finishes and
            // onPostExecute reloads from the untouched tables.
            if (response != null && response.body() != null) {

                /* Clear existing item data */
                Rudi.database.clearMrpTables();

                /* Insert item groups */
                if (response.body().getDtGroup() != null && response.body().getDtGroup().size() > 0) {
                    for (int count = 0; count < response.body().getDtGroup().size(); count++) {
                        // Each field starts as the text "null" and is replaced by the trimmed
                        // value only when that value is non-blank, so a missing field is stored as
                        // "null" rather than as SQL NULL.
                        String productGroupId = "null";
                        String productGroupName = "null";
                        String parentId = "null";
                        String itemImage = "null";
                        String productGroupNameEnUS = "null";
                        String productGroupNameGuIN = "null";
                        String productGroupNameHiIN = "null";

                        if (response.body().getDtGroup().get(count).getProductGroupId() != null && !response.body().getDtGroup().get(count).getProductGroupId().trim().equalsIgnoreCase("")) {
                            productGroupId = response.body().getDtGroup().get(count).getProductGroupId().trim();
                        }

                        if (response.body().getDtGroup().get(count).getProductGroupName() != null && !response.body().getDtGroup().get(count).getProductGroupName().trim().equalsIgnoreCase("")) {
                            productGroupName = response.body().getDtGroup().get(count).getProductGroupName().trim();
                        }

                        if (response.body().getDtGroup().get(count).getParentId() != null && !response.body().getDtGroup().get(count).getParentId().trim().equalsIgnoreCase("")) {
                            parentId = response.body().getDtGroup().get(count).getParentId().trim();
                        }

                        if (response.body().getDtGroup().get(count).getProductImage() != null && !response.body().getDtGroup().get(count).getProductImage().trim().equalsIgnoreCase("")) {
                            itemImage = response.body().getDtGroup().get(count).getProductImage().trim();
                        }

                        if (response.body().getDtGroup().get(count).getProductGroupNameEnUS() != null && !response.body().getDtGroup().get(count).getProductGroupNameEnUS().trim().equalsIgnoreCase("")) {
                            productGroupNameEnUS = response.body().getDtGroup().get(count).getProductGroupNameEnUS().trim();
                        }

                        if (response.body().getDtGroup().get(count).getProductGroupNameGuIN() != null && !response.body().getDtGroup().get(count).getProductGroupNameGuIN().trim().equalsIgnoreCase("")) {
                            productGroupNameGuIN = response.body().getDtGroup().get(count).getProductGroupNameGuIN().trim();
                        }

                        if (response.body().getDtGroup().get(count).getProductGroupNameHiIN() != null && !response.body().getDtGroup().get(count).getProductGroupNameHiIN().trim().equalsIgnoreCase("")) {
                            productGroupNameHiIN = response.body().getDtGroup().get(count).getProductGroupNameHiIN().trim();
                        }

                        // Four values are written per group: the id, the English group name into
                        // the name column, the image and the parent id.
                        String tblName = "ItemGroupMRPMaster";
                        String[] fields = {"id", "name", "image", "parentID"};
                        String[] values = {productGroupId, productGroupNameEnUS, itemImage, parentId};
                        Rudi.database.insertRow(tblName, fields, values);
                    }
                }

                /* Insert Items */
                if (response.body().getDtItems() != null && response.body().getDtItems().size() > 0) {
                    for (int count = 0; count < response.body().getDtItems().size(); count++) {
                        String itemId = "null";
                        String itemCode = "null";
                        String itemName = "null";
                        // A missing MRP is stored as "0.0", so loadItems reads it back as 0.0
                        // instead of failing to parse it. An MRP of 45.5 is stored as "45.5".
                        String itemMrp = "0.0";
                        String productGroupId = "null";
                        String itemNameEnUS = "null";
                        String itemDescriptionEnUS = "null";

                        if (response.body().getDtItems().get(count).getItemId() != null && !response.body().getDtItems().get(count).getItemId().trim().equalsIgnoreCase("")) {
                            itemId = response.body().getDtItems().get(count).getItemId().trim();
                        }

                        if (response.body().getDtItems().get(count).getItemCode() != null && !response.body().getDtItems().get(count).getItemCode().trim().equalsIgnoreCase("")) {
                            itemCode = response.body().getDtItems().get(count).getItemCode().trim();
                        }

                        if (response.body().getDtItems().get(count).getItemName() != null && !response.body().getDtItems().get(count).getItemName().trim().equalsIgnoreCase("")) {
                            itemName = response.body().getDtItems().get(count).getItemName().trim();
                        }

                        if (response.body().getDtItems().get(count).getItemMRP() != null) {
                            itemMrp = String.valueOf(response.body().getDtItems().get(count).getItemMRP());
                        }

                        if (response.body().getDtItems().get(count).getProductGroupId() != null && !response.body().getDtItems().get(count).getProductGroupId().trim().equalsIgnoreCase("")) {
                            productGroupId = response.body().getDtItems().get(count).getProductGroupId().trim();
                        }

                        if (response.body().getDtItems().get(count).getItemNameEnUS() != null && !response.body().getDtItems().get(count).getItemNameEnUS().trim().equalsIgnoreCase("")) {
                            itemNameEnUS = response.body().getDtItems().get(count).getItemNameEnUS().trim();
                        }

                        if (response.body().getDtItems().get(count).getItemDescriptionEnUS() != null && !response.body().getDtItems().get(count).getItemDescriptionEnUS().trim().equalsIgnoreCase("")) {
                            itemDescriptionEnUS = response.body().getDtItems().get(count).getItemDescriptionEnUS().trim();
                        }

                        // The name column gets the English item name and itemGroupID gets the
                        // product group id; one row is inserted per item, in response order.
                        String tblName = "ItemMRPMaster";
                        String[] fields = {"id", "code", "name", "MRP", "description", "itemGroupID"};
                        String[] values = {itemId, itemCode, itemNameEnUS, itemMrp, itemDescriptionEnUS, productGroupId};
                        Rudi.database.insertRow(tblName, fields, values);
                    }
                }

            }
            // Returns true on every path, including when nothing was written.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the dialog can be dismissed here before the
            // reload touches the views.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Reloading rebuilds the adapter from the table just written. When the table is still
            // empty, the list shows no data.
            synced = true;
            loadItems();
        }
    }
}
