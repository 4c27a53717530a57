/*
 * Shows one pending secondary order fetched from the CSP service and lets the user approve it or
 * open an update screen for it. onCreate binds views, sets labels for Hindi, Gujarati or the
 * default language, then reads the order id from the intent and requests the order. The response
 * fills the header, and each line item gets its name and description from the local Item tables
 * before the list adapter is built. Approval goes through a confirmation dialog and a second
 * request, and on success returns RESULT_OK to the caller. The order id, the last response and the
 * item list are kept in fields that these steps share.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PendingOrderItemAdapter;
import app.network.api.ApiClient;
import app.network.api.CspApiService;
import d.a.a.database.QueryResult;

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
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.CommonPojo;
import com.jk.rudi.pojo.LstCSPSecondaryOrderItemTran;
import com.jk.rudi.pojo.PendingOrderDetailPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PendingOrderDetailActivity extends AppCompatActivity implements ActivityCallback {
    /**
     * Supplies the network check and the shared error, no-internet and order-approved dialogs used
     * by every request path here.
     */
    private SyncManager connectivityHelper;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView customerNameView;
    private TextView orderDateView;
    private TextView totalValueView;
    private TextView totalLabelView;
    private TextView dateTitleView;
    private Button updateButton;
    private Button approveButton;
    private LinearLayout buttonsLayout;
    private RecyclerView itemsList;
    private PendingOrderItemAdapter itemAdapter;
    /**
     * Filled from the detail response and then edited in place by loadItemNames, so the adapter
     * receives items that already carry their local names.
     */
    ArrayList<LstCSPSecondaryOrderItemTran> orderItems;
    /**
     * Last successful detail response; approveOrder reads customer id, name and document number
     * from it, falling back to empty strings while it is null.
     */
    private PendingOrderDetailPojo orderDetail;
    /**
     * Always this activity, assigned in onCreate and used as the context for dialogs, network
     * checks and intents inside the anonymous callbacks.
     */
    private PendingOrderDetailActivity activity;
    /**
     * Set from the "selected order id" extra and reused for approval, for reloading after an
     * update, and as the extra passed to UpdateOrderDetailActivity.
     */
    private String orderId = "";
    Rudi app;
    Tracker tracker;

    /**
     * Must run right after setContentView, since every view field used later is resolved here.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        customerNameView = findViewById(R.id.tvCustomerName);
        orderDateView = findViewById(R.id.tvOrderDate);
        totalValueView = findViewById(R.id.tvTotalValue);
        totalLabelView = findViewById(R.id.tvTotal);
        TextView nameTitleView = findViewById(R.id.tvNameTitle);
        dateTitleView = findViewById(R.id.tvDateTitle);
        // The button bound from btnReject is the one onCreate labels as update and wires to
        // UpdateOrderDetailActivity.
        updateButton = findViewById(R.id.btnReject);
        approveButton = findViewById(R.id.btnApprove);
        itemsList = findViewById(R.id.listItems);
        buttonsLayout = findViewById(R.id.llButtons);
    }

    /**
     * Requests the order detail asynchronously and fills the header, totals and item list from the
     * response; errors are shown as dialogs and leave the screen as it was.
     */
    private void loadOrderDetail(String orderId) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        final CspApiService apiInterface = ApiClient.getService();
        // The order type code "SO" matches the one approveOrder sends, so both requests refer to
        // the same kind of order.
        final Call<PendingOrderDetailPojo> viewSecondaryOrder = apiInterface.viewSecondaryOrder("RUDI", "YOUR_TENANT_ID", "SO", UserSession.getCspUserId(), orderId);
        tracker.send(new HitBuilders.EventBuilder().setCategory("PendingOrderDetail").setAction("Pending Order Detail").build());
        Bundle bundle = new Bundle();
        bundle.putString("pending_order_detail", "Pending Order Detail");
        Rudi.firebaseAnalytics.logEvent("PendingOrderDetail", bundle);
        DebugLog.log("PENDING ORDER DETAIL", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("CSP USER ID", "==>" + UserSession.getCspUserId());
        DebugLog.log("ORDER ID", "==>" + orderId);
        // Retrofit delivers onResponse and onFailure on the main thread, which lets the callbacks
        // touch the views directly.
        viewSecondaryOrder.enqueue(new Callback<PendingOrderDetailPojo>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<PendingOrderDetailPojo> call, Response<PendingOrderDetailPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A missing body or missing response code is treated like a transport failure and
                // shows the generic API error instead of a server message.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // Stored before the order object is checked, so approveOrder can still run
                        // with empty customer fields when the order is null.
                        orderDetail = response.body();
                        if (response.body().getObjCSPSecondaryOrder() != null) {
                            // The buttons and total become visible only once an order object
                            // arrives, so the user cannot approve before the detail has loaded.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            totalValueView.setVisibility(View.VISIBLE);
                            totalLabelView.setVisibility(View.VISIBLE);
                            // The date heading is chosen by comparing the session language code
                            // with the Hindi and Gujarati codes; any other code gets the default
                            // label.
                            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date_hindi));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date_gujarati));
                            } else {
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date));
                            }
                            // The customer line is left untouched when the name is null or blank;
                            // with a document number it reads, for example, "ABC - 101", otherwise
                            // just "ABC".
                            if (response.body().getObjCSPSecondaryOrder().getCustomerName() != null &&
                                    !response.body().getObjCSPSecondaryOrder().getCustomerName().trim().equalsIgnoreCase("")) {
                                if (response.body().getObjCSPSecondaryOrder().getDocNo() != null
                                        && !response.body().getObjCSPSecondaryOrder().getDocNo().trim().equalsIgnoreCase("")) {
                                    customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim() + " - " + response.body().getObjCSPSecondaryOrder().getDocNo().trim());
                                } else {
                                    customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim());
                                }
                            }
                            if (response.body().getObjCSPSecondaryOrder().getDocDate() != null &&
                                    !response.body().getObjCSPSecondaryOrder().getDocDate().trim().equalsIgnoreCase("")) {
                                orderDateView.setText(response.body().getObjCSPSecondaryOrder().getDocDate().trim());
                            }
                            // Concatenating with an empty string turns the amount into text
                            // whatever its numeric type, so a total of 250.5 shows as "250.5".
                            totalValueView.setText("" + response.body().getObjCSPSecondaryOrder().getTotalAmount());
                            if (response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans() != null &&
                                    response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().size() > 0) {
                                // The list must be assigned before the loop, because loadItemNames
                                // writes into orderItems by position.
                                orderItems = new ArrayList<>(response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans());
                                if (orderItems.size() > 0) {
                                    for (int i = 0; i < orderItems.size(); i++) {
                                        // Items without an id or with an empty item id are skipped
                                        // and keep whatever name came from the server.
                                        if (orderItems.get(i).getId() != null && orderItems.get(i).getItemId() != null
                                                && !orderItems.get(i).getItemId().equalsIgnoreCase("")) {
                                            loadItemNames(i, orderItems.get(i).getItemId().trim());
                                        }
                                    }
                                    // Built only after all name lookups finish, so each row
                                    // renders with its local name on first display; a fresh
                                    // adapter replaces any earlier one on reload.
                                    itemAdapter = new PendingOrderItemAdapter(activity, orderItems);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    itemsList.setLayoutManager(linearLayoutManager);
                                    itemsList.setItemAnimator(new DefaultItemAnimator());
                                    itemsList.setAdapter(itemAdapter);
                                }
                            }
                        } else {
                            // Reached when the response code is "1" but no order object came back;
                            // the server message is shown and the views stay hidden.
                            DialogUtils.showMessage(activity, response.body().getResponseMsg());
                        }
                    } else {
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                    }
                } else {
                    // Covers both a null body and a body without a response code.
                    connectivityHelper.showApiError(activity);
                }
            }

            @Override
            public void onFailure(Call<PendingOrderDetailPojo> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Network or parsing failures end in the same generic API error as an empty
                // response.
                connectivityHelper.showApiError(activity);
            }
        });
    }

    /**
     * Does nothing when the extra is missing; otherwise it loads the order or shows the
     * no-internet dialog.
     */
    private void loadOrderIdFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected order id")) {
            this.orderId = getIntent().getStringExtra("selected order id");
            if (connectivityHelper.isNetworkAvailable(activity)) {
                loadOrderDetail(orderId);
            } else {
                connectivityHelper.showNoInternet(activity);
            }
        }
    }

    /**
     * Looks up an item in the local database and copies its name and description into the item at
     * the given position of orderItems.
     */
    private void loadItemNames(int position, String itemId) {
        String query;
        // Quotes are doubled so the values stay inside their SQL literals
        String escapedItemId = itemId.replace("'", "''");
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_english_code))) {
            query = "SELECT * FROM Item WHERE id = '" + escapedItemId + "'";
        } else {
            // Other languages read the localized name and description from ItemLang
            query = "SELECT * FROM Item C LEFT JOIN ItemLang L ON C.code = L.code WHERE L.langCode = '" + UserSession.getLanguageCode().replace("'", "''") + "' AND C.id = '" + escapedItemId + "' COLLATE NOCASE";
        }
        // Runs synchronously, so the caller sees the updated item as soon as this returns.
        QueryResult result = Rudi.database.rawQueryToResult(query);
        // Every returned row is applied in turn, so with several rows the last non-empty name and
        // description win; with no rows the item is left as it was.
        for (int i = 0; i < result.getRows().size(); i++) {
            if (orderItems != null && orderItems.size() > 0) {
                if (result.getRows().get(i).get("name") != null &&
                        !result.getRows().get(i).get("name").equalsIgnoreCase("")) {
                    // Empty or null columns are ignored, which keeps any name the server already
                    // supplied.
                    orderItems.get(position).setItemName(result.getRows().get(i).get("name"));
                }
                if (result.getRows().get(i).get("description") != null &&
                        !result.getRows().get(i).get("description").equalsIgnoreCase("")) {
                    // Both query branches store the description through setItemDescriptionEnUS,
                    // including localized ones from ItemLang.
                    orderItems.get(position).setItemDescriptionEnUS(result.getRows().get(i).get("description"));
                }
            }
        }
    }

    /**
     * Asks for confirmation before approving, using the cancel-order dialog layout with approve
     * wording, fonts and yes or no labels matching the session language.
     */
    public void showApproveConfirmDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        // Not cancelable, so the dialog closes only through the yes or no button.
        dialog.setCancelable(false);
        TextView confirmText = dialog.findViewById(R.id.tvCancelDialog);
        Button yesButton = dialog.findViewById(R.id.btnYesCancelDialog);
        Button noButton = dialog.findViewById(R.id.btnNoCancelDialog);
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            confirmText.setTypeface(Rudi.gujaratiTypeface);
            yesButton.setTypeface(Rudi.gujaratiTypeface);
            noButton.setTypeface(Rudi.gujaratiTypeface);
            confirmText.setText(Rudi.appContext.getString(R.string.lbl_confirm_approve_gujarati));
            yesButton.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            noButton.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            confirmText.setTypeface(Rudi.hindiTypeface);
            yesButton.setTypeface(Rudi.hindiTypeface);
            noButton.setTypeface(Rudi.hindiTypeface);
            confirmText.setText(Rudi.appContext.getString(R.string.lbl_confirm_approve_hindi));
            yesButton.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            noButton.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));
        } else {
            confirmText.setTypeface(Rudi.englishTypeface);
            yesButton.setTypeface(Rudi.englishTypeface);
            noButton.setTypeface(Rudi.englishTypeface);
            confirmText.setText(Rudi.appContext.getString(R.string.lbl_confirm_approve));
            yesButton.setText(Rudi.appContext.getString(R.string.lbl_yes));
            noButton.setText(Rudi.appContext.getString(R.string.lbl_no));
        }
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the network check, so on no connection only the
                // no-internet message remains.
                dialog.dismiss();
                // The network check and messages use the activity passed in as the parameter, not
                // the field of the same name.
                if (connectivityHelper.isNetworkAvailable(activity)) {
                    approveOrder();
                } else {
                    connectivityHelper.showNoInternet(activity);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the approval for the current order; customer id, name and document number are trimmed
     * copies from orderDetail, or empty strings when a value is missing or empty.
     */
    private void approveOrder() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        final CspApiService apiInterface = ApiClient.getService();
        String customerId = "", customerName = "", docNo = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null &&
                orderDetail.getObjCSPSecondaryOrder().getCustomerId() != null &&
                !orderDetail.getObjCSPSecondaryOrder().getCustomerId().equalsIgnoreCase("")) {
            customerId = orderDetail.getObjCSPSecondaryOrder().getCustomerId().trim();
        }
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null &&
                orderDetail.getObjCSPSecondaryOrder().getCustomerName() != null &&
                !orderDetail.getObjCSPSecondaryOrder().getCustomerName().equalsIgnoreCase("")) {
            customerName = orderDetail.getObjCSPSecondaryOrder().getCustomerName().trim();
        }
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null &&
                orderDetail.getObjCSPSecondaryOrder().getDocNo() != null &&
                !orderDetail.getObjCSPSecondaryOrder().getDocNo().equalsIgnoreCase("")) {
            docNo = orderDetail.getObjCSPSecondaryOrder().getDocNo().trim();
        }
        // The order id is sent wrapped in single quotes, so an id of 42 goes out as '42', and the
        // action code comes from lbl_code_approve.
        final Call<CommonPojo> approveSecondaryOrderCall = apiInterface.approveSecondaryOrder(
                "RUDI", "YOUR_TENANT_ID", "SO", customerId, customerName, UserSession.getCspUserId(), UserSession.getUserCode(),
                "'" + orderId + "'", docNo, getString(R.string.lbl_code_approve));
        tracker.send(new HitBuilders.EventBuilder().setCategory("ApproveOrder").setAction("Approve Order").build());
        Bundle bundle = new Bundle();
        bundle.putString("approve_order", "Approve Order");
        Rudi.firebaseAnalytics.logEvent("ApproveOrder", bundle);
        DebugLog.log("APPROVE ORDER", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("CSP USER ID", "==>" + UserSession.getCspUserId());
        // Logs the id in the same quoted form it is sent in.
        DebugLog.log("ORDER ID", "==>'" + orderId + "'");
        approveSecondaryOrderCall.enqueue(new Callback<CommonPojo>() {
            @Override
            public void onResponse(Call<CommonPojo> call, Response<CommonPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.body() != null && response.body().getResponseCode() != null) {
                    // Only response code "1" counts as approved; any other code keeps the screen
                    // open and shows the server message.
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        connectivityHelper.showOrderApproved(activity);
                        // RESULT_OK tells the screen that opened this one that the order was
                        // handled, before this activity closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                    }
                } else {
                    connectivityHelper.showApiError(activity);
                }
            }

            @Override
            public void onFailure(Call<CommonPojo> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                connectivityHelper.showApiError(activity);
            }
        });
    }

    /**
     * Handles the return from UpdateOrderDetailActivity, which is started with request code 1; any
     * other request code or a non-OK result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // When the update screen reports a rejection, this screen closes too and passes
            // RESULT_OK on, since the order is no longer pending.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("isReject") && data.getExtras().getBoolean("isReject")) {
                setResult(RESULT_OK);
                finish();
            } else if (connectivityHelper.isNetworkAvailable(activity)) {
                loadOrderDetail(orderId);
            } else {
                connectivityHelper.showNoInternet(activity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        bindViews();
        setSupportActionBar(toolbar);
        // Set before loadOrderIdFromIntent and the click listeners, which all pass activity as
        // their context.
        activity = this;
        connectivityHelper = new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();
        // Header, total label and button texts use the same language test as the rest of the
        // screen; the title also gets the matching typeface.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_hindi));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total_hindi));
            updateButton.setText(Rudi.appContext.getString(R.string.lbl_update_hindi));
            approveButton.setText(Rudi.appContext.getString(R.string.lbl_approve_hindi));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_gujarati));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total_gujarati));
            updateButton.setText(Rudi.appContext.getString(R.string.lbl_update_gujarati));
            approveButton.setText(Rudi.appContext.getString(R.string.lbl_approve_gujarati));
        } else {
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(getString(R.string.lbl_order_detail));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total));
            updateButton.setText(Rudi.appContext.getString(R.string.lbl_update));
            approveButton.setText(Rudi.appContext.getString(R.string.lbl_approve));
        }
        // This must run after connectivityHelper and tracker are set, because loadOrderDetail uses both.
        // Without the "selected order id" extra, no request is made and the buttons and total stay
        // in their layout's initial state.
        loadOrderIdFromIntent();
        // Approval always goes through the confirmation dialog first.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showApproveConfirmDialog(activity);
            }
        });
        // Opens the update screen with the same order id; its result comes back through
        // onActivityResult with request code 1.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderDetailIntent = new Intent(activity, UpdateOrderDetailActivity.class);
                orderDetailIntent.putExtra("selected order id", orderId);
                startActivityForResult(orderDetailIntent, 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view to both analytics services on every resume, including when returning
        // from the update screen.
        tracker.setScreenName("Pending Order Detail");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Pending Order Detail");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PendingOrderDetailActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
