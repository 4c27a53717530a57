/*
 * Shows the rows built by OutstandingPayableReportActivity in a list. onCreate reuses a sales
 * order history layout, hides one of its header views, sets the title and column headers by
 * session language, then reads the "outStandingReceivables" extra and hands it to
 * OutstandingPayableAdapter. onResume logs a screen view.
 */
package com.jk.rudi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtReportOutStandingPayable;

import app.adapter.OutstandingPayableAdapter;

import java.util.ArrayList;

public class OutstandingPayableReportDetailActivity extends AppCompatActivity
{
    Tracker tracker;
    Rudi rudiApp;
    private OutstandingPayableReportDetailActivity activity;
    private Toolbar toolbar;
    private TextView title;
    private TextView dueDateText;
    private TextView refNoText;
    private TextView amountText;
    private ListView payableList;

    /**
     * Looks up views by ids from the reused layout; must run after setContentView so those ids
     * resolve.
     */
    private void bindViews()
    {
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.tvTitle);
        payableList = findViewById(R.id.listSalesOrderHistory);
        dueDateText = findViewById(R.id.tvSoDate);
        refNoText = findViewById(R.id.tvSoNo);
        amountText = findViewById(R.id.tvAmount);
        // Hiding this header leaves only the due date, reference number and amount headers
        // visible.
        findViewById(R.id.tvDelivered).setVisibility(View.GONE);
    }

    /**
     * All three label methods style the same four views; a header added to one needs adding to the
     * others.
     */
    private void applyEnglishLabels()
    {
        title.setTypeface(Rudi.englishTypeface);
        dueDateText.setTypeface(Rudi.englishTypeface);
        refNoText.setTypeface(Rudi.englishTypeface);
        amountText.setTypeface(Rudi.englishTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable));
        dueDateText.setText(Rudi.appContext.getString(R.string.lbl_due_on));
        refNoText.setText(Rudi.appContext.getString(R.string.lbl_ref_no));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_pending_amount));
    }

    private void applyGujaratiLabels()
    {
        title.setTypeface(Rudi.gujaratiTypeface);
        dueDateText.setTypeface(Rudi.gujaratiTypeface);
        refNoText.setTypeface(Rudi.gujaratiTypeface);
        amountText.setTypeface(Rudi.gujaratiTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable_gujarati));
        dueDateText.setText(Rudi.appContext.getString(R.string.lbl_due_on_gujarati));
        refNoText.setText(Rudi.appContext.getString(R.string.lbl_ref_no_gujarati));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_pending_amount_gujarati));
    }

    private void applyHindiLabels()
    {
        title.setTypeface(Rudi.hindiTypeface);
        dueDateText.setTypeface(Rudi.hindiTypeface);
        refNoText.setTypeface(Rudi.hindiTypeface);
        amountText.setTypeface(Rudi.hindiTypeface);

        title.setText(getString(R.string.lbl_outstanding_payable_hindi));
        dueDateText.setText(Rudi.appContext.getString(R.string.lbl_due_on_hindi));
        refNoText.setText(Rudi.appContext.getString(R.string.lbl_ref_no_hindi));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_pending_amount_hindi));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_history);
        bindViews();
        setSupportActionBar(toolbar);
        activity = this;
        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();

        // A language code matching none of the three leaves the layout's default texts and
        // typefaces.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code)))
            applyEnglishLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
            applyGujaratiLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
            applyHindiLabels();

        // Unchecked cast of the serialized list; the key must match the sending activity, and a
        // launch without the extra yields null, which is passed on to the adapter as is.
        ArrayList<DtReportOutStandingPayable> payables = (ArrayList<DtReportOutStandingPayable>) getIntent().getSerializableExtra("outStandingReceivables");
        // The adapter receives the deserialized copy, so changes to it do not reach the sending
        // activity's payables list.
        OutstandingPayableAdapter adapter = new OutstandingPayableAdapter(activity, payables);
        payableList.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Logs on every resume so returning to this screen counts as another view in both
        // analytics systems.
        tracker.setScreenName("Outstanding Payable Detail Report");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Outstanding Payable Detail Report");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, OutstandingPayableReportDetailActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
