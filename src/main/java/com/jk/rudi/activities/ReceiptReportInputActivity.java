/*
 * Collects a start and end date for a receipt report and opens MyPaymentReceiptReportActivity with
 * them. onCreate binds the views, applies labels for the session language and seeds both dates
 * with the current moment. Tapping a shown date opens a DatePickerDialog, and its listener updates
 * the matching Calendar, the shown text and the stored report-format string. The generate button
 * checks that the shown text is filled and that the stored strings form a non-descending range,
 * then passes them as extras. Clear resets everything to the moment captured at creation, and back
 * returns to ReportsActivity.
 */
package com.jk.rudi.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jk.rudi.R;
import com.jk.rudi.common.AppConstants;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.SyncManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReceiptReportInputActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView, fromDateLabel, toDateLabel, fromDateValue, toDateValue;
    private Button generateReportButton, clearButton;
    /**
     * currentCalendar is read once in onCreate and never advanced, so Clear resets to the moment
     * the screen was created, not the moment of the tap.
     */
    private Calendar currentCalendar, fromCalendar, toCalendar;
    private ReceiptReportInputActivity activity;
    private SyncManager converter;
    /**
     * fromDate and toDate hold ReportDateFormat text, and they are what gets validated and sent.
     * dateString holds ApiDateFormat text and is used only to build the shown value.
     */
    private String dateString, fromDate = "", toDate = "";

    /**
     * Parses both strings with the shared ReportDateFormat and accepts equal dates, so a one-day
     * range such as today to today passes. An unparseable string is caught and makes the result
     * false.
     */
    public static boolean isDateRangeValid(String startDateStr, String endDateStr) {
        boolean isValidRange = false;
        try {
            SimpleDateFormat sdf = AppConstants.ReportDateFormat;

            Date startDate = sdf.parse(startDateStr);
            Date endDate = sdf.parse(endDateStr);

            // Both sides are parsed with the same pattern, so two strings for the same day give
            // equal Dates and take the equals branch.
            if (startDate.before(endDate) || startDate.equals(endDate)) {
                isValidRange = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValidRange;
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        fromDateLabel = findViewById(R.id.tvFromDateLabel);
        toDateLabel = findViewById(R.id.tvToDateLabel);
        fromDateValue = findViewById(R.id.tvFromDateValue);
        toDateValue = findViewById(R.id.tvToDateValue);
        generateReportButton = findViewById(R.id.btnGenerateReport);
        clearButton = findViewById(R.id.btnClear);
    }

    /**
     * Any argument other than "from", ignoring case, opens the end-date picker. Each dialog is
     * preselected from its own Calendar, so it reopens on the last date picked or reset. The
     * zero-based Calendar.MONTH is passed straight through.
     */
    private void showDatePicker(String dateType) {
        if (dateType.equalsIgnoreCase("from")) {
            int day = fromCalendar.get(Calendar.DAY_OF_MONTH);
            int month = fromCalendar.get(Calendar.MONTH);
            int year = fromCalendar.get(Calendar.YEAR);
            new DatePickerDialog(activity, fromDateListener, year, month, day).show();
        } else {
            int day = toCalendar.get(Calendar.DAY_OF_MONTH);
            int month = toCalendar.get(Calendar.MONTH);
            int year = toCalendar.get(Calendar.YEAR);
            new DatePickerDialog(activity, toDateListener, year, month, day).show();
        }
    }

    /**
     * Writes the picked day into fromCalendar and leaves its time of day unchanged. It then
     * rewrites both the shown text and fromDate, keeping the two in step.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, month);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The picker's month is zero-based, so one is added and single digits get a leading
            // zero; the day is not padded. For example, month 2 and day 5 of year y build "5/03/y"
            // before formatDisplayDate.
            int displayMonth = month + 1;
            if (displayMonth <= 9) {
                fromDateValue.setText(converter.formatDisplayDate(dayOfMonth + "/" + "0" + displayMonth + "/" + year));
            } else {
                fromDateValue.setText(converter.formatDisplayDate(dayOfMonth + "/" + displayMonth + "/" + year));
            }
            Date dFrom = fromCalendar.getTime();
            // fromDate is formatted from the calendar, not parsed back from the shown text, so the
            // validated value does not depend on the display format.
            fromDate = AppConstants.ReportDateFormat.format(dFrom);
        }
    };

    /**
     * Mirrors fromDateListener for the end date, updating toCalendar, toDateValue and toDate.
     */
    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, month);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            int displayMonth = month + 1;
            if (displayMonth <= 9) {
                toDateValue.setText(converter.formatDisplayDate(dayOfMonth + "/" + "0" + displayMonth + "/" + year));
            } else {
                toDateValue.setText(converter.formatDisplayDate(dayOfMonth + "/" + displayMonth + "/" + year));
            }
            Date d = toCalendar.getTime();
            toDate = AppConstants.ReportDateFormat.format(d);
        }
    };

    /**
     * Each apply*Labels method sets the title, both date labels and both buttons from its
     * language's string set. Only the title gets the language typeface.
     */
    private void applyEnglishLabels() {
        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.lbl_report_of_receipt));
        fromDateLabel.setText(getString(R.string.lbl_from_date));
        toDateLabel.setText(getString(R.string.lbl_to_date));
        generateReportButton.setText(getString(R.string.lbl_generate_report));
        clearButton.setText(getString(R.string.lbl_clear));
    }

    private void applyGujaratiLabels() {
        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.lbl_report_of_receipt_gujarati));
        fromDateLabel.setText(getString(R.string.lbl_from_date_gujarati));
        toDateLabel.setText(getString(R.string.lbl_to_date_gujarati));
        generateReportButton.setText(getString(R.string.lbl_generate_report_gujarati));
        clearButton.setText(getString(R.string.lbl_clear_gujarati));
    }

    private void applyHindiLabels() {
        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.lbl_report_of_receipt_hindi));
        fromDateLabel.setText(getString(R.string.lbl_from_date_hindi));
        toDateLabel.setText(getString(R.string.lbl_to_date_hindi));
        generateReportButton.setText(getString(R.string.lbl_generate_report_hindi));
        clearButton.setText(getString(R.string.lbl_clear_hindi));
    }

    /**
     * Starts ReportsActivity explicitly and finishes this screen, so back always lands on the
     * reports list whatever the back stack holds.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity, ReportsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGenerateReport: {
                // Only the shown text is checked for emptiness here. If the session language
                // matches none of the three codes, an empty field shows no message at all.
                String shownFromDate = fromDateValue.getText().toString();
                String shownToDate = toDateValue.getText().toString();
                if (shownFromDate.equalsIgnoreCase("")) {
                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_start_date));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_start_date_gujarati));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_start_date_hindi));
                    }
                } else if (shownToDate.equalsIgnoreCase("")) {
                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_end_date));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_end_date_gujarati));
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_end_date_hindi));
                    }
                } else if (isDateRangeValid(this.fromDate, this.toDate)) {
                    Intent i = new Intent(activity, MyPaymentReceiptReportActivity.class);
                    i.putExtra("from_date", this.fromDate);
                    i.putExtra("to_date", this.toDate);
                    startActivity(i);
                } else {
                    DialogUtils.showMessage(activity, getString(R.string.lbl_please_select_valid_date));
                }
            }
            break;
            // Clear repeats onCreate's seeding: both stored strings and both shown values become
            // the creation date again.
            case R.id.btnClear: {
                Date d = currentCalendar.getTime();
                dateString = AppConstants.ApiDateFormat.format(d);
                toDate = AppConstants.ReportDateFormat.format(d);
                fromDate = AppConstants.ReportDateFormat.format(d);
                // setTime copies the instant into each calendar, so later picks move fromCalendar
                // and toCalendar without changing currentCalendar.
                fromCalendar.setTime(currentCalendar.getTime());
                toCalendar.setTime(currentCalendar.getTime());
                fromDateValue.setText(converter.formatDisplayDate(dateString));
                toDateValue.setText(converter.formatDisplayDate(dateString));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_report);
        // Keeps a reference to this screen for dialogs and intents built inside the anonymous
        // listeners, where this would mean the listener.
        activity = this;
        converter = new SyncManager();
        bindViews();
        setSupportActionBar(toolbar);
        // An unmatched language code applies no labels, leaving the layout's own texts in place.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            applyEnglishLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiLabels();
        }
        // The calendars must exist before either shown date can be tapped, since showDatePicker
        // and both listeners read them. The click listeners are attached only below.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        Date d = currentCalendar.getTime();
        // The same instant is formatted twice: the ApiDateFormat text feeds the display, and the
        // ReportDateFormat text is what the report receives.
        dateString = AppConstants.ApiDateFormat.format(d);
        toDate = AppConstants.ReportDateFormat.format(d);
        fromDate = AppConstants.ReportDateFormat.format(d);
        fromDateValue.setText(converter.formatDisplayDate(dateString));
        toDateValue.setText(converter.formatDisplayDate(dateString));

        //listener for the from date picker
        fromDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("from");
            }
        });

        //listener for the to date picker
        toDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker("to");
            }
        });

        //listeners for the buttons
        generateReportButton.setOnClickListener(this);
        // Both buttons share this activity's onClick, which picks the action by view id; the shown
        // dates use their own anonymous listeners.
        clearButton.setOnClickListener(this);
    }
}
