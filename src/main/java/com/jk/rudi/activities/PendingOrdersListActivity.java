/*
 * Lists the signed-in user's orders that await approval and opens the detail screen for one when
 * it is tapped. onCreate inflates the layout, binds the views, picks the title and empty-state
 * typeface and text from the session language, and registers the row tap handler. Each onResume
 * logs analytics and, when the network is up, calls loadPendingOrders. That method enqueues a
 * Retrofit request whose callback keeps only entries whose status matches the pending label, then
 * binds them to the list or shows the empty view. The callback stores the kept orders in
 * pendingOrders, and the tap handler reads its entries by row position.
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.RecyclerTouchListener;
import com.jk.rudi.extras.OnItemClickListener;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtListCSPSecondaryOrder;
import com.jk.rudi.pojo.PendingOrderListPojo;

import app.adapter.PendingOrderListAdapter;

import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PendingOrdersListActivity extends AppCompatActivity implements ActivityCallback
{
    private Toolbar toolbar;
    /**
     * Set to this in onCreate and used as the Context for dialogs and intents; it is null until
     * onCreate has run.
     */
    private PendingOrdersListActivity activityContext;
    private RecyclerView reportList;
    private TextView titleView, emptyView;
    /**
     * Checks network availability and shows the no-internet and API-error dialogs.
     */
    private SyncManager connectivityHelper;
    Rudi rudiApp;
    Tracker tracker;
    /**
     * Stays null until a success response with a non-empty list arrives, and each such response
     * replaces it with a new list; the adapter is built on this same list, so a row position is a
     * valid index into it.
     */
    private ArrayList<DtListCSPSecondaryOrder> pendingOrders = null;
    /**
     * A new adapter is created on every successful load, not updated in place.
     */
    private PendingOrderListAdapter adapter;

    /**
     * Initialize the views
     */
    private void initViews()
    {
        // These lookups search the layout set by setContentView, so initViews must run after it or
        // every view here comes back null.
        toolbar = findViewById(R.id.toolbar);
        reportList = findViewById(R.id.reportList);
        titleView = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.tvNoDataFound);
    }

    /**
     * load the list of pending orders
     */
    private void loadPendingOrders()
    {
        // A new dialog is created on each load and made non-cancellable; both callbacks dismiss it
        // only if it is showing.
        final LoadingDialog loadingDialog = new LoadingDialog(activityContext);
        loadingDialog.setCancelable(Boolean.FALSE);

        // The last argument is the resource prefix followed directly by the current user id, so
        // the server filters the orders by user.
        Call<PendingOrderListPojo> getPendingOrdersCall = ApiClient.getService().listPendingOrders("RUDI",
                "YOUR_TENANT_ID", "SO",
                Rudi.appContext.getString(R.string.connection_for_pending_orders) + UserSession.getUserId());

        // Google Analytics
        tracker.send(new HitBuilders.EventBuilder().setCategory("Sales")
                .setAction("Pending Order List")
                .build());

        // Firebase
        Bundle bundle = new Bundle();
        bundle.putString("sales", "Pending Order List");
        Rudi.firebaseAnalytics.logEvent("Sales", bundle);

        DebugLog.log("PENDING ORDER LIST", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("FILTER", "==>" + Rudi.appContext.getString(R.string.connection_for_pending_orders) + UserSession.getUserId());

        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so they update views directly.
        getPendingOrdersCall.enqueue(new Callback<PendingOrderListPojo>() {
            @Override
            public void onResponse(Call<PendingOrderListPojo> call, Response<PendingOrderListPojo> response)
            {
                // hide progress dialog
                if (loadingDialog.isShowing()) loadingDialog.dismiss();

                // check the response data
                if (response.body() != null && response.body().getResponseCode() != null)
                {
                    // Only the code "1" counts as success; any other non-null code shows the
                    // server's message and the empty view.
                    if (response.body().getResponseCode().equalsIgnoreCase("1"))
                    {
                        // fetch the data and populate the list
                        if (response.body().getDtListCSPSecondaryOrder() != null && response.body().getDtListCSPSecondaryOrder().size() > 0)
                        {
                            // filter the list of pending orders from the response data
                            pendingOrders = new ArrayList<>();
                            // Keeps an entry only if its status is non-null and, once trimmed,
                            // equals the pending label case-insensitively. For example, three
                            // returned orders with one matching status give a list of size one.
                            for (int i = 0; i < response.body().getDtListCSPSecondaryOrder().size(); i ++)
                            {
                                if (response.body().getDtListCSPSecondaryOrder().get(i).getApprovalStatus() != null &&
                                        response.body().getDtListCSPSecondaryOrder().get(i).getApprovalStatus().trim().equalsIgnoreCase(
                                        Rudi.appContext.getString(R.string.lbl_pending_for_approval)))
                                {
                                    pendingOrders.add(response.body().getDtListCSPSecondaryOrder().get(i));
                                }
                            }

                            // The list was just created, so only the size test matters; if every
                            // entry was filtered out, the empty view appears with no message
                            // dialog, unlike the branch that handles an empty server list.
                            if (pendingOrders != null && pendingOrders.size() > 0)
                            {
                                emptyView.setVisibility(View.GONE);
                                reportList.setVisibility(View.VISIBLE);

                                // The layout manager and animator are set again on every load
                                // along with the new adapter.
                                adapter = new PendingOrderListAdapter(pendingOrders);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                reportList.setLayoutManager(layoutManager);
                                reportList.setItemAnimator(new DefaultItemAnimator());
                                reportList.setAdapter(adapter);
                            }

                            else
                            {
                                emptyView.setVisibility(View.VISIBLE);
                                reportList.setVisibility(View.GONE);
                            }
                        }

                        // Empty data here
                        else
                        {
                            // The server reported success but sent a null or empty list, so its
                            // message is shown as well as the empty view.
                            DialogUtils.showMessage(activityContext, response.body().getResponseMsg());

                            // show empty view here
                            emptyView.setVisibility(View.VISIBLE);
                            reportList.setVisibility(View.GONE);
                        }
                    }

                    // Failure
                    else
                    {
                        DialogUtils.showMessage(activityContext, response.body().getResponseMsg());

                        // show empty view here
                        emptyView.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                    }
                }

                // No usable response body
                else
                {
                    // show empty view here
                    emptyView.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);

                    // Reached when the body is null, as Retrofit returns for a non-2xx HTTP
                    // status, or when the body has no response code.
                    connectivityHelper.showApiError(activityContext);
                }
            }

            @Override
            public void onFailure(Call<PendingOrderListPojo> call, Throwable t)
            {
                // hide progress dialog
                if (loadingDialog.isShowing()) loadingDialog.dismiss();

                // show empty view here
                emptyView.setVisibility(View.VISIBLE);
                // Reached on transport failures, such as no connection or a response that cannot
                // be parsed.
                reportList.setVisibility(View.GONE);

                // Show network error
                connectivityHelper.showApiError(activityContext);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens the landing page and closes this screen instead of returning to
        // whatever screen is below it in the stack.
        Intent intent = new Intent(activityContext, LandingPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        // Initialize views
        initViews();

        // Initialize toolbar
        setSupportActionBar(toolbar);

        // Both fields must be set here because onResume, which runs after onCreate, uses them
        // straight away.
        activityContext = this;
        connectivityHelper = new SyncManager();

        // Get the analytics tracker from the application
        rudiApp = (Rudi) getApplication();
        // The tracker has to be ready before onResume and loadPendingOrders send hits, or those
        // calls throw.
        tracker = rudiApp.getTracker();

        // Set the labels as per user selected language
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
        {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(getString(R.string.lbl_pending_orders_hindi));

            emptyView.setTypeface(Rudi.hindiTypeface);
            emptyView.setText(Rudi.appContext.getString(R.string.lbl_no_pending_order_found_hindi));
        }

        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
        {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(getString(R.string.lbl_pending_orders_gujarati));

            emptyView.setTypeface(Rudi.gujaratiTypeface);
            emptyView.setText(Rudi.appContext.getString(R.string.lbl_no_pending_order_found_gujarati));
        }

        else
        {
            // Any language code other than the Hindi and Gujarati codes, including an unknown one,
            // gets the English text and typeface.
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(getString(R.string.lbl_pending_orders));

            emptyView.setTypeface(Rudi.englishTypeface);
            emptyView.setText(Rudi.appContext.getString(R.string.lbl_no_pending_order_found));
        }

        // Add a touch listener to the recycler view
        reportList.addOnItemTouchListener(new RecyclerTouchListener(activityContext, reportList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(activityContext, PendingOrderDetailActivity.class);
                // The position comes from the same list the adapter shows; the order id goes to
                // the detail screen as an extra under the key "selected order id".
                intent.putExtra("selected order id", pendingOrders.get(position).getId());
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Do nothing for long click
            }
         }));
    }

    @Override
    protected void onResume()
    {
        // Runs after onCreate and again on every return to this screen, including from the detail
        // screen, so the list is fetched again each time.
        super.onResume();

        // Google Analytics
        tracker.setScreenName("Pending Order List");
        // The screen name is set on the tracker first so that this screen view hit is reported
        // under it.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Firebase
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,"Pending Order List");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PendingOrdersListActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // check internet connectivity
        if (connectivityHelper.isNetworkAvailable(activityContext))
            loadPendingOrders();

            // No internet connectivity
        else connectivityHelper.showNoInternet(activityContext);
    }
}
