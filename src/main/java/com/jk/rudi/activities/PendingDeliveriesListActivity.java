/*
 * Fetches the current user's secondary orders from a remote service, keeps only the approved ones
 * not marked delivered, and shows them in a list, or shows a "no data" text instead. onCreate
 * binds the views, picks the title and empty-state text and typeface by the session language, then
 * starts the load if a network is available. loadPendingOrders enqueues an asynchronous Retrofit
 * call; its callback fills the shared orders list and builds the adapter from it, or swaps the
 * list for the empty-state text. Tapping a row opens the detail screen with request code 1, and a
 * RESULT_OK reply reloads the list. Analytics events are sent on each load and each resume.
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import com.jk.rudi.pojo.DtListCSPSecondaryOrder;
import com.jk.rudi.pojo.PendingOrderListPojo;

import app.adapter.PendingOrderAdapter;
import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Pending deliveries activity to list pending deliveries and
 * redirect for update
 */
public class PendingDeliveriesListActivity extends AppCompatActivity implements ActivityCallback {
    // Layout views
    private Toolbar toolbar;
    private TextView titleText;
    private RecyclerView reportList;
    private TextView noDataText;
    // Variables
    private PendingOrderAdapter adapter;
    /**
     * Holds the activity itself, so the anonymous callbacks below can pass it as a context where
     * `this` would mean the callback object.
     */
    private PendingDeliveriesListActivity activityContext;
    Rudi app;
    Tracker tracker;
    private SyncManager connectivityHelper;
    /**
     * Stays null until a response yields rows. It is rebuilt on each load, and the adapter is
     * built from this same list, so a tapped row position indexes straight into it.
     */
    private ArrayList<DtListCSPSecondaryOrder> orders = null;

    /**
     * Must run after setContentView, because findViewById only searches the layout that is already
     * inflated.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        reportList = findViewById(R.id.reportList);
        titleText = findViewById(R.id.tvTitle);
        noDataText = findViewById(R.id.tvNoDataFound);
    }

    /**
     * Calls API to get pending order list
     */
    private void loadPendingOrders() {
        final LoadingDialog loadingDialog = new LoadingDialog(activityContext);
        loadingDialog.setCancelable(Boolean.FALSE);
        // The last argument is the filter: a string resource prefix with the session user id
        // appended. The same value is logged below.
        Call<PendingOrderListPojo> apiCall = ApiClient.getService().listPendingOrders("RUDI", "YOUR_TENANT_ID",
                "SO", Rudi.appContext.getString(R.string.connection_for_pending_orders) + UserSession.getUserId());
        //Google analytics
        tracker.send(new HitBuilders.EventBuilder().setCategory("PendingOrderList").setAction("Pending Order List").build());
        // Sends the same load event to Firebase, with one string parameter, alongside the Tracker
        // event above.
        Bundle params = new Bundle();
        params.putString("pending_order_list", "Pending Order List");
        Rudi.firebaseAnalytics.logEvent("PendingOrderList", params);

        // Debug logging of the request arguments; it does not affect the call.
        DebugLog.log("PENDING ORDER LIST", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("FILTER", "==>" + Rudi.appContext.getString(R.string.connection_for_pending_orders) + UserSession.getUserId());
        apiCall.enqueue(new Callback<PendingOrderListPojo>() {
            @Override
            public void onResponse(Call<PendingOrderListPojo> call, Response<PendingOrderListPojo> response) {
                // The dialog is dismissed only if it is showing. onFailure does the same, so both
                // outcomes end with it closed.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A missing body or response code is treated as a service error and goes to
                // connectivityHelper, not to a server message.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    // Only the response code "1", in any letter case, counts as success. Any other
                    // code shows the server's own message.
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        if (response.body().getDtListCSPSecondaryOrder() != null && response.body().getDtListCSPSecondaryOrder().size() > 0) {

                            noDataText.setVisibility(View.GONE);
                            reportList.setVisibility(View.VISIBLE);
                            // A fresh list on each load means a reload after the detail screen
                            // replaces the old rows instead of adding to them.
                            orders = new ArrayList<>();
                            // keep approved orders that are not delivered yet
                            for (int i = 0; i < response.body().getDtListCSPSecondaryOrder().size(); i++) {
                                // Both fields are trimmed and compared ignoring case. For example,
                                // status " approved " with delivered "No" is kept, while delivered
                                // "YES " or a null status or delivered value drops the row.
                                if (response.body().getDtListCSPSecondaryOrder().get(i).getApprovalStatus() != null && response.body().getDtListCSPSecondaryOrder().get(i).getApprovalStatus().trim().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_approved)) &&
                                        response.body().getDtListCSPSecondaryOrder().get(i).getDelivered() != null && !response.body().getDtListCSPSecondaryOrder().get(i).getDelivered().trim().equalsIgnoreCase("yes")) {
                                    orders.add(response.body().getDtListCSPSecondaryOrder().get(i));
                                }
                            }
                            // The filter can remove every row, so the empty-state text can appear
                            // even when the service returned orders.
                            if (orders != null && orders.size() > 0) {
                                noDataText.setVisibility(View.GONE);
                                reportList.setVisibility(View.VISIBLE);
                                // The adapter and layout manager are created again on each load,
                                // replacing those from any earlier load.
                                adapter = new PendingOrderAdapter(orders);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                reportList.setLayoutManager(mLayoutManager);
                                reportList.setItemAnimator(new DefaultItemAnimator());
                                reportList.setAdapter(adapter);
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                reportList.setVisibility(View.GONE);
                            }
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            reportList.setVisibility(View.GONE);
                            DialogUtils.showMessage(activityContext, response.body().getResponseMsg());
                        }
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                        DialogUtils.showMessage(activityContext, response.body().getResponseMsg());
                    }
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                    connectivityHelper.showApiError(activityContext);
                }
            }

            @Override
            public void onFailure(Call<PendingOrderListPojo> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                noDataText.setVisibility(View.VISIBLE);
                reportList.setVisibility(View.GONE);
                connectivityHelper.showApiError(activityContext);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when a row opens the detail screen. Any other
        // result, such as a cancel, leaves the current list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // reload pending order list
            if (connectivityHelper.isNetworkAvailable(activityContext))
                loadPendingOrders();
            else
                connectivityHelper.showNoInternet(activityContext);
        }
    }

    @Override
    public void onBackPressed() {
        // go to landing activity
        startActivity(new Intent(activityContext, LandingPageActivity.class));
        // Finishing keeps this screen from staying on the back stack under the landing page.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        initViews();
        setSupportActionBar(toolbar);
        // activityContext and connectivityHelper must be set before the network check and
        // loadPendingOrders below, because both use them.
        activityContext = PendingDeliveriesListActivity.this;
        connectivityHelper = new SyncManager();
        // The tracker comes from the application object. It must be set before the load below,
        // which sends an event through it.
        app = (Rudi) getApplication();
        tracker = app.getTracker();

        // The Hindi code is checked first, then the Gujarati code. Any other code falls back to
        // English, and each branch sets the typeface and text together for both views.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleText.setTypeface(Rudi.hindiTypeface);
            titleText.setText(getString(R.string.lbl_pending_deliveries_hindi));
            noDataText.setTypeface(Rudi.hindiTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_pending_delivery_found_hindi));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleText.setTypeface(Rudi.gujaratiTypeface);
            titleText.setText(getString(R.string.lbl_pending_deliveries_gujarati));
            noDataText.setTypeface(Rudi.gujaratiTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_pending_delivery_found_gujarati));
        } else {
            titleText.setTypeface(Rudi.englishTypeface);
            titleText.setText(getString(R.string.lbl_pending_deliveries));
            noDataText.setTypeface(Rudi.englishTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_pending_delivery_found));
        }

        if (connectivityHelper.isNetworkAvailable(activityContext))
            loadPendingOrders();
        else
            connectivityHelper.showNoInternet(activityContext);

        //on item click listener for redirection to details
        reportList.addOnItemTouchListener(new RecyclerTouchListener(activityContext, reportList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is read from orders at the tapped position and passed under the key
                // "selected order id". Request code 1 routes the detail screen's result back to
                // onActivityResult.
                Intent redirectToPendingDeliveryDetail = new Intent(activityContext, PendingDeliveryDetailActivity.class);
                redirectToPendingDeliveryDetail.putExtra("selected order id", orders.get(position).getId());
                startActivityForResult(redirectToPendingDeliveryDetail, 1);
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reports another screen view
        // to both the Tracker and Firebase.
        tracker.setScreenName("Pending Delivery Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle params = new Bundle();
        params.putString("screen_name", "Pending Delivery Report");
        params.putString("screen_class", PendingDeliveriesListActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", params);
    }
}
