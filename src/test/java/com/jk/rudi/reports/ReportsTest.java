/*
 * Covers the reports screen: each test builds its data through the app's own flows (placing an
 * order, making a sale, taking a receipt) or posts it straight through ApiClient as another device
 * would, then opens a report by its row in the reports list and reads its rows as text. Helpers
 * share one order of steps: clear the started-activity queue, perform the action, then wait for a
 * new screen or alert, so that next and latestMessage see the action's result and not an earlier
 * one. Offline cases take the network away through the ConnectivityManager shadow and expect the
 * locally kept rows.
 */
package com.jk.rudi.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.activities.CustomerListActivity;
import com.jk.rudi.activities.CustomerOutstandingReportActivity;
import com.jk.rudi.activities.ItemWisePendingDeliveryReportActivity;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.MyPaymentReceiptReportActivity;
import com.jk.rudi.activities.MySalesInvoiceReportActivity;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.activities.OutstandingPayableReportActivity;
import com.jk.rudi.activities.OutstandingPayableReportDetailActivity;
import com.jk.rudi.activities.PendingOrderDetailActivity;
import com.jk.rudi.activities.PendingOrdersListActivity;
import com.jk.rudi.activities.PendingSalesOrderReportActivity;
import com.jk.rudi.activities.ReceiptReportInputActivity;
import com.jk.rudi.activities.ReceiptsActivity;
import com.jk.rudi.activities.ReportsActivity;
import com.jk.rudi.activities.SalesActivity;
import com.jk.rudi.activities.SalesOrderHistoryReportActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.network.api.ApiClient;

/** The reports screen and its reports (and the route to my customers), on data the app's flows put on the server. */
public class ReportsTest extends AppTestCase {
    /**
     * The server ids of the two seeded customers; GOKUL and JALARAM are each sent in a post made
     * as another device.
     */
    private static final String GOKUL = "f6000000-0000-4000-8000-000000000001";
    private static final String JALARAM = "f6000000-0000-4000-8000-000000000002";
    /**
     * Today's date in the app's display format, the form in which locally made rows show their
     * date.
     */
    private static final String TODAY = ActivityCallback.DisplayDateFormat.format(new Date());


    /** Runs the looper until the screen has started another one or shown a new alert. */
    private static void settle(Activity screen, Runnable action) throws InterruptedException {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The latest alert is kept so a new alert can be told apart from it by identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // The wait ends on either result, so the same helper serves actions that open a screen and
        // ones that answer with an alert.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != before);
    }

    private static ReportsActivity reports(LandingPageActivity landing) {
        while (shadowOf(landing).getNextStartedActivity() != null) ;
        // The landing page's queue was just emptied, so next is given the Reports start and not
        // one left by an earlier flow.
        landing.findViewById(R.id.relReportsLandingPage).performClick();
        return next(landing, ReportsActivity.class);
    }

    private static <T extends Activity> T tap(ReportsActivity reports, int row, Class<T> type) throws InterruptedException {
        RecyclerView list = reports.findViewById(R.id.reportList);
        // Rows beyond the screen are not laid out, so the row is scrolled to and the wait holds
        // until the layout manager has a view at that position.
        list.scrollToPosition(row);
        waitFor(() -> list.getLayoutManager().findViewByPosition(row) != null);
        tapRow(list, row);
        return next(reports, type);
    }

    /** Landing -> Reports, then a tap on the report's row. */
    private static <T extends Activity> T openReport(LandingPageActivity landing, int row, Class<T> type) throws InterruptedException {
        // Rows as these tests use them: 0 outstanding payable, 1 pending sales orders, 2 sales
        // order history, 3 receipts, 4 my sales invoices, 5 my customers, 6 item-wise pending
        // delivery, 7 customer outstanding.
        return tap(reports(landing), row, type);
    }

    /** The visible texts of a row, " | " between them. */
    private static String texts(View row) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth-first; a child that is not VISIBLE or has no text is skipped,
        // so hidden columns and empty labels add no separator.
        if (row instanceof TextView) texts.add(((TextView) row).getText().toString());
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View child = ((ViewGroup) row).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && !texts(child).isEmpty()) texts.add(texts(child));
            }
        }
        // For example a row holding a date, a bill number and an amount gives "02 Mar, 2024 |
        // B-101 | 1000.00".
        return String.join(" | ", texts);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is built from the adapter with no view to reuse, so rows off the screen are
        // read as well; with no adapter the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    private static List<String> rows(RecyclerView list) throws InterruptedException {
        // The wait is for the last position to be laid out; any position without a view then reads
        // as "", since texts of null gives an empty string.
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1) != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(texts(list.getLayoutManager().findViewByPosition(i)));
        return rows;
    }

    private static ListView reportList(Activity report) throws InterruptedException {
        ListView list = report.findViewById(R.id.listSalesOrderHistory);
        // The report's adapter is set only once its data has arrived, so it is the sign the report
        // has loaded.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month counts from 0, so (2024, 1, 10) is 10 February 2024.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the picker's listener so the chosen date is in the field before the report is
        // generated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String table) {
        return Rudi.database.rawQueryToResult("SELECT * FROM " + table).getRows().size();
    }

    /** Orders: 3 Toned Milk 500 ml (23.00 on Ramesh's price list) placed from the cart; returns the order's temp no. */
    private static String placeOrder(LandingPageActivity landing) throws InterruptedException {
        landing.findViewById(R.id.relOrdersLandingPage).performClick();
        OrdersActivity orders = next(landing, OrdersActivity.class);
        // cartOfThree fills the cart; the order total worked below is 3 × 23.00 = 69.00.
        OrderBookingActivity booking = cartOfThree(orders);
        settle(booking, () -> booking.findViewById(R.id.btnPlaceOrder).performClick());
        assertEquals(booking.getString(R.string.msg_order_placed_successfully), latestMessage());
        // The first OrderMaster row is this order, as each test places at most one.
        return Rudi.database.rawQueryToResult("SELECT TempNo FROM OrderMaster").getRows().get(0).get("TempNo");
    }

    /** Sales: a total sale to Gokul Kirana Store. */
    private static void sell(LandingPageActivity landing, String amount) throws InterruptedException {
        landing.findViewById(R.id.relSalesLandingPage).performClick();
        SalesActivity sales = next(landing, SalesActivity.class);
        type(sales, R.id.edtCustomerName, "Gokul Kirana Store");
        type(sales, R.id.edtAmount, amount);
        // The sale's confirmation is the message, so settle waits for the screen it opens or its
        // alert.
        settle(sales, () -> sales.findViewById(R.id.btnContinue).performClick());
        assertEquals(sales.getString(R.string.msg_invoice_create_success), latestMessage());
    }

    /** Receipts: Gokul Kirana Store pays today. */
    private static void receive(LandingPageActivity landing, String amount, String remarks) throws InterruptedException {
        landing.findViewById(R.id.relReceiptsLandingPage).performClick();
        ReceiptsActivity receipts = next(landing, ReceiptsActivity.class);
        type(receipts, R.id.edtCustomerName, "Gokul Kirana Store");
        type(receipts, R.id.edtAmount, amount);
        type(receipts, R.id.edtRemarks, remarks);
        settle(receipts, () -> receipts.findViewById(R.id.btnGenerateReceipt).performClick());
        // The local receipt row is the sign that the receipt flow has finished.
        waitFor(() -> count("Receipts") > 0);
    }

    @Test
    public void outstandingPayableShowsTheLedgersBillsAsOnTheChosenDate() throws Exception {
        // The ledger with the company comes from the seed: bills B-101 5000 and B-117 3200, a payment of 4000
        OutstandingPayableReportActivity report = openReport(login(), 0, OutstandingPayableReportActivity.class);
        // The default date and the report type picked in the form give the detail screen below.
        settle(report, () -> report.findViewById(R.id.btnGenerateReport).performClick());
        OutstandingPayableReportDetailActivity detail = next(report, OutstandingPayableReportDetailActivity.class);
        // The 4000 payment is set against B-101: 5000 − 4000 leaves 1000.00, and B-117 stays at
        // its full 3200.00.
        assertEquals("[02 Mar, 2024 | B-101 | 1000.00, 16 Mar, 2024 | B-117 | 3200.00]", rows(reportList(detail)).toString());

        // All bills in detail also list the payment
        report.findViewById(R.id.radioAllBills).performClick();
        report.findViewById(R.id.radioDetail).performClick();
        settle(report, () -> report.findViewById(R.id.btnGenerateReport).performClick());
        // All bills in detail adds the payment as a row of its own, so three rows: two bills and
        // the payment.
        assertEquals(3, rows(reportList(next(report, OutstandingPayableReportDetailActivity.class))).size());

        pickDate(report, R.id.tvDate, 2024, 1, 10);
        // (2024, 1, 10) is shown as 10 Feb, since the picker's month counts from 0.
        assertEquals("10 Feb, 2024", ((TextView) report.findViewById(R.id.tvDate)).getText().toString());
        settle(report, () -> report.findViewById(R.id.btnGenerateReport).performClick());
        // As on 10 Feb the expected list is B-101 alone at its full 5000.00, with the payment not
        // set against it.
        assertEquals("[02 Mar, 2024 | B-101 | 5000.00]", rows(reportList(next(report, OutstandingPayableReportDetailActivity.class))).toString());

        // Before the first bill there is nothing to show
        pickDate(report, R.id.tvDate, 2024, 0, 15);
        settle(report, () -> report.findViewById(R.id.btnGenerateReport).performClick());
        assertEquals(report.getString(R.string.lbl_no_data_error_1), latestMessage());
        // With no data the report shows a message and opens no detail screen.
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void anOrderPlacedInOrdersIsAPendingSalesOrderWithItsItems() throws Exception {
        LandingPageActivity landing = login();
        String tempNo = placeOrder(landing);
        PendingSalesOrderReportActivity report = openReport(landing, 1, PendingSalesOrderReportActivity.class);
        ListView list = reportList(report);
        // One pending order dated today at 69.00, the total of 3 × 23.00.
        assertEquals("[" + TODAY + " | " + tempNo + " | 69.00]", rows(list).toString());
        // The report keeps its rows in the local PendingSalesOrder table too.
        assertEquals(1, count("PendingSalesOrder"));

        // Its items come from the order kept on the device
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog items = ShadowDialog.getLatestDialog();
        assertEquals(TODAY, ((TextView) items.findViewById(R.id.tvTitle)).getText().toString());
        ListView lines = items.findViewById(R.id.rvData);
        // The line shows the item name with its description, the quantity label and the 3 ordered.
        assertEquals("[Toned Milk 500 ml - Pouch of toned milk | " + report.getString(R.string.lbl_qty) + " | 3]", rows(lines).toString());
    }

    @Test
    public void anOrderPlacedInOrdersIsInTheSalesOrderHistoryAlsoOffline() throws Exception {
        LandingPageActivity landing = login();
        String tempNo = placeOrder(landing);
        SalesOrderHistoryReportActivity report = openReport(landing, 2, SalesOrderHistoryReportActivity.class);
        // The final column reads "No" for this order.
        String row = TODAY + " | " + tempNo + " | 69.00 | No";
        assertEquals("[" + row + "]", rows(reportList(report)).toString());

        // Offline the screen shows what it kept
        shadowOf((ConnectivityManager) report.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SalesOrderHistoryReportActivity offline = openReport(landing, 2, SalesOrderHistoryReportActivity.class);
        assertEquals("[" + row + "]", rows(reportList(offline)).toString());
        // Offline, the same rows come from what the report kept, and the screen still says there
        // is no internet.
        assertEquals(offline.getString(R.string.msg_no_internet), latestMessage());
    }

    @Test
    public void receiptsAreListedBetweenTheChosenDatesAndAFromDateAfterTheToDateIsRefused() throws Exception {
        LandingPageActivity landing = login();
        receive(landing, "40", "cash");
        // One made on 5 March 2024 on another device, as ReceiptsActivity posts it
        String user = UserSession.getUserId();
        // The arguments follow the order ReceiptsActivity posts them in; a responseCode of "1" is
        // the server's acceptance.
        assertEquals("1", ApiClient.getService().createSalesPayment("", user, "", DEVICE_ID, "", user, "Ramesh Patel", GOKUL,
                "55", "5/3/2024", "75", "cheque", "1.0").execute().body().getResponseCode());

        ReceiptReportInputActivity input = openReport(landing, 3, ReceiptReportInputActivity.class);
        // The default range gives only today's receipt, the one made on this device.
        input.findViewById(R.id.btnGenerateReport).performClick();
        ListView today = reportList(next(input, MyPaymentReceiptReportActivity.class));
        assertEquals(1, rows(today).size());
        today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
        // The detail dialog shows the remarks typed with the receipt.
        assertEquals("cash", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).getText().toString());

        // (2024, 2, 1) is 1 March 2024, so the range now takes in the receipt of 5 March.
        pickDate(input, R.id.tvFromDateValue, 2024, 2, 1);
        input.findViewById(R.id.btnGenerateReport).performClick();
        ListView range = reportList(next(input, MyPaymentReceiptReportActivity.class));
        assertEquals("[" + TODAY + " | Gokul Kirana Store - RC-1001 | 40.0, 2024-03-05 | Gokul Kirana Store - RC-1002 | 75.0]", rows(range).toString());
        // Fetching the range stores the other device's receipt locally as well, so the table holds
        // two.
        assertEquals(2, count("Receipts"));
        // The other device's remarks come with the receipt
        range.performItemClick(range.getAdapter().getView(1, null, range), 1, 1);
        assertEquals("cheque", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvRemarks)).getText().toString());

        // (2024, 1, 29) is 29 February 2024, a valid day in that leap year but before the 1 March
        // from date, so the report is refused.
        pickDate(input, R.id.tvToDateValue, 2024, 1, 29);
        input.findViewById(R.id.btnGenerateReport).performClick();
        assertEquals(input.getString(R.string.lbl_please_select_valid_date), latestMessage());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void aSaleMadeInSalesIsInMySalesHistoryWithTheServersOthers() throws Exception {
        LandingPageActivity landing = login();
        sell(landing, "250.50");
        // One made on 5 March 2024 on another device, as SalesActivity posts it
        String user = UserSession.getUserId();
        // The arguments follow the order SalesActivity posts them in, for 100 to the second seeded
        // customer.
        assertEquals("1", ApiClient.getService().createSalesInvoice("RUDI", "", "SI", user, user, JALARAM, "5/3/2024", "", "", "100",
                "0", "100", "[]", "", "", "", user, "Jalaram Provision").execute().body().getResponseCode());

        MySalesInvoiceReportActivity report = openReport(landing, 4, MySalesInvoiceReportActivity.class);
        ListView list = report.findViewById(R.id.listSalesOrderHistory);
        // The wait is for both rows, not just for an adapter, as the report is expected to end
        // with the local sale and the server's one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("[" + TODAY + " | SI-1001 | 250.50 | Gokul Kirana Store, 2024-03-05 | SI-1002 | 100.00 | Jalaram Provision]", rows(list).toString());
        // Both sales end up in the local SalesMaster table.
        assertEquals(2, count("SalesMaster"));
    }

    @Test
    public void itemWisePendingDeliveryAddsUpTheApprovedOrders() throws Exception {
        LandingPageActivity landing = login();
        // Approve SO-5001 (20 Toned Milk, 5 Bhujia) in Pending Orders; SO-5003 (30 Toned Milk, 6 Full Cream Milk) is approved in the seed
        landing.findViewById(R.id.relPendingOrders).performClick();
        PendingOrdersListActivity pending = next(landing, PendingOrdersListActivity.class);
        RecyclerView orders = pending.findViewById(R.id.reportList);
        // The pending orders load from the server, so the first row must be laid out before it can
        // be tapped.
        waitFor(() -> orders.getAdapter() != null && orders.getLayoutManager().findViewByPosition(0) != null);
        tapRow(orders, 0);
        PendingOrderDetailActivity order = next(pending, PendingOrderDetailActivity.class);
        // The approve and reject buttons show only once the order's detail has loaded.
        waitFor(() -> order.findViewById(R.id.llButtons).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.btnApprove).performClick();
        // Approving asks for confirmation, and the dialog's yes button sends the approval.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesCancelDialog).performClick();
        // The detail screen finishes once the approval is done.
        waitFor(order::isFinishing);

        ItemWisePendingDeliveryReportActivity report = openReport(landing, 6, ItemWisePendingDeliveryReportActivity.class);
        // Toned Milk adds up across the two approved orders, 20 + 30 = 50.0, while Bhujia and Full
        // Cream Milk come from one order each.
        assertEquals("[Toned Milk 500 ml | 50.0 Pouch, Bhujia 200 g | 5.0 Packet, Full Cream Milk 1 L | 6.0 Pouch]",
                rows((RecyclerView) report.findViewById(R.id.reportList)).toString());
    }

    @Test
    public void customerOutstandingShowsWhatEachCustomerOwesInTheChosenLanguage() throws Exception {
        // Gokul Kirana Store: 1500 opening balance, a sale of 250.50 and a receipt of 40; Jalaram Provision: 800 less 300
        LandingPageActivity landing = login();
        sell(landing, "250.50");
        receive(landing, "40", "");
        CustomerOutstandingReportActivity report = openReport(landing, 7, CustomerOutstandingReportActivity.class);
        // 1500 + 250.50 − 40 = 1710.50 for the first customer and 800 − 300 = 500.00 for the
        // second, each a debit.
        assertEquals("[Gokul Kirana Store | 1710.50 Dr, Jalaram Provision | 500.00 Dr]", rows((RecyclerView) report.findViewById(R.id.reportList)).toString());

        landing.showLanguageDialog();
        // Picking Gujarati in the landing page's language dialog changes the texts of every screen
        // opened afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGujaratiSelectLanguageDialog).performClick();
        // The reports screen is opened again so that it is built in the new language.
        ReportsActivity reports = reports(landing);
        assertEquals(reports.getString(R.string.lbl_report_gujarati), ((TextView) reports.findViewById(R.id.tvTitle)).getText().toString());
        // My customers opens the customer list over the reports, which stay
        CustomerListActivity customers = tap(reports, 5, CustomerListActivity.class);
        // The "from" extra tells the customer list it was opened from the reports screen.
        assertEquals("report", customers.getIntent().getStringExtra("from"));
        // The reports screen stays open under the customer list, so its rows can be tapped again.
        assertFalse(reports.isFinishing());
        // A second of looper time passes before the next tap on the same reports list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        report = tap(reports, 7, CustomerOutstandingReportActivity.class);
        assertEquals(report.getString(R.string.lbl_customer_outstanding_gujarati), ((TextView) report.findViewById(R.id.tvTitle)).getText().toString());
        // Only the Dr label follows the language; the name and the amount stay as they are.
        assertEquals("Gokul Kirana Store | 1710.50 " + report.getString(R.string.lbl_dr_gujarati),
                rows((RecyclerView) report.findViewById(R.id.reportList)).get(0));
    }
}
