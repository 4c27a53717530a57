/*
 * Records a payment receipt for a retail customer from a name, an amount, remarks and a chosen
 * date. The generate button validates the input and looks up the customer's id in the local
 * RetailCustomers table. When the network is available it posts the receipt through the API and,
 * on response code "1", stores it in the local Receipts table. When offline it stores the receipt
 * under a random six-digit number and opens an SMS app with a '!'-separated message instead.
 * onCreate and the date listener keep calendar, receiptDate and dateText in step, and those values
 * feed the request, the SMS and the stored row.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.CustomAutoCompleteView;
import com.jk.rudi.customviews.CustomerTextWatcher;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.DecimalDigitsInputFilter;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.ConvertToSalesInvoicePojo;

import d.a.a.database.QueryResult;
import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Request code 1 starts the customer picker and request code 2 starts the SMS app;
 * onActivityResult tells the two apart by these codes.
 */
public class ReceiptsActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * These three constants are passed as fixed arguments to createSalesPayment, around the
     * session's account, device and user values.
     */
    private static final String PROGRAM_CODE = "YOUR_PROGRAM_CODE";
    private static final String DB_CODE = "RUDI";
    private static final String USER_ID = "YOUR_USER_ID";

    private Toolbar toolbar;
    private TextView titleView;
    private TextView dateValueView;
    public CustomAutoCompleteView customerNameInput;
    private EditText amountInput;
    private EditText remarksInput;
    private Button generateButton;
    private ImageView searchIcon;

    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it to dialogs, intents
     * and message helpers.
     */
    private ReceiptsActivity context;
    /**
     * Holds the selected receipt date; showDatePicker reads it to open the picker on the current
     * choice, and the date listener writes into it.
     */
    private Calendar calendar;
    private SyncManager messageHelper;
    /**
     * These are public, so the CustomerTextWatcher, which is given this activity, can reach the
     * input and the suggestion list; the list starts with a single prompt entry.
     */
    public ArrayAdapter<String> customerAdapter;
    public String[] suggestions = new String[] {"Please search for customer..."};

    Rudi app;
    Tracker tracker;
    /**
     * Date of the receipt as stored locally through ActivityCallback.DATE_FORMAT; dateText carries
     * the same day as text for the server and the SMS.
     */
    Date receiptDate = new Date();

    /**
     * Unpadded day/month/year text, for example day 5 with month index 2 gives "5/3/" followed by
     * the year; it is sent as-is in the API call and the SMS.
     */
    private String dateText = "";
    private String selectedCustomerName = "";
    /**
     * Copies the picked day into calendar, dateText, the shown label and receiptDate, so every
     * consumer sees the same date.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // DatePicker months are zero-based, so one is added before building the text.
            dateText = day + "/" + (month + 1) + "/" + year;
            // Only the month is zero-padded for display: month index 2 becomes "/03/", while the
            // day keeps a single digit.
            if((month + 1) <= 9) {
                dateValueView.setText(messageHelper.formatDisplayDate(day + "/0" + (month + 1) + "/" + year));
            } else {
                dateValueView.setText(messageHelper.formatDisplayDate(day + "/" + (month + 1) + "/" + year));
            }
            receiptDate = calendar.getTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run right after setContentView, because it looks up views in this layout
        // and the toolbar and label calls that follow use them.
        setContentView(R.layout.activity_recipts);

        initViews();
        setSupportActionBar(toolbar);
        context = this;

        // messageHelper must exist before the date label is set, since formatDisplayDate is called
        // on it a few lines below.
        messageHelper = new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();

        // Compares the saved language code with the Gujarati and Hindi codes; any other value,
        // including an unknown one, falls back to English labels.
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            setGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
            setHindiLabels();
        } else {
            setEnglishLabels();
        }

        // Starts from the current day and builds the same unpadded dateText and padded display
        // text that the date listener builds.
        calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        calendar.set(year, month, day);
        dateText = day + "/" + (month + 1) + "/" + year;
        if((month + 1) <= 9) {
            dateValueView.setText(messageHelper.formatDisplayDate(day + "/0" + (month + 1) + "/" + year));
        } else {
            dateValueView.setText(messageHelper.formatDisplayDate(day + "/" + (month + 1) + "/" + year));
        }

        dateValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // Sets receiptDate from calendar here, so a receipt made without opening the picker still
        // carries today's date.
        receiptDate = calendar.getTime();

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order so parseDouble is reached only with a non-empty
                // amount that is not a lone decimal point. A lone point, a zero or a negative amount
                // is rejected before any lookup or network call.
                if(customerNameInput.getText().toString().trim().equalsIgnoreCase("")) {
                    messageHelper.showEnterCustomerName(context);
                } else if(amountInput.getText().toString().equalsIgnoreCase("")) {
                    messageHelper.showEnterAmount(context);
                } else if(amountInput.getText().toString().equals(".") || Double.parseDouble(amountInput.getText().toString()) <= 0) {
                    messageHelper.showEnterValidAmount(context);
                } else {

                    // Quotes are doubled so the name stays a single SQL string literal
                    String customerQuery = "SELECT id FROM RetailCustomers WHERE name ='" + customerNameInput.getText().toString().trim().replace("'", "''")+"'";
                    // The first row's "id" is used as the customer id, so if several customers
                    // share a name, the first row returned wins.
                    final QueryResult customerResult = Rudi.database.rawQueryToResult(customerQuery);
                    Random r = new Random();
                    // nextInt(900000) yields 0 to 899999, so adding 100000 gives a number from
                    // 100000 to 999999, always six digits.
                    final int receiptNo = r.nextInt(900000) + 100000;
                    if (customerResult.getRows() != null && customerResult.getRows().size() > 0) {

                        if (messageHelper.isNetworkAvailable(context)) {
                            // Online path: the random number is sent as the document number, and
                            // the local row is written only after the server answers.
                            generateReceipt(customerResult.getRows().get(0).get("id"), receiptNo, customerResult);
                        } else {

                            // Offline: keep the receipt locally and send it by SMS
                            messageHelper.showNoInternet(context);
                            // Offline row uses the random receipt number as docId and the same
                            // column set that saveReceipt writes.
                            Rudi.database.insertRow(
                                    "Receipts",
                                    new String[]{
                                            "docId",
                                            "docDate",
                                            "customerId",
                                            "totalAmount",
                                            "dateAndTime",
                                            "appVersion",
                                            "createdBy",
                                            "remarks"
                                    },
                                    new String[]{
                                            String.valueOf(receiptNo),
                                            ActivityCallback.DATE_FORMAT.format(receiptDate),
                                            customerResult.getRows().get(0).get("id"),
                                            amountInput.getText().toString().trim(),
                                            DateFormat.getDateTimeInstance().format(new Date()),
                                            Rudi.appContext.getString(R.string.app_version),
                                            UserSession.getUserId(),
                                            remarksInput.getText().toString().trim()
                                    }
                            );

                            String customerId = null;
                            if (customerResult.getRows().size() > 0) {
                                String key = customerResult.getRows().get(0).get("id");
                                // The SMS carries only the fifth '-'-separated segment of the id;
                                // for an id split into five groups, that is the last group.
                                customerId = key.split("-")[4];
                            } else {
                                customerId = "000000000000";
                            }

                            DebugLog.log("customerID", customerId);
                            sendReceiptSms(receiptNo, customerId);
                        }
                    }
                    else {
                        // Shown when no local customer matches the typed name exactly (after
                        // trimming), so nothing is saved or sent.
                        messageHelper.showOrderError2(context);
                    }

                }

            }
        });

        // The watcher is given this activity and the adapter starts with the single prompt entry
        // in suggestions.
        customerNameInput.addTextChangedListener(new CustomerTextWatcher(this));
        customerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestions);
        customerNameInput.setAdapter(customerAdapter);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerListActivity.class);
                intent.putExtra("from", "receipt");
                // The picker's answer comes back in onActivityResult under request code 1 with
                // "customer_id" and "customer_name" extras.
                startActivityForResult(intent, 1);
            }
        });

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        dateValueView = findViewById(R.id.tvDateValue);
        customerNameInput = findViewById(R.id.edtCustomerName);
        amountInput = findViewById(R.id.edtAmount);
        remarksInput = findViewById(R.id.edtRemarks);
        generateButton = findViewById(R.id.btnGenerateReceipt);
        searchIcon = findViewById(R.id.ivSearch);

        // Limits the amount field to at most 8 digits and 2 decimal places, so validation in the
        // click handler sees only input in this shape.
        DecimalDigitsInputFilter digitsFilter = new DecimalDigitsInputFilter();
        digitsFilter.setMaxDecimalDigits(2);
        digitsFilter.setMaxDigits(8);
        amountInput.setFilters(new InputFilter[] {digitsFilter});
    }

    /**
     * Each of the three label setters changes the title typeface and text, the three input hints
     * and the button text; only the title gets a language typeface.
     */
    private void setEnglishLabels() {
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_receipts));
        customerNameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name));
        amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount));
        remarksInput.setHint(Rudi.appContext.getString(R.string.lbl_remarks));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_receipt));
    }

    private void setGujaratiLabels() {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_receipts_gujarati));
        customerNameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
        amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
        remarksInput.setHint(Rudi.appContext.getString(R.string.lbl_remarks_gujarati));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_recipt_gujarati));
    }

    private void setHindiLabels() {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_receipts_hindi));
        customerNameInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
        amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_hindi));
        remarksInput.setHint(Rudi.appContext.getString(R.string.lbl_remarks_hindi));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_recipt_hindi));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so data is only read when it is present.
        // The SMS app's result code is not relied on.
        if (resultCode != RESULT_OK && requestCode != 2) {
            return;
        }
        if (requestCode == 1) {
            // The selected id is read but not kept; the generate button looks the customer up
            // again by the name placed in the input.
            String selectedCustomerId = data.getStringExtra("customer_id");
            selectedCustomerName = data.getStringExtra("customer_name");
            customerNameInput.setText(selectedCustomerName);
            // Moves the cursor to the end of the trimmed name so further typing appends to it.
            customerNameInput.setSelection(customerNameInput.getText().toString().trim().length());
            customerNameInput.clearFocus();
        }
        if (requestCode == 2) {
            startActivity(new Intent(context, LandingPageActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens the landing page and finishes this screen instead of returning to
        // whatever lay beneath it.
        startActivity(new Intent(context, LandingPageActivity.class));
        finish();
    }

    /**
     * Sends the receipt to the server and reacts to the response code; customerResult is passed
     * through so saveReceipt can store the customer id after success.
     */
    private void generateReceipt(String customerID, int receiptNo, QueryResult customerResult) {

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // The dialog cannot be cancelled by the user; the callbacks dismiss it only if it is
        // showing.
        loadingDialog.setCancelable(Boolean.FALSE);

        Call<ConvertToSalesInvoicePojo> addReceiptPojoApiCall =
                ApiClient.getService().createSalesPayment(PROGRAM_CODE,
                                                UserSession.getAccountId(),
                                                DB_CODE,
                                                UserSession.getDeviceId(),
                                                USER_ID,
                                                UserSession.getUserId(),
                                                UserSession.getUserName(),
                                                customerID,
                                                String.valueOf(receiptNo),
                                                dateText.trim(),
                                                amountInput.getText().toString().trim(),
                                                remarksInput.getText().toString().trim(),
                                                Rudi.appContext.getString(R.string.app_version));

        // The analytics events are sent when the request is queued, not when it succeeds.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("GeneratePaymentReceipt")
                .setAction("Generate Payment Receipt")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("generate_payment_receipt", "Generate Payment Receipt");
        Rudi.firebaseAnalytics.logEvent("GeneratePaymentReceipt", bundle);

        addReceiptPojoApiCall.enqueue(new Callback<ConvertToSalesInvoicePojo>() {
            @Override
            public void onResponse(Call<ConvertToSalesInvoicePojo> call, Response<ConvertToSalesInvoicePojo> response) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if(response.body() != null) {

                    // Each known code maps to one message helper call and keeps the user on this
                    // screen; a code outside this list shows nothing and also stays on the screen.
                    if(response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        messageHelper.showError999(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-888")) {
                        messageHelper.showError888(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-222")) {
                        messageHelper.showError222(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-111")) {
                        messageHelper.showError111(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-3")) {
                        messageHelper.showDocNoExists(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-2")) {
                        messageHelper.showRequestRejected(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("-1")) {
                        messageHelper.showPaymentReceiptNotSaved(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("0")) {
                        messageHelper.showError1(context);
                    } else if(response.body().getResponseCode().equalsIgnoreCase("1")) {
                        String docNo = null;
                        // The server's document number is preferred; when it is null or empty the
                        // local random number is stored instead, so the row always gets a docId.
                        if (response.body().getDocNo() != null&&!response.body().getDocNo().equalsIgnoreCase("")) {
                            docNo = response.body().getDocNo().trim();
                        } else {
                            docNo = String.valueOf(receiptNo);
                        }

                        // The row is written before leaving the screen, and it reads the amount
                        // and remarks fields as they are when the response arrives.
                        saveReceipt(docNo, customerResult);

                        messageHelper.showReceiptCreated(context);

                        Intent intent = new Intent(context, LandingPageActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // A response with no parsable body, such as an HTTP error, is reported the
                    // same way as a network failure in onFailure.
                    messageHelper.showApiError(context);
                }

            }

            @Override
            public void onFailure(Call<ConvertToSalesInvoicePojo> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                messageHelper.showApiError(context);
            }
        });
    }


    /**
     * Stores a confirmed online receipt locally under docId; it writes nothing if customerResult
     * has no rows.
     */
    private void saveReceipt(String docId, QueryResult customerResult) {

        if (customerResult.getRows() != null && customerResult.getRows().size() > 0) {

            Rudi.database.insertRow(
                    "Receipts",
                    new String[]{
                            "docId",
                            "docDate",
                            "customerId",
                            "totalAmount",
                            "dateAndTime",
                            "appVersion",
                            "createdBy",
                            "remarks"
                    },
                    new String[]{
                            docId,
                            ActivityCallback.DATE_FORMAT.format(receiptDate),
                            customerResult.getRows().get(0).get("id"),
                            amountInput.getText().toString().trim(),
                            DateFormat.getDateTimeInstance().format(new Date()),
                            Rudi.appContext.getString(R.string.app_version),
                            UserSession.getUserId(),
                            remarksInput.getText().toString().trim()
                    }
            );
        }
    }

    /**
     * Opens the picker on the date already in calendar, so reopening it shows the last choice
     * rather than today.
     */
    private void showDatePicker() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener, year, month, day);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, a screen view is sent to both the tracker and
        // Firebase Analytics.
        tracker.setScreenName("Generate Receipt");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Generate Receipt");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, ReceiptsActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @SuppressLint("UnlocalizedSms")
    private void sendReceiptSms(int customerDocNo, String customerId) {

        // Fields of the receipt SMS are separated by '!'
        String companyCode = UserSession.getCompanyCode() + "!";
        String receiptNo = customerDocNo + "!";
        String appVersion = Rudi.appContext.getString(R.string.app_version) + "!";
        // Fields follow the fixed prefix in this order: company code, receipt number, app version,
        // date text, customer id segment and amount, each followed by '!'.
        String message = "RUDRSV ~RCP~!" + companyCode + receiptNo + appVersion + dateText.trim() + "!" + customerId + "!" + amountInput.getText().toString().trim() + "!";

        DebugLog.log("final msg of receipt", message);

        Intent sendSMSIntent = new Intent(Intent.ACTION_SENDTO);
        // The recipient number comes from a string resource and is put into an smsto: URI, so only
        // SMS apps should handle the intent.
        String smsFromNumber = String.format("smsto: %s", getString(R.string.lbl_from_mobile_no));
        sendSMSIntent.setData(Uri.parse(smsFromNumber));

        // "sms_body" pre-fills the message, so the user still has to send it in the SMS app.
        sendSMSIntent.putExtra("sms_body", message);

        // Without an app that can handle the intent, an error is shown and no activity result
        // arrives, so the landing-page redirect in onActivityResult does not happen.
        if (sendSMSIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(sendSMSIntent, 2);
        } else {
            messageHelper.showSendSmsError(context);
        }

        // This message is shown on both branches, whether or not an SMS app was found.
        messageHelper.showReceiptSmsMessage(context);
    }

}
