/*
 * Shows eight report names in the language stored in the user session and opens the matching
 * report screen when a row is tapped. onCreate binds the views, picks the title typeface, title
 * text and label list for English, Hindi or Gujarati, and gives that list to a ReportListAdapter
 * on a vertical RecyclerView. The tap handler reads the session language code again and takes the
 * label at the tapped position from the same language's list. It compares that label with each
 * report label to choose the activity to start. Back navigation goes to LandingPageActivity rather
 * than to the previous screen.
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.OnItemClickListener;
import com.jk.rudi.extras.RecyclerTouchListener;

import app.adapter.ReportListAdapter;

import java.util.ArrayList;

/**
 * Only the label lists whose language code matches the session code are filled in onCreate; the
 * other lists stay null for the life of the activity, and the click handler reads only the list
 * for the matching code.
 */
public class ReportsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Set by each language block in onCreate that matches, so the last matching block wins. It
     * stays null when the session code matches none of the three codes.
     */
    public ReportListAdapter reportAdapter;
    /**
     * Holds this activity for use as the Context in Intents and in the touch listener. It is
     * assigned in onCreate, so onBackPressed and the click callback depend on onCreate having run
     * first.
     */
    private ReportsActivity activity;
    private TextView titleView;
    /**
     * Labels are kept in display order, so a row position reported by the touch listener indexes
     * directly into the list of the active language.
     */
    private ArrayList<String> englishReports;
    private ArrayList<String> gujaratiReports;
    private ArrayList<String> hindiReports;

    @Override
    public void onBackPressed() {
        // Starts the landing page and finishes this activity instead of popping the back stack, so
        // this screen is not kept behind the landing page.
        startActivity(new Intent(activity, LandingPageActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        // Must run after setContentView, because findViewById searches the inflated layout. It
        // must also run before setSupportActionBar, which needs the toolbar that initViews
        // assigns.
        initViews();
        setSupportActionBar(toolbar);
        // Assigned before the touch listener is built, because both the RecyclerTouchListener
        // constructor and the Intents in the click callback receive this field.
        activity = this;

        // These are three independent ifs, not an else-if chain, and the session code is compared
        // with each resource code ignoring case. A code that matches none leaves the title text
        // and typeface as they are and builds no list.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(getString(R.string.lbl_report));
            // The eight labels are added in a fixed order; for example, position 3 is the receipt
            // report and position 5 is My Customer. The click handler routes by the label text,
            // not by the index, so reordering these adds needs no change there.
            englishReports = new ArrayList<>();
            englishReports.add(Rudi.appContext.getString(R.string.lbl_outstanding_payable));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_pending_sales_order));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_sales_order_history));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_report_of_receipt));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_my_sales_history));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_my_customer));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery));
            englishReports.add(Rudi.appContext.getString(R.string.lbl_customer_outstanding));
            reportAdapter = new ReportListAdapter(englishReports);
        }
        // The same eight reports in the same order, with Hindi labels and the Hindi typeface. Each
        // label equals, ignoring case, the one the click handler compares against, because both
        // read the same string resource.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(getString(R.string.lbl_report_hindi));
            hindiReports = new ArrayList<>();
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_outstanding_payable_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_pending_sales_order_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_sales_order_history_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_report_of_receipt_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_my_sales_history_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_my_customer_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery_hindi));
            hindiReports.add(Rudi.appContext.getString(R.string.lbl_customer_outstanding_hindi));
            reportAdapter = new ReportListAdapter(hindiReports);
        }

        // The Gujarati block mirrors the other two, with its own typeface, title and eight labels
        // taken from the Gujarati string resources.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(getString(R.string.lbl_report_gujarati));
            gujaratiReports = new ArrayList<>();
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_outstanding_payable_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_pending_sales_order_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_sales_order_history_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_report_of_receipt_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_my_sales_history_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_my_customer_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery_gujarati));
            gujaratiReports.add(Rudi.appContext.getString(R.string.lbl_customer_outstanding_gujarati));
            reportAdapter = new ReportListAdapter(gujaratiReports);
        }

        // Built with the application context rather than the activity; LinearLayoutManager lays
        // the rows out vertically by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // If no language block matched, reportAdapter is null at this point and the list shows no
        // rows.
        recyclerView.setAdapter(reportAdapter);

        // Open the report whose label matches the tapped row in the current language
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The language code is read again at tap time, and the list indexed below is the
                // one built in onCreate for that code. The position comes from the touch listener.
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                    // Each branch compares the tapped label with one report label; the branches
                    // are not exclusive, so labels equal ignoring case would start more than one
                    // activity. Example: in English, position 3 yields the receipt label, so
                    // ReceiptReportInputActivity starts and this activity finishes.
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_outstanding_payable))) {
                        Intent intent = new Intent(activity, OutstandingPayableReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_pending_sales_order))) {
                        Intent intent = new Intent(activity, PendingSalesOrderReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_sales_order_history))) {
                        Intent intent = new Intent(activity, SalesOrderHistoryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_report_of_receipt))) {
                        Intent intent = new Intent(activity, ReceiptReportInputActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Unlike the other branches, My Customer passes the extra "from" = "report"
                    // and does not call finish. This activity stays on the back stack under
                    // CustomerListActivity.
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_customer))) {
                        Intent intent = new Intent(activity, CustomerListActivity.class);
                        intent.putExtra("from", "report");
                        startActivity(intent);
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_sales_history))) {
                        Intent intent = new Intent(activity, MySalesInvoiceReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery))) {
                        Intent intent = new Intent(activity, ItemWisePendingDeliveryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (englishReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_customer_outstanding))) {
                        Intent intent = new Intent(activity, CustomerOutstandingReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                // The Gujarati routing table has the same targets as the English one, matched
                // against the Gujarati string resources that built gujaratiReports.
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_outstanding_payable_gujarati))) {
                        Intent intent = new Intent(activity, OutstandingPayableReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_pending_sales_order_gujarati))) {
                        Intent intent = new Intent(activity, PendingSalesOrderReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_sales_order_history_gujarati))) {
                        Intent intent = new Intent(activity, SalesOrderHistoryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_report_of_receipt_gujarati))) {
                        Intent intent = new Intent(activity, ReceiptReportInputActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // As in English, the customer list receives "from" = "report" and this
                    // activity is not finished.
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_customer_gujarati))) {
                        Intent intent = new Intent(activity, CustomerListActivity.class);
                        intent.putExtra("from", "report");
                        startActivity(intent);
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_sales_history_gujarati))) {
                        Intent intent = new Intent(activity, MySalesInvoiceReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery_gujarati))) {
                        Intent intent = new Intent(activity, ItemWisePendingDeliveryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (gujaratiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_customer_outstanding_gujarati))) {
                        Intent intent = new Intent(activity, CustomerOutstandingReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                // The Hindi routing table has the same targets, matched against the Hindi string
                // resources used to fill hindiReports.
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_outstanding_payable_hindi))) {
                        Intent intent = new Intent(activity, OutstandingPayableReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_pending_sales_order_hindi))) {
                        Intent intent = new Intent(activity, PendingSalesOrderReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_sales_order_history_hindi))) {
                        Intent intent = new Intent(activity, SalesOrderHistoryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_report_of_receipt_hindi))) {
                        Intent intent = new Intent(activity, ReceiptReportInputActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // The same customer list route as in the other two languages, again leaving
                    // this activity open.
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_customer_hindi))) {
                        Intent intent = new Intent(activity, CustomerListActivity.class);
                        intent.putExtra("from", "report");
                        startActivity(intent);
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_my_sales_history_hindi))) {
                        Intent intent = new Intent(activity, MySalesInvoiceReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_item_wise_pending_delivery_hindi))) {
                        Intent intent = new Intent(activity, ItemWisePendingDeliveryReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (hindiReports.get(position).equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_customer_outstanding_hindi))) {
                        Intent intent = new Intent(activity, CustomerOutstandingReportActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            // Long presses on a row do nothing; only onItemClick routes to a report.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Looks up the toolbar, the report list and the title view in the layout set by
     * setContentView. Every later use of these three fields in onCreate depends on this lookup.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.reportList);
        titleView = findViewById(R.id.tvTitle);
    }
}
