/*
 * Lists the signed-in user's sales invoices, and a tap on one shows its line items in a dialog. On
 * create, the labels are set for the session language. With a network, the invoice list is
 * requested from the server, invoices whose document number is not yet in SalesMaster are stored
 * on a background task, and the list is then rebuilt from the local SalesMaster table joined to
 * RetailCustomers; with no network, or a failed or empty response, only that local load runs. The
 * shared invoices field holds whichever list was loaded last, and both the adapter and the tap
 * handler index into it.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.CSPInvoiceListPojo;
import com.jk.rudi.pojo.DtItem;
import com.jk.rudi.pojo.DtListCSPInvoice;

import app.adapter.InvoiceAdapter;
import app.adapter.SalesOrderItemAdapter;
import d.a.a.database.QueryResult;
import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ActivityCallback; the activity field, set in onCreate, is the context every
 * LoadingDialog, task and dialog here is built with.
 */
public class MySalesInvoiceReportActivity extends AppCompatActivity implements ActivityCallback {
    /**
     * Assigned in onCreate before fetchInvoices or any task runs, since each LoadingDialog is
     * created with it.
     */
    private MySalesInvoiceReportActivity activity;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView noDataView;
    private TextView docNoView;
    private TextView dateView;
    private TextView amountView;
    private TextView customerView;
    /**
     * These three are rebound on each showItemsDialog call, so they always point at the header
     * views of the most recently built dialog.
     */
    public TextView itemView;
    public TextView salesPriceView;
    public TextView quantityView;
    private ListView salesList;
    /**
     * Replaced, never appended to, by both the server response and the local load; the row tap
     * reads position i from it, so it must stay the same list instance, in the same sorted order,
     * that the adapter was given.
     */
    private ArrayList<DtListCSPInvoice> invoices = new ArrayList<>();
    Tracker tracker;
    Rudi app;
    /**
     * Used both for the network check in onCreate and for the per-invoice existence check before
     * an insert.
     */
    private SyncManager dataHelper;

    // Doubles single quotes so a value can be embedded in an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tvTitle);
        salesList = findViewById(R.id.listSalesOrderHistory);
        noDataView = findViewById(R.id.tvNoDataFound);
        dateView = findViewById(R.id.tvSoDate);
        docNoView = findViewById(R.id.tvSoNo);
        amountView = findViewById(R.id.tvAmount);
        customerView = findViewById(R.id.tvDelivered);
    }

    /**
     * Builds one DtItem per SalesTrans row of the given SalesId, with item data from Item matched
     * on code equal to itemId. It returns an empty list when there are no rows or the result is
     * null. Any exception stops the loop, and the items added before it are still returned. It
     * runs on the calling thread, which for a row tap is the UI thread.
     */
    private ArrayList<DtItem> loadSalesItems(String salesId) {
        ArrayList<DtItem> items = new ArrayList<>();
        String query = "";
        try {
            // The query is chosen by session language; English reads name and description straight
            // from Item.
            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                query = "SELECT I.id, I.code, I.name, I.price, I.description, I.itemGroupID, ST.quantity, ST.saleprise, I.code, I.UOM, I.UOMName " +
                        "FROM SalesMaster AS SM " +
                        " JOIN SalesTrans AS ST ON ST.SalesId = SM.SalesId " +
                        "JOIN Item AS I ON I.code = ST.itemId " +
                        "" +
                        "WHERE SM.SalesId = '" + escapeSql(salesId) + "'";
            } else {
                // In languages other than English, name and description come from ItemLang and the
                // rest from Item; an item without a row in the language is still listed.
                query = "SELECT I.id, I.code, L.name, I.price, L.description, I.itemGroupID, ST.quantity, ST.saleprise, I.code, I.UOM, I.UOMName " +
                        "FROM SalesMaster AS SM " +
                        " JOIN SalesTrans AS ST ON ST.SalesId = SM.SalesId " +
                        "JOIN Item AS I ON I.code = ST.itemId " +
                        "LEFT JOIN ItemLang AS L ON I.code = L.code AND L.langCode = '" + UserSession.getLanguageCode() + "' " +
                        "WHERE SM.SalesId = '" + escapeSql(salesId) + "'";
            }
            // The salesId is escaped, so an id such as O'Neil becomes O''Neil inside the literal.
            QueryResult queryResult = Rudi.database.rawQueryToResult(query);
            if (queryResult != null) {
                if (queryResult.getRows().size() > 0) {
                    for (int i = 0; i < queryResult.getRows().size(); i++) {
                        DtItem item = new DtItem();
                        item.setItemId(queryResult.getRows().get(i).get("id"));
                        item.setItemCode(queryResult.getRows().get(i).get("code"));
                        item.setItemName(queryResult.getRows().get(i).get("name"));
                        // A null price becomes the text null through String.valueOf, which
                        // parseDouble rejects; the catch below then ends the loop with the items
                        // built so far.
                        item.setItemPrice(Double.parseDouble(String.valueOf(queryResult.getRows().get(i).get("price"))));
                        item.setItemDescriptionEnUS(queryResult.getRows().get(i).get("description"));
                        item.setProductGroupId(queryResult.getRows().get(i).get("itemGroupID"));
                        // Quantity must be an integer string: 3 parses, but 3.0 throws
                        // NumberFormatException and ends the loop the same way.
                        item.setQuantity(Integer.parseInt(String.valueOf(queryResult.getRows().get(i).get("quantity"))));
                        // Unlike price and quantity, the sale price is kept as the stored text
                        // without parsing.
                        item.setSalePrice(queryResult.getRows().get(i).get("saleprise"));
                        item.setUOM(queryResult.getRows().get(i).get("UOM"));
                        item.setUOMName(queryResult.getRows().get(i).get("UOMName"));
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Sends one analytics event to each tracker, then enqueues the invoice list request; Retrofit
     * on Android delivers both callbacks on the main thread. Each outcome starts exactly one
     * AsyncTask, and the visible list is always built later from the local table, never directly
     * from the response.
     */
    private void fetchInvoices() {
        final LoadingDialog progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(Boolean.FALSE);
        Call<CSPInvoiceListPojo> call = ApiClient.getService().listInvoices("RUDI", "YOUR_API_KEY", UserSession.getUserId(), "SI", "", "0", "10000", "", "");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("SalesInvoiceList")
                .setAction(("Sales Invoice List"))
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("sales_invoice_list", "Sales Invoice List");
        Rudi.firebaseAnalytics.logEvent("SalesInvoiceList", bundle);
        call.enqueue(new Callback<CSPInvoiceListPojo>() {
            @Override
            public void onResponse(Call<CSPInvoiceListPojo> call, Response<CSPInvoiceListPojo> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With no response body, as for an HTTP error, the locally stored invoices are
                // shown.
                if (response.body() != null) {
                    // Only a response code of 1 counts as success; any other code falls back to
                    // the locally stored invoices.
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        if (response.body().getDtListCSPInvoice() != null && response.body().getDtListCSPInvoice().size() > 0) {
                            // This fresh copy only feeds the sync task; the adapter gets the list
                            // that LocalInvoicesLoadTask builds afterwards.
                            invoices = new ArrayList<>();
                            invoices.addAll(response.body().getDtListCSPInvoice());
                            //--------- Sync invoices in local database ---------
                            new InvoiceSyncTask(invoices).execute();
                            //--------- Sync invoices in local database ---------
                        } else {
                            new LocalInvoicesLoadTask().execute();
                        }
                    } else {
                        new LocalInvoicesLoadTask().execute();
                    }
                } else {
                    new LocalInvoicesLoadTask().execute();
                }
            }

            @Override
            public void onFailure(Call<CSPInvoiceListPojo> call, Throwable t) {
                // Covers transport and parse failures alike; the local data is shown instead.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new LocalInvoicesLoadTask().execute();
            }
        });
    }

    /**
     * Normalises each field before the insert: a null or blank id, document number or customer id
     * becomes an empty string, a null total becomes 0.0, and a blank date falls back to the
     * current time formatted with ApiDateFormat. docDate is parsed with FullDateFormat and stored
     * twice, once reformatted by ApiDateFormat and once in the device's default date-time style as
     * dateAndTime, which the local load later parses for sorting.
     */
    private void saveInvoiceLocally(DtListCSPInvoice invoice) {
        String id = "", docId = "", customerId = "", totalAmount = "", docDate = "", dateTime = "";
        if (invoice.getId() != null && !invoice.getId().trim().equalsIgnoreCase("")) {
            id = invoice.getId().trim();
        }
        if (invoice.getDocNo() != null && !invoice.getDocNo().trim().equalsIgnoreCase("")) {
            docId = invoice.getDocNo().trim();
        }
        if (invoice.getCustomerId() != null && !invoice.getCustomerId().trim().equalsIgnoreCase("")) {
            customerId = invoice.getCustomerId().trim();
        }
        if (invoice.getInvTotalAmt() != null) {
            totalAmount = invoice.getInvTotalAmt();
        } else {
            totalAmount = "0.0";
        }
        if (invoice.getDocDate() != null && !invoice.getDocDate().trim().equalsIgnoreCase("")) {
            docDate = invoice.getDocDate().trim();
        } else {
            docDate = ApiDateFormat.format(Calendar.getInstance().getTime());
        }
        if (invoice.getDate() != null && !invoice.getDate().trim().equalsIgnoreCase("")) {
            dateTime = invoice.getDate().trim();
        } else {
            dateTime = ApiDateFormat.format(Calendar.getInstance().getTime());
        }
        // A ParseException from either FullDateFormat parse skips the insert for this invoice
        // only; the loop in syncInvoices goes on with the next one.
        try {
            // This repeats the docId lookup syncInvoices already made; a row is inserted only when
            // no SalesMaster row has this docId.
            if (!dataHelper.recordExists("SalesMaster", "docId", docId)) {
                // totalAmount and salesTotalAmount get the same trimmed total, and createdBy is
                // the current user, which is the column the local load filters on.
                Rudi.database.insertRow("SalesMaster",
                        new String[]{"SalesId", "docId", "docDate", "customerId", "totalAmount", "salesTotalAmount", "dateAndTime", "createdBy", "appVersion"},
                        new String[]{id, docId, ApiDateFormat.format(FullDateFormat.parse(docDate)), customerId, totalAmount.trim(), totalAmount.trim(), DateFormat.getDateTimeInstance().format(FullDateFormat.parse(docDate)), UserSession.getUserId(), Rudi.appContext.getString(R.string.app_version)});
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server invoices off the UI thread, then on the UI thread starts the local load
     * only when SalesMaster holds at least one row; with an empty table no list is built.
     */
    private class InvoiceSyncTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog progressDialog = new LoadingDialog(activity);
        private List<DtListCSPInvoice> invoices;

        private InvoiceSyncTask(List<DtListCSPInvoice> invoices) {
            this.invoices = invoices;
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setCancelable(Boolean.FALSE);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (invoices != null && invoices.size() > 0) {
                // Runs the outer syncInvoices on the background thread, so every lookup and insert
                // happens off the UI thread.
                syncInvoices(invoices);
            }
            // Always returns true, so onPostExecute always runs the table check below.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The check matches a row from any user; the local load itself then keeps only
                // rows whose createdBy is the current user.
                QueryResult queryResult = Rudi.database.rawQueryToResult("SELECT docId FROM SalesMaster LIMIT 1");
                if (queryResult != null) {
                    if (queryResult.getRows() != null && queryResult.getRows().size() > 0) {
                        //--------- Data found in local database ----------
                        new LocalInvoicesLoadTask().execute();
                        //--------- Data found in local database ----------
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the invoices field from the current user's SalesMaster rows, taking the customer
     * name from RetailCustomers through a left join, so an invoice with no matching customer still
     * appears with an empty name. It returns false when there are no rows, leaving the earlier
     * list and both views unchanged.
     */
    private class LocalInvoicesLoadTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCancelable(Boolean.FALSE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The name column read for each row is the customer name from RetailCustomers; it is
            // null when no customer matched.
            String query = "SELECT * FROM SalesMaster AS SM " +
                    "LEFT JOIN RetailCustomers AS RC ON RC.id = SM.customerId " +
                    "WHERE SM.createdBy = '" + escapeSql(UserSession.getUserId()) + "'";
            QueryResult queryResult = Rudi.database.rawQueryToResult(query);
            if (queryResult != null) {
                // The outer invoices field is written here on the background thread and read only
                // in onPostExecute, after this method returns.
                if (queryResult.getRows() != null && queryResult.getRows().size() > 0) {
                    //--------- Data found in local database ----------
                    invoices = new ArrayList<>();
                    // For each text column, a null or blank value becomes an empty string, except
                    // the total, which becomes 0.0.
                    for (int i = 0; i < queryResult.getRows().size(); i++) {
                        DtListCSPInvoice invoice = new DtListCSPInvoice();
                        if (queryResult.getRows().get(i).get("SalesId") != null && !String.valueOf(queryResult.getRows().get(i).get("SalesId")).trim().equalsIgnoreCase("")) {
                            invoice.setId(String.valueOf(queryResult.getRows().get(i).get("SalesId")).trim());
                        } else {
                            invoice.setId("");
                        }
                        if (queryResult.getRows().get(i).get("docId") != null && !String.valueOf(queryResult.getRows().get(i).get("docId")).trim().equalsIgnoreCase("")) {
                            invoice.setDocNo(String.valueOf(queryResult.getRows().get(i).get("docId")).trim());
                        } else {
                            invoice.setDocNo("");
                        }
                        if (queryResult.getRows().get(i).get("customerId") != null && !String.valueOf(queryResult.getRows().get(i).get("customerId")).trim().equalsIgnoreCase("")) {
                            invoice.setCustomerId(String.valueOf(queryResult.getRows().get(i).get("customerId")).trim());
                        } else {
                            invoice.setCustomerId("");
                        }
                        if (queryResult.getRows().get(i).get("name") != null && !String.valueOf(queryResult.getRows().get(i).get("name")).trim().equalsIgnoreCase("")) {
                            invoice.setCustomerName(String.valueOf(queryResult.getRows().get(i).get("name")).trim());
                        } else {
                            invoice.setCustomerName("");
                        }
                        if (queryResult.getRows().get(i).get("salesTotalAmount") != null && !String.valueOf(queryResult.getRows().get(i).get("salesTotalAmount")).trim().equalsIgnoreCase("")) {
                            invoice.setInvTotalAmt(String.valueOf(queryResult.getRows().get(i).get("salesTotalAmount")).trim());
                        } else {
                            invoice.setInvTotalAmt("0.0");
                        }
                        // The stored ApiDateFormat date is shown through DisplayDateFormat, and
                        // dateAndTime is parsed with DateTimeFormat into the value used for
                        // sorting. If either parse throws, the catch puts back the raw trimmed
                        // docDate, even when the first format had already succeeded. A row with a
                        // blank docDate gets neither a display date nor a sort time.
                        if (queryResult.getRows().get(i).get("docDate") != null && !queryResult.getRows().get(i).get("docDate").equalsIgnoreCase("")) {
                            try {
                                invoice.setDocDate(DisplayDateFormat.format(ApiDateFormat.parse(queryResult.getRows().get(i).get("docDate"))));
                                invoice.setDateTime(DateTimeFormat.parse(queryResult.getRows().get(i).get("dateAndTime")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                invoice.setDocDate(queryResult.getRows().get(i).get("docDate").trim());
                            }
                        } else {
                            invoice.setDocDate("");
                        }
                        invoices.add(invoice);
                    }
                    return true;
                } else {
                    // Both false returns leave the previous invoices list, adapter and view
                    // visibility as they were.
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The loading dialog is dismissed whatever the result, before the views are updated.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On false, neither the list nor the no-data view is touched, so they keep their
            // previous visibility.
            if (result) {
                if (invoices != null && invoices.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    salesList.setVisibility(View.VISIBLE);
                    try {
                        Collections.sort(invoices, new Comparator<DtListCSPInvoice>() {
                            @Override
                            public int compare(DtListCSPInvoice lhs, DtListCSPInvoice rhs) {
                                // Sorts newest first by the parsed dateAndTime; equal times keep
                                // their query order. A row with no parsed date time throws here;
                                // the catch then leaves the list in query order.
                                return rhs.getDateTime().compareTo(lhs.getDateTime());
                                // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built on each load over the same list instance that the row
                    // tap reads, keeping positions aligned.
                    BaseAdapter adapter = new InvoiceAdapter(activity, invoices);
                    salesList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    salesList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the title gets the language typeface here; the four column headers keep the font set in
     * the layout.
     */
    private void applyEnglishLabels() {
        tvTitle.setTypeface(Rudi.englishTypeface);
        tvTitle.setText(getString(R.string.lbl_my_sales_history));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_id));
        dateView.setText(Rudi.appContext.getString(R.string.lbl_doc_date));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount));
        customerView.setText(Rudi.appContext.getString(R.string.lbl_customer_name));
    }

    /**
     * Same layout as the English labels, with Gujarati strings and the Gujarati typeface on the
     * title only.
     */
    private void applyGujaratiLabels() {
        tvTitle.setTypeface(Rudi.gujaratiTypeface);
        tvTitle.setText(getString(R.string.lbl_my_sales_history_gujarati));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_id_gujarati));
        dateView.setText(Rudi.appContext.getString(R.string.lbl_doc_date_gujarati));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
        customerView.setText(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
    }

    /**
     * Same layout as the English labels, with Hindi strings and the Hindi typeface on the title
     * only.
     */
    private void applyHindiLabels() {
        tvTitle.setTypeface(Rudi.hindiTypeface);
        tvTitle.setText(getString(R.string.lbl_my_sales_history_hindi));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_id_hindi));
        dateView.setText(Rudi.appContext.getString(R.string.lbl_doc_date_hindi));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_hindi));
        customerView.setText(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
    }

    /**
     * Builds a new dialog on each tap, with the invoice's display date as its title. Header text
     * and typefaces follow the session language; with a language code that matches none of the
     * three, the headers and OK button keep their layout text. The price and quantity headers
     * always use the English typeface, whatever the language.
     */
    @SuppressLint("SetTextI18n")
    private void showItemsDialog(ArrayList<DtItem> items, String docDate) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_sales_items);
        TextView title = dialog.findViewById(R.id.tvTitle);
        LinearLayout llHeaderCartItem = dialog.findViewById(R.id.llHeaderCartItem);
        itemView = dialog.findViewById(R.id.tvItem);
        salesPriceView = dialog.findViewById(R.id.tvSalesPrice);
        quantityView = dialog.findViewById(R.id.tvQuantity);
        TextView okBtn = dialog.findViewById(R.id.tvOk);
        final ListView itemList = dialog.findViewById(R.id.rvData);
        // This local view shadows the activity's noDataView field, so the activity's own no-data
        // view is left untouched.
        TextView noDataView = dialog.findViewById(R.id.tvNoDataFound);
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            okBtn.setText(getResources().getString(R.string.lbl_ok));
            itemView.setTypeface(Rudi.englishTypeface);
            itemView.setText(Rudi.appContext.getString(R.string.lbl_item));
            salesPriceView.setTypeface(Rudi.englishTypeface);
            salesPriceView.setText(Rudi.appContext.getString(R.string.lbl_sales_price));
            quantityView.setTypeface(Rudi.englishTypeface);
            quantityView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            okBtn.setText(getResources().getString(R.string.lbl_ok_gujarati));
            itemView.setTypeface(Rudi.gujaratiTypeface);
            itemView.setText(Rudi.appContext.getString(R.string.lbl_item_gujarati));
            salesPriceView.setTypeface(Rudi.englishTypeface);
            salesPriceView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_gujarati));
            quantityView.setTypeface(Rudi.englishTypeface);
            quantityView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            okBtn.setText(getResources().getString(R.string.lbl_ok_hindi));
            itemView.setTypeface(Rudi.hindiTypeface);
            itemView.setText(Rudi.appContext.getString(R.string.lbl_item_hindi));
            salesPriceView.setTypeface(Rudi.englishTypeface);
            salesPriceView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_hindi));
            quantityView.setTypeface(Rudi.englishTypeface);
            quantityView.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_hindi));
        }
        title.setText(docDate);
        // With items, the header row and list are shown and the no-data text hidden; an empty or
        // null list hides the header row and shows the no-data text, while the list view stays
        // visible and empty.
        if (items != null && items.size() > 0) {
            itemList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            llHeaderCartItem.setVisibility(View.VISIBLE);
            SalesOrderItemAdapter adapter = new SalesOrderItemAdapter(activity, R.layout.list_rows_product_item, items, "mySalesHistory");
            itemList.setAdapter(adapter);
        } else {
            itemList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            llHeaderCartItem.setVisibility(View.GONE);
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
        // The OK button dismisses the dialog; tapping outside it or pressing back also cancels it.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * For each invoice with a non-blank document number, looks the trimmed number up in
     * SalesMaster and saves the invoice only when no row is found. Invoices with a blank number
     * are skipped. When the same number appears twice in one list, the first is inserted and the
     * later one is then found and skipped. Lookup and insert both use the trimmed number, so their
     * matches agree.
     */
    public void syncInvoices(List<DtListCSPInvoice> invoices) {
        if (invoices != null && invoices.size() > 0) {
            for (int i = 0; i < invoices.size(); i++) {
                if (invoices.get(i).getDocNo() != null && !invoices.get(i).getDocNo().trim().equalsIgnoreCase("")) {
                    //--------- Check if invoice exists locally -----------
                    QueryResult queryResult = Rudi.database.rawQueryToResult("SELECT docId FROM SalesMaster WHERE docId ='" + escapeSql(invoices.get(i).getDocNo().trim()) + "' LIMIT 1");
                    // A null query result is treated the same as no matching row, so the invoice
                    // is saved.
                    if (queryResult == null || queryResult.getRows().size() == 0) {
                        //--------- Invoice was not found in local database -----------
                        saveInvoiceLocally(invoices.get(i));
                    }
                }
            }
        }
    }

    /**
     * Back always opens ReportsActivity and finishes this screen, whatever activity was below it
     * on the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, ReportsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_history);
        bindViews();
        setSupportActionBar(toolbar);
        // Set after bindViews but before the language labels and data load, which need it.
        activity = this;
        dataHelper =new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            applyEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiLabels();
        }
        // The network check decides only whether the server is tried first; both paths end by
        // loading from the local table.
        if (dataHelper.isNetworkAvailable(activity)) {
            fetchInvoices();
        } else {
            new LocalInvoicesLoadTask().execute();
        }
        salesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the shared invoices field; the invoice id, which is the
                // SalesId, loads its items, and the display date becomes the dialog title.
                DtListCSPInvoice invoice = invoices.get(i);
                if (invoice != null) {
                    showItemsDialog(loadSalesItems(invoice.getId()), invoice.getDocDate());
                }
            }
        });
    }

    /**
     * Logs a screen view to both analytics services on every resume, including when returning from
     * another activity, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Sales Invoice Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Sales Invoice Report");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, MySalesInvoiceReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
