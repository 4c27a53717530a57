/*
 * Shows the pending sales order report: a list of orders sorted newest first, plus a dialog
 * listing the items of a tapped order. onCreate picks the data source. When the network is
 * available, loadOrdersFromServer fetches the report through Retrofit, shows it and overwrites the
 * PendingSalesOrder table with it. Otherwise loadOrdersFromDatabase rebuilds the same list from
 * that table. Both paths replace the salesOrders field and hand it to a new
 * PendingSalesOrderAdapter, and the click handler reads that field by position. Item details come
 * only from the local OrderMaster, OrderTrans and Item tables, and labels follow the session's
 * language code (English, Gujarati or Hindi).
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtItem;
import com.jk.rudi.pojo.DtReportPendingSalesOrder;
import com.jk.rudi.pojo.PendingSalesOrderPojo;

import app.adapter.PendingSalesOrderAdapter;
import app.adapter.SalesOrderItemAdapter;

import app.network.api.ApiClient;
import app.network.api.CspApiService;

import d.a.a.database.DatabaseHelper;
import d.a.a.database.QueryResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PendingSalesOrderReportActivity extends AppCompatActivity implements ActivityCallback {

    Tracker tracker;
    Rudi rudiApp;
    private Toolbar toolbar;
    /**
     * Header views of the item dialog; they stay null until showItemsDialog has run at least once.
     */
    public TextView itemHeaderView;
    public TextView salesPriceHeaderView;
    public TextView quantityHeaderView;
    private TextView titleView;
    private ListView orderListView;
    private TextView noDataView;
    private TextView soDateView;
    private TextView soNoView;
    private TextView amountView;
    /**
     * Used for the network check in onCreate and to show every error and no-data dialog raised by
     * the server load.
     */
    private SyncManager responseHandler;
    /**
     * Holds this activity; set in onCreate before either load runs, because both loads and the
     * dialogs pass it as their Context.
     */
    private PendingSalesOrderReportActivity context;
    private PendingSalesOrderAdapter orderAdapter;

    /**
     * Starts empty so the click listener has a list before any load finishes. Each successful load
     * assigns a new list here instead of clearing this one, and that same list object is passed to
     * the adapter.
     */
    private ArrayList<DtReportPendingSalesOrder> salesOrders = new ArrayList<>();

    /**
     * <h2>bindViews</h2>
     * <p>
     * This method is for binding the elements
     * </p>
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        this.titleView = findViewById(R.id.tvTitle);
        this.orderListView = findViewById(R.id.listSalesOrderHistory);
        this.noDataView = findViewById(R.id.tvNoDataFound);
        this.soDateView = findViewById(R.id.tvSoDate);
        this.soNoView = findViewById(R.id.tvSoNo);
        this.amountView = findViewById(R.id.tvAmount);
        // The layout has a delivered column that this report hides, although the Delivered value
        // is still loaded and cached.
        TextView deliveredView = findViewById(R.id.tvDelivered);
        deliveredView.setVisibility(View.GONE);
    }

    /**
     * <h2>loadOrdersFromDatabase</h2>
     * <p>
     * This method is for loading sales order data from local database
     * </p>
     */
    private void loadOrdersFromDatabase() {
        // Reads the cache that loadOrdersFromServer writes; numbers come back as text and the sort
        // date is rebuilt from DocDate.
        QueryResult rsReport = Rudi.database.rawQueryToResult("SELECT * FROM PendingSalesOrder");

        // A null result or a table with no rows returns without touching salesOrders, the adapter
        // or the no-data view.
        if (rsReport != null) {
            if (rsReport.getRows().size() > 0) {
                salesOrders = new ArrayList<>();
                for (int i = 0; i < rsReport.getRows().size(); i++) {
                    DtReportPendingSalesOrder salesOrder = new DtReportPendingSalesOrder();

                    salesOrder.setId(rsReport.getRows().get(i).get("Id"));
                    salesOrder.setDelivered(rsReport.getRows().get(i).get("Delivered"));
                    salesOrder.setDocDate(rsReport.getRows().get(i).get("DocDate"));
                    salesOrder.setDocNo(rsReport.getRows().get(i).get("DocNo"));
                    salesOrder.setDocTypeName(rsReport.getRows().get(i).get("DocTypeName"));
                    // The amounts were stored as String.valueOf(double), so a cached "1250.5"
                    // parses back to 1250.5; a null or non-numeric value throws here, outside any
                    // catch.
                    salesOrder.setOrderTotalAmount(Double.parseDouble(rsReport.getRows().get(i).get("OrderTotalAmount")));
                    salesOrder.setSubTotal(Double.parseDouble((rsReport.getRows().get(i).get("SubTotal"))));
                    salesOrder.setTaxAmount(Double.parseDouble((rsReport.getRows().get(i).get("TaxAmount"))));
                    salesOrder.setVendorCustomerName(rsReport.getRows().get(i).get("VendorCustomerName"));

                    try {
                        // The parsed date is used only for sorting; if parsing fails, the date is
                        // left unset and the order is still added.
                        salesOrder.setDateTime(ApiDateFormat.parse(rsReport.getRows().get(i).get("DocDate")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    salesOrders.add(salesOrder);
                }

                try {
                    Collections.sort(salesOrders, new Comparator<DtReportPendingSalesOrder>() {
                        @Override
                        public int compare(final DtReportPendingSalesOrder object1, final DtReportPendingSalesOrder object2) {
                            // Newest first; two orders with equal dates keep their table order. A
                            // row whose date failed to parse has a null date and throws here. The
                            // catch then leaves the list in whatever order the sort had reached.
                            return object2.getDateTime().compareTo(object1.getDateTime());
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The adapter receives the same list object that the click listener indexes, so a
                // tapped position maps to the matching order.
                orderAdapter = new PendingSalesOrderAdapter(context, salesOrders);
                orderListView.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * <h2>loadOrderItems</h2>
     * <p>
     * This method is for loading sales order item data from local database
     * </p>
     *
     * @param orderNo - Temp No.
     */
    private ArrayList<DtItem> loadOrderItems(final String orderNo) {
        // All parsing sits inside one try, so a bad row stops the loop and the method returns the
        // items built before it; an empty list means no match or an early failure.
        ArrayList<DtItem> salesItems = new ArrayList<>();

        try {

            // quotes are doubled so the value stays inside the SQL string literal
            String safeOrderNo = orderNo != null ? orderNo.replace("'", "''") : null;

            String selectQuery = null;
            // The English query reads the name and description from Item. Every other language
            // joins ItemLang for the session's language code; the filter on L.langCode is part of
            // the LEFT JOIN, so an item that has no translation is still listed.
            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                selectQuery = "SELECT I.id, I.code, I.name, I.price, I.description, I.itemGroupID, OT.quantity, I.code, I.UOM, I.UOMName FROM OrderMaster AS ORD  JOIN OrderTrans AS OT ON OT.OrderId = ORD.OrderId JOIN Item AS I ON I.code = OT.itemId WHERE ORD.TempNo = '" + safeOrderNo + "'";
            } else {
                selectQuery = "SELECT I.id, I.code, L.name, I.price, L.description, I.itemGroupID, OT.quantity, I.code, I.UOM, I.UOMName FROM OrderMaster AS ORD  JOIN OrderTrans AS OT ON OT.OrderId = ORD.OrderId JOIN Item AS I ON I.code = OT.itemId " +
                        "LEFT JOIN ItemLang AS L ON I.code = L.code AND L.langCode = '" + UserSession.getLanguageCode() + "' WHERE ORD.TempNo = '" + safeOrderNo + "'";
            }

            // Each row is one OrderTrans line joined to its Item, so an order with three lines
            // gives three items.
            QueryResult rsReport = Rudi.database.rawQueryToResult(selectQuery);

            if (rsReport != null) {
                if (rsReport.getRows().size() > 0) {

                    for (int i = 0; i < rsReport.getRows().size(); i++) {
                        DtItem purchaseItem = new DtItem();

                        purchaseItem.setItemId(rsReport.getRows().get(i).get("id"));
                        purchaseItem.setItemCode(rsReport.getRows().get(i).get("code"));
                        purchaseItem.setItemName(rsReport.getRows().get(i).get("name"));
                        // Price is parsed as a double and quantity as an int, so a stored quantity
                        // of "3" becomes 3 while "3.0" throws and ends the loop.
                        purchaseItem.setItemPrice(Double.parseDouble(rsReport.getRows().get(i).get("price")));
                        purchaseItem.setItemDescriptionEnUS(rsReport.getRows().get(i).get("description"));
                        purchaseItem.setProductGroupId(rsReport.getRows().get(i).get("itemGroupID"));
                        purchaseItem.setQuantity(Integer.parseInt(rsReport.getRows().get(i).get("quantity")));
                        purchaseItem.setUOM(rsReport.getRows().get(i).get("UOM"));
                        purchaseItem.setUOMName(rsReport.getRows().get(i).get("UOMName"));

                        salesItems.add(purchaseItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return salesItems;
    }

    /**
     * <h2>loadOrdersFromServer</h2>
     * <p>
     * This method is for loading sales orderdata from server
     * </p>
     */
    private void loadOrdersFromServer() {
        // Created non-cancelable; both callbacks dismiss it only if it is showing.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(Boolean.FALSE);
        CspApiService apiService = ApiClient.getService();

        DebugLog.log("CustomerID", UserSession.getCustomerId());

        // The request carries the session's company, device and customer ids and the app version
        // string.
        Call<PendingSalesOrderPojo> call = apiService.getPendingSalesOrders("YOUR_API_KEY", UserSession.getCompanyId(), "RUDI", UserSession.getDeviceId(), "YOUR_APP_KEY", UserSession.getCustomerId(), Rudi.appContext.getString(R.string.app_version));

        // This event goes to Google Analytics and to Firebase each time a server load starts,
        // before any response arrives.
        tracker.send(new HitBuilders.EventBuilder().setCategory("PendingSalesOrderReport").setAction("Pending Sales Order Report").build());

        Bundle bundle = new Bundle();
        bundle.putString("pending_sales_order_report", "Pending Sales Order Report");
        Rudi.firebaseAnalytics.logEvent("PendingSalesOrderReport", bundle);

        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, which lets them update views directly.
        call.enqueue(new Callback<PendingSalesOrderPojo>() {
            @Override
            public void onResponse(Call<PendingSalesOrderPojo> call, Response<PendingSalesOrderPojo> response) {

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (response.body() != null) {
                    // The response code is compared as text, ignoring case. The five error codes
                    // each open their own SyncManager dialog, "-1" shows the empty state, "1" is
                    // success, and any other code ends in the empty state further down.
                    if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        responseHandler.showError999(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                        responseHandler.showError888(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                        responseHandler.showError222(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                        responseHandler.showError111(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        responseHandler.showError1(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                        noDataView.setVisibility(View.VISIBLE);
                        orderListView.setVisibility(View.GONE);
                        responseHandler.showNoDataError(context);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // A "1" response with a null or empty report is treated the same as no
                        // data.
                        if (response.body().getDtReport() != null) {
                            if (response.body().getDtReport().size() > 0) {
                                // The list is rebuilt from the response objects field by field, so
                                // the adapter and the cache both work from
                                // DtReportPendingSalesOrder instances.
                                salesOrders = new ArrayList<>();
                                for (int i = 0; i < response.body().getDtReport().size(); i++) {
                                    DtReportPendingSalesOrder salesOrder = new DtReportPendingSalesOrder();

                                    salesOrder.setId(response.body().getDtReport().get(i).getId());
                                    salesOrder.setDelivered(response.body().getDtReport().get(i).getDelivered());
                                    salesOrder.setDocDate(response.body().getDtReport().get(i).getDocDate());
                                    salesOrder.setDocNo(response.body().getDtReport().get(i).getDocNo());
                                    salesOrder.setDocTypeName(response.body().getDtReport().get(i).getDocTypeName());
                                    salesOrder.setOrderTotalAmount(response.body().getDtReport().get(i).getOrderTotalAmount());
                                    salesOrder.setSubTotal(response.body().getDtReport().get(i).getSubTotal());
                                    salesOrder.setTaxAmount(response.body().getDtReport().get(i).getTaxAmount());
                                    salesOrder.setVendorCustomerName(response.body().getDtReport().get(i).getVendorCustomerName());

                                    try {
                                        // As in the local load, a date that fails to parse leaves
                                        // the sort date unset and does not stop the loop.
                                        salesOrder.setDateTime(ApiDateFormat.parse(response.body().getDtReport().get(i).getDocDate()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    salesOrders.add(salesOrder);
                                }

                                try {
                                    // Newest first, like the cached-list sort; rows are inserted
                                    // below in this order, and loadOrdersFromDatabase sorts again
                                    // anyway.
                                    Collections.sort(salesOrders, new Comparator<DtReportPendingSalesOrder>() {
                                        @Override
                                        public int compare(final DtReportPendingSalesOrder object1, final DtReportPendingSalesOrder object2) {
                                            return object2.getDateTime().compareTo(object1.getDateTime());
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                orderAdapter = new PendingSalesOrderAdapter(context, salesOrders);
                                orderListView.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();

                                // Runs only after a non-empty successful response, so error and
                                // no-data replies leave the last cached report in place for
                                // offline use.
                                Rudi.database.openDatabase();
                                // The DELETE goes through DatabaseHelper.database directly rather
                                // than the Rudi.database wrapper, after openDatabase; every old
                                // row is removed before the fresh ones are inserted.
                                DatabaseHelper.database.execSQL("DELETE FROM PendingSalesOrder");

                                for (int i = 0; i < salesOrders.size(); i++) {
                                    // Column names and values line up by index; doubles are stored
                                    // through String.valueOf, and the parsed sort date is not
                                    // stored because the local load rebuilds it from DocDate.
                                    Rudi.database.insertRow("PendingSalesOrder", new String[]{"Id", "DocTypeName", "DocDate", "DocNo", "VendorCustomerName", "SubTotal", "TaxAmount", "OrderTotalAmount", "Delivered"},
                                            new String[]{salesOrders.get(i).getId(), salesOrders.get(i).getDocTypeName(), salesOrders.get(i).getDocDate(), salesOrders.get(i).getDocNo(),
                                                    salesOrders.get(i).getVendorCustomerName(), String.valueOf(salesOrders.get(i).getSubTotal()), String.valueOf(salesOrders.get(i).getTaxAmount()),
                                                    String.valueOf(salesOrders.get(i).getOrderTotalAmount()), salesOrders.get(i).getDelivered()});
                                }
                            } else {
                                // Empty report list: the list view is hidden and the no-data text
                                // and dialog are shown.
                                noDataView.setVisibility(View.VISIBLE);
                                orderListView.setVisibility(View.GONE);
                                responseHandler.showNoDataError(context);
                            }
                        } else {
                            // Null report list handled the same way as an empty one.
                            noDataView.setVisibility(View.VISIBLE);
                            orderListView.setVisibility(View.GONE);
                            responseHandler.showNoDataError(context);
                        }
                    } else {
                        // Any response code not matched above ends up here.
                        noDataView.setVisibility(View.VISIBLE);
                        orderListView.setVisibility(View.GONE);
                        responseHandler.showNoDataError(context);
                    }
                } else {
                    // A null body, as with a non-2xx HTTP status, also shows the empty state.
                    noDataView.setVisibility(View.VISIBLE);
                    orderListView.setVisibility(View.GONE);
                    responseHandler.showNoDataError(context);
                }
            }

            @Override
            public void onFailure(Call<PendingSalesOrderPojo> call, Throwable t) {
                // On a network or parsing failure only the API error dialog is shown; the list is
                // not filled from the local table.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                responseHandler.showApiError(context);
            }
        });
    }

    /**
     * <h2>applyEnglishLabels</h2>
     * <p>
     * This method is for binding labels with default english language
     * </p>
     */
    private void applyEnglishLabels() {
        // Only the title gets the English typeface; the three column headers keep their layout
        // typeface. A language code matching none of the three options leaves the layout's own
        // texts.
        this.titleView.setTypeface(Rudi.englishTypeface);
        soNoView.setText(Rudi.appContext.getString(R.string.lbl_temp_no));
        this.titleView.setText(getString(R.string.lbl_pending_sales_order));
        soDateView.setText(Rudi.appContext.getString(R.string.lbl_so_date));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount));
    }

    /**
     * <h2>applyGujaratiLabels</h2>
     * <p>
     * This method is for binding labels with gujarati language
     * </p>
     */
    private void applyGujaratiLabels() {
        // Same labels as the English variant, using the Gujarati strings and typeface for the
        // title.
        this.titleView.setTypeface(Rudi.gujaratiTypeface);
        this.titleView.setText(getString(R.string.lbl_pending_sales_order_gujarati));
        soNoView.setText(Rudi.appContext.getString(R.string.lbl_temp_no_gujarati));
        soDateView.setText(Rudi.appContext.getString(R.string.lbl_so_date_gujarati));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
    }

    /**
     * <h2>applyHindiLabels</h2>
     * <p>
     * This method is for binding labels with hindi language
     * </p>
     */
    private void applyHindiLabels() {
        // Same labels as the English variant, using the Hindi strings and typeface for the title.
        this.titleView.setTypeface(Rudi.hindiTypeface);
        this.titleView.setText(getString(R.string.lbl_pending_sales_order_hindi));
        soNoView.setText(Rudi.appContext.getString(R.string.lbl_temp_no_hindi));
        soDateView.setText(Rudi.appContext.getString(R.string.lbl_so_date_hindi));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_hindi));
    }

    /**
     * Builds and shows a fresh dialog each time an order is tapped, listing the given items under
     * a title made from the order date. Header texts and the OK label follow the session language;
     * the sales price header always keeps the English typeface, and a language code matching none
     * of the three leaves the layout's own texts.
     */
    @SuppressLint("SetTextI18n")
    private void showItemsDialog(ArrayList<DtItem> purchaseItems, String soDate) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_sales_items);

        TextView titleView = dialog.findViewById(R.id.tvTitle);
        LinearLayout headerLayout = dialog.findViewById(R.id.llHeaderCartItem);
        // These header views are stored in fields of this screen, holding the most recently
        // opened dialog's headers.
        itemHeaderView = dialog.findViewById(R.id.tvItem);
        salesPriceHeaderView = dialog.findViewById(R.id.tvSalesPrice);
        quantityHeaderView = dialog.findViewById(R.id.tvQuantity);
        TextView okView = dialog.findViewById(R.id.tvOk);
        ListView itemsListView = dialog.findViewById(R.id.rvData);
        TextView noDataView = dialog.findViewById(R.id.tvNoDataFound);

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            okView.setText(this.getResources().getString(R.string.lbl_ok));
            itemHeaderView.setTypeface(Rudi.englishTypeface);
            itemHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item));
            salesPriceHeaderView.setTypeface(Rudi.englishTypeface);
            salesPriceHeaderView.setText(Rudi.appContext.getString(R.string.lbl_sales_price));
            quantityHeaderView.setTypeface(Rudi.englishTypeface);
            quantityHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            okView.setText(this.getResources().getString(R.string.lbl_ok_gujarati));
            itemHeaderView.setTypeface(Rudi.gujaratiTypeface);
            itemHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item_gujarati));
            salesPriceHeaderView.setTypeface(Rudi.englishTypeface);
            salesPriceHeaderView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_gujarati));
            quantityHeaderView.setTypeface(Rudi.englishTypeface);
            quantityHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            okView.setText(this.getResources().getString(R.string.lbl_ok_hindi));
            itemHeaderView.setTypeface(Rudi.hindiTypeface);
            itemHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item_hindi));
            salesPriceHeaderView.setTypeface(Rudi.englishTypeface);
            salesPriceHeaderView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_hindi));
            quantityHeaderView.setTypeface(Rudi.englishTypeface);
            quantityHeaderView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_hindi));
        }

        try {
            // soDate is parsed with ApiDateFormat and reformatted with DisplayDateFormat; on a
            // parse failure the title keeps its layout text.
            titleView.setText(DisplayDateFormat.format(ApiDateFormat.parse(soDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // With items, the header row is shown but its sales price column is hidden, in line with
        // the "pendingSales" mode passed to the adapter.
        if (purchaseItems != null && purchaseItems.size() > 0) {
            itemsListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            salesPriceHeaderView.setVisibility(View.GONE);

            // The mode string "pendingSales" is passed to the adapter along with the row layout.
            SalesOrderItemAdapter adapter = new SalesOrderItemAdapter(context, R.layout.list_rows_product_item, purchaseItems, "pendingSales");
            itemsListView.setAdapter(adapter);
        } else {
            // With no items, the list view stays visible but has no adapter, so only the no-data
            // text and no header are shown.
            itemsListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);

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

        // OK, the back key and a touch outside the dialog all close it.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * <h2>onBackPressed</h2>
     * <p>
     * Back button click handled here
     * </p>
     */
    @Override
    public void onBackPressed() {
        // Back opens ReportsActivity and finishes this screen instead of simply popping it.
        startActivity(new Intent(context, ReportsActivity.class));
        finish();
    }

    /* (non-Javadoc)
     * @see androidx.appcompat.app.AppCompatActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: views are bound first, context and responseHandler are set before the
        // loads use them, and the tracker is fetched before loadOrdersFromServer sends its event.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_history);

        this.bindViews();

        setSupportActionBar(toolbar);
        context = this;
        responseHandler = new SyncManager();

        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();

        // Applies the report labels for the session language; any other code leaves the layout's
        // default texts.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            applyEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiLabels();
        }

        // Only one source is used per launch: with network the server result replaces the cache,
        // without network the last cached report is shown.
        if (responseHandler.isNetworkAvailable(context)) {
            loadOrdersFromServer();
        } else {
            loadOrdersFromDatabase();
        }

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // salesOrders is the list given to the current adapter, so position indexes the
                // row that was tapped.
                DtReportPendingSalesOrder order = salesOrders.get(position);

                if (order != null) {
                    // The order's DocNo is matched against OrderMaster.TempNo in the local tables,
                    // and its DocDate becomes the dialog title.
                    ArrayList<DtItem> purchaseItems = loadOrderItems(order.getDocNo());
                    showItemsDialog(purchaseItems, order.getDocDate());
                }
            }
        });
    }

    /* (non-Javadoc)
     * @see androidx.appcompat.app.AppCompatActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Logs a screen view to Google Analytics and Firebase on every resume, including the first
        // one after onCreate.
        tracker.setScreenName("Pending Sales Order Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Pending Sales Order Report");
        bundle.putString("screen_class", PendingSalesOrderReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", bundle);

    }
}
