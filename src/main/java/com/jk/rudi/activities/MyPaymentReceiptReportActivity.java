/*
 * Shows the session customer's payment receipts for a date range passed in as the from_date and
 * to_date extras. With a network, the receipts are fetched from the API and new ones are written
 * to the local Receipts table by SaveReceiptsTask. LoadReceiptsTask then reads that table back and
 * fills the list. Without a network, or after a failed call, an unusable response or unparseable
 * dates, LoadReceiptsTask runs directly. The receipts field is shared: the API response replaces
 * it, LoadReceiptsTask rebuilds it on a background thread and hands it to the adapter, and item
 * clicks read it to show remarks.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.jk.rudi.pojo.CSPReceiptListPojo;
import com.jk.rudi.pojo.DtCSPReceipt;

import app.adapter.ReceiptAdapter;
import d.a.a.database.DatabaseHelper;
import d.a.a.database.QueryResult;
import app.network.api.ApiClient;
import app.network.api.CspApiService;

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
 * Implements ActivityCallback, but none of its methods appear among the members here.
 */
public class MyPaymentReceiptReportActivity extends AppCompatActivity implements ActivityCallback
{
    /**
     * Holds this activity so the anonymous listeners and inner tasks can use it as a Context.
     */
    private MyPaymentReceiptReportActivity context;
    /**
     * Used only for the network check in onCreate and the recordExists guard in saveReceipt.
     */
    private SyncManager dataHelper;
    private Toolbar toolbar;
    private TextView titleView;
    private ListView receiptList;
    private TextView noDataView;
    /**
     * Starts empty, so a click before any load finds size 0 and opens no dialog.
     */
    private ArrayList<DtCSPReceipt> receipts = new ArrayList<>();
    /**
     * Used in two ways: loadReceipts parses it with DisplayDateFormat, and LoadReceiptsTask places
     * the raw text into its SQL range.
     */
    private String fromDate = "";
    private String toDate = "";

    private TextView dateView;
    private TextView docNoView;
    private TextView amountView;

    Rudi app;
    Tracker tracker;


    private void bindViews()
    {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        receiptList = findViewById(R.id.listSalesOrderHistory);
        noDataView = findViewById(R.id.tvNoDataFound);

        // These are the column headers of a shared layout; only their texts are replaced by the
        // bind*Labels methods.
        dateView = findViewById(R.id.tvSoDate);
        docNoView = findViewById(R.id.tvSoNo);
        amountView = findViewById(R.id.tvAmount);

        // The layout's delivered column is hidden, since receipts have no matching value.
        TextView dispatchView = findViewById(R.id.tvDelivered);
        dispatchView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Closes the screen directly rather than going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_history);
        bindViews();
        setSupportActionBar(toolbar);

        // Must be set before anything that uses context, such as the network check and
        // LoadingDialog creation below.
        context = this;
        dataHelper = new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();

        // Without extras both dates stay "", which fails to parse in loadReceipts, and only
        // stored receipts are looked up.
        if (getIntent().getExtras() != null)
        {
            if (getIntent().getExtras().containsKey("from_date"))
                fromDate = getIntent().getStringExtra("from_date");
            if (getIntent().getExtras().containsKey("to_date"))
                toDate = getIntent().getStringExtra("to_date");
        }

        // If the session language matches none of the three codes, the headers and title keep the
        // layout's own text.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code)))
            bindEnglishLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
            bindGujaratiLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
            bindHindiLabels();

        // Chooses the data path once, when the activity is created; nothing reloads later in
        // onResume.
        if (dataHelper.isNetworkAvailable(context))
            loadReceipts();
        else
            new LoadReceiptsTask().execute();

        receiptList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l)
            {
                // The position indexes the same list the adapter was built from, so a row click
                // maps to its receipt.
                if (receipts != null && receipts.size() > 0)
                {
                    showRemarksDialog(receipts.get(position).getRemarks());
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        //Google Analytics-----------------------------------------------------------------------------------------------------------------------------/
        tracker.setScreenName("Payment Receipt Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle paymentReceiptReport = new Bundle();
        paymentReceiptReport.putString("screen_name", "Payment Receipt Report");
        paymentReceiptReport.putString("screen_class", MyPaymentReceiptReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", paymentReceiptReport);
    }

    private void loadReceipts()
    {
        // This dialog is only configured here, never shown, so the later isShowing checks are
        // false and dismiss is skipped.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);

        CspApiService apiService = ApiClient.getService();

        // Logs the customer id that both the API call and the later createdBy filter rely on.
        DebugLog.log("CustomerID", UserSession.getCustomerId());

        Call<CSPReceiptListPojo> call = null;

        try
        {
            // The entered dates are parsed with the display format and sent in the API format. If
            // either fails to parse, the server is not asked and stored receipts are loaded.
            call = apiService.listSalesPayments("YOUR_APP_ID", "YOUR_API_KEY", UserSession.getCustomerId(), ApiDateFormat.format(DisplayDateFormat.parse(fromDate)), ApiDateFormat.format(DisplayDateFormat.parse(toDate)), "", "0", "10000", "", "");

            // Analytics events are sent only once the request has been built, so a date that fails
            // to parse logs nothing.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("PaymentReceiptList")
                    .setAction("Sales Payment List")
                    .build());

            Bundle bundle = new Bundle();
            bundle.putString("payment_receipt_list", "Sales Payment List");
            Rudi.firebaseAnalytics.logEvent("PaymentReceiptList", bundle);

        } catch (ParseException e)
        {
            e.printStackTrace();
            loadingDialog.dismiss();
            new LoadReceiptsTask().execute();
            return;
        }

        // The callback runs after the request finishes. On a successful reply, the list shown
        // comes from the database after saving, not straight from the response.
        call.enqueue(new Callback<CSPReceiptListPojo>()
        {
            @Override
            public void onResponse(Call<CSPReceiptListPojo> call, Response<CSPReceiptListPojo> response)
            {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (response.body() != null)
                {
                    // Only a response code of "1" with at least one receipt leads to saving. Any
                    // other code, an empty list or a null body falls back to the stored rows.
                    if (response.body().getResponseCode().equalsIgnoreCase("1"))
                    {
                        if (response.body().getDtCSPReceipts() != null && response.body().getDtCSPReceipts().size() > 0)
                        {
                            // Replaces the shared list with the server's receipts.
                            // LoadReceiptsTask later replaces it again with rows read from the
                            // table.
                            receipts = new ArrayList<>();
                            receipts.addAll(response.body().getDtCSPReceipts());

                            new SaveReceiptsTask(receipts).execute();
                        } else
                            new LoadReceiptsTask().execute();
                    } else
                        new LoadReceiptsTask().execute();
                } else
                    new LoadReceiptsTask().execute();
            }

            @Override
            public void onFailure(Call<CSPReceiptListPojo> call, Throwable t)
            {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                new LoadReceiptsTask().execute();
            }
        });
    }

    /**
     * Turns one API receipt into a Receipts row, replacing null or blank text with "" and a null
     * amount with 0.0. The row is skipped if docId already exists or if a date does not parse.
     */
    private void saveReceipt(DtCSPReceipt receipt)
    {
        Double amount = 0.0;
        String docId;
        String customerId;
        String docDate;
        String dateAndTime;

        if (receipt.getDocNo() != null && !receipt.getDocNo().trim().equalsIgnoreCase(""))
            docId = receipt.getDocNo().trim();
        else
            docId = "";

        if (receipt.getCustomerId() != null && !receipt.getCustomerId().trim().equalsIgnoreCase(""))
            customerId = receipt.getCustomerId().trim();
        else
            customerId = "";

        if (receipt.getAmount() != null)
            amount = receipt.getAmount();

        // A missing date becomes the current time, written with ApiDateFormat. The ApiDateFormat
        // parse below can therefore read it back.
        if (receipt.getDocDate() != null && !receipt.getDocDate().trim().equalsIgnoreCase(""))
            docDate = receipt.getDocDate().trim();
        else
            docDate = ApiDateFormat.format(Calendar.getInstance().getTime());

        if (receipt.getCreatedDate() != null && !receipt.getCreatedDate().trim().equalsIgnoreCase(""))
            dateAndTime = receipt.getCreatedDate().trim();
        else
            dateAndTime = ApiDateFormat.format(Calendar.getInstance().getTime());

        try
        {
            // Checked again here even though saveReceipts already checks. Both must agree, or
            // duplicate docIds could be inserted.
            if (!dataHelper.recordExists("Receipts", "docId", docId))
            {
                DatabaseHelper databaseHelper = Rudi.database;
                // Columns and values match by position. docDate is rewritten with DbDateFormat,
                // which LoadReceiptsTask parses later. dateAndTime uses the device's default
                // date-time format. The amount is stored as text, for example 1500.0 becomes
                // "1500.0" and is read back with Double.parseDouble. createdBy is the session
                // customer, which the load query filters on.
                databaseHelper.insertRow("Receipts", new String[]{"docId", "docDate", "customerId", "totalAmount", "dateAndTime", "appVersion", "createdBy", "remarks"}, new String[]{docId, DbDateFormat.format(ApiDateFormat.parse(docDate)), customerId, amount.toString().trim(), DateFormat.getDateTimeInstance().format(ApiDateFormat.parse(dateAndTime)), Rudi.appContext.getString(R.string.app_version), UserSession.getCustomerId(), receipt.getRemarks()});
            }
        } catch (ParseException e)
        {
            // A ParseException from either date skips the whole insert for this receipt only; the
            // other receipts are still saved.
            e.printStackTrace();
        }
    }

    /**
     * Sets the title font and the English texts. The two methods below follow the same steps for
     * Gujarati and Hindi.
     */
    private void bindEnglishLabels()
    {
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_my_payment_receipt));

        dateView.setText(Rudi.appContext.getString(R.string.lbl_date));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_no));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount));
    }

    private void bindGujaratiLabels()
    {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_my_payment_receipt_gujarati));

        dateView.setText(Rudi.appContext.getString(R.string.lbl_date_gujarati));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_no_gujarati));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
    }

    private void bindHindiLabels()
    {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_my_payment_receipt_hindi));

        dateView.setText(Rudi.appContext.getString(R.string.lbl_date_hindi));
        docNoView.setText(Rudi.appContext.getString(R.string.lbl_doc_no_hindi));
        amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_hindi));
    }

    /**
     * Opens a cancelable dialog with one receipt's remarks and an OK button that closes it.
     */
    @SuppressLint("SetTextI18n")
    private void showRemarksDialog(String remarks)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_receipt_items);
        TextView titleView = dialog.findViewById(R.id.tvTitle);
        TextView okButton = dialog.findViewById(R.id.tvOk);
        TextView remarksView = dialog.findViewById(R.id.tvRemarks);

        // Same language choice as in onCreate; an unmatched code leaves the dialog layout's
        // default title and button text.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code)))
        {
            titleView.setText(getResources().getString(R.string.lbl_remarks));
            okButton.setText(getResources().getString(R.string.lbl_ok));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
        {
            titleView.setText(getResources().getString(R.string.lbl_remarks_gujarati));
            okButton.setText(getResources().getString(R.string.lbl_ok_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
        {
            titleView.setText(getResources().getString(R.string.lbl_remarks_hindi));
            okButton.setText(getResources().getString(R.string.lbl_ok_hindi));
        }

        // Rows loaded from the table store a blank remark as "", so this check sends them to the
        // fallback text.
        if (!remarks.equalsIgnoreCase(""))
            remarksView.setText(remarks);
        else
            remarksView.setText("No Remarks Found");

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the fetched receipts to the database off the UI thread, then starts LoadReceiptsTask
     * on the UI thread.
     */
    private class SaveReceiptsTask extends AsyncTask<Void, Void, Boolean>
    {
        private List<DtCSPReceipt> receipts;
        /**
         * Created with the task but never shown; the later isShowing check only guards the dismiss
         * call.
         */
        private LoadingDialog progressDialog = new LoadingDialog(context);

        private SaveReceiptsTask(List<DtCSPReceipt> receipts)
        {
            this.receipts = receipts;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // saveReceipts runs on the background thread, so each of its queries and inserts
            // avoids blocking the UI.
            if (receipts != null && receipts.size() > 0)
                saveReceipts(receipts);

            // Always true, even if some inserts were skipped, so the load step below is always
            // reached.
            return true;
        }

        @Override
        protected void onPreExecute()
        {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            if (result)
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // LoadReceiptsTask starts only when the table holds at least one row; its own
                // query then narrows to the date range and customer.
                String saveQuery = "SELECT docId FROM Receipts LIMIT 1";

                QueryResult queryResult = Rudi.database.rawQueryToResult(saveQuery);
                if (queryResult != null && queryResult.getRows() != null && queryResult.getRows().size() > 0)
                    new LoadReceiptsTask().execute();
            }
        }
    }

    /**
     * Saves each receipt whose docNo is not blank and not yet in the table. A receipt with a blank
     * docNo is never written. Within one batch, if two receipts share a docNo, the first is
     * inserted and the second then finds that row and is skipped.
     */
    public void saveReceipts(List<DtCSPReceipt> receipts)
    {
        if (receipts != null && receipts.size() > 0)
        {
            for (int i = 0; i < receipts.size(); i++)
            {
                if (receipts.get(i).getDocNo() != null && !receipts.get(i).getDocNo().trim().equalsIgnoreCase(""))
                {
                    // quotes are doubled so the value stays inside the SQL string literal
                    String docIdQuery = "SELECT docId FROM Receipts WHERE docId ='" + receipts.get(i).getDocNo().trim().replace("'", "''") + "' LIMIT 1";
                    QueryResult docIdQueryResult = Rudi.database.rawQueryToResult(docIdQuery);

                    // A null result or zero rows means no match, so the receipt is saved.
                    if (docIdQueryResult == null || docIdQueryResult.getRows().size() == 0)
                        saveReceipt(receipts.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds the shared receipts list from the Receipts table in the background, then sorts it
     * and binds it to the list on the UI thread.
     */
    private class LoadReceiptsTask extends AsyncTask<Void, Void, Boolean>
    {
        private LoadingDialog progressDialog;

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // The range compares text with the YYYY-MM-DD output of SQLite's strftime. A docDate
            // strftime cannot read yields NULL and the row is left out. The extras are compared as
            // given, and quotes are doubled as in saveReceipts.
            String query = "SELECT * FROM Receipts WHERE strftime('%Y-%m-%d', docDate) BETWEEN '" + String.valueOf(fromDate).replace("'", "''") + "' AND '" + String.valueOf(toDate).replace("'", "''") + "' AND createdBy = '" + String.valueOf(UserSession.getCustomerId()).replace("'", "''") + "' ORDER BY docDate DESC";
            QueryResult queryResult = Rudi.database.rawQueryToResult(query);
            // When no row matches, false is returned and onPostExecute leaves the list and the
            // no-data view as they were.
            if (queryResult != null && queryResult.getRows() != null && queryResult.getRows().size() > 0)
            {
                // A fresh list is assigned so the items gathered here replace, rather than add to,
                // any API list or earlier load.
                receipts = new ArrayList<>();

                for (int i = 0; i < queryResult.getRows().size(); i++)
                {
                    DtCSPReceipt receipt = new DtCSPReceipt();

                    if (queryResult.getRows().get(i).get("docId") != null && !String.valueOf(queryResult.getRows().get(i).get("docId")).trim().equalsIgnoreCase(""))
                        receipt.setDocNo(String.valueOf(queryResult.getRows().get(i).get("docId")).trim());
                    else
                        receipt.setDocNo("");

                    if (queryResult.getRows().get(i).get("customerId") != null && !String.valueOf(queryResult.getRows().get(i).get("customerId")).trim().equalsIgnoreCase(""))
                        receipt.setCustomerId(String.valueOf(queryResult.getRows().get(i).get("customerId")).trim());
                    else
                        receipt.setCustomerId("");

                    // The customer name comes from a separate RetailCustomers lookup per row. A
                    // missing customer or a blank name gives "".
                    String nameQuery = "SELECT name FROM RetailCustomers WHERE id ='" + receipt.getCustomerId().replace("'", "''") + "'";
                    QueryResult nameQueryResult = Rudi.database.rawQueryToResult(nameQuery);

                    if (nameQueryResult != null && nameQueryResult.getRows().size() > 0)
                    {
                        if (nameQueryResult.getRows().get(0).get("name") != null && !String.valueOf(nameQueryResult.getRows().get(0).get("name")).trim().equalsIgnoreCase(""))
                            receipt.setCustomerName(nameQueryResult.getRows().get(0).get("name"));
                        else
                            receipt.setCustomerName("");
                    } else
                        receipt.setCustomerName("");

                    if (queryResult.getRows().get(i).get("remarks") != null && !String.valueOf(queryResult.getRows().get(i).get("remarks")).trim().equalsIgnoreCase(""))
                        receipt.setRemarks(String.valueOf(queryResult.getRows().get(i).get("remarks")).trim());
                    else
                        receipt.setRemarks("");

                    // Reads back the text written by saveReceipt; a null or blank value becomes
                    // 0.0.
                    if (queryResult.getRows().get(i).get("totalAmount") != null && !String.valueOf(queryResult.getRows().get(i).get("totalAmount")).trim().equalsIgnoreCase(""))
                        receipt.setAmount(Double.parseDouble(String.valueOf(queryResult.getRows().get(i).get("totalAmount")).trim()));
                    else
                        receipt.setAmount(0.0);

                    if (queryResult.getRows().get(i).get("docDate") != null && !queryResult.getRows().get(i).get("docDate").equalsIgnoreCase(""))
                    {
                        try
                        {
                            // The date is parsed with DbDateFormat, the format saveReceipt wrote
                            // it in, then shown with ReportDateFormat. The parsed Date is also
                            // kept for sorting.
                            receipt.setDocDate(ReportDateFormat.format(DbDateFormat.parse(queryResult.getRows().get(i).get("docDate"))));

                            receipt.setDateTime(DbDateFormat.parse(queryResult.getRows().get(i).get("docDate")));
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            // If parsing fails, the raw stored text is shown, trimmed, and no
                            // dateTime is set for this receipt.
                            receipt.setDocDate(queryResult.getRows().get(i).get("docDate").trim());
                        }
                    } else
                        receipt.setDocDate("");

                    receipts.add(receipt);
                }

                return true;
            } else
                return false;
        }

        @Override
        protected void onPreExecute()
        {
            try
            {
                // As in the other tasks, the dialog is created and configured but never shown.
                progressDialog = new LoadingDialog(context);
                progressDialog.setCancelable(false);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Runs before the result check, so any dialog that is showing is closed whether or not
            // rows were found.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result)
            {
                if (receipts != null && receipts.size() > 0)
                {
                    try
                    {
                        // Sorts the shared list in place before the adapter is built, so the
                        // adapter sees it in sorted order.
                        Collections.sort(receipts, new Comparator<DtCSPReceipt>()
                        {
                            @Override
                            public int compare(DtCSPReceipt o1, DtCSPReceipt o2)
                            {
                                // Newest first, equal dates keep their query order; a receipt
                                // whose dateTime was never set throws here and the list keeps its
                                // query order.
                                return o2.getDateTime().compareTo(o1.getDateTime());

                            }
                        });
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Shows the list and hides the no-data text only when at least one receipt was
                    // read.
                    noDataView.setVisibility(View.GONE);
                    receiptList.setVisibility(View.VISIBLE);

                    // A new adapter is made on each load, over the same list object that item
                    // clicks index into.
                    BaseAdapter adapter = new ReceiptAdapter(context, receipts);
                    receiptList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else
                {
                    // Reached only when result is true but the list is empty; the query path
                    // returns false in that case, so this branch is not normally taken.
                    noDataView.setVisibility(View.VISIBLE);
                    receiptList.setVisibility(View.GONE);
                }
            }
        }
    }
}
