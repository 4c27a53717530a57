/*
 * Shows the signed-in customer's item-wise pending deliveries as a list. onCreate binds the views,
 * chooses labels and typeface from the session language and, when a network is available, calls
 * loadPendingDeliveries. That method enqueues a Retrofit request and logs analytics events. On a
 * successful response it copies the rows into deliveries, fills each row's name and description
 * from the local Item table through loadItemDetails, and attaches PendingDeliveryAdapter to the
 * RecyclerView. An empty, unsuccessful or missing response shows the empty view instead, and back
 * navigation opens ReportsActivity.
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
import com.jk.rudi.pojo.DtItemWisePendingDelivery;
import com.jk.rudi.pojo.ItemWisePendingDeliveryPojo;

import app.network.api.ApiClient;
import app.network.api.CspApiService;
import d.a.a.database.QueryResult;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class ItemWisePendingDeliveryReportActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Set to this in onCreate after bindViews, so it is null until then; the loader, adapter and
     * error helpers all receive it.
     */
    private ItemWisePendingDeliveryReportActivity context;
    private Toolbar toolbar;
    private RecyclerView reportList;
    private TextView titleView;
    private TextView emptyView;
    private PendingDeliveryAdapter adapter;
    /**
     * Replaced with a fresh list on each successful response. loadItemDetails then writes into its
     * entries by index, and the adapter holds the same list object.
     */
    private ArrayList<DtItemWisePendingDelivery> deliveries = new ArrayList<>();

    /**
     * Supplies the network check and the shared no-internet, no-data and API-error messages used
     * by every failure branch.
     */
    private SyncManager connectionHelper;
    Rudi app;
    Tracker tracker;

    /**
     * Binds the views from the layout file to the instance.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        reportList = findViewById(R.id.reportList);
        titleView = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.tvNoDataFound);
    }

    /**
     * Get pending deliveries
     */
    private void loadPendingDeliveries() {

        // Marked non-cancelable so the user cannot dismiss it while the request is running. Both
        // callbacks dismiss it only if it is showing.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        // Build API call
        CspApiService apiService = ApiClient.getService();
        DebugLog.log("CustomerID", UserSession.getCustomerId());
        // The customer id from UserSession is the only per-user argument. The response arrives on
        // the callback below, which Retrofit runs on the main thread on Android.
        final Call<ItemWisePendingDeliveryPojo> call = apiService.getPendingDeliveryItemWise("RUDI", "YOUR_API_KEY", UserSession.getCustomerId());
        // The same event is sent to both Google Analytics and Firebase Analytics each time the
        // report is requested.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ItemWisePendingDelivery")
                .setAction("Item Wise Pending Delivery")
                .build());

        Bundle params = new Bundle();
        params.putString("item_wise_pending_delivery", "Item Wise Pending Delivery");
        Rudi.firebaseAnalytics.logEvent("ItemWisePendingDelivery", params);
        // Call api
        call.enqueue(new Callback<ItemWisePendingDeliveryPojo>() {

            @Override
            public void onResponse(Call<ItemWisePendingDeliveryPojo> call, Response<ItemWisePendingDeliveryPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Only a non-null body whose response code equals "1", ignoring case, and which
                // carries a non-empty list reaches the adapter. Each of the three other paths
                // hides the list and shows the empty view.
                if (response.body() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        if (response.body().getDtListCSPSecondaryOrder() != null && response.body().getDtListCSPSecondaryOrder().size() > 0) {

                            deliveries = new ArrayList<>();
                            deliveries.addAll(response.body().getDtListCSPSecondaryOrder());

                            if (deliveries != null && deliveries.size() > 0) {

                                // Items are looked up one by one on the main thread before the
                                // adapter is built, so the first bind already has their names. A
                                // null or empty item id leaves that row's name as the server sent
                                // it.
                                for (int i = 0; i < deliveries.size(); i++) {
                                    if (deliveries.get(i).getItemId() != null && !deliveries.get(i).getItemId().equalsIgnoreCase("")) {
                                        loadItemDetails(i, deliveries.get(i).getItemId().trim());
                                    }
                                }

                                // Load adapter
                                adapter = new PendingDeliveryAdapter(context, deliveries);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                reportList.setLayoutManager(linearLayoutManager);
                                reportList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                                reportList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            reportList.setVisibility(View.GONE);
                            connectionHelper.showNoDataError(context);
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                        connectionHelper.showNoDataError(context);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                    connectionHelper.showNoDataError(context);
                }
            }

            @Override
            public void onFailure(Call<ItemWisePendingDeliveryPojo> call, Throwable e) {
                // Dismiss progress
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Show error message
                connectionHelper.showApiError(context);
            }
        });
    }

    /**
     * Set english language labels
     */
    private void setEnglishLabels() {
        // Each label setter changes the title typeface only. The empty-view text keeps the
        // typeface set by the layout.
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_item_wise_pending_delivery));
        emptyView.setText(getString(R.string.lbl_no_item_wise_pending_delivery));
    }

    /**
     * Set gujarati language labels
     */
    private void setGujaratiLabels() {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_item_wise_pending_delivery_gujarati));
        emptyView.setText(getString(R.string.lbl_no_item_wise_pending_delivery_gujarati));
    }

    /**
     * Set hindi language labels
     */
    private void setHindiLabels() {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_item_wise_pending_delivery_hindi));
        emptyView.setText(getString(R.string.lbl_no_item_wise_pending_delivery_hindi));
    }

    /**
     * Get item details
     */
    private void loadItemDetails(int position, String itemId) {
        String query;
        // Escape quotes so the server-provided id cannot break out of the SQL literal
        String safeItemId = itemId.replace("'", "''");

        // For English, the base Item row is used directly. Any other language joins ItemLang on
        // code and keeps only rows whose langCode matches, so an item with no translation for that
        // language returns no rows and keeps its server name.
        if (UserSession.getLanguageCode().equalsIgnoreCase(this.getString(R.string.lbl_english_code))) {
            query = "SELECT * FROM Item WHERE id = '" + safeItemId + "'";

        } else {
            query = "SELECT * FROM Item C LEFT JOIN ItemLang L ON C.code = L.code WHERE L.langCode = '"
                    + UserSession.getLanguageCode() + "' AND C.id = '" + safeItemId + "' COLLATE NOCASE";
        }

        // If several rows match, each one overwrites the previous, so the last row's name and
        // description win. With zero rows the entry is left unchanged.
        QueryResult result = Rudi.database.rawQueryToResult(query);
        for (int i = 0; i < result.getRows().size(); i++) {
            if (deliveries != null && deliveries.size() > 0) {
                deliveries.get(position).setName(result.getRows().get(i).get("name"));
                deliveries.get(position).setItemDescriptionEnUS(result.getRows().get(i).get("description"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, ReportsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared activity_reports layout is used, so bindViews must run after this line for
        // findViewById to resolve the views.
        setContentView(R.layout.activity_reports);

        // Initialize
        bindViews();
        setSupportActionBar(toolbar);


        context = this;

        // Initialize
        connectionHelper = new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();

        // If the session language matches none of the three codes, no setter runs and the title
        // and empty text keep the layout's defaults.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            setEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            setGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            setHindiLabels();
        }

        // Without a network the request is never made and the list stays empty with only the
        // no-internet message shown.
        if (connectionHelper.isNetworkAvailable(context)) {
            loadPendingDeliveries();
        } else {
            connectionHelper.showNoInternet(context);
        }


    }

    /**
     * Called on activity resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first launch, so returning to the screen logs
        // another screen view in both analytics services.
        tracker.setScreenName("Item Wise Pending Delivery Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Item Wise Pending Delivery Report");
        bundle.putString("screen_class", ItemWisePendingDeliveryReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * Renders each pending delivery as a name, a quantity with unit and a circular item image. It
     * reads the list it was built with, so a later reassignment of the activity's field does not
     * reach it.
     */
    private class PendingDeliveryAdapter extends RecyclerView.Adapter<ItemWisePendingDeliveryReportActivity.PendingDeliveryAdapter.ItemViewHolder> {

        private final ArrayList<DtItemWisePendingDelivery> deliveries;
        private AppCompatActivity context;

        public PendingDeliveryAdapter(AppCompatActivity context, ArrayList<DtItemWisePendingDelivery> deliveries) {
            this.context = context;
            this.deliveries = deliveries;
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            DtItemWisePendingDelivery delivery = deliveries.get(position);

            if (delivery != null) {
                // An empty or null name clears the TextView, so a recycled holder does not keep
                // the name from an earlier row. A null quantity leaves its TextView untouched.
                if (delivery.getName() != null && !delivery.getName().equalsIgnoreCase("")) {
                    holder.name.setText(delivery.getName().trim());
                } else {
                    holder.name.setText("");
                }

                if (delivery.getQty() != null) {
                    if (delivery.getUnit() != null && !delivery.getUnit().equalsIgnoreCase("")) {
                        // The quantity and trimmed unit are joined with a space. For example, qty
                        // 5 and unit "kg " display as "5 kg".
                        holder.quantity.setText(String.valueOf(delivery.getQty() + " " + delivery.getUnit().trim()));
                    } else {
                        holder.quantity.setText(String.valueOf(delivery.getQty()));
                    }
                }

                // Clearing the image first stops a recycled holder from showing the previous row's
                // picture while Picasso loads the new one.
                holder.image.setImageResource(android.R.color.transparent);
                String imageUrl;
                if (delivery.getItemImage() != null && !delivery.getItemImage().trim().equalsIgnoreCase("")) {
                    // The first two characters of the stored image path are dropped before it is
                    // appended to the session's image base URL.
                    imageUrl = UserSession.getImageBaseUrl() + delivery.getItemImage().substring(2);
                    Picasso.with(context)
                            .load(imageUrl)
                            .into(holder.image);
                } else {
                    // Rows with no image path show the launcher icon instead of a remote image.
                    holder.image.setImageResource(R.mipmap.ic_launcher);
                }
            }
        }

        @Override
        public ItemWisePendingDeliveryReportActivity.PendingDeliveryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_pending_orders_detail, parent, false);
            return new ItemWisePendingDeliveryReportActivity.PendingDeliveryAdapter.ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return deliveries.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView orderDate;
            public TextView quantity;

            private CircleImageView image;

            ItemViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.ivItemImage);
                name = itemView.findViewById(R.id.tvCustomerName);
                orderDate = itemView.findViewById(R.id.tvOrderDate);
                // The order date view is hidden for every row, because this report shows no date.
                orderDate.setVisibility(View.GONE);
                // Quantity text is shown in the view whose id is tvTotal, and the item name in
                // tvCustomerName.
                quantity = itemView.findViewById(R.id.tvTotal);

            }
        }
    }
}
