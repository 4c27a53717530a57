/*
 * Shows the locally stored customers as a three-column grid; tapping one hands that customer's
 * details to EnterCredentialActivity and closes this screen. On creation, whether item groups are
 * stored decides the path: with groups, customers are read from the database, and without them a
 * server sync chain starts. The chain runs syncCustomers, then CustomerSyncTask rewrites the
 * customer tables, then syncItems and ItemSyncTask rebuild the item catalogue, and then
 * syncItemsForPriceList with ItemPriceSyncTask rewrites prices once for each stored customer that
 * has a price list id. The session language code is read at each step to pick typefaces,
 * translated strings and the form of the database queries, and the language dialog changes it and
 * reloads the list. The customers field is shared by the grid adapter, the click listener,
 * refreshCustomerList and ItemSyncTask.
 */
package com.jk.rudi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.OnItemClickListener;
import com.jk.rudi.extras.RecyclerTouchListener;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.CustomerListPojo;
import com.jk.rudi.pojo.DtCustomer;
import com.jk.rudi.pojo.DtGroup;
import com.jk.rudi.pojo.SyncItemAndItemGroupPojo;

import app.adapter.CustomerAdapter;
import d.a.a.database.QueryResult;
import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Retrofit callbacks and the onPostExecute bodies run on the main thread on Android. The three
 * doInBackground bodies run on a worker thread and do all the database writes of the sync chain.
 */
public class LoginActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Grid of customers. It is hidden in favour of tvNoDataFound whenever the customer query
     * returns no rows, and refreshCustomerList shows it again once rows exist.
     */
    private RecyclerView userList;
    /**
     * Kept from onCreateOptionsMenu so the language dialog can retitle the same three items later;
     * it stays null until the framework has created the options menu.
     */
    private Menu menu;
    /**
     * Supplies the network check, the error, no-internet and exit dialogs, and the menu retitling
     * used throughout this screen.
     */
    private SyncManager helper;
    /**
     * Always this activity; used as the Context for dialogs, toasts, the layout manager and the
     * Intent, including from inner callbacks and tasks.
     */
    private LoginActivity context;
    private Toolbar toolbar;
    /**
     * tvTitle shows the app name in the current language; tvNoDataFound takes the grid's place
     * when there are no customers.
     */
    private TextView tvTitle, tvNoDataFound;

    /**
     * Read only in onCreate, where an empty result is what triggers the first server sync.
     */
    private ArrayList<DtGroup> groups;
    /**
     * Backs both the adapter and the click listener, which indexes it by adapter position.
     * refreshCustomerList and ItemSyncTask replace it with a fresh query result. When onCreate
     * goes down the sync path it keeps its initial null until one of them runs.
     */
    private ArrayList<DtCustomer> customers;

    /**
     * Application object, cast from getApplication; it provides the Google Analytics tracker used
     * in onResume.
     */
    Rudi app;
    Tracker tracker;

    /**
     * Back does not close the screen. It goes through SyncManager's exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        helper.showExitConfirmDialog(context);
    }

    /**
     * Binds views, applies the language theme, then either shows stored customers or starts the
     * sync chain, and in every case attaches the click handler afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.context = LoginActivity.this;
        this.helper = new SyncManager();
        // Obtain the analytics tracker.
        app = (Rudi) getApplication();
        tracker = app.getTracker();
        // Must follow setContentView and precede setSupportActionBar and the theme methods, which
        // all read the fields it fills; called later, those steps would dereference null views.
        bindViews();

        setSupportActionBar(toolbar);

        // The session code is compared case-insensitively against the three language resources. A
        // code matching none of them leaves the title and empty-state text as the layout defines
        // them.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_english_code))) {
            this.applyEnglishTheme();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(
                Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            this.applyGujaratiTheme();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_hindi_code))) {
            this.applyHindiTheme();
        }

        // LOAD ALL GROUP FROM LOCAL DATABASE
        groups = loadGroupsFromDb();

        // CHECK IF WE HAVE GROUP ITEMS OR NOT
        if (groups != null && groups.size() > 0) {

            // LOAD ALL CUSTOMERS FROM LOCAL DATABASE
            customers = loadCustomersFromDb();
            // A non-empty result fills a three-column grid. The adapter receives the same list
            // object held in customers, so a click position maps to the customer shown at that
            // place.
            if (customers != null && customers.size() > 0) {

                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                userList.setLayoutManager(gridLayoutManager);
                CustomerAdapter customerAdapter = new CustomerAdapter(customers);
                userList.setAdapter(customerAdapter);

            } else {

                // CUSTOMERS ARE NOT AVAILABLE
                userList.setVisibility(View.GONE);
                // Groups exist but there are no customers: the empty-state text and a toast ask
                // the user to sync, and no sync is started from here.
                tvNoDataFound.setVisibility(View.VISIBLE);
                // The same three-way language chain as elsewhere; with an unmatched code neither
                // the toast nor the text is set.
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))){
                    DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first));
                    tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))){
                    DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first_gujarati));
                    tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found_gujarati));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))){
                    DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first_hindi));
                    tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found_hindi));
                }
            }

        } else {
            // GROUP IS NOT AVAILABLE IN LOCAL DATABASE - NOW ,LET HIT SYNC API
            if (helper.isNetworkAvailable(context)) {
                // Only the absence of item groups starts a sync here. A database holding groups
                // but no customers is never synced automatically.
                syncCustomers();
            } else {
                // Offline, no request is made; the user gets SyncManager's no-internet message and
                // the grid gets no adapter.
                helper.showNoInternet(context);
            }
        }

        // HANDLE LIST CLICK
        userList.addOnItemTouchListener(new RecyclerTouchListener(context, userList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the touch listener and indexes customers directly.
                // refreshCustomerList rebuilds the adapter from each list it loads, so the two
                // stay in step.
                DtCustomer customer = customers.get(position);

                // These six bundle keys are the contract with EnterCredentialActivity, which must
                // read the same names; the PIN loaded from the database is not passed.
                Bundle bundle = new Bundle();
                bundle.putString("id", customer.getCustomerId());
                bundle.putString("code", customer.getCustomerCode());
                bundle.putString("name", customer.getCustomerName());
                bundle.putString("image", customer.getCustomerImage());
                bundle.putString("mobile", customer.getMobileNo());
                bundle.putString("customerPriceListId", customer.getCustomerPriceListId());

                Intent intent = new Intent(context, EnterCredentialActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen, so going back from the credentials screen does
                // not return to this list.
                finish();

            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Inflates the three-item menu and titles it in the current language. Unlike the other
     * language checks in this class, this comparison is case-sensitive, and any code other than an
     * exact Gujarati or Hindi match falls through to English titles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Stored before inflation so the language dialog can retitle this same Menu instance
        // later.
        this.menu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);

        if (UserSession.getLanguageCode().equals(getString(R.string.lbl_gujarati_code))) {

            // The last argument is the item position given to setMenuItemTitle: 0 for language, 1
            // for sync, 2 for device info, the same order used in every language branch and in the
            // language dialog.
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_gujarati), 0);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_sync_setting_gujarati), 1);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_device_info_gujarati), 2);

        } else if (UserSession.getLanguageCode().equals(getString(R.string.lbl_hindi_code))) {

            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_hindi), 0);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_sync_setting_hindi), 1);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_device_info_hindi), 2);

        } else {

            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting), 0);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_sync_setting), 1);
            helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_device_info), 2);

        }

        // Returning true makes the framework display the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Items are dispatched by resource id, not by position, so the retitling order above does
        // not affect which action runs.
        if (id == R.id.action_language_setting) {
            showLanguageDialog();
        } else if (id == R.id.action_sync_setting) {
            // A manual sync starts the whole chain from the customer request onwards.
            // SyncManager's retail customer sync is called with an empty argument right after the
            // request is enqueued, without waiting for the chain.
            syncCustomers();
            helper.syncRetailCustomers(context, "");
        } else if (id == R.id.action_device_info){
            showDeviceIdDialog();
        }

        // Every handled item still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        userList = findViewById(R.id.listUsersLogin);
    }

    // LOAD ALL GROUP FROM LOCAL DATABASE
    private ArrayList<DtGroup> loadGroupsFromDb() {

        // Returns an empty list, never null, when the query has no rows, so the callers' null
        // checks always pass and only the size decides.
        ArrayList<DtGroup> list = new ArrayList<>();

        String query = "";

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            // English reads the base table directly. Its name column holds the English names that
            // ItemSyncTask writes there.
            query = "SELECT * FROM ItemGroup";
        } else {
            // Other languages join each group with its ItemGroupLang row for the session code.
            // Because the filter sits in the WHERE clause, a group without a row for that code is
            // left out. The sync writes those rows with langCode "GU" and "HI", so they are found
            // only when the session code equals one of those values.
            query = "SELECT * FROM ItemGroup C LEFT JOIN ItemGroupLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "'";
        }

        // Each row is read below by column name, so these names must match the table columns
        // written by ItemSyncTask.
        QueryResult dt = Rudi.database.rawQueryToResult(query);

        if (dt.getRows().size() > 0) {

            // Each row's column values are read with getString, so these columns are expected to be
            // stored as text.
            for (int i = 0; i < dt.getRows().size(); i++) {
                DtGroup group = new DtGroup();

                // Values the server left null or blank were stored by the sync as the text "null",
                // so that string, not Java null, can reach the group objects.
                group.setProductGroupId(dt.getRows().get(i).get("id"));
                group.setProductGroupName(dt.getRows().get(i).get("name"));
                group.setProductImage(dt.getRows().get(i).get("image"));
                group.setParentId(dt.getRows().get(i).get("parentID"));

                list.add(group);
            }
        }

        return list;
    }

    // LOAD ALL CUSTOMERS FROM LOCAL DATABASE
    private ArrayList<DtCustomer> loadCustomersFromDb() {
        // Mirrors loadGroupsFromDb for the customer tables: an empty list rather than null when
        // nothing is found, and for non-English languages only customers that have a RudiUsersLang
        // row for the session code.
        ArrayList<DtCustomer> list = new ArrayList<>();

        String query = "";

        if (UserSession.getLanguageCode().equalsIgnoreCase(
                Rudi.appContext.getString(R.string.lbl_english_code))) {

            // English reads RudiUsers alone, whose name column holds the English name that
            // CustomerSyncTask stores there.
            query = "SELECT * FROM RudiUsers";

        } else {

            query = "SELECT * FROM RudiUsers"
                    + " C LEFT JOIN RudiUsersLang"
                    + " L ON C.id = L.id WHERE L.langCode = '"
                    + UserSession.getLanguageCode() + "'";
        }

        QueryResult dt = Rudi.database.rawQueryToResult(query);

        if (dt.getRows().size() > 0) {

            for (int i = 0; i < dt.getRows().size(); i++) {

                DtCustomer customer = new DtCustomer();

                // Each setter receives the column text as stored, including the text "null" for
                // fields the server did not send.
                customer.setCustomerId(dt.getRows().get(i).get("id"));
                customer.setCustomerCode(dt.getRows().get(i).get("code"));
                customer.setCustomerName(dt.getRows().get(i).get("name"));
                customer.setPIN(dt.getRows().get(i).get("pin"));
                customer.setCustomerImage(dt.getRows().get(i).get("image"));
                customer.setMobileNo(dt.getRows().get(i).get("mobileNumber"));
                // Holds the text "null" when the server sent no price list id; ItemSyncTask skips
                // that value when deciding which price lists to fetch.
                customer.setCustomerPriceListId(dt.getRows().get(i).get("CustomerPriceListId"));

                // isRegistered is compared directly as a string, so the column must hold text. The
                // sync task always writes "true" or "false".
                if (dt.getRows().get(i).get("isRegistered")
                        .equalsIgnoreCase("true")) {
                    customer.setISRegistered(true);
                } else {
                    customer.setISRegistered(false);
                }

                list.add(customer);

            }

        }

        return list;
    }

    // REFRESH CUSTOMER LIST
    private void refreshCustomerList() {
        // Reloads from the database on each call, so the result follows the current language and
        // the latest sync. Both branches set visibility explicitly, because onCreate may have
        // hidden the grid, a later sync may bring rows, and a language switch may leave none.
        customers = loadCustomersFromDb();
        if(customers != null && customers.size() > 0) {
            userList.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            // A new layout manager and adapter are built each time instead of updating the old
            // adapter, so the adapter always wraps the list now held in customers.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            userList.setLayoutManager(gridLayoutManager);
            CustomerAdapter customerAdapter = new CustomerAdapter(customers);
            userList.setAdapter(customerAdapter);
        } else {
            // Empty result: the same empty-state handling as in onCreate, including the sync-first
            // toast, for whichever of the three languages matches.
            userList.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))){
                DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first));
                tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))){
                DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first_gujarati));
                tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))){
                DialogUtils.showToast(context, Rudi.appContext.getString(R.string.lbl_sync_first_hindi));
                tvNoDataFound.setText(Rudi.appContext.getString(R.string.no_data_found_hindi));
            }
        }
    }

    // UI LOGIC FOR DEVICE ID DIALOG
    private void showDeviceIdDialog(){
        // Shows the device id stored in the session after a sentence built from three translated
        // pieces joined with single spaces. With an unmatched language the message view keeps its
        // layout text.
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back closes it; no buttons are wired here.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_device_id);

        TextView tvDeviceIdMsg = dialog
                .findViewById(R.id.tvDeviceIdMsg);
        TextView tvDeviceIdValue = dialog
                .findViewById(R.id.tvDeviceIdValue);

        if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_english_code))){

            tvDeviceIdMsg.setText(Rudi.appContext.getString(R.string.lbl_your)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_device_id)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_is));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_gujarati_code))){

            tvDeviceIdMsg.setText(Rudi.appContext.getString(R.string.lbl_your_gujarati)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_device_id_gujarati)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_is_gujarati));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_hindi_code))){

            tvDeviceIdMsg.setText(Rudi.appContext.getString(R.string.lbl_your_hindi)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_device_id_hindi)
                    + " "
                    + Rudi.appContext.getString(R.string.lbl_is_hindi));

        }

        // The id is shown unchanged whatever the language.
        tvDeviceIdValue.setText(UserSession.getDeviceId());

        dialog.show();
    }

    // APPLY HINDI THEME
    private void applyHindiTheme() {
        // The three theme methods differ only in typeface and string resources, and each sets the
        // title and the empty-state text together.
        tvTitle.setTypeface(Rudi.hindiTypeface);
        tvNoDataFound.setTypeface(Rudi.hindiTypeface);
        tvTitle.setText(getString(R.string.app_name_hindi));
        tvNoDataFound.setText(getString(R.string.no_data_found_hindi));
    }

    // APPLY GUJARATI THEME
    private void applyGujaratiTheme(){
        tvTitle.setTypeface(Rudi.gujaratiTypeface);
        tvNoDataFound.setTypeface(Rudi.gujaratiTypeface);
        tvTitle.setText(getString(R.string.app_name_gujarati));
        tvNoDataFound.setText(getString(R.string.no_data_found_gujarati));
    }

    // APPLY ENGLISH THEME
    private void applyEnglishTheme(){
        // Called only from onCreate. The language dialog sets the title and typeface itself rather
        // than calling these methods.
        tvTitle.setTypeface(Rudi.englishTypeface);
        tvNoDataFound.setTypeface(Rudi.englishTypeface);
        tvTitle.setText(getString(R.string.app_name));
        tvNoDataFound.setText(getString(R.string.no_data_found));
    }

    // SYNC CUSTOMERS FROM SERVER COMMON FOR ALL
    private void syncCustomers(){
        // Starts the sync chain. The loading dialog made here is passed through CustomerSyncTask
        // and syncItems to ItemSyncTask, so one dialog spans the customer and catalogue stages.
        // Each dismiss of it is guarded by isShowing.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // Not cancelable, so back cannot close it while the requests run.
        loadingDialog.setCancelable(false);
        // The request carries the session's device id and registration key plus the app version
        // from resources. The code in the response decides what follows.
        Call<CustomerListPojo> customerListSync = ApiClient.getService()
                .listCustomers("YOUR_ENTERPRISE_ID",
                        "YOUR_API_KEY",
                        "YOUR_TENANT_ID",
                        UserSession.getDeviceId(),
                        UserSession.getRegKey(),
                        Rudi.appContext.getString(R.string.app_version));

        // The API key and registration key are logged masked, while the device id and app version
        // are logged in full.
        DebugLog.log("APP USERS "
                ,"LIST");
        DebugLog.log("EnterpriseId"
                ," ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("ApiKey"
                ," ==> ****");
        DebugLog.log("TenantId"
                ," ==> YOUR_TENANT_ID");
        DebugLog.log("DeviceId"
                ,"" + " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey"
                ," ==> ****");
        DebugLog.log("AppVersion"
                ,"" + " ==> " + Rudi.appContext.getString(R.string.app_version));

        // Two callbacks are registered here. onResponse receives a reply and onFailure receives a Throwable. Every
        // branch that does not start the background task dismisses the loading dialog itself,
        // because the task is the only other place it is closed.
        customerListSync.enqueue(new Callback<CustomerListPojo>() {
            @Override
            public void onResponse(Call<CustomerListPojo> call, Response<CustomerListPojo> response) {
                // A body with a non-null code is required. Only code "1" moves on to storing
                // customers; any other code shows the server's message as a toast and ends the
                // chain.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                        // The whole Response is handed over, and the task reads its body again on
                        // the worker thread.
                        CustomerSyncTask customerSyncTask = new CustomerSyncTask(loadingDialog, response);
                        customerSyncTask.execute();

                    } else {

                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        DialogUtils.showToast(context, response.body()
                                .getResponseMsg());
                    }
                } else {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // A missing body, which Retrofit gives for a non-success HTTP status, or a
                    // missing code shows SyncManager's generic API error.
                    helper.showApiError(context);
                }
            }

            @Override
            public void onFailure(Call<CustomerListPojo> call, Throwable t) {
                // A transport failure ends the chain with only the stack trace printed; no message
                // is shown to the user here, unlike the item requests.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Replaces the stored customers with the server's list on a worker thread. Then, on the main
     * thread, it refreshes the grid and continues with syncItems when the network is available. As
     * an inner class it uses the activity's helper, context and methods.
     */
    public class CustomerSyncTask extends AsyncTask<Void, Void, Boolean> {

        private Response<CustomerListPojo> response;
        private LoadingDialog loadingDialog;

        CustomerSyncTask(LoadingDialog loadingDialog,
                         Response<CustomerListPojo> response) {
            this.loadingDialog = loadingDialog;
            this.response = response;
        }

        /**
         * Adds nothing beyond the superclass.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // The two deletes run as soon as a body exists, before the list is checked. A
            // successful reply with no customers therefore leaves both tables empty, and the
            // refresh afterwards shows the empty state.
            if (response != null) {
                if (response.body() != null) {
                    Rudi.database.deleteRows("RudiUsers", null, null);
                    Rudi.database.deleteRows("RudiUsersLang", null, null);
                    if (response.body().getDtCustomers() != null && response.body().getDtCustomers().size() > 0) {
                        for (int i = 0; i < response.body().getDtCustomers().size(); i++) {
                            // Each field starts as the four-letter text "null", which is what gets
                            // stored when the server value is null or blank; values that are
                            // present are trimmed. For example, a customer id of " 42 " is stored
                            // as "42", while a blank mobile number is stored as "null".
                            String id = "null";
                            String code = "null";
                            String pin = "null";
                            String name = "null";
                            String image = "null";
                            String mobile = "null";

                            // Stays false when the server omits it, and is stored through
                            // String.valueOf as "true" or "false".
                            boolean isRegistered = false;

                            // English, Gujarati and Hindi names are read separately: the base
                            // table takes the English one and each language row takes its own.
                            String name_en_us = "null";

                            String name_gu_in = "null";

                            String name_hi_in = "null";

                            String customerPriceListId = "null";

                            if (response.body().getDtCustomers().get(i).getCustomerId() != null && !response.body().getDtCustomers().get(i).getCustomerId().trim().equalsIgnoreCase("")) {
                                id = response.body().getDtCustomers().get(i).getCustomerId().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerCode() != null && !response.body().getDtCustomers().get(i).getCustomerCode().trim().equalsIgnoreCase("")) {
                                code = response.body().getDtCustomers().get(i).getCustomerCode().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getPIN() != null && !response.body().getDtCustomers().get(i).getPIN().trim().equalsIgnoreCase("")) {
                                pin = response.body().getDtCustomers().get(i).getPIN().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerName() != null && !response.body().getDtCustomers().get(i).getCustomerName().trim().equalsIgnoreCase("")) {
                                name = response.body().getDtCustomers().get(i).getCustomerName().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerImage() != null && !response.body().getDtCustomers().get(i).getCustomerImage().trim().equalsIgnoreCase("")) {
                                image = response.body().getDtCustomers().get(i).getCustomerImage().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getMobileNo() != null && !response.body().getDtCustomers().get(i).getMobileNo().trim().equalsIgnoreCase("")) {
                                mobile = response.body().getDtCustomers().get(i).getMobileNo().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getISRegistered() != null) {
                                isRegistered = response.body().getDtCustomers().get(i).getISRegistered();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerNameEnUS() != null && !response.body().getDtCustomers().get(i).getCustomerNameEnUS().trim().equalsIgnoreCase("")) {
                                name_en_us = response.body().getDtCustomers().get(i).getCustomerNameEnUS().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerNameGuIN() != null && !response.body().getDtCustomers().get(i).getCustomerNameGuIN().trim().equalsIgnoreCase("")) {
                                name_gu_in = response.body().getDtCustomers().get(i).getCustomerNameGuIN().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerNameHiIN() != null && !response.body().getDtCustomers().get(i).getCustomerNameHiIN().trim().equalsIgnoreCase("")) {
                                name_hi_in = response.body().getDtCustomers().get(i).getCustomerNameHiIN().trim();
                            }

                            if (response.body().getDtCustomers().get(i).getCustomerPriceListId() != null && !response.body().getDtCustomers().get(i).getCustomerPriceListId().trim().equalsIgnoreCase("")) {
                                customerPriceListId = response.body().getDtCustomers().get(i).getCustomerPriceListId().trim();
                            }

                            // Three rows are written per customer: RudiUsers gets the English name
                            // under name, and RudiUsersLang gets one row each for "GU" and "HI"
                            // under the same id and code. A reply with two customers gives six
                            // inserts.
                            Rudi.database.insertRow("RudiUsers", new String[]{"id", "code", "name", "pin", "image", "mobileNumber", "isRegistered", "CustomerPriceListId"}, new String[]{id, code, name_en_us, pin, image, mobile, String.valueOf(isRegistered), customerPriceListId});
                            Rudi.database.insertRow("RudiUsersLang", new String[]{"id", "code", "langCode", "name"}, new String[]{id, code, "GU", name_gu_in});
                            Rudi.database.insertRow("RudiUsersLang", new String[]{"id", "code", "langCode", "name"}, new String[]{id, code, "HI", name_hi_in});
                        }
                    } else {
                        // This runs off the main thread, where a toast cannot be made.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showToast(context, response.body().getResponseMsg());
                            }
                        });
                    }
                } else {
                    helper.showApiError(context);
                }
            } else {
                helper.showApiError(context);
            }
            // The result is always true, and onPostExecute ignores it, so the chain continues
            // whether rows were written or not.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean val) {

            super.onPostExecute(val);

            // Runs on the main thread, so the grid is rebuilt from the freshly written rows before
            // the catalogue request starts.
            refreshCustomerList();

            if (helper.isNetworkAvailable(context)) {
                // The same dialog is passed on so it stays the single progress indicator until
                // ItemSyncTask finishes.
                syncItems(loadingDialog);
            } else {
                helper.showNoInternet(context);
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }
    }

    // SYNC ITEMS FROM SERVER COMMON FOR ALL
    private void syncItems(final LoadingDialog loadingDialog) {

        // Requests the full group and item catalogue. The last argument is an empty price list id,
        // whereas syncItemsForPriceList sends a specific one.
        Call<SyncItemAndItemGroupPojo> syncItemAndItemGroupSync = ApiClient.getService().fillAllDataForSync("YOUR_ENTERPRISE_ID",
                "YOUR_API_KEY",
                "YOUR_TENANT_ID",
                UserSession.getDeviceId(),
                UserSession.getRegKey(),
                Rudi.appContext.getString(R.string.app_version),
                "");

        DebugLog.log("SYNC ITEM DATA", " API CALL");
        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("APIKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");
        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");
        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + "");

        syncItemAndItemGroupSync.enqueue(new Callback<SyncItemAndItemGroupPojo>() {

            @Override
            public void onResponse(Call<SyncItemAndItemGroupPojo> call, Response<SyncItemAndItemGroupPojo> response) {
                if (response.body() != null) {
                    // Numeric codes are compared as strings. Each listed failure code closes the
                    // dialog and shows its own SyncManager message; "1" hands the response to
                    // ItemSyncTask with the dialog still open; any other code shows the server's
                    // message in an alert.
                    if (response.body().getResponseCode() != null) {
                        if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError999(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-888")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError888(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-222")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError222(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-111")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError111(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-1")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showNoDataError(context);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError1(context);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            // The dialog is not dismissed on this path; ItemSyncTask closes it in
                            // onPostExecute.
                            ItemSyncTask itemSyncTask = new ItemSyncTask(
                                    loadingDialog, response);
                            itemSyncTask.execute();

                        } else {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            DialogUtils.showAlert(context, response.body()
                                    .getResponseMsg());
                        }

                    } else {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        helper.showApiError(context);
                    }
                } else {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    helper.showApiError(context);
                }
            }

            @Override
            public void onFailure(Call<SyncItemAndItemGroupPojo> call, Throwable t) {

                // Unlike syncCustomers, a transport failure here shows an API error to the user.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                helper.showApiError(context);
            }
        });
    }

    /**
     * Rebuilds the local catalogue of groups and items from the response on a worker thread. Then,
     * on the main thread, it closes the loading dialog and requests prices for each stored
     * customer that has a price list id.
     */
    public class ItemSyncTask extends AsyncTask<Void, Void, Boolean> {

        private Response<SyncItemAndItemGroupPojo> response;
        private LoadingDialog loadingDialog;

        ItemSyncTask(LoadingDialog loadingDialog,
                     Response<SyncItemAndItemGroupPojo> response) {
            this.loadingDialog = loadingDialog;
            this.response = response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // With a null response or body nothing is cleared or written, and the task still
            // returns true.
            if (response != null) {
                if (response.body() != null) {

                    // clearItemTables runs before any group or item is inserted. A response with
                    // empty group and item lists therefore leaves the local catalogue empty rather
                    // than unchanged.
                    Rudi.database.clearItemTables();

                    if (response.body().getDtGroup() != null) {
                        if (response.body().getDtGroup().size() > 0) {
                            for (int i = 0; i < response.body().getDtGroup().size(); i++) {

                                // Group fields follow the same rule as customers: the text "null"
                                // for null or blank values, trimmed text otherwise.
                                String id = "null";
                                String name = "null";
                                String image = "null";
                                String parentId = "null";

                                String name_en_us = "null";

                                String name_gu_in = "null";

                                String name_hi_in = "null";

                                if (response.body().getDtGroup().get(i).getProductGroupId() != null && !response.body().getDtGroup().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {
                                    id = response.body().getDtGroup().get(i).getProductGroupId().trim();
                                }

                                if (response.body().getDtGroup().get(i).getProductGroupName() != null && !response.body().getDtGroup().get(i).getProductGroupName().trim().equalsIgnoreCase("")) {
                                    name = response.body().getDtGroup().get(i).getProductGroupName().trim();
                                }

                                if (response.body().getDtGroup().get(i).getParentId() != null && !response.body().getDtGroup().get(i).getParentId().trim().equalsIgnoreCase("")) {
                                    parentId = response.body().getDtGroup().get(i).getParentId().trim();
                                }

                                if (response.body().getDtGroup().get(i).getProductImage() != null && !response.body().getDtGroup().get(i).getProductImage().trim().equalsIgnoreCase("")) {
                                    image = response.body().getDtGroup().get(i).getProductImage().trim();
                                }

                                if (response.body().getDtGroup().get(i).getProductGroupNameEnUS() != null && !response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim().equalsIgnoreCase("")) {
                                    name_en_us = response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim();
                                }

                                if (response.body().getDtGroup().get(i).getProductGroupNameGuIN() != null && !response.body().getDtGroup().get(i).getProductGroupNameGuIN().trim().equalsIgnoreCase("")) {
                                    name_gu_in = response.body().getDtGroup().get(i).getProductGroupNameGuIN().trim();
                                }

                                if (response.body().getDtGroup().get(i).getProductGroupNameHiIN() != null && !response.body().getDtGroup().get(i).getProductGroupNameHiIN().trim().equalsIgnoreCase("")) {
                                    name_hi_in = response.body().getDtGroup().get(i).getProductGroupNameHiIN().trim();
                                }

                                // Per group, ItemGroup gets the English name and ItemGroupLang
                                // gets a "GU" row and a "HI" row; loadGroupsFromDb reads them back
                                // in this shape.
                                Rudi.database.insertRow("ItemGroup", new String[]{"id", "name", "image", "parentID"}, new String[]{id, name_en_us, image, parentId});
                                Rudi.database.insertRow("ItemGroupLang", new String[]{"id", "langCode", "name"}, new String[]{id, "GU", name_gu_in});
                                Rudi.database.insertRow("ItemGroupLang", new String[]{"id", "langCode", "name"}, new String[]{id, "HI", name_hi_in});

                            }
                        }
                    }

                    if (response.body().getDtItems() != null) {
                        if (response.body().getDtItems().size() > 0) {
                            for (int i = 0; i < response.body().getDtItems().size(); i++) {

                                String id = "null";
                                String code = "null";
                                String name = "null";
                                String price = "null";
                                String groupId = "null";

                                String name_en_us = "null";
                                String description_en_us = "null";

                                String name_gu_in = "null";
                                String description_gu_in = "null";

                                String name_hi_in = "null";
                                String description_hi_in = "null";

                                // Unlike the other fields, the unit code and unit name default to
                                // an empty string, so a missing unit is stored as "" and not as
                                // "null".
                                String uom = "";
                                String uomName = "";

                                if (response.body().getDtItems().get(i).getItemId() != null && !response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("")) {
                                    id = response.body().getDtItems().get(i).getItemId().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemCode() != null && !response.body().getDtItems().get(i).getItemCode().trim().equalsIgnoreCase("")) {
                                    code = response.body().getDtItems().get(i).getItemCode().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemName() != null && !response.body().getDtItems().get(i).getItemName().trim().equalsIgnoreCase("")) {
                                    name = response.body().getDtItems().get(i).getItemName().trim();
                                }

                                // The price is kept as its String.valueOf form when present and as
                                // the text "null" otherwise; it is not trimmed or checked for
                                // blankness.
                                if (response.body().getDtItems().get(i).getItemPrice() != null) {
                                    price = String.valueOf(response.body().getDtItems().get(i).getItemPrice());
                                }

                                if (response.body().getDtItems().get(i).getProductGroupId() != null && !response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {
                                    groupId = response.body().getDtItems().get(i).getProductGroupId().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemNameEnUS() != null && !response.body().getDtItems().get(i).getItemNameEnUS().trim().equalsIgnoreCase("")) {
                                    name_en_us = response.body().getDtItems().get(i).getItemNameEnUS().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemNameGuIN() != null && !response.body().getDtItems().get(i).getItemNameGuIN().trim().equalsIgnoreCase("")) {
                                    name_gu_in = response.body().getDtItems().get(i).getItemNameGuIN().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemNameHiIN() != null && !response.body().getDtItems().get(i).getItemNameHiIN().trim().equalsIgnoreCase("")) {
                                    name_hi_in = response.body().getDtItems().get(i).getItemNameHiIN().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemDescriptionEnUS() != null && !response.body().getDtItems().get(i).getItemDescriptionEnUS().trim().equalsIgnoreCase("")) {
                                    description_en_us = response.body().getDtItems().get(i).getItemDescriptionEnUS().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemDescriptionGuIN() != null && !response.body().getDtItems().get(i).getItemDescriptionGuIN().trim().equalsIgnoreCase("")) {
                                    description_gu_in = response.body().getDtItems().get(i).getItemDescriptionGuIN().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemDescriptionHiIN() != null && !response.body().getDtItems().get(i).getItemDescriptionHiIN().trim().equalsIgnoreCase("")) {
                                    description_hi_in = response.body().getDtItems().get(i).getItemDescriptionHiIN().trim();
                                }

                                if (response.body().getDtItems().get(i).getUOM() != null && !response.body().getDtItems().get(i).getUOM().trim().equalsIgnoreCase("")) {
                                    uom = response.body().getDtItems().get(i).getUOM().trim();
                                }

                                if (response.body().getDtItems().get(i).getUOMName() != null && !response.body().getDtItems().get(i).getUOMName().trim().equalsIgnoreCase("")) {
                                    uomName = response.body().getDtItems().get(i).getUOMName().trim();
                                }

                                // Item takes the English name and description. ItemLang repeats
                                // the id and code with the Gujarati and Hindi texts, giving three
                                // rows per item.
                                Rudi.database.insertRow("Item", new String[]{"id", "code", "name", "price", "description", "itemGroupID", "UOM", "UOMName"}, new String[]{id, code, name_en_us, price, description_en_us, groupId, uom, uomName});
                                Rudi.database.insertRow("ItemLang", new String[]{"id", "code", "langCode", "name", "description"}, new String[]{id, code, "GU", name_gu_in, description_gu_in});
                                Rudi.database.insertRow("ItemLang", new String[]{"id", "code", "langCode", "name", "description"}, new String[]{id, code, "HI", name_hi_in, description_hi_in});

                            }
                        }
                    }

                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean val) {

            super.onPostExecute(val);

            // The shared dialog is closed before the price list requests start, since each of
            // those creates its own dialog.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Customers are reloaded from the database, not taken from the response. This picks up
            // the rows that CustomerSyncTask stored, and each customer with a price list id (not
            // blank, nor the "null" marker stored for a missing one) then triggers its own request.
            customers = loadCustomersFromDb();

            // Customers are checked in list order, and each qualifying one gets its own request,
            // with the network checked again before each. Two customers sharing a price list id
            // cause two requests for that id, and the later write replaces the earlier rows for
            // it.
            if (customers != null && customers.size() > 0) {
                for (int i = 0; i < customers.size(); i++) {
                    if (customers.get(i).getCustomerPriceListId() != null && !customers.get(i).getCustomerPriceListId().trim().equalsIgnoreCase("") && !customers.get(i).getCustomerPriceListId().equalsIgnoreCase("null")) {
                        if (helper.isNetworkAvailable(context)) {
                            syncItemsForPriceList(customers.get(i).getCustomerPriceListId());
                        }
                    }
                }
            } else {
                // With no stored customers, no price lists are fetched and the user sees an API
                // error.
                helper.showApiError(context);
            }

        }
    }

    /**
     * Fetches item prices for one price list with its own non-cancelable loading dialog, and hands
     * a successful reply to ItemPriceSyncTask together with the same id. Several of these can be
     * in flight at once, one for each qualifying customer.
     */
    private void syncItemsForPriceList(final String priceListId) {

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);

        // Same endpoint and credentials as syncItems; only the final price list argument differs.
        Call<SyncItemAndItemGroupPojo> syncItemsForPriceList = ApiClient.getService().fillAllDataForSync("YOUR_ENTERPRISE_ID",
                "YOUR_API_KEY",
                "YOUR_TENANT_ID",
                UserSession.getDeviceId(),
                UserSession.getRegKey(),
                Rudi.appContext.getString(R.string.app_version),
                priceListId);

        DebugLog.log("SYNC ITEM DATA", " API CALL");
        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("APIKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");
        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");
        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + priceListId);

        syncItemsForPriceList.enqueue(new Callback<SyncItemAndItemGroupPojo>() {

            @Override
            public void onResponse(Call<SyncItemAndItemGroupPojo> call, Response<SyncItemAndItemGroupPojo> response) {
                if (response.body() != null) {
                    if (response.body().getResponseCode() != null) {
                        // Response codes map to the same messages and actions as in syncItems.
                        if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError999(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-888")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError888(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-222")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError222(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-111")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError111(context);
                        } else if (response.body().getResponseCode()
                                .equalsIgnoreCase("-1")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showNoDataError(context);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            helper.showError1(context);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {

                            // The id goes to the task, which uses it to scope the delete and
                            // writes it into every row it inserts.
                            ItemPriceSyncTask itemPriceSyncTask = new ItemPriceSyncTask(
                                    loadingDialog, response, priceListId);
                            itemPriceSyncTask.execute();

                        } else {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            DialogUtils.showAlert(context, response.body()
                                    .getResponseMsg());
                        }

                    } else {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        helper.showApiError(context);
                    }
                } else {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    helper.showApiError(context);
                }
            }

            @Override
            public void onFailure(Call<SyncItemAndItemGroupPojo> call, Throwable t) {

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                helper.showApiError(context);
            }
        });
    }

    /**
     * Replaces the stored prices for one price list on a worker thread and then closes that
     * request's dialog. Started with execute(), it runs on AsyncTask's shared serial executor, so
     * writes from several price list replies happen one task after another.
     */
    public class ItemPriceSyncTask extends AsyncTask<Void, Void, Boolean> {

        private Response<SyncItemAndItemGroupPojo> response;
        private LoadingDialog loadingDialog;
        private String priceListId;

        ItemPriceSyncTask(LoadingDialog loadingDialog,
                          Response<SyncItemAndItemGroupPojo> response, String priceListId) {
            this.loadingDialog = loadingDialog;
            this.response = response;
            this.priceListId = priceListId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            if (response != null) {
                if (response.body() != null) {

                    // Only this price list's rows are deleted, so prices for other lists remain. A
                    // reply with an empty item list leaves this list with no rows.
                    Rudi.database.deleteRows("UserWiseItemPrice", "CustomerPriceListId =? ", new String[]{priceListId});

                    if (response.body().getDtItems() != null) {
                        if (response.body().getDtItems().size() > 0) {

                            for (int i = 0; i < response.body().getDtItems().size(); i++) {

                                // A missing item id or group id and a null price are stored as the
                                // text "null". Names and descriptions are not written to this
                                // table.
                                String id = "null";
                                String price = "null";
                                // This local shadows the field of the same name and is set from
                                // the field on each pass, so every row carries the task's id.
                                String priceListId = "null";
                                String groupId = "null";

                                if (response.body().getDtItems().get(i).getItemId() != null && !response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("")) {
                                    id = response.body().getDtItems().get(i).getItemId().trim();
                                }

                                if (response.body().getDtItems().get(i).getItemPrice() != null) {
                                    price = String.valueOf(response.body().getDtItems().get(i).getItemPrice());
                                }

                                if (response.body().getDtItems().get(i).getProductGroupId() != null && !response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {
                                    groupId = response.body().getDtItems().get(i).getProductGroupId().trim();
                                }

                                priceListId = this.priceListId;

                                // One row per item; for example, item "7" in group "3" synced for
                                // list "PL1" becomes itemId "7", CustomerPriceListId "PL1",
                                // itemGroupID "3", with the price as text.
                                Rudi.database.insertRow("UserWiseItemPrice", new String[]{"itemId",
                                        "CustomerPriceListId",
                                        "itemGroupID",
                                        "price"}, new String[]{id, priceListId, groupId, price});

                            }

                        }
                    }

                }
            }
            return true;

        }

        @Override
        protected void onPostExecute(Boolean val) {

            super.onPostExecute(val);

            // Only this request's own dialog is closed; the shared chain dialog was already closed
            // by ItemSyncTask.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    // SHOW LANGUAGE DIALOG
    public void showLanguageDialog() {

        // Lets the user pick one of three languages. The current one is marked selected when the
        // dialog opens. A choice stores the new code in UserSession, retitles the toolbar and
        // menu, and reloads the customer list so the queries run in the new language.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_language);

        final TextView gujaratiTextView = dialog
                .findViewById(R.id.tvGujaratiSelectLanguageDialog);
        final TextView hindiTextView = dialog
                .findViewById(R.id.tvHindiSelectLanguageDialog);
        final TextView englishTextView = dialog
                .findViewById(R.id.tvEnglishSelectLanguageDialog);
        final TextView dialogTitleTextView = dialog
                .findViewById(R.id.tvTitleSelectLanguageDialog);

        // Compared case-insensitively; an unmatched code leaves no option selected and the title
        // as the layout defines it.
        String languageCode = UserSession.getLanguageCode();

        if (languageCode
                .equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            dialogTitleTextView.setTypeface(Rudi.englishTypeface);

            englishTextView.setSelected(true);

            dialogTitleTextView
                    .setText(Rudi.appContext.getString(R.string.msg_select_language));

        } else if (languageCode.equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_hindi_code))) {

            dialogTitleTextView.setTypeface(Rudi.hindiTypeface);

            hindiTextView.setSelected(true);

            dialogTitleTextView
                    .setText(Rudi.appContext.getString(R.string.msg_select_language_hindi));

        } else if (languageCode.equalsIgnoreCase(Rudi.appContext
                .getString(R.string.lbl_gujarati_code))) {

            dialogTitleTextView.setTypeface(Rudi.gujaratiTypeface);

            gujaratiTextView.setSelected(true);

            dialogTitleTextView
                    .setText(Rudi.appContext.getString(R.string.msg_select_language_gujarati));

        }

        gujaratiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                gujaratiTextView.setSelected(true);
                hindiTextView.setSelected(false);
                englishTextView.setSelected(false);

                // The code must be stored before refreshCustomerList below, which reads it to
                // choose the query and the empty-state language.
                UserSession.setLanguageCode(getString(R.string.lbl_gujarati_code));

                dialogTitleTextView.setTypeface(Rudi.gujaratiTypeface);
                dialogTitleTextView
                        .setText(getString(R.string.msg_select_language_gujarati));

                tvTitle.setTypeface(Rudi.gujaratiTypeface);
                tvTitle.setText(getString(R.string.app_name_gujarati));

                // menu is the instance saved in onCreateOptionsMenu, and positions 0 to 2 mean the
                // same items as there.
                helper.setMenuItemTitle(menu, getString(R.string.lbl_language_setting_gujarati), 0);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_sync_setting_gujarati), 1);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_device_info_gujarati), 2);

                // Reruns the customer query with the new code, so names switch language, or the
                // empty state appears if no rows exist for that code.
                refreshCustomerList();

            }
        });

        hindiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                gujaratiTextView.setSelected(false);
                hindiTextView.setSelected(true);
                englishTextView.setSelected(false);

                // Same sequence as the Gujarati option: store the code first, then update the
                // title and menu and reload the list.
                UserSession.setLanguageCode(getString(R.string.lbl_hindi_code));

                dialogTitleTextView.setTypeface(Rudi.hindiTypeface);
                dialogTitleTextView
                        .setText(getString(R.string.msg_select_language_hindi));

                tvTitle.setTypeface(Rudi.hindiTypeface);
                tvTitle.setText(getString(R.string.app_name_hindi));

                helper.setMenuItemTitle(menu, getString(R.string.lbl_language_setting_hindi), 0);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_sync_setting_hindi), 1);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_device_info_hindi), 2);

                refreshCustomerList();

            }
        });

        englishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                gujaratiTextView.setSelected(false);
                hindiTextView.setSelected(false);
                englishTextView.setSelected(true);

                // Same sequence again for English, whose query reads the base tables without a
                // language join.
                UserSession.setLanguageCode(Rudi.appContext.getString(R.string.lbl_english_code));

                dialogTitleTextView.setTypeface(Rudi.englishTypeface);
                dialogTitleTextView
                        .setText(getString(R.string.msg_select_language));

                tvTitle.setTypeface(Rudi.englishTypeface);
                tvTitle.setText(getString(R.string.app_name));

                helper.setMenuItemTitle(menu, getString(R.string.lbl_language_setting), 0);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_sync_setting), 1);
                helper.setMenuItemTitle(menu, getString(R.string.lbl_device_info), 2);

                refreshCustomerList();

            }
        });

        dialog.show();

    }

    /**
     * Reports a screen view to both Google Analytics and Firebase Analytics each time the activity
     * resumes, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The tracker keeps this screen name for the hit built on the next line.
        tracker.setScreenName("Login Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Log the screen view to Firebase Analytics
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Login Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, LoginActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

}
