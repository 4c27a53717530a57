/*
 * Shows the outstanding balances for the customer in the current session. onCreate binds the
 * views, picks the title and empty-state labels from the session's language code and, when the
 * network is available, calls loadReport. loadReport shows a loading dialog, logs analytics events
 * and fetches the report asynchronously. A response with rows fills a fresh list that backs an
 * OutstandingAdapter on the RecyclerView; any other outcome shows the empty label and an error
 * instead. The adapter formats each pending amount to two decimals and adds a debit or credit
 * label in the same language.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtOutstanding;
import com.jk.rudi.pojo.OutstandingReportPojo;

import app.network.api.ApiClient;
import app.network.api.CspApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class CustomerOutstandingReportActivity extends AppCompatActivity implements ActivityCallback {
    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Supplies the network check and every error message shown by this screen, so it must be
     * created before loadReport runs.
     */
    private SyncManager helper;
    /**
     * Set in onCreate before loadReport is called, because the loading dialog, the adapter and the
     * error helpers all receive it as their context.
     */
    private CustomerOutstandingReportActivity activity;
    /**
     * Replaced by a new list on each successful load, not cleared; the adapter keeps a reference
     * to the list it was built with.
     */
    private ArrayList<DtOutstanding> outstandingItems = new ArrayList<>();

    private OutstandingAdapter adapter;

    Rudi rudiApp;
    Tracker tracker;

    /**
     * Must run after setContentView, since findViewById searches the inflated activity_reports
     * layout, and before setSupportActionBar, which needs the toolbar.
     */
    private void bindViews () {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.reportList);
        titleView = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.tvNoDataFound);
    }

    /**
     * Builds the request from the session's customer id; both callbacks dismiss the dialog first,
     * so it does not stay up once the request finishes either way.
     */
    private void loadReport() {
        // setCancelable also shows the dialog, and the callbacks dismiss it.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(Boolean.FALSE);

        CspApiService apiService = ApiClient.getService();

        DebugLog.log("CustomerID", UserSession.getCustomerId());

        // The call is only built here; enqueue below runs it in the background, and Retrofit on
        // Android delivers the callbacks on the main thread, which is why they can update views
        // directly.
        Call<OutstandingReportPojo> reportListCall = apiService.getOutstandingData("RUDI", "YOUR_API_KEY", UserSession.getCustomerId());

        // The same list-opened event goes to Google Analytics and Firebase Analytics before the
        // request runs, so it is counted whether or not the request succeeds.
        tracker.send(new HitBuilders.EventBuilder().setCategory("CustomerOutstandingList").setAction("Customer Outstanding List").build());
        Bundle bundle = new Bundle();
        bundle.putString("customer_outstanding_list", "Customer Outstanding List");
        Rudi.firebaseAnalytics.logEvent("CustomerOutstandingList", bundle);

        reportListCall.enqueue(new Callback<OutstandingReportPojo>() {
            @Override
            public void onResponse (Call<OutstandingReportPojo> call, Response<OutstandingReportPojo> response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A null body, a response code other than "1" (compared case-insensitively) and a
                // null or empty row list all end in the same empty state; for example, code "1"
                // with zero rows takes the inner else.
                if (response.body() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        if (response.body().getDtOutstanding() != null && response.body().getDtOutstanding().size() > 0) {
                            // addAll copies the rows into this activity's own ArrayList instead of
                            // keeping the list object from the response body.
                            outstandingItems = new ArrayList<>();
                            outstandingItems.addAll(response.body().getDtOutstanding());

                            if (outstandingItems != null && outstandingItems.size() > 0) {
                                // A new adapter, layout manager and animator are attached on each
                                // successful load, replacing whatever the RecyclerView held
                                // before.
                                adapter = new OutstandingAdapter(activity, outstandingItems);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Hides the list and shows the empty text that the matching
                            // apply...Labels method set in onCreate.
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            helper.showNoDataError(activity);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        helper.showNoDataError(activity);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    helper.showNoDataError(activity);
                }
            }

            @Override
            public void onFailure(Call<OutstandingReportPojo> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                helper.showApiError(activity);
            }
        });
    }

    /**
     * The three apply methods set the same two views with a different typeface and strings;
     * onCreate runs at most one, and if the language code matches none, the layout's own text
     * stays.
     */
    private void applyEnglishLabels () {
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_customer_outstanding));
        emptyView.setText(getString(R.string.lbl_no_customer_outstanding));
    }

    private void applyGujaratiLabels () {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_customer_outstanding_gujarati));
        emptyView.setText(getString(R.string.lbl_no_customer_outstanding_gujarati));
    }

    private void applyHindiLabels () {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_customer_outstanding_hindi));
        emptyView.setText(getString(R.string.lbl_no_customer_outstanding_hindi));
    }

    /**
     * Starts ReportsActivity and finishes this one instead of popping the back stack, so back
     * always leads to the reports screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity, ReportsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);

        bindViews();

        setSupportActionBar(toolbar);
        activity = this;

        helper = new SyncManager();

        // The tracker has to be fetched here, before loadReport, because loadReport sends an event
        // through it.
        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();

        // The session code is compared case-insensitively with the codes kept in string resources;
        // the adapter repeats the same checks per row.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            applyEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiLabels();
        }

        // When offline no request is made, so the list and empty view keep the visibility given in
        // the layout.
        if (helper.isNetworkAvailable(activity)) {
            loadReport();
        } else {
            helper.showNoInternet(activity);
        }
    }

    @Override
    protected void onResume () {
        super.onResume();

        // Logged on each resume, not only on creation, so returning to this screen counts as
        // another screen view.
        tracker.setScreenName("Customer Outstanding Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Customer Outstanding Report");
        bundle.putString("screen_class", CustomerOutstandingReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", bundle);
    }

    private class OutstandingAdapter extends RecyclerView.Adapter<CustomerOutstandingReportActivity.OutstandingAdapter.OutstandingViewHolder> {
        private final ArrayList<DtOutstanding> items;

        public OutstandingAdapter(final AppCompatActivity activity, final ArrayList<DtOutstanding> items) {
            // Keeps a reference to the given list, not a copy; later changes to that list need a
            // notify call to show up.
            this.items = items;
        }

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onBindViewHolder(final CustomerOutstandingReportActivity.OutstandingAdapter.OutstandingViewHolder holder, final int position) {
            final DtOutstanding model = items.get(position);

            if (model != null) {
                // The name is trimmed before display; a null or empty name leaves the row's text
                // as it was.
                if (model.getCustomerName() != null && !model.getCustomerName().equalsIgnoreCase("")) {
                    holder.customerName.setText(model.getCustomerName().trim());
                }

                if (model.getPendingAmount() != null) {
                    // A positive amount gets the "dr" label, a negative amount the "cr" label.
                    if (model.getPendingAmount() > 0) {
                        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                            // Example: 1250.5 is formatted as "1250.50" followed by a space and
                            // the debit label; "%.2f" uses the default locale, so some locales
                            // show a comma as the decimal separator.
                            holder.total.setText(String.format("%.2f", model.getPendingAmount()) + " " + getString(R.string.lbl_dr));
                        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                            holder.total.setText(String.format("%.2f", model.getPendingAmount()) + " " + getString(R.string.lbl_dr_gujarati));
                        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                            holder.total.setText(String.format("%.2f", model.getPendingAmount()) + " " + getString(R.string.lbl_dr_hindi));
                        }
                    } else if (model.getPendingAmount() < 0) {
                        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                            // Multiplying by -1 drops the sign, so the label carries it: -300.456
                            // becomes 300.456 and shows as "300.46" with the credit label.
                            holder.total.setText(String.format("%.2f", (model.getPendingAmount() * -1)) + " " + getString(R.string.lbl_cr));
                        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                            holder.total.setText(String.format("%.2f", (model.getPendingAmount() * -1)) + " " + getString(R.string.lbl_cr_gujarati));
                        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                            holder.total.setText(String.format("%.2f", (model.getPendingAmount() * -1)) + " " + getString(R.string.lbl_cr_hindi));
                        }
                    } else {
                        // Exactly zero is shown as "0.00" with neither label.
                        holder.total.setText(String.format("%.2f", (model.getPendingAmount())));
                    }
                }
            }
        }

        @Override
        public CustomerOutstandingReportActivity.OutstandingAdapter.OutstandingViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Reuses the list_item_pending_orders_detail layout; the holder hides the views this
            // report does not fill.
            final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_pending_orders_detail, viewGroup, false);
            return new CustomerOutstandingReportActivity.OutstandingAdapter.OutstandingViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // When created from loadReport, the list holds at least one row, because the adapter
            // is only built after the non-empty check.
            return items.size();
        }

        public class OutstandingViewHolder extends RecyclerView.ViewHolder {
            public TextView customerName;
            public TextView orderDate;
            public TextView total;
            private CircleImageView itemImage;

            /**
             * The image and date views are hidden once, when the holder is created; every holder
             * does this, so recycled rows keep them hidden.
             */
            OutstandingViewHolder(final View itemView) {
                super(itemView);
                itemImage = itemView.findViewById(R.id.ivItemImage);
                itemImage.setVisibility(View.GONE);
                customerName = itemView.findViewById(R.id.tvCustomerName);
                orderDate = itemView.findViewById(R.id.tvOrderDate);
                orderDate.setVisibility(View.GONE);
                total = itemView.findViewById(R.id.tvTotal);
            }
        }
    }
}
