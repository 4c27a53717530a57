/*
 * Collects an as-on date and two filter choices for an outstanding payable report, sends them to
 * the report API, and opens OutstandingPayableReportDetailActivity with the rows that come back.
 * onCreate binds the views, sets label text and typefaces by the session language code, seeds
 * reportDate with today, and wires the radio groups, the date text and the generate and clear
 * buttons. All of these share the mutable fields calendar, reportDate, billFilter and
 * summaryFilter, which generateReport reads at click time before it logs analytics and enqueues
 * the call. The callback either shows an error dialog through SyncManager or copies the rows and
 * starts the detail screen.
 */
package com.jk.rudi.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtReportOutStandingPayable;
import com.jk.rudi.pojo.OutStandingPayablePojo;

import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ActivityCallback, which supplies the ApiDateFormat used to format the initial and
 * cleared reportDate.
 */
public class OutstandingPayableReportActivity extends AppCompatActivity implements ActivityCallback
{
    Tracker tracker;
    Rudi rudiApp;
    private SyncManager helper;
    /**
     * Holds the currently chosen date: showDatePicker opens on it, dateListener writes the pick
     * into it, and the clear button replaces it with a fresh instance for now.
     */
    private Calendar calendar;
    /**
     * Set to this in onCreate so anonymous listeners and the Retrofit callback have the activity
     * as a Context, where a bare this would mean the inner class.
     */
    private OutstandingPayableReportActivity activity;

    private Toolbar toolbar;
    private TextView title;
    private TextView dateText;
    private TextView asOnDateText;
    private RadioGroup billsGroup;
    private RadioGroup summaryDetailGroup;
    private RadioButton pendingBillsButton;
    private RadioButton allBillsButton;
    private RadioButton summaryButton;
    private RadioButton detailButton;
    private Button generateButton;
    private Button clearButton;

    /**
     * Sent unchanged to the API: "P" while pending bills is checked, "A" for all bills; the clear
     * button resets it together with checking pendingBillsButton so field and radio group agree.
     */
    private String billFilter = "P";
    /**
     * Sent unchanged to the API: "S" for summary, "D" for detail; reset alongside summaryButton by
     * the clear button.
     */
    private String summaryFilter = "S";
    /**
     * Date string sent to the API; set through ApiDateFormat in onCreate and on clear, and by
     * dateListener as day/month/year.
     */
    private String reportDate;
    /**
     * Rebuilt on every successful response and handed to the detail screen as a serializable
     * extra.
     */
    private ArrayList<DtReportOutStandingPayable> payables;

    /**
     * Must run after setContentView, otherwise findViewById has no layout to search and returns
     * null.
     */
    private void bindViews()
    {
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.tvTitle);
        dateText = findViewById(R.id.tvDate);
        asOnDateText = findViewById(R.id.tvAsOnDate);
        billsGroup = findViewById(R.id.radioGroupGBills);
        summaryDetailGroup = findViewById(R.id.radioGroupSummaryDetail);
        pendingBillsButton = findViewById(R.id.radioPendingBills);
        allBillsButton = findViewById(R.id.radioAllBills);
        summaryButton = findViewById(R.id.radioSummary);
        detailButton = findViewById(R.id.radioDetail);
        generateButton = findViewById(R.id.btnGenerateReport);
        clearButton = findViewById(R.id.btnClear);
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
        {
            // Writing the pick back into calendar makes the next showDatePicker open on the last
            // chosen date instead of today.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // DatePicker months are zero-based, so one is added; for day 5 and monthOfYear 2,
            // month is 3 and the display string becomes "5/03/<year>" before formatDisplayDate.
            int month = monthOfYear + 1;
            if (month <= 9)
                dateText.setText(helper.formatDisplayDate(dayOfMonth + "/" + "0" + month + "/" + year));
            else
                dateText.setText(helper.formatDisplayDate(dayOfMonth + "/" + month + "/" + year));
            // Built without zero padding: the same pick gives "5/3/<year>", which is the value
            // later sent to the API.
            reportDate = dayOfMonth + "/" + month + "/" + year;
        }
    };

    /**
     * Opens the dialog preset to calendar; the chosen date arrives asynchronously in dateListener.
     */
    private void showDatePicker()
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateListener, year, month, day);
        datePickerDialog.show();
    }

    private void generateReport()
    {
        // Non-cancelable so a tap outside cannot dismiss it; both callbacks dismiss it only when
        // it is showing.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        // Arguments are read now, so reportDate and the filters as of this click are what the
        // server sees; changing them later does not affect this request.
        Call<OutStandingPayablePojo> call = ApiClient.getService().getOutstandingReceivable
                (
                        "YOUR_API_KEY",
                        UserSession.getUserId(),
                        "RUDI",
                        UserSession.getCompanyId(),
                        "YOUR_APP_SECRET",
                        UserSession.getUserId(),
                        reportDate,
                        billFilter,
                        summaryFilter,
                        Rudi.appContext.getString(R.string.app_version)
                );
        // Sent before enqueue, so the event is recorded even when the request later fails.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("OutstandingPayableReport")
                .setAction("Outstanding Payable Report")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("outstanding_payable_report", "Outstanding Payable Report");
        Rudi.firebaseAnalytics.logEvent("OutstandingPayableReport", bundle);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which is why the UI can be touched directly inside them.
        call.enqueue(new Callback<OutStandingPayablePojo>()
        {
            @Override
            public void onResponse(Call<OutStandingPayablePojo> call, Response<OutStandingPayablePojo> response)
            {
                // Dismissing first means every branch below, including the early return, leaves no
                // loading dialog behind.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                // Retrofit gives a null body for non-2xx HTTP statuses, which lands in the final
                // no-data branch.
                if (response.body() != null)
                {
                    // Codes are compared as strings; each listed code shows its own SyncManager
                    // dialog, "1" is the only path that opens the detail screen, and any other
                    // code falls through to showNoDataError.
                    if (response.body().getResponseCode().equalsIgnoreCase("-999"))
                        helper.showError999(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("-888"))
                        helper.showError888(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("-222"))
                        helper.showError222(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("-111"))
                        helper.showError111(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("0"))
                        helper.showError1(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("-1"))
                        helper.showNoDataErrorAgain(activity);
                    else if (response.body().getResponseCode().equalsIgnoreCase("1"))
                    {
                        // More than two rows are required: with 3 rows the loop below copies index
                        // 0 only; with 2 or fewer, a no-data dialog is shown and nothing is
                        // started.
                        if (response.body().getDtReport() == null
                                || (response.body().getDtReport().size() - 2) <= 0)
                        {
                            helper.showNoDataError(activity);
                            return;
                        }

                        // The last two rows of the report are not copied
                        payables = new ArrayList<>();
                        for (int i = 0; i < response.body().getDtReport().size() - 2; i++)
                        {
                            // Copies field by field into a new object; a field added to
                            // DtReportOutStandingPayable must also be copied here or it never
                            // reaches the detail screen.
                            DtReportOutStandingPayable payable = new DtReportOutStandingPayable();
                            payable.setAccID(response.body().getDtReport().get(i).getAccID());
                            payable.setAgentId(response.body().getDtReport().get(i).getAgentId());
                            payable.setAgentName(response.body().getDtReport().get(i).getAgentName());
                            payable.setBillDays(response.body().getDtReport().get(i).getBillDays());
                            payable.setCityName(response.body().getDtReport().get(i).getCityName());
                            payable.setCrAmount(response.body().getDtReport().get(i).getCrAmount());
                            payable.setDocDate(response.body().getDtReport().get(i).getDocDate());
                            payable.setDocNo(response.body().getDtReport().get(i).getDocNo());
                            payable.setDocType(response.body().getDtReport().get(i).getDocType());
                            payable.setDrAmount(response.body().getDtReport().get(i).getDrAmount());
                            payable.setDueDate(response.body().getDtReport().get(i).getDueDate());
                            payable.setIsBold(response.body().getDtReport().get(i).getIsBold());
                            payable.setIsItalic(response.body().getDtReport().get(i).getIsItalic());
                            payable.setMobile1(response.body().getDtReport().get(i).getMobile1());
                            payable.setParticular(response.body().getDtReport().get(i).getParticular());
                            payable.setPendingAmount(response.body().getDtReport().get(i).getPendingAmount());
                            payable.setRefDate(response.body().getDtReport().get(i).getRefDate());
                            payable.setRefName(response.body().getDtReport().get(i).getRefName());
                            payable.setRefType(response.body().getDtReport().get(i).getRefType());
                            payable.setStateName(response.body().getDtReport().get(i).getStateName());
                            payable.setVoucherId(response.body().getDtReport().get(i).getVoucherId());
                            payable.setPhone1(response.body().getDtReport().get(i).getPhone1());
                            payables.add(payable);
                        }

                        // The extra key must match the one OutstandingPayableReportDetailActivity
                        // reads; the list goes through Java serialization, so every element must
                        // be serializable at runtime or putting the extra fails.
                        Intent detailIntent = new Intent(activity, OutstandingPayableReportDetailActivity.class);
                        detailIntent.putExtra("outStandingReceivables", payables);
                        startActivity(detailIntent);
                    }
                    else
                        helper.showNoDataError(activity);
                }
                else
                    helper.showNoDataError(activity);
            }

            // Called for network errors or when the body cannot be converted, not for HTTP error
            // statuses.
            @Override
            public void onFailure(Call<OutStandingPayablePojo> call, Throwable t)
            {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                helper.showApiError(activity);
            }
        });
    }

    /**
     * The three label methods set typeface and text on the same eight views, so a view added to
     * one must be added to all three to stay consistent across languages.
     */
    private void applyEnglishLabels()
    {
        title.setTypeface(Rudi.englishTypeface);
        pendingBillsButton.setTypeface(Rudi.englishTypeface);
        allBillsButton.setTypeface(Rudi.englishTypeface);
        summaryButton.setTypeface(Rudi.englishTypeface);
        detailButton.setTypeface(Rudi.englishTypeface);
        asOnDateText.setTypeface(Rudi.englishTypeface);
        generateButton.setTypeface(Rudi.englishTypeface);
        clearButton.setTypeface(Rudi.englishTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable));
        pendingBillsButton.setText(Rudi.appContext.getString(R.string.lbl_pending_bills));
        allBillsButton.setText(Rudi.appContext.getString(R.string.lbl_all_bills));
        summaryButton.setText(Rudi.appContext.getString(R.string.lbl_summary));
        detailButton.setText(Rudi.appContext.getString(R.string.lbl_details));
        asOnDateText.setText(Rudi.appContext.getString(R.string.lbl_as_on_date));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_report));
        clearButton.setText(Rudi.appContext.getString(R.string.lbl_clear));
    }

    private void applyGujaratiLabels()
    {
        title.setTypeface(Rudi.gujaratiTypeface);
        pendingBillsButton.setTypeface(Rudi.gujaratiTypeface);
        allBillsButton.setTypeface(Rudi.gujaratiTypeface);
        summaryButton.setTypeface(Rudi.gujaratiTypeface);
        detailButton.setTypeface(Rudi.gujaratiTypeface);
        asOnDateText.setTypeface(Rudi.gujaratiTypeface);
        generateButton.setTypeface(Rudi.gujaratiTypeface);
        clearButton.setTypeface(Rudi.gujaratiTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable_gujarati));
        pendingBillsButton.setText(Rudi.appContext.getString(R.string.lbl_pending_bills_gujarati));
        allBillsButton.setText(Rudi.appContext.getString(R.string.lbl_all_bills_gujarati));
        summaryButton.setText(Rudi.appContext.getString(R.string.lbl_summary_gujarati));
        detailButton.setText(Rudi.appContext.getString(R.string.lbl_details_gujarati));
        asOnDateText.setText(Rudi.appContext.getString(R.string.lbl_as_on_date_gujarati));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_report_gujarati));
        clearButton.setText(Rudi.appContext.getString(R.string.lbl_clear_gujarati));
    }

    private void applyHindiLabels()
    {
        title.setTypeface(Rudi.hindiTypeface);
        pendingBillsButton.setTypeface(Rudi.hindiTypeface);
        allBillsButton.setTypeface(Rudi.hindiTypeface);
        summaryButton.setTypeface(Rudi.hindiTypeface);
        detailButton.setTypeface(Rudi.hindiTypeface);
        asOnDateText.setTypeface(Rudi.hindiTypeface);
        generateButton.setTypeface(Rudi.hindiTypeface);
        clearButton.setTypeface(Rudi.hindiTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable_hindi));
        pendingBillsButton.setText(Rudi.appContext.getString(R.string.lbl_pending_bills_hindi));
        allBillsButton.setText(Rudi.appContext.getString(R.string.lbl_all_bills_hindi));
        summaryButton.setText(Rudi.appContext.getString(R.string.lbl_summary_hindi));
        detailButton.setText(Rudi.appContext.getString(R.string.lbl_details_hindi));
        asOnDateText.setText(Rudi.appContext.getString(R.string.lbl_as_on_date_hindi));
        generateButton.setText(Rudi.appContext.getString(R.string.lbl_generate_report_hindi));
        clearButton.setText(Rudi.appContext.getString(R.string.lbl_clear_hindi));
    }

    /**
     * Starts a new ReportsActivity and finishes this one instead of popping the back stack, so
     * back always lands on the reports screen.
     */
    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(activity, ReportsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_sales_order);
        bindViews();
        setSupportActionBar(toolbar);
        activity = this;
        // Created before any listener runs and before the formatDisplayDate call further down,
        // which needs it.
        helper = new SyncManager();
        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();
        bindViews();

        // Exactly one label set is applied; a language code matching none of the three leaves the
        // layout's own texts and typefaces.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code)))
            applyEnglishLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
            applyGujaratiLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
            applyHindiLabels();

        // Starts calendar and reportDate on the same instant so the picker and the request agree
        // until the user picks a date.
        calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        reportDate = ActivityCallback.ApiDateFormat.format(date);
        dateText.setText(helper.formatDisplayDate(reportDate));

        billsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Ids other than the two buttons leave billFilter unchanged.
                if (checkedId == R.id.radioPendingBills)
                    billFilter = "P";
                else if (checkedId == R.id.radioAllBills)
                    billFilter = "A";
            }
        });

        summaryDetailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.radioSummary)
                    summaryFilter = "S";
                else if (checkedId == R.id.radioDetail)
                    summaryFilter = "D";
            }
        });

        dateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDatePicker();
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When offline, the message follows the session language; a language code matching
                // none of the three shows nothing.
                if (helper.isNetworkAvailable(activity))
                    generateReport();
                else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code)))
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_no_internet));
                else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_no_internet_gujarati));
                else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
                    DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.msg_no_internet_hindi));
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Restores today's date and default filters; the explicit assignments below keep
                // the fields right even when the buttons were already checked and no change
                // callback fires.
                calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                reportDate = ActivityCallback.ApiDateFormat.format(date);
                dateText.setText(helper.formatDisplayDate(reportDate));
                pendingBillsButton.setChecked(true);
                summaryButton.setChecked(true);
                billFilter = "P";
                summaryFilter = "S";
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including a return from the detail screen, so each visit logs a
        // screen view to both the analytics tracker and Firebase.
        tracker.setScreenName("Outstanding Payable Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Outstanding Payable Report");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, OutstandingPayableReportActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
