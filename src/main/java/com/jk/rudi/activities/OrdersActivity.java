/*
 * Shows a tabbed product catalogue for taking an order. onCreate binds the views, reads the order
 * details from the launching Intent and calls loadTabs. loadTabs reads the local ItemGroup table,
 * joined with ItemGroupLang for non-English languages, into top-level groups (one tab each) and
 * the full sub-group list. Each tab change puts the sub-groups of the selected group into a grid
 * and shows the products of the first one; tapping a grid cell shows that sub-group's products
 * instead. The cart is the static ProductOrderFragment.cartItems list: the cart menu item opens
 * OrderBookingActivity only when the cart is non-empty, and pressing back asks before clearing the
 * cart.
 */
package com.jk.rudi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtGroup;

import app.adapter.CategoryAdapter;
import d.a.a.database.QueryResult;
import app.product.ui.ProductOrderFragment;

import java.util.ArrayList;

/**
 * Registers itself as the TabHost change listener in onCreate, so onTabChanged drives the grid and
 * product list for every tab switch.
 */
public class OrdersActivity extends AppCompatActivity implements ActivityCallback, TabHost.OnTabChangeListener {

    private OrdersActivity activity;
    private TabHost tabHost;
    private GridView gridView;
    private CategoryAdapter adapter;
    private TextView noDataView, titleView;
    private SyncManager menuHelper;
    /**
     * topGroups has one entry per tab, in tab order. subGroups holds every sub-group row once
     * loadTabs finishes. visibleGroups is the part of subGroups for the current tab, and grid
     * positions index into it.
     */
    private ArrayList<DtGroup> visibleGroups, topGroups, subGroups;
    /**
     * Static, so the menu from the most recent onCreateOptionsMenu can be reached from outside
     * this activity instance.
     */
    public static Menu optionsMenu;
    private Toolbar toolbar;
    private ImageView mrpIcon;
    Rudi app;
    Tracker tracker;
    /**
     * Filled from Intent extras by readIntentExtras and stay null when an extra is absent. They
     * are forwarded unchanged to OrderBookingActivity.
     */
    private String orderType, customerId, customerName, orderDate;

    /**
     * Builds a confirmation dialog in the user's language. Its wording depends on whether the
     * shared cart holds items: with items it asks about cancelling the order, otherwise it asks to
     * confirm exit.
     */
    private void showCancelDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        // Non-cancelable, so a back press or outside touch cannot dismiss it; only Yes or No
        // closes it.
        dialog.setCancelable(false);
        TextView tvCancel = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            tvCancel.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
            tvCancel.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));
        } else {
            tvCancel.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));
        }

        // The button labels were set above per language. Here only the message changes, chosen by
        // cart state and then by language.
        if (ProductOrderFragment.cartItems.size() > 0) {
            if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_order_cancel_order_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_order_cancel_order_hindi));
            } else {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_order_cancel_order));
            }
        } else {
            if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_exit_confirm_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_exit_confirm_hindi));
            } else {
                tvCancel.setText(Rudi.appContext.getString(R.string.msg_exit_confirm));
            }
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Empties the static cart shared with ProductOrderFragment before leaving, then
                // opens LandingPageActivity and finishes this screen.
                ProductOrderFragment.cartItems.clear();
                Intent intent = new Intent(activity, LandingPageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inflates one tab's indicator view with the group name in the language's typeface and an icon
     * decoded from a Base64 string.
     */
    private View createTabIndicator(LayoutInflater inflater, TabHost tabHost, String filter, String base64Image) {
        View customTabView = inflater.inflate(R.layout.tab_row_category_item, tabHost.getTabWidget(), false);
        TextView titleLabel = customTabView.findViewById(R.id.title);
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            titleLabel.setTypeface(Rudi.gujaratiTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
            titleLabel.setTypeface(Rudi.hindiTypeface);
        } else {
            titleLabel.setTypeface(Rudi.englishTypeface);
        }
        titleLabel.setText(filter);
        ImageView tabIcon = customTabView.findViewById(R.id.icon);
        tabIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With a null string no decode is attempted and the icon keeps whatever the layout
        // defines.
        if (base64Image != null) {
            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(decodedBytes, 0,
                    decodedBytes.length);
            // BitmapFactory returns null when the bytes are not a decodable image; the icon is
            // then left unchanged.
            if (bm != null) {
                tabIcon.setImageBitmap(bm);
            }
        }
        return customTabView;
    }

    /**
     * Runs two queries, one for top-level groups and one for sub-groups. It fills topGroups, adds
     * one tab per top-level group, and leaves every sub-group in subGroups for onTabChanged to
     * filter.
     */
    private void loadTabs() {
        String selectQuery = "";
        // English reads names straight from ItemGroup. Other languages join ItemGroupLang on id,
        // filtered by the session language code, so translated name columns come with the row.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            selectQuery = "SELECT * FROM ItemGroup WHERE parentID = '00000000-0000-0000-0000-000000000000' ";
        } else {
            selectQuery = "SELECT * FROM ItemGroup C LEFT JOIN ItemGroupLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "' AND parentID = '00000000-0000-0000-0000-000000000000'";
        }
        // Top-level rows are those whose parentID equals the fixed constant; the sub-group query
        // below takes every other row.
        QueryResult topGroupResult = Rudi.database.rawQueryToResult(selectQuery);
        topGroups = new ArrayList<>();
        DtGroup group;

        String subQuery = "";
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            subQuery = "SELECT * FROM ItemGroup WHERE parentID != '00000000-0000-0000-0000-000000000000' ";
        } else {
            subQuery = "SELECT * FROM ItemGroup C LEFT JOIN ItemGroupLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "' AND parentID != '00000000-0000-0000-0000-000000000000'";
        }

        String id = "";
        QueryResult subGroupResult = Rudi.database.rawQueryToResult(subQuery);
        // Row order matters: duplicates are detected only against the row just before.
        for (int i = 0; i < topGroupResult.getRows().size(); i++) {
            group = new DtGroup();
            group.setProductGroupId(topGroupResult.getRows().get(i).get("id"));
            group.setProductGroupName(topGroupResult.getRows().get(i).get("name"));
            group.setProductImage(topGroupResult.getRows().get(i).get("image"));
            group.setParentId(topGroupResult.getRows().get(i).get("parentID"));
            // Compares with the previous row's id only. For ids A, A, B this adds A and B,
            // skipping the second A; an id that repeats later but not consecutively is added
            // again.
            if (!topGroupResult.getRows().get(i).get("id").equalsIgnoreCase(id)) {
                // Only a group added here gets a tab below, so tab positions match topGroups,
                // which onTabChanged indexes by tab position.
                topGroups.add(group);
            }
            id = topGroupResult.getRows().get(i).get("id");
            // Rebuilt from the same query result on every outer pass, so after the loop subGroups
            // holds all sub-group rows, with consecutive duplicates removed by the same
            // previous-id check.
            subGroups = new ArrayList<>();
            String childId = "";
            DtGroup subGroup;
            for (int j = 0; j < subGroupResult.getRows().size(); j++) {
                subGroup = new DtGroup();
                subGroup.setProductGroupId(subGroupResult.getRows().get(j).get("id"));
                subGroup.setProductGroupName(subGroupResult.getRows().get(j).get("name"));
                subGroup.setProductImage(subGroupResult.getRows().get(j).get("image"));
                subGroup.setParentId(subGroupResult.getRows().get(j).get("parentID"));
                if (!subGroupResult.getRows().get(j).get("id").equalsIgnoreCase(childId)) {
                    subGroups.add(subGroup);
                }
                childId = subGroupResult.getRows().get(j).get("id");
            }
            if (topGroups.contains(group)) {
                tabHost.addTab(
                        tabHost
                                .newTabSpec(topGroupResult.getRows().get(i).get("name"))
                                .setIndicator(createTabIndicator(LayoutInflater.from(this), tabHost, "" + topGroupResult.getRows().get(i).get("name"), "" + topGroupResult.getRows().get(i).get("image")))
                                .setContent(R.id.gridSubCategoryOrder));
            }
        }

        // Switch tabs back and forth so onTabChanged runs for the first tab
        if (tabHost.getTabWidget().getTabCount() > 0) {
            tabHost.setCurrentTab(1);
            tabHost.setCurrentTab(0);
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        mrpIcon = findViewById(R.id.ivMRP);
        mrpIcon.setVisibility(View.VISIBLE);
        tabHost = findViewById(R.id.tabHostMain);
        gridView = findViewById(R.id.gridSubCategoryOrder);
        noDataView = findViewById(R.id.tvNoDataFound);
    }

    /**
     * Replaces the content of frameProductList with a ProductOrderFragment for the sub-group at
     * this grid position in visibleGroups.
     */
    private void showProductFragment(int position) {
        String currentCatId = "";
        String parent = "";
        String name = "";
        // When the current tab has no sub-groups, the fragment still gets created, with empty id,
        // parent and name.
        if (visibleGroups.size() > 0) {
            currentCatId = visibleGroups.get(position).getProductGroupId();
            parent = visibleGroups.get(position).getParentId();
            name = visibleGroups.get(position).getProductGroupName();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameProductList, ProductOrderFragment.newInstance(currentCatId, parent, name));
        ft.commit();
    }

    /**
     * Copies the optional order extras into fields. Each key is checked separately, so any missing
     * one leaves its field null.
     */
    private void readIntentExtras() {
        if (getIntent() != null
                && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("Type")) {
                orderType = getIntent().getExtras().getString("Type");
            }
            if (getIntent().getExtras().containsKey("CustomerID")) {
                customerId = getIntent().getStringExtra("CustomerID");
            }
            if (getIntent().getExtras().containsKey("CustomerName")) {
                customerName = getIntent().getStringExtra("CustomerName");
            }

            if (getIntent().getExtras().containsKey("Date")) {
                orderDate = getIntent().getStringExtra("Date");
            }
        }
    }

    /**
     * Overrides back so it opens the confirmation dialog instead of closing the screen; super is
     * not called, so only Yes in the dialog finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Order matters. Views are bound before the toolbar and title are set up. tabHost.setup() must
     * run before any tab is added. The change listener is registered before loadTabs so the tab
     * switch at its end reaches onTabChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        activity = OrdersActivity.this;
        menuHelper = new SyncManager();

        app = (Rudi) getApplication();
        tracker = app.getTracker();

        bindViews();
        setSupportActionBar(toolbar);
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_orders));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_orders_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(Rudi.appContext.getString(R.string.lbl_orders_hindi));
        }
        // Read before the tabs load and before the menu can send the values on to
        // OrderBookingActivity.
        readIntentExtras();

        tabHost.setup();
        tabHost.setOnTabChangedListener(activity);
        loadTabs();

        mrpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ItemMRPGridActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again whenever the menu is invalidated, so the count in the title reflects
        // cartItems at that moment.
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_menu, menu);
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            // Sets the title of item index 0 to the localised cart label plus the count, for
            // example label plus " (3)" with three cart items.
            menuHelper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_cart_item_without_count_gujarati) + " (" + ProductOrderFragment.cartItems.size() + ")", 0);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
            menuHelper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_cart_item_without_count_hindi) + " (" + ProductOrderFragment.cartItems.size() + ")", 0);
        } else {
            menuHelper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_cart_item_without_count) + " (" + ProductOrderFragment.cartItems.size() + ")", 0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cart action opens OrderBookingActivity with the same four extras this activity
        // received and finishes this one; with an empty cart it only shows a localised message.
        if (id == R.id.action_add_to_cart) {
            if (ProductOrderFragment.cartItems.size() > 0) {
                Intent intent = new Intent(activity, OrderBookingActivity.class);
                intent.putExtra("Type", orderType);
                intent.putExtra("CustomerID", customerId);
                intent.putExtra("CustomerName", customerName);
                intent.putExtra("Date", orderDate);
                startActivity(intent);
                finish();
            } else {
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_cart_empty));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_cart_empty_gujarati));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_cart_empty_hindi));
                }
            }
        } else if (id == R.id.action_item_mrp) {
            Intent intent = new Intent(activity, ItemMRPGridActivity.class);
            startActivity(intent);
        }
        // Returns the superclass result, so the handled items above are not reported as consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a screen view to both analytics trackers on every resume, including returning from
     * ItemMRPGridActivity, not just on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Order Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle params = new Bundle();
        params.putString("screen_name", "Order Screen");
        params.putString("screen_class", OrdersActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Rebuilds the grid for the newly selected tab and reloads the product list with that tab's
     * first sub-group.
     */
    @Override
    public void onTabChanged(String tabId) {
        menuHelper.hideKeyboard(activity);
        // Cleared so a tab with no sub-groups leaves no adapter reference from the previous tab.
        adapter = null;
        int currentPosition = tabHost.getCurrentTab();
        // Tab positions match topGroups indexes because tabs were added only for groups added to
        // that list in loadTabs.
        String productGroupId = topGroups.get(currentPosition).getProductGroupId();

        visibleGroups = new ArrayList<>();

        // Keeps sub-groups whose parentId matches the tab's group id, ignoring case. With
        // sub-groups parented X, Y, X and tab X selected, visibleGroups gets the two X entries in
        // their original order.
        for (int i = 0; i < subGroups.size(); i++) {
            if (subGroups.get(i).getParentId().equalsIgnoreCase(productGroupId)) {
                visibleGroups.add(subGroups.get(i));
            }
        }

        // With no matches the grid is hidden and a localised no-data text is shown instead; the
        // grid keeps its previous adapter but is not visible.
        if (visibleGroups.size() > 0) {
            adapter = new CategoryAdapter(activity, R.layout.tab_row_category_item, visibleGroups);
            gridView.setAdapter(adapter);
            noDataView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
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

        // Always loads position 0, so every tab switch starts on its first sub-group, or on an
        // empty fragment when there is none.
        showProductFragment(0);

        // Set again on every tab change; the tapped position indexes visibleGroups for the current
        // tab.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                menuHelper.hideKeyboard(activity);
                showProductFragment(position);
            }
        });
    }
}
