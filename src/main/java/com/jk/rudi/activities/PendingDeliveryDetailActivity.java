/*
 * Shows one pending secondary order fetched from the server by the id in the launching intent, and
 * lets the user turn it into a sales invoice. onCreate binds the views and sets labels by
 * UserSession's language code, then readOrderIdFromIntent calls loadOrderDetail. That callback
 * stores the response in orderResponse, copies its item list into items, fills item names from the
 * local Item tables through loadItemNames and hands items to the adapter. The approve button opens
 * showConfirmDialog, whose yes button calls createSalesInvoice to serialise every item of
 * orderResponse and post it. On a success code the invoice is also written to the local
 * SalesMaster and SalesTrans tables, and the screen finishes with RESULT_OK; both of those steps
 * dereference orderResponse, so a detail response must have been stored first.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.jk.rudi.pojo.ConvertToSalesInvoicePojo;
import com.jk.rudi.pojo.LstCSPSecondaryOrderItemTran;
import com.jk.rudi.pojo.PendingOrderDetailPojo;

import app.adapter.PendingOrderDetailAdapter;
import app.network.api.ApiClient;
import d.a.a.database.QueryResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per opened order; the fields below hold the views found in bindViews and the state
 * shared between the two network callbacks and the confirm dialog.
 */
public class PendingDeliveryDetailActivity extends AppCompatActivity            implements ActivityCallback {

    /**
     * Created in onCreate and used for the network check before each request and for the
     * showNoInternet, showApiError and showInvoicePosted calls.
     */
    private SyncManager connectivityHelper;

    private Toolbar toolbar;
    private TextView titleView;
    private TextView customerNameView;
    private TextView orderDateView;
    private TextView totalValueView;
    private TextView totalLabelView;
    /**
     * Heading beside the order date; its text is chosen by language in the detail callback, not in
     * onCreate.
     */
    private TextView dateTitleView;
    /**
     * Hidden in bindViews, yet onCreate still sets its label and gives it a listener that finishes
     * the screen.
     */
    private Button rejectButton;
    private Button approveButton;
    /**
     * Made visible only after a successful detail response that carries an order object.
     */
    private LinearLayout buttonLayout;
    private RecyclerView itemListView;

    /**
     * Holds this, set in onCreate, so the anonymous callbacks and click listeners can pass the
     * activity as a context.
     */
    private PendingDeliveryDetailActivity activity;
    /**
     * Empty until read from the intent extra; sent again with the invoice as the id of the order
     * being converted.
     */
    private String selectedOrderId = "";
    /**
     * Whole detail response, stored whenever its body and response code are non-null, even when
     * the code is not "1"; createSalesInvoice and saveSalesRecords read the order from here.
     */
    private Response<PendingOrderDetailPojo> orderResponse;
    private PendingOrderDetailAdapter itemAdapter;
    /**
     * Shown by the adapter. new ArrayList copies references, so names written into these elements
     * by loadItemNames also change the objects in the list it was copied from.
     */
    ArrayList<LstCSPSecondaryOrderItemTran> items;

    /**
     * Last serialised item array; rebuilt on every createSalesInvoice call.
     */
    private String itemsJson = "";

    /**
     * Application object that supplies the database, typefaces, app context and Firebase analytics
     * used throughout.
     */
    Rudi app;
    Tracker analyticsTracker;
    /**
     * Builds one JSON object per order item, sending numeric values as strings, and posts the
     * array with header fields from orderResponse. put can throw JSONException; the caller only
     * prints it, so in that case no request goes out.
     */
    private void createSalesInvoice() throws JSONException {
        JSONArray itemsJSON = new JSONArray();
        for (int i = 0; i < orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().size(); i++) {
            LstCSPSecondaryOrderItemTran item = orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().get(i);
            JSONObject itemJSON = new JSONObject();
            // SrNo is zero-based: the first item sends "0", the third "2".
            itemJSON.put("SrNo", String.valueOf(i));
            itemJSON.put("ItemCode", item.getItemCode());
            itemJSON.put("ItemName", item.getItemName());
            itemJSON.put("ItemId", item.getItemId());
            itemJSON.put("BatchNo", item.getBatchNo());
            itemJSON.put("FreeQty", String.valueOf(item.getFreeQty()));
            itemJSON.put("Qty", String.valueOf(item.getQty()));
            itemJSON.put("UOMName", item.getUOMName());
            itemJSON.put("UOM", item.getUOM());
            itemJSON.put("MRP", String.valueOf(item.getMRP()));
            itemJSON.put("Rate", String.valueOf(item.getRate()));
            itemJSON.put("AmountBeforeDis", String.valueOf(item.getAmountBeforeDis()));
            itemJSON.put("Discount1", String.valueOf(item.getDiscount1()));
            itemJSON.put("Discount1Amount", String.valueOf(item.getDiscount1Amount()));
            itemJSON.put("Discount2", String.valueOf(item.getDiscount2()));
            itemJSON.put("Discount2Amount", String.valueOf(item.getDiscount2Amount()));
            itemJSON.put("Amount", String.valueOf(item.getAmount()));

            itemJSON.put("Tax1Name", item.getTax1Name());
            itemJSON.put("TaxId1", item.getTaxId1());
            itemJSON.put("TaxId1Per", String.valueOf(item.getTaxId1Per()));
            itemJSON.put("Asses1Amount", String.valueOf(item.getAsses1Amount()));
            itemJSON.put("TaxId1Amount", String.valueOf(item.getTaxId1Amount()));

            itemJSON.put("Tax2Name", item.getTax2Name());
            itemJSON.put("TaxId2", item.getTaxId2());
            itemJSON.put("TaxId2Per", String.valueOf(item.getTaxId2Per()));
            itemJSON.put("Asses2Amount", String.valueOf(item.getAsses2Amount()));
            itemJSON.put("TaxId2Amount", String.valueOf(item.getTaxId2Amount()));

            itemJSON.put("AmountAfterTax", String.valueOf(item.getAmountAfterTax()));

            itemJSON.put("Description", item.getDescription());

            // Links each invoice line back to the id of the order line it came from.
            itemJSON.put("ConvertFromTransId", item.getId());

            itemsJSON.put(itemJSON);
        }

        itemsJson = itemsJSON.toString();
        DebugLog.log("JSON", "==>" + itemsJson);

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);

        // Arguments are positional: the user id fills three slots, an empty string fills the slot
        // after the currency id, subtotal, round-off and total become text by concatenation, and
        // "SO", selectedOrderId and the order's doc number identify the source order.
        Call<ConvertToSalesInvoicePojo> call = ApiClient.getService().createSalesInvoice("RUDI",
                "YOUR_TENANT_ID",
                "SI",
                UserSession.getUserId(),
                UserSession.getUserId(),
                orderResponse.body().getObjCSPSecondaryOrder().getCustomerId(),
                orderResponse.body().getObjCSPSecondaryOrder().getDocDate(),
                orderResponse.body().getObjCSPSecondaryOrder().getCurrencyId(),
                "",
                orderResponse.body().getObjCSPSecondaryOrder().getSubTotal() + "",
                orderResponse.body().getObjCSPSecondaryOrder().getRoundOffAmount() + "",
                orderResponse.body().getObjCSPSecondaryOrder().getTotalAmount() + "",
                itemsJson,
                "SO",
                selectedOrderId,
                orderResponse.body().getObjCSPSecondaryOrder().getDocNo(),
                UserSession.getUserId(),
                orderResponse.body().getObjCSPSecondaryOrder().getCustomerName());

        // Both analytics events are sent when the request is built, before any answer, so they
        // count attempts rather than successes.
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("CreateCSPInvoice")
                .setAction("Create CSP Invoice").build());

        Bundle bundle = new Bundle();
        bundle.putString("create_csp_invoice", "Create CSP Invoice");
        app.firebaseAnalytics.logEvent("CreateCSPInvoice", bundle);

        // Runs asynchronously; with Retrofit on Android the callbacks arrive on the main thread,
        // so they can touch views and finish the activity.
        call.enqueue(new Callback<ConvertToSalesInvoicePojo>() {
            @Override
            public void onResponse(Call<ConvertToSalesInvoicePojo> call, Response<ConvertToSalesInvoicePojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Three outcomes: code "1" is success, any other code shows the server's message,
                // and a missing body or code shows the generic API error.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String docNo = "";
                        // The server's invoice number is trimmed; when it is null or empty, docNo
                        // stays empty and saveSalesRecords makes its own number.
                        if (response.body().getDocNo() != null && !response.body().getDocNo().equalsIgnoreCase("")) {
                            docNo = response.body().getDocNo().trim();
                        }
                        // The local rows are written before the screen closes; saveSalesRecords
                        // catches its own exceptions, so a failed insert still goes on to the
                        // posted message and RESULT_OK.
                        saveSalesRecords(docNo);
                        connectivityHelper.showInvoicePosted(activity);
                        // RESULT_OK is set only on this path; every other exit, including the
                        // reject button, leaves the default RESULT_CANCELED.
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
            public void onFailure(Call<ConvertToSalesInvoicePojo> call, Throwable throwable) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Network or conversion failures end on the same error message as a missing body.
                connectivityHelper.showApiError(activity);
            }
        });
    }

    /**
     * Looks up the views of activity_order_detail; must run after setContentView and before
     * anything reads these fields.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        customerNameView = findViewById(R.id.tvCustomerName);
        orderDateView = findViewById(R.id.tvOrderDate);
        totalValueView = findViewById(R.id.tvTotalValue);
        totalLabelView = findViewById(R.id.tvTotal);
        rejectButton = findViewById(R.id.btnReject);
        rejectButton.setVisibility(View.GONE);
        approveButton = findViewById(R.id.btnApprove);
        itemListView = findViewById(R.id.listItems);
        buttonLayout = findViewById(R.id.llButtons);
        TextView nameTitleView = findViewById(R.id.tvNameTitle);
        dateTitleView = findViewById(R.id.tvDateTitle);
    }

    /**
     * Writes a local copy of the posted invoice: one SalesMaster row keyed by a fresh UUID, then
     * one SalesTrans row per order item that points back to that UUID. Any exception is printed
     * and ignored, and rows already inserted stay.
     */
    private void saveSalesRecords(String docId) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Day, month and year with no zero padding; MONTH is zero-based, so day 5 of month
            // index 2 gives "5/3/" followed by the year.
            final String datetime = calendar.get(Calendar.DAY_OF_MONTH) + "/"
                    + (calendar.get(Calendar.MONTH) + 1) + "/"
                    + calendar.get(Calendar.YEAR);

            final String id = UUID.randomUUID().toString();
            String docNo = "";
            // With no server number, nextInt(900000) yields 0 to 899999, and adding 100000 gives a
            // six-digit number from 100000 to 999999.
            if (docId.equalsIgnoreCase("")) {
                docNo = String.valueOf(new Random().nextInt(900000) + 100000);
            } else {
                docNo = docId;
            }
            // totalAmount and salesTotalAmount both get the order total; dateAndTime uses the
            // default locale's date-time format, unlike the day/month/year docDate.
            app.database.insertRow("SalesMaster",
                    new String[]{"SalesId",
                            "docId",
                            "docDate",
                            "customerId",
                            "totalAmount",
                            "salesTotalAmount",
                            "dateAndTime",
                            "createdBy",
                            "appVersion"},
                    new String[]{id,
                            docNo,
                            datetime,
                            orderResponse.body().getObjCSPSecondaryOrder().getCustomerId(),
                            String.valueOf(orderResponse.body().getObjCSPSecondaryOrder().getTotalAmount()),
                            String.valueOf(orderResponse.body().getObjCSPSecondaryOrder().getTotalAmount()),
                            java.text.DateFormat.getDateTimeInstance().format(new Date()),
                            UserSession.getUserId(),
                            app.appContext.getString(R.string.app_version)});

            for (int i = 0; i < orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().size(); i++) {
                // Each row gets its own UUID; the itemId column holds the item code, and saleprise
                // holds the line's AmountAfterTax value.
                app.database.insertRow("SalesTrans",
                        new String[]{"Id",
                                "SalesId",
                                "itemId",
                                "quantity",
                                "saleprise"},
                        new String[]{UUID.randomUUID().toString(),
                                id,
                                orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().get(i).getItemCode(),
                                String.valueOf(orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().get(i).getQty()),
                                String.valueOf(orderResponse.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().get(i).getAmountAfterTax())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one order's detail by id; on success it fills the header views and item list and
     * leaves the response in orderResponse for the invoice step.
     */
    private void loadOrderDetail(String orderId) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);

        Call<PendingOrderDetailPojo> call = ApiClient.getService().viewSecondaryOrder("RUDI",
                "YOUR_TENANT_ID",
                "SO",
                UserSession.getUserId(),
                orderId);

        // Analytics are logged when the request is made, whatever its outcome.
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("PendingOrderDetail")
                .setAction("Pending Order Detail").build());

        Bundle bundle = new Bundle();
        bundle.putString("pending_order_detail", "Pending Order Detail");
        app.firebaseAnalytics.logEvent("PendingOrderDetail", bundle);

        // The request parameters are logged through DebugLog before the call is queued.
        DebugLog.log("PENDING ORDER DETAIL", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>" + "RUDI");
        DebugLog.log("TENANT ID", "==>" + "YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>" + "SO");
        DebugLog.log("CSP USER ID", "==>" + UserSession.getUserId());
        DebugLog.log("ORDER ID", "==>" + orderId);

        call.enqueue(new Callback<PendingOrderDetailPojo>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<PendingOrderDetailPojo> call, Response<PendingOrderDetailPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.body() != null && response.body().getResponseCode() != null) {
                    // Stored before the code check, so a non-success response still replaces any
                    // earlier one.
                    orderResponse = response;
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // A success code without an order object falls to the message branch, the
                        // same as a failure code.
                        if(response.body().getObjCSPSecondaryOrder() != null) {
                            buttonLayout.setVisibility(View.VISIBLE);
                            totalValueView.setVisibility(View.VISIBLE);
                            totalLabelView.setVisibility(View.VISIBLE);

                            // Language codes are compared case-insensitively against string
                            // resources; any code other than Hindi or Gujarati gets the English
                            // label.
                            if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_hindi_code))) {
                                dateTitleView.setText(app.appContext.getString(R.string.lbl_order_date_hindi));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_gujarati_code))) {
                                dateTitleView.setText(app.appContext.getString(R.string.lbl_order_date_gujarati));
                            } else {
                                dateTitleView.setText(app.appContext.getString(R.string.lbl_order_date));
                            }

                            // Shows the customer name, " - ", then the doc number when it is
                            // non-blank: name "ABC " and number " 12" show "ABC - 12". The
                            // customer name is trimmed without a null check, so it is assumed
                            // present.
                            if (response.body().getObjCSPSecondaryOrder().getDocNo() != null && !response.body().getObjCSPSecondaryOrder().getDocNo().trim().equalsIgnoreCase("")) {
                                customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim() + " - " + response.body().getObjCSPSecondaryOrder().getDocNo().trim());
                            } else {
                                customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim());
                            }

                            // A null or blank date leaves the view's existing text.
                            if (response.body().getObjCSPSecondaryOrder().getDocDate() != null && !response.body().getObjCSPSecondaryOrder().getDocDate().trim().equalsIgnoreCase("")) {
                                orderDateView.setText(response.body().getObjCSPSecondaryOrder().getDocDate().trim());
                            }
                            totalValueView.setText(response.body().getObjCSPSecondaryOrder().getTotalAmount() + "");

                            // The list is bound only when it is non-null and non-empty; otherwise
                            // the recycler view gets no adapter.
                            if (response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans() != null && response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().size() > 0) {
                                items = new ArrayList<>(response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans());
                                if(items.size() > 0 ) {
                                    // Names are looked up synchronously, one database query per
                                    // item with a non-empty id, before the adapter is built, so
                                    // the adapter starts with the updated names.
                                    for(int q = 0; q < items.size(); q++) {
                                        if(items.get(q).getItemId() != null && !items.get(q).getItemId().equalsIgnoreCase("")) {
                                            loadItemNames(q, items.get(q).getItemId().trim());
                                        }
                                    }

                                    itemAdapter = new PendingOrderDetailAdapter(activity, items);

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    itemListView.setLayoutManager(layoutManager);
                                    itemListView.setItemAnimator(new DefaultItemAnimator());
                                    itemListView.setAdapter(itemAdapter);
                                }
                            }
                        } else {
                            DialogUtils.showMessage(activity, response.body().getResponseMsg());
                        }
                    } else {
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                    }
                } else {
                    connectivityHelper.showApiError(activity);
                }
            }

            @Override
            public void onFailure(Call<PendingOrderDetailPojo> call, Throwable throwable) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                connectivityHelper.showApiError(activity);
            }
        });
    }

    /**
     * Reads the "selected order id" extra and requests it only when connectivityHelper reports a
     * network; without the extra nothing is requested.
     */
    private void readOrderIdFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("selected order id")) {
                selectedOrderId = getIntent().getStringExtra("selected order id");
                if (connectivityHelper.isNetworkAvailable(activity)) {
                    loadOrderDetail(selectedOrderId);
                } else {
                    connectivityHelper.showNoInternet(activity);
                }
            }
        }
    }

    /**
     * Looks up an item id in the local Item table: by id alone for English, otherwise joined with
     * ItemLang on code for the current language. It copies a non-empty name and description into
     * items at pos, so pos must be a valid index. With several matching rows, the last non-empty
     * value wins, and with no rows the server's name is kept.
     */
    private void loadItemNames(int pos, String id) {
        // Quotes are doubled so the values stay inside their SQL literals
        String safeId = id.replace("'", "''");
        String safeLanguageCode = UserSession.getLanguageCode().replace("'", "''");
        String query;
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_english_code))) {
            query = "SELECT * FROM Item WHERE id = '" + safeId + "'";
        } else {
            // COLLATE NOCASE binds to the final comparison, so only the id match ignores case;
            // langCode is matched exactly.
            query = "SELECT * FROM Item C LEFT JOIN ItemLang L ON C.code = L.code "
                    + "WHERE L.langCode = '"
                    + safeLanguageCode
                    + "' AND C.id = '"
                    + safeId
                    + "'"
                    + " COLLATE NOCASE";
        }
        QueryResult results = app.database.rawQueryToResult(query);
        for (int c = 0; c < results.getRows().size(); c++) {
            if (items != null && items.size() > 0) {
                if (results.getRows().get(c).get("name") != null && !results.getRows().get(c).get("name").equalsIgnoreCase("")) {
                    items.get(pos).setItemName(results.getRows().get(c).get("name"));
                }

                if (results.getRows().get(c).get("description") != null && !results.getRows().get(c).get("description").equalsIgnoreCase("")) {
                    // The looked-up description is stored through setItemDescriptionEnUS whatever
                    // the current language.
                    items.get(pos).setItemDescriptionEnUS(results.getRows().get(c).get("description"));
                }
            }
        }
    }

    /**
     * Shows a yes/no dialog whose text and typeface follow the language. Yes checks the network
     * and runs createSalesInvoice, while no only closes the dialog. The activity parameter is used
     * as the context for the dialog and the connectivity calls.
     */
    public void showConfirmDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_cancel_order);
        // Back presses and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);

        TextView tvCancelDialog = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYesCancelDialog = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNoCancelDialog = dialog.findViewById(R.id.btnNoCancelDialog);

        // Each branch sets a typeface and text on all three views, so supporting another language
        // needs all six calls.
        if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_gujarati_code))) {
            tvCancelDialog.setTypeface(app.gujaratiTypeface);
            btnYesCancelDialog.setTypeface(app.gujaratiTypeface);
            btnNoCancelDialog.setTypeface(app.gujaratiTypeface);
            tvCancelDialog.setText(app.appContext.getString(R.string.lbl_confirm_delivery_gujarati));
            btnYesCancelDialog.setText(app.appContext.getString(R.string.lbl_yes_gujarati));
            btnNoCancelDialog.setText(app.appContext.getString(R.string.lbl_no_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_hindi_code))) {
            tvCancelDialog.setTypeface(app.hindiTypeface);
            btnYesCancelDialog.setTypeface(app.hindiTypeface);
            btnNoCancelDialog.setTypeface(app.hindiTypeface);
            tvCancelDialog.setText(app.appContext.getString(R.string.lbl_confirm_delivery_hindi));
            btnYesCancelDialog.setText(app.appContext.getString(R.string.lbl_yes_hindi));
            btnNoCancelDialog.setText(app.appContext.getString(R.string.lbl_no_hindi));
        } else {
            tvCancelDialog.setTypeface(app.englishTypeface);
            btnYesCancelDialog.setTypeface(app.englishTypeface);
            btnNoCancelDialog.setTypeface(app.englishTypeface);
            tvCancelDialog.setText(app.appContext.getString(R.string.lbl_confirm_delivery));
            btnYesCancelDialog.setText(app.appContext.getString(R.string.lbl_yes));
            btnNoCancelDialog.setText(app.appContext.getString(R.string.lbl_no));
        }

        btnYesCancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog closes before the network check, so a no-internet message does not
                // appear behind it.
                dialog.dismiss();
                if (connectivityHelper.isNetworkAvailable(activity)) {
                    try {
                        createSalesInvoice();
                    } catch (JSONException e) {
                        // Only printed; no request is sent and the user sees nothing more.
                        e.printStackTrace();
                    }
                } else {
                    connectivityHelper.showNoInternet(activity);
                }
            }
        });

        btnNoCancelDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The app and tracker must be assigned before readOrderIdFromIntent. That method may call
     * loadOrderDetail, which uses analyticsTracker, app.firebaseAnalytics and app.database.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must come before setSupportActionBar, which reads the toolbar field.
        bindViews();
        setSupportActionBar(toolbar);

        // Set before readOrderIdFromIntent because the request callbacks and LoadingDialog use it.
        activity = this;

        connectivityHelper = new SyncManager();

        app = (Rudi) getApplication();
        analyticsTracker = app.getTracker();

        // Only titleView gets a language typeface here; the other labels just change text, with
        // English as the fallback for any other code.
        if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(app.hindiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_hindi));
            totalLabelView.setText(app.appContext.getString(R.string.lbl_total_hindi));
            rejectButton.setText(app.appContext.getString(R.string.lbl_cancel_hindi));
            approveButton.setText(app.appContext.getString(R.string.lbl_deliver_now_hindi));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(app.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(app.gujaratiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_gujarati));
            totalLabelView.setText(app.appContext.getString(R.string.lbl_total_gujarati));
            rejectButton.setText(app.appContext.getString(R.string.lbl_cancel_gujarati));
            approveButton.setText(app.appContext.getString(R.string.lbl_deliver_now_gujarati));
        } else {
            titleView.setTypeface(app.englishTypeface);
            titleView.setText(getString(R.string.lbl_order_detail));
            totalLabelView.setText(app.appContext.getString(R.string.lbl_total));
            rejectButton.setText(app.appContext.getString(R.string.lbl_cancel));
            approveButton.setText(app.appContext.getString(R.string.lbl_deliver_now));
        }

        readOrderIdFromIntent();

        // Attached after the load has started; that load is asynchronous, so the listeners are in
        // place before any response arrives.
        approveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showConfirmDialog(activity);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Logs a screen view to both analytics systems on every resume, so returning to this
        // screen counts again; it relies on app and analyticsTracker, which onCreate sets before
        // the first resume.
        super.onResume();
        analyticsTracker.setScreenName("Pending Delivery Detail Report");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Pending Delivery Detail Report");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, PendingDeliveryDetailActivity.class.getSimpleName());
        app.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
