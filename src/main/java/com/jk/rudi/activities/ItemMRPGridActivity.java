/*
 * Shows item groups from the local ItemGroupMRPMaster table as tabs. Each tab shows its child
 * groups in a grid, with a product fragment below for the chosen child group. populateTabs reads
 * the tables and builds the tabs and group lists, then onTabChanged filters the child groups for
 * the current tab and calls showProductList. When there are no main groups, or a tab has no child
 * groups, syncFromServer requests groups and items. On response code "1", a SyncDataTask writes
 * both tables off the main thread and then calls populateTabs again with synced set.
 */
package com.jk.rudi.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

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
import com.jk.rudi.pojo.DtGroup;
import com.jk.rudi.pojo.DtItem;
import com.jk.rudi.pojo.SyncItemAndItemGroupPojo;

import d.a.a.database.QueryResult;
import app.adapter.CategoryAdapter;
import app.product.ui.ProductMrpGridFragment;
import app.network.api.ApiClient;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Registered as its own tab listener in onCreate, so onTabChanged runs on every tab switch.
 */
public class ItemMRPGridActivity extends androidx.appcompat.app.AppCompatActivity implements ActivityCallback, TabHost.OnTabChangeListener {
    Rudi app;
    Tracker tracker;
    /**
     * Same object as this, kept so the anonymous callbacks and the inner task can pass the
     * activity to helpers, adapters and dialogs.
     */
    private ItemMRPGridActivity activity;
    /**
     * Gives the network check, the keyboard hiding and the error dialogs used throughout this
     * activity.
     */
    private SyncManager helper;
    private Toolbar toolbar;
    private TextView titleView;
    private TabHost tabHost;
    private GridView gridView;
    private TextView noDataView;
    /**
     * Main groups in the order their tabs are added, so the TabHost's current index is used
     * directly as an index into this list.
     */
    private ArrayList<DtGroup> mainGroups;
    /**
     * Child groups built in populateTabs from the child query, with adjacent repeats removed;
     * onTabChanged filters it by parent id.
     */
    private ArrayList<DtGroup> subGroups;
    /**
     * Children of the current tab's group; grid positions from clicks and the fixed 0 in
     * onTabChanged index into this list.
     */
    private ArrayList<DtGroup> filteredSubGroups;
    private CategoryAdapter gridAdapter;
    /** Set once a sync has rewritten the tables, so an empty result starts no further sync. */
    private boolean synced;

    /**
     * Inflates one tab header showing the group name and, when image decodes to a bitmap, its
     * icon. The title typeface follows the session language: the Gujarati and Hindi codes get
     * their own typefaces, and any other code gets the English one. image is Base64 text; if the
     * decoded bytes are not an image, decodeByteArray returns null and the icon is left as the
     * layout sets it.
     */
    private View createTabIndicator(LayoutInflater inflater, TabHost tabHost, String title, String image) {
        final View tabIndicator = inflater.inflate(R.layout.tab_row_category_item, tabHost.getTabWidget(), false);
        TextView tabTitle = tabIndicator.findViewById(R.id.title);
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            tabTitle.setTypeface(Rudi.gujaratiTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
            tabTitle.setTypeface(Rudi.hindiTypeface);
        } else {
            tabTitle.setTypeface(Rudi.englishTypeface);
        }
        tabTitle.setText(title);
        ImageView tabIcon = tabIndicator.findViewById(R.id.icon);
        tabIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (image != null) {
            byte[] decodedBytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            if (bitmap != null)
                tabIcon.setImageBitmap(bitmap);
        }
        return tabIndicator;
    }

    /**
     * Rebuilds every tab from the database, at creation and again after a sync. Main groups are
     * rows whose parentID equals the constant in the first query, and child groups are all other
     * rows. For languages other than English, rows come from a join with ItemGroupLang filtered on
     * the session language code. Since that filter sits in WHERE, a group with no row for that
     * language is left out.
     */
    private void populateTabs() {
        String sql;
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            sql = "SELECT * FROM ItemGroupMRPMaster WHERE parentID = '00000000-0000-0000-0000-000000000000' ";
        } else {
            sql = "SELECT * FROM ItemGroupMRPMaster C LEFT JOIN ItemGroupLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "' AND parentID = '00000000-0000-0000-0000-000000000000'";
        }
        QueryResult mainResult = Rudi.database.rawQueryToResult(sql);
        mainGroups = new ArrayList<>();

        String childSql;
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            childSql = "SELECT * FROM ItemGroupMRPMaster WHERE parentID != '00000000-0000-0000-0000-000000000000' ";
        } else {
            childSql = "SELECT * FROM ItemGroupMRPMaster C LEFT JOIN ItemGroupLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "' AND parentID != '00000000-0000-0000-0000-000000000000'";
        }
        QueryResult childResult = Rudi.database.rawQueryToResult(childSql);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Holds the previous main row's id for the adjacent-repeat check in the loop.
        String selectedMainGroup = "";

        // Tabs from an earlier load go first. clearAllTabs also empties the tab content, so the
        // grid and the no-data text are put back for the new tabs' content.
        tabHost.clearAllTabs();
        tabHost.getTabContentView().addView(gridView);
        tabHost.getTabContentView().addView(noDataView);

        for (int i = 0; i < mainResult.getRows().size(); i++) {
            DtGroup mainCategory = new DtGroup();
            mainCategory.setProductGroupId(mainResult.getRows().get(i).get("id"));
            mainCategory.setProductGroupName(mainResult.getRows().get(i).get("name"));
            mainCategory.setProductImage(mainResult.getRows().get(i).get("image"));
            mainCategory.setParentId(mainResult.getRows().get(i).get("parentID"));

            // Skips a row only when its id matches the row just before it, so repeats from the
            // language join are dropped only when they are adjacent. Only a group kept here gets
            // a tab below, so tab positions match mainGroups.
            if (!mainResult.getRows().get(i).get("id").equalsIgnoreCase(selectedMainGroup))
                mainGroups.add(mainCategory);

            selectedMainGroup = mainResult.getRows().get(i).get("id");

            // Rebuilt on every pass of the main loop from the same childResult, so each pass gives
            // the same list and the last one is what onTabChanged sees.
            subGroups = new ArrayList<>();
            // Previous child row's id, for the same adjacent-repeat check as the main rows.
            String selectedSubGroup = "";

            for (int j = 0; j < childResult.getRows().size(); j++) {
                DtGroup subCategory = new DtGroup();
                subCategory.setProductGroupId(childResult.getRows().get(j).get("id"));
                subCategory.setProductGroupName(childResult.getRows().get(j).get("name"));
                subCategory.setProductImage(childResult.getRows().get(j).get("image"));
                subCategory.setParentId(childResult.getRows().get(j).get("parentID"));

                // Example: child ids A, A, B, A in query order give a list of A, B, A, since only
                // a repeat of the row just before is skipped.
                if (!childResult.getRows().get(j).get("id").equalsIgnoreCase(selectedSubGroup))
                    subGroups.add(subCategory);

                selectedSubGroup = childResult.getRows().get(j).get("id");
            }

            if (mainGroups.contains(mainCategory)) {
                // The tab tag is the group name, and every tab shares the one grid as its content.
                // The "" + turns a null name or image into the text "null" before
                // createTabIndicator receives it.
                tabHost.addTab(tabHost.newTabSpec(mainResult.getRows().get(i).get("name"))
                        .setIndicator(createTabIndicator(inflater, tabHost, "" + mainResult.getRows().get(i).get("name"), "" + mainResult.getRows().get(i).get("image")))
                        .setContent(R.id.gridSubCategoryOrder));
            }
        }

        // Switch away and back so the first tab is reported as changed
        if (tabHost.getTabWidget().getTabCount() > 0) {
            tabHost.setCurrentTab(1);
            // Setting tab 0 calls onTabChanged, which fills the grid for the first group. This
            // works only because onCreate set the listener before calling populateTabs.
            tabHost.setCurrentTab(0);
        }

        // With no main groups, a sync is started when the network is available. Its success path
        // calls populateTabs again, which then starts no other sync.
        if (mainGroups == null || mainGroups.size() == 0) {
            if (helper.isNetworkAvailable(activity)) {
                if (!synced)
                    syncFromServer();
            } else {
                helper.showNoInternet(activity);
            }

            // The no-data text replaces the grid. For a language code that none of the three
            // checks match, the visibility still changes but the text and typeface keep their
            // earlier values.
            noDataView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                noDataView.setTypeface(Rudi.englishTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                noDataView.setTypeface(Rudi.gujaratiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                noDataView.setTypeface(Rudi.hindiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_hindi));
            }
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        tabHost = findViewById(R.id.tabHostMain);
        gridView = findViewById(R.id.gridSubCategoryOrder);
        noDataView = findViewById(R.id.tvNoDataFound);
    }

    /**
     * The order of steps matters. Views are bound before the toolbar and TabHost are used, setup
     * runs before any tab is added, and the tab listener is set before populateTabs so its forced
     * switch fills the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);

        activity = this;

        helper = new SyncManager();

        app = (Rudi) getApplication();
        tracker = app.getTracker();

        bindViews();

        setSupportActionBar(toolbar);

        // The title text and typeface follow the session language. An unmatched code leaves the
        // layout's own title.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_item_mrp));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_item_mrp_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_item_mrp_hindi));
        }

        // TabHost needs setup before tabs can be added when it is not hosted by a TabActivity.
        tabHost.setup();
        tabHost.setOnTabChangedListener(activity);

        populateTabs();
    }

    /**
     * Each resume reports one screen view, under the same screen name, to both the Google
     * Analytics tracker and Firebase Analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Item MRP Grid");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle b = new Bundle();
        b.putString("screen_name", "Item MRP Grid");
        b.putString("screen_class", ItemMRPGridActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", b);
    }

    /**
     * Replaces the product fragment with one for the child group at position in filteredSubGroups,
     * passing that group's id, parent id and name. When there are no child groups, all three are
     * empty strings; otherwise position must be below filteredSubGroups.size().
     */
    private void showProductList(int position) {
        String subGroupId = "";
        String mainGroupId = "";
        String mainGroupName = "";

        if (filteredSubGroups.size() > 0) {
            subGroupId = filteredSubGroups.get(position).getProductGroupId();
            mainGroupId = filteredSubGroups.get(position).getParentId();
            mainGroupName = filteredSubGroups.get(position).getProductGroupName();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameProductList, ProductMrpGridFragment.newInstance(subGroupId, mainGroupId, mainGroupName));
        transaction.commit();
    }

    @Override
    public void onTabChanged(String tabId) {
        helper.hideKeyboard(activity);

        // Reset so the field refers only to an adapter built for the current tab, if one is built.
        gridAdapter = null;

        int index = tabHost.getCurrentTab();

        String mainCategoryId = mainGroups.get(index).getProductGroupId();

        filteredSubGroups = new ArrayList<>();

        // Example: for a tab whose group id is G, children whose parentID is G or g are kept, in
        // subGroups order.
        for (int i = 0; i < subGroups.size(); i++) {
            if (subGroups.get(i).getParentId().equalsIgnoreCase(mainCategoryId))
                filteredSubGroups.add(subGroups.get(i));
        }

        if (filteredSubGroups.size() > 0) {
            gridAdapter = new CategoryAdapter(activity, R.layout.tab_row_category_item, filteredSubGroups);
            gridView.setAdapter(gridAdapter);
            noDataView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            // A tab without child groups syncs, unless a sync has already rewritten the tables.
            if (helper.isNetworkAvailable(activity)) {
                if (!synced)
                    syncFromServer();
            } else {
                helper.showNoInternet(activity);
            }

            noDataView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                noDataView.setTypeface(Rudi.englishTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                noDataView.setTypeface(Rudi.gujaratiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                noDataView.setTypeface(Rudi.hindiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_hindi));
            }
        }

        // Position 0 always loads the first child, or empty ids when this tab has none.
        showProductList(0);

        // Set again on each switch; a click position is a grid position, which matches
        // filteredSubGroups because the adapter was built from that list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                helper.hideKeyboard(activity);
                showProductList(position);
            }
        });
    }

    /**
     * Starts one asynchronous request for the device's item groups and items, identified by
     * session values, the app version and the price list id. Only response code "1" goes on to
     * write the tables. A missing body or code, each listed error code, any other code and a
     * network failure all dismiss the dialog if it is showing, report the problem, and leave
     * synced false.
     */
    private void syncFromServer() {
        final LoadingDialog pd = new LoadingDialog(activity);
        pd.setCancelable(Boolean.FALSE);

        retrofit2.Call<SyncItemAndItemGroupPojo> call = ApiClient.getService().getDeviceItemsMrpList("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId(), UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), UserSession.getCustomerPriceListId());

        DebugLog.log("SYNC ITEM DATA", " API CALL");
        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        // The API key and registration key are logged masked; the other request values are logged
        // in plain text.
        DebugLog.log("APIKey", " ==> ***");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");
        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ***");
        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + UserSession.getCustomerPriceListId());

        call.enqueue(new Callback<SyncItemAndItemGroupPojo>() {
            @Override
            public void onResponse(retrofit2.Call<SyncItemAndItemGroupPojo> call, Response<SyncItemAndItemGroupPojo> response) {
                // Checked first, because every branch below reads the response code from the body.
                if (response.body() == null || response.body().getResponseCode() == null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showApiError(activity);
                    return;
                }

                if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showError999(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showError888(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showError222(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showError111(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showNoDataError(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    helper.showError1(activity);
                } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                    // The dialog is handed to the task, which dismisses it after the writes.
                    // Retrofit delivers this callback on Android's main thread, which is where
                    // AsyncTask.execute must be called.
                    new SyncDataTask(pd, response).execute();
                } else {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // For a code matched by none of the checks above, the server's own message is
                    // shown.
                    DialogUtils.showMessage(activity, response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SyncItemAndItemGroupPojo> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A failed call leaves the tables and tabs as they were; a later empty tab or
                // rebuild can start another request.
                helper.showApiError(activity);
            }
        });
    }

    /**
     * Writes a successful sync response into the local MRP tables on a background thread, then
     * rebuilds the tabs on the main thread. As an inner class, it sets the activity's synced field
     * and calls populateTabs directly.
     */
    public class SyncDataTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog progressDialog;
        private Response<SyncItemAndItemGroupPojo> response;

        SyncDataTask(LoadingDialog progressDialog, Response<SyncItemAndItemGroupPojo> response) {
            this.progressDialog = progressDialog;
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (response != null && response.body() != null) {
                Rudi.database.clearMrpTables();

                if (response.body().getDtGroup() != null && response.body().getDtGroup().size() > 0) {
                    for (int i = 0; i < response.body().getDtGroup().size(); i++) {
                        String id = response.body().getDtGroup().get(i).getProductGroupId() == null || response.body().getDtGroup().get(i).getProductGroupId().trim().equalsIgnoreCase("") ? "null" : response.body().getDtGroup().get(i).getProductGroupId().trim();
                        String parentId = response.body().getDtGroup().get(i).getParentId() == null || response.body().getDtGroup().get(i).getParentId().trim().equalsIgnoreCase("") ? "null" : response.body().getDtGroup().get(i).getParentId().trim();
                        String image = response.body().getDtGroup().get(i).getProductImage() == null || response.body().getDtGroup().get(i).getProductImage().trim().equalsIgnoreCase("") ? "null" : response.body().getDtGroup().get(i).getProductImage().trim();
                        String name = response.body().getDtGroup().get(i).getProductGroupNameEnUS() == null || response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim().equalsIgnoreCase("") ? "null" : response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim();
                        // Only the English group name is stored here, alongside id, image and
                        // parentID.
                        Rudi.database.insertRow("ItemGroupMRPMaster",
                                new String[]{"id", "name", "image", "parentID"},
                                new String[]{id, name, image, parentId});
                    }
                }

                if (response.body().getDtItems() != null && response.body().getDtItems().size() > 0) {
                    for (int i = 0; i < response.body().getDtItems().size(); i++) {
                        String id = response.body().getDtItems().get(i).getItemId() == null || response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("") ? "null" : response.body().getDtItems().get(i).getItemId().trim();
                        String code = response.body().getDtItems().get(i).getItemCode() == null || response.body().getDtItems().get(i).getItemCode().trim().equalsIgnoreCase("") ? "null" : response.body().getDtItems().get(i).getItemCode().trim();
                        // A null MRP is stored as "0.0"; otherwise the value's String.valueOf text
                        // is stored, so 12.5 becomes "12.5".
                        String mrp = response.body().getDtItems().get(i).getItemMRP() == null ? "0.0" : String.valueOf(response.body().getDtItems().get(i).getItemMRP());
                        String itemGroupId = response.body().getDtItems().get(i).getProductGroupId() == null || response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("") ? "null" : response.body().getDtItems().get(i).getProductGroupId().trim();
                        String name = response.body().getDtItems().get(i).getItemNameEnUS() == null || response.body().getDtItems().get(i).getItemNameEnUS().trim().equalsIgnoreCase("") ? "null" : response.body().getDtItems().get(i).getItemNameEnUS().trim();
                        String description = response.body().getDtItems().get(i).getItemDescriptionEnUS() == null || response.body().getDtItems().get(i).getItemDescriptionEnUS().trim().equalsIgnoreCase("") ? "null" : response.body().getDtItems().get(i).getItemDescriptionEnUS().trim();

                        // Each item keeps its group id as itemGroupID, blank ids included as
                        // "null".
                        Rudi.database.insertRow("ItemMRPMaster",
                                new String[]{"id", "code", "name", "MRP", "description", "itemGroupID"},
                                new String[]{id, code, name, mrp, description, itemGroupId});
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // success is not read here, so the tabs are rebuilt after every run of the task.
            super.onPostExecute(success);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Runs on the main thread after the writes finish. It builds the tabs again from the
            // refreshed tables.
            synced = true;
            populateTabs();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
