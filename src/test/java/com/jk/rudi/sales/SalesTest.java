/*
 * Drives the app's sales screens end to end under Robolectric and checks each outcome in three
 * places: the last message shown to the user, the server's in-memory state read through
 * serverState, and the app's local SQLite tables queried through rows. Every test starts with
 * openSales, which logs in and opens SalesActivity. openSales also stores the landing page that
 * myCustomers later taps, so myCustomers works only after openSales in the same test. Asynchronous
 * steps such as server calls are awaited with waitFor, or with idling the main looper, before
 * anything is asserted.
 */
package com.jk.rudi.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.activities.CustomerListActivity;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.activities.ReportsActivity;
import com.jk.rudi.activities.SalesActivity;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.customviews.CustomAutoCompleteView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.product.ui.ProductOrderFragment;

/** Sales invoices, total and item-wise, adding a retail customer, my customers. */
public class SalesTest extends AppTestCase {
    /**
     * Ids of the two seeded retail customers; the tests compare them with the CustomerId of server
     * invoices and with the customerId and id columns of local rows.
     */
    private static final String GOKUL = "f6000000-0000-4000-8000-000000000001", JALARAM = "f6000000-0000-4000-8000-000000000002";

    /**
     * Set by openSales and read by myCustomers; it is null until openSales has run.
     */
    private LandingPageActivity landing;


    /**
     * Each row is a column-to-value map, and several assertions compare the whole list's toString,
     * so they depend on the maps keeping the SELECT's column order, as in "[{docId=...,
     * docDate=...}]".
     */
    private static List<LinkedHashMap<String, String>> rows(String query) {
        return Rudi.database.rawQueryToResult(query).getRows();
    }

    /**
     * An empty list means no invoice reached the server, which the offline and refused-input tests
     * check.
     */
    private List<JsonObject> serverInvoices() throws Exception {
        return serverState("invoices");
    }

    /**
     * Taps the Sales tile on the landing page and returns the SalesActivity that the tap started.
     */
    private SalesActivity openSales() throws InterruptedException {
        landing = login();
        landing.findViewById(R.id.relSalesLandingPage).performClick();
        return next(landing, SalesActivity.class);
    }

    /** Types into the customer field and returns the suggestions it offers. */
    private static List<String> suggestions(SalesActivity sales, String text) {
        CustomAutoCompleteView customer = sales.findViewById(R.id.edtCustomerName);
        customer.setText(text);
        // Autocomplete filtering delivers its results on the main looper, so without idling, the
        // adapter could still hold the suggestions from before setText.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = customer.getAdapter();
        List<String> names = new ArrayList<>();
        // The cast assumes the adapter holds plain name strings.
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        return names;
    }

    private static String today() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Neither day nor month is zero-padded, so day
        // 5 of month 3 gives "5/3/" followed by the year; this must match how the app writes
        // docDate and the date in the SMS body.
        return now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
    }

    @Test
    public void aTotalSaleForAPickedCustomerReachesTheServerAndTheLocalTables() throws Exception {
        SalesActivity sales = openSales();
        // Typing "gok" must offer only this one customer.
        assertEquals("[Gokul Kirana Store]", suggestions(sales, "gok").toString());
        // The search icon's picker: its rows are the user's customers, the last synced first
        sales.findViewById(R.id.ivSearch).performClick();
        Intent pick = shadowOf(sales).getNextStartedActivity();
        // The picker is built from the very intent that SalesActivity started, so it sees the same
        // extras the app put there.
        CustomerListActivity picker = Robolectric.buildActivity(CustomerListActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.listCustomer);
        tapRow(list, 1);
        assertTrue(picker.isFinishing());
        // Handing the picker's result back to SalesActivity as an activity result is what fills in
        // the customer name checked below.
        shadowOf(sales).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Gokul Kirana Store", ((TextView) sales.findViewById(R.id.edtCustomerName)).getText().toString());
        type(sales, R.id.edtAmount, "250.50");
        sales.findViewById(R.id.btnContinue).performClick();
        // The move to the landing page happens only after the asynchronous invoice call returns,
        // so the test waits for it before asserting.
        waitFor(() -> shadowOf(sales).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(sales).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sales.getString(R.string.msg_invoice_create_success), latestMessage());

        List<JsonObject> invoices = serverInvoices();
        assertEquals(1, invoices.size());
        JsonObject invoice = invoices.get(0);
        assertEquals(GOKUL, invoice.get("CustomerId").getAsString());
        // A tolerance of 0.001 absorbs floating-point error in the amount that comes back from the
        // server's JSON.
        assertEquals(250.50, invoice.get("InvTotalAmt").getAsDouble(), 0.001);
        assertEquals("SI", invoice.get("InvTypeCode").getAsString());
        // For a total sale both amount columns hold the typed amount, and docId is the DocNo the
        // server assigned to the invoice.
        List<LinkedHashMap<String, String>> master = rows("SELECT docId, docDate, customerId, totalAmount, salesTotalAmount FROM SalesMaster");
        assertEquals("[{docId=" + invoice.get("DocNo").getAsString() + ", docDate=" + today() + ", customerId=" + GOKUL
                + ", totalAmount=250.50, salesTotalAmount=250.50}]", master.toString());
    }

    /** Item-wise sale to Jalaram Provision: 3 Toned Milk 500 ml (23.00 on Ramesh's price list) in the cart. */
    private OrderBookingActivity itemWiseCart() throws InterruptedException {
        SalesActivity sales = openSales();
        // The name is typed in full here rather than picked, so the app must match it against its
        // local customers.
        type(sales, R.id.edtCustomerName, "Jalaram Provision");
        ((RadioButton) sales.findViewById(R.id.rbItemWiseSale)).setChecked(true);
        // Choosing item-wise sale hides the amount field; the total comes from the cart instead.
        assertFalse(sales.findViewById(R.id.edtAmount).isShown());
        sales.findViewById(R.id.btnContinue).performClick();
        OrdersActivity orders = next(sales, OrdersActivity.class);
        return cartOfThree(orders);
    }

    @Test
    public void anItemWiseSaleSendsItsLinesAtTheirSalePrices() throws Exception {
        OrderBookingActivity booking = itemWiseCart();
        RecyclerView lines = booking.findViewById(R.id.listOrder);
        ((EditText) lines.getChildAt(0).findViewById(R.id.edtSalesPrise)).setText("25.50");
        assertEquals("Total : 76.50", ((TextView) booking.findViewById(R.id.tvTotal)).getText().toString());
        booking.findViewById(R.id.btnPlaceOrderSecondary).performClick();
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertEquals(booking.getString(R.string.msg_invoice_create_success), latestMessage());
        // The cart is a static list shared across screens; a successful sale must empty it.
        assertTrue(ProductOrderFragment.cartItems.isEmpty());

        JsonObject invoice = serverInvoices().get(0);
        assertEquals(JALARAM, invoice.get("CustomerId").getAsString());
        assertEquals(76.50, invoice.get("InvTotalAmt").getAsDouble(), 0.001);
        JsonArray sent = invoice.getAsJsonArray("Lines");
        assertEquals(1, sent.size());
        JsonObject line = sent.get(0).getAsJsonObject();
        assertEquals("MLK500", line.get("ItemCode").getAsString());
        // Qty and Rate are sent as the text shown or typed ("25.50"), while Amount is a computed
        // number and so reads "76.5".
        assertEquals("3", line.get("Qty").getAsString());
        assertEquals("25.50", line.get("Rate").getAsString());
        assertEquals("76.5", line.get("Amount").getAsString());
        List<LinkedHashMap<String, String>> master = rows("SELECT * FROM SalesMaster");
        assertEquals(1, master.size());
        assertEquals(invoice.get("DocNo").getAsString(), master.get(0).get("docId"));
        assertEquals(JALARAM, master.get(0).get("customerId"));
        // totalAmount keeps the price-list value, 3 × 23.00 = 69.0, while salesTotalAmount holds
        // the typed prices, 3 × 25.50 = 76.5.
        assertEquals("69.0", master.get(0).get("totalAmount"));
        assertEquals("76.5", master.get(0).get("salesTotalAmount"));
        assertEquals("[{itemId=MLK500, quantity=3, saleprise=25.50}]",
                rows("SELECT itemId, quantity, saleprise FROM SalesTrans WHERE SalesId = '" + master.get(0).get("SalesId") + "'").toString());
    }

    @Test
    public void anItemWiseSaleTheServerRefusedLeavesNoLinesAndGoesAgainWithItsOwn() throws Exception {
        OrderBookingActivity booking = itemWiseCart();
        // At the first press Jalaram is not on the server, so the invoice is refused, and the
        // sale price is still being typed
        Map<String, JsonObject> customers = serverState("retailCustomers");
        JsonObject jalaram = customers.remove(JALARAM);
        EditText price = ((RecyclerView) booking.findViewById(R.id.listOrder)).getChildAt(0).findViewById(R.id.edtSalesPrise);
        price.setText(".");
        booking.findViewById(R.id.btnPlaceOrderSecondary).performClick();
        // A refused invoice must leave no SalesMaster row, and the next line checks that no
        // SalesTrans rows are left either.
        waitFor(() -> rows("SELECT * FROM SalesMaster").isEmpty());
        assertTrue(rows("SELECT * FROM SalesTrans").isEmpty());
        assertEquals(booking.getString(R.string.lbl_error_api), latestMessage());

        customers.put(JALARAM, jalaram);
        // ".50" is kept exactly as typed, and only the second attempt's lines are stored, with
        // nothing left over from the refused "." attempt.
        price.setText(".50");
        booking.findViewById(R.id.btnPlaceOrderSecondary).performClick();
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(booking.getString(R.string.msg_invoice_create_success), latestMessage());
        assertEquals("[{itemId=MLK500, quantity=3, saleprise=.50}]", rows("SELECT itemId, quantity, saleprise FROM SalesTrans").toString());
    }

    @Test
    public void withoutNetworkAnItemWiseSaleGoesToTheSmsApp() throws Exception {
        OrderBookingActivity booking = itemWiseCart();
        offlineWithAnSmsApp(booking);
        booking.findViewById(R.id.btnPlaceOrderSecondary).performClick();

        // No network call is made offline, so the SMS intent is already started when the click
        // returns, and no wait is needed.
        Intent sms = shadowOf(booking).getNextStartedActivity();
        assertEquals("smsto: " + booking.getString(R.string.lbl_from_mobile_no), sms.getData().toString());
        String docNo = rows("SELECT docId FROM SalesMaster").get(0).get("docId");
        // The body carries the docId of the SalesMaster row written locally, so an offline
        // item-wise sale is saved on the device before the SMS goes out, along with the item code
        // and quantity of the one line.
        assertEquals("RUDRSV ~INV~!CSP001!" + docNo + "!1.0!Y!" + today() + "!000000000002!0!0!MLK500,3!", sms.getStringExtra("sms_body"));
        assertEquals(booking.getString(R.string.msg_inv_offline), latestMessage());
        // Only the return from the SMS app clears the cart and goes back to the landing page.
        shadowOf(booking).receiveResult(sms, Activity.RESULT_OK, null);
        assertTrue(ProductOrderFragment.cartItems.isEmpty());
        assertEquals(LandingPageActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverInvoices().isEmpty());
    }

    @Test
    public void aBlankAmountOrAnUnknownCustomerIsRefusedWithItsMessage() throws Exception {
        SalesActivity sales = openSales();
        // With both fields empty, the customer is checked first, so the customer message appears
        // rather than the amount message.
        sales.findViewById(R.id.btnContinue).performClick();
        assertEquals(sales.getString(R.string.msg_select_customer), latestMessage());
        type(sales, R.id.edtCustomerName, "Nobody Stores");
        type(sales, R.id.edtAmount, "100");
        sales.findViewById(R.id.btnContinue).performClick();
        // A name that matches no customer is refused even with an amount filled in.
        assertEquals(sales.getString(R.string.msg_error_2_order), latestMessage());
        type(sales, R.id.edtCustomerName, "Gokul Kirana Store");
        type(sales, R.id.edtAmount, "");
        sales.findViewById(R.id.btnContinue).performClick();
        assertEquals(sales.getString(R.string.msg_enter_amount), latestMessage());

        // Idling for 500 ms lets any delayed navigation run, so the null check that follows proves
        // that no screen was opened.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(shadowOf(sales).getNextStartedActivity());
        assertTrue(rows("SELECT * FROM SalesMaster").isEmpty());
        assertTrue(serverInvoices().isEmpty());
    }

    @Test
    public void withoutNetworkATotalSaleGoesToTheSmsApp() throws Exception {
        SalesActivity sales = openSales();
        // The test goes offline before typing, so Continue takes the SMS path straight away.
        offlineWithAnSmsApp(sales);
        type(sales, R.id.edtCustomerName, "Gokul Kirana Store");
        type(sales, R.id.edtAmount, "99.5");
        sales.findViewById(R.id.btnContinue).performClick();

        Intent sms = shadowOf(sales).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto: " + sales.getString(R.string.lbl_from_mobile_no), sms.getData().toString());
        // The document number is generated, so the regex accepts any six digits. Unlike the
        // item-wise body, this one carries "N" and the amount 99.5 instead of item lines.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").matches(
                "RUDRSV ~INV~!Ramesh Patel!\\d{6}!1\\.0!N!" + today() + "!000000000001!99\\.5!"));
        assertEquals(sales.getString(R.string.msg_inv_offline), latestMessage());
        // Unlike an offline item-wise sale, an offline total sale writes no SalesMaster row.
        assertTrue(rows("SELECT * FROM SalesMaster").isEmpty());

        shadowOf(sales).receiveResult(sms, Activity.RESULT_OK, null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(sales).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverInvoices().isEmpty());
    }

    @Test
    public void aNewRetailCustomerShowsInTheSuggestionsAndInMyCustomers() throws Exception {
        SalesActivity sales = openSales();
        sales.findViewById(R.id.ivAddCustomer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edtCustomerName, "Ravi Traders");
        type(dialog, R.id.edtContactPerson, "Ravi Mehta");
        type(dialog, R.id.edtMobileNumber, "9825044444");
        type(dialog, R.id.edtEmail, "ravi@example.com");
        type(dialog, R.id.edtAddress, "Main Bazaar");
        type(dialog, R.id.edtVillegeCity, "Borsad");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog closes only after the server answers, so the test waits for that before
        // checking the message.
        waitFor(() -> !dialog.isShowing());
        assertEquals(sales.getString(R.string.lbl_customer_created_successfully), latestMessage());

        Map<String, JsonObject> onServer = serverState("retailCustomers");
        // The server starts with 3 retail customers (see the check in
        // aNineDigitMobileNumberIsRefused), so 4 means exactly one was added.
        assertEquals(4, onServer.size());
        // The map keeps insertion order, so the new customer is the last of the four.
        JsonObject created = onServer.values().toArray(new JsonObject[0])[3];
        assertEquals("Ravi Traders", created.get("Name").getAsString());
        assertEquals("9825044444", created.get("Mobile").getAsString());
        // The address and city fields are sent joined with a space, while the city alone is what
        // the list shows below.
        assertEquals("Main Bazaar Borsad", created.get("Address").getAsString());
        // The local row must carry the id the server generated, so the two sides refer to the same
        // customer.
        assertEquals(created.get("Id").getAsString(), rows("SELECT id FROM RetailCustomers WHERE name = 'Ravi Traders'").get(0).get("id"));
        assertEquals("[Ravi Traders]", suggestions(sales, "ravi").toString());

        RecyclerView list = myCustomers();
        // Only this user's customers are listed: 2 before the add (see
        // myCustomersAreSearchedAndEdited) plus the new one, even though the server holds 4.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Ravi Traders", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("9825044444", ((TextView) list.getChildAt(0).findViewById(R.id.tvMobileNo)).getText().toString());
        assertEquals("Borsad", ((TextView) list.getChildAt(0).findViewById(R.id.tvAddress)).getText().toString());
    }

    /** Landing, Reports, "My customer": the list of the user's retail customers. */
    private RecyclerView myCustomers() throws InterruptedException {
        landing.findViewById(R.id.relReportsLandingPage).performClick();
        ReportsActivity reports = next(landing, ReportsActivity.class);
        RecyclerView reportList = reports.findViewById(R.id.reportList);
        // The report rows bind only after the main looper runs, so tapping before idling would
        // find no row to tap.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(reportList, 5);
        CustomerListActivity customers = next(reports, CustomerListActivity.class);
        RecyclerView list = customers.findViewById(R.id.listCustomer);
        // The customer list fills asynchronously, so the looper is idled before the list is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A Dialog counterpart of type, for fields that live in the add and edit customer dialogs.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void aNineDigitMobileNumberIsRefused() throws Exception {
        SalesActivity sales = openSales();
        sales.findViewById(R.id.ivAddCustomer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty form fails on the name first, before the mobile number is checked.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(sales.getString(R.string.lbl_please_enter_customer_name), latestMessage());
        type(dialog, R.id.edtCustomerName, "Ravi Traders");
        // Nine digits are one short, so the mobile number is refused.
        type(dialog, R.id.edtMobileNumber, "982504444");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(sales.getString(R.string.lbl_please_enter_mobile_number), latestMessage());
        // After idling, the dialog must still be open, and neither the server nor the local table
        // may have gained the customer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        assertEquals(3, ((Map<?, ?>) serverState("retailCustomers")).size());
        assertTrue(rows("SELECT * FROM RetailCustomers WHERE name = 'Ravi Traders'").isEmpty());
    }

    @Test
    public void myCustomersAreSearchedAndEdited() throws Exception {
        // Called only to log in and set landing, which myCustomers needs.
        openSales();
        RecyclerView list = myCustomers();
        CustomerListActivity customers = (CustomerListActivity) list.getContext();
        assertEquals(2, list.getAdapter().getItemCount());
        // "25011" is part of Gokul's mobile number 9825011111, so the search matches on mobile
        // numbers as well as names.
        type(customers, R.id.edtSearchCustomer, "25011");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Gokul Kirana Store", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9825011111", ((EditText) dialog.findViewById(R.id.edtMobileNumber)).getText().toString());
        // The edit dialog applies the same ten-digit rule as the add dialog.
        type(dialog, R.id.edtMobileNumber, "982509999");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(customers.getString(R.string.lbl_please_enter_mobile_number), latestMessage());
        type(dialog, R.id.edtMobileNumber, "9825099999");
        type(dialog, R.id.edtVillegeCity, "Nadiad");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(customers.getString(R.string.lbl_customer_updated_successfully), latestMessage());
        assertFalse(dialog.isShowing());
        // The email field was left alone, so it keeps its old value while the mobile number and
        // city change.
        assertEquals("[{mobileNumber=9825099999, email=gokul@example.com, villege=Nadiad}]",
                rows("SELECT mobileNumber, email, villege FROM RetailCustomers WHERE id = '" + GOKUL + "'").toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper is idled, the list is back to all 2 customers, so saving an edit adds no
        // row.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
