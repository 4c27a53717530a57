/*
 * Tests the retailer order flow against the fake server. A pending order is approved, updated or
 * rejected, and a pending delivery is turned into an invoice. Screens are opened from the intents
 * their parents started and set up with those intents. Going back delivers the child's result to
 * the paused parent before it resumes, so each list reloads as it would on a device. The outcomes
 * are checked three ways: on the screens, with form POSTs to the same server API, and in the local
 * SalesMaster and SalesTrans tables.
 */
package com.jk.rudi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import d.a.a.database.QueryResult;

/** Retailers' pending orders (approve, update, reject) and pending deliveries (deliver into an invoice). */
public class PendingOrdersTest extends AppTestCase {
    /**
     * The seed's first user, the same id LoginTest expects after a login; the invoice list is
     * queried for it.
     */
    private static final String USER = "a1000000-0000-4000-8000-000000000001";

    /** Opens the screen that `from` started last. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once. The class check makes a wrong screen fail here, not later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Goes back from the finished `child` to `parent`, which was paused behind it: the result, then the resume. */
    private static void back(ActivityController<?> parent, Activity child) {
        parent.pause();
        // receiveResult sends back the child's own intent with its result code and data. Between
        // pause and resume this matches the order a device uses, where onActivityResult runs
        // before onResume.
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.resume();
    }

    private static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        // The wait needs both the item count and the last row laid out, because rowText and tapRow
        // read views by position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getLayoutManager().findViewByPosition(count - 1) != null);
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tvCustomerName)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYesCancelDialog).performClick();
    }


    /** A form POST to the server, as the app makes it. */
    private JsonObject post(String path, String form) throws Exception {
        // setDoOutput turns the request into a POST. The form is written as UTF-8 bytes, and the
        // reply is parsed as one JSON object.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Logs in and opens the landing page's tile: the list screen it starts. */
    private <T extends Activity> ActivityController<T> openFromLanding(int tile, Class<T> type) throws InterruptedException {
        LandingPageActivity landing = login();
        landing.findViewById(tile).performClick();
        return open(landing, type);
    }

    /** Opens the first order of the pending orders list. */
    private ActivityController<PendingOrderDetailActivity> openFirstPendingOrder(ActivityController<PendingOrdersListActivity> list) throws InterruptedException {
        // The seed gives this user two pending orders. Once the detail screen has loaded, it shows
        // llButtons.
        RecyclerView orders = list.get().findViewById(R.id.reportList);
        waitForRows(orders, 2);
        tapRow(orders, 0);
        ActivityController<PendingOrderDetailActivity> detail = open(list.get(), PendingOrderDetailActivity.class);
        waitFor(() -> detail.get().findViewById(R.id.llButtons).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * This reads the order back as the server now holds it, from its objCSPSecondaryOrder field.
     */
    private JsonObject serverOrder(String id) throws Exception {
        return post("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ViewCSPSecondaryOrder", "Id=" + id).getAsJsonObject("objCSPSecondaryOrder");
    }

    @Test
    public void approvingMovesAnOrderFromPendingOrdersToPendingDeliveries() throws Exception {
        ActivityController<PendingOrdersListActivity> list = openFromLanding(R.id.relPendingOrders, PendingOrdersListActivity.class);
        RecyclerView orders = list.get().findViewById(R.id.reportList);
        ActivityController<PendingOrderDetailActivity> detail = openFirstPendingOrder(list);
        assertEquals("Gokul Kirana Store - SO-5001", ((TextView) detail.get().findViewById(R.id.tvCustomerName)).getText().toString());
        RecyclerView items = detail.get().findViewById(R.id.listItems);
        waitForRows(items, 2);
        // The item image loads in the background, so the test waits until a bitmap has replaced
        // the placeholder.
        ImageView image = items.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivItemImage);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        detail.get().findViewById(R.id.btnApprove).performClick();
        confirm();
        // The detail screen finishes itself once the server accepts the approval.
        waitFor(detail.get()::isFinishing);
        assertEquals(detail.get().getString(R.string.msg_order_approved_successfully), latestMessage());
        // Delivering the result makes the list reload. SO-5001 drops out, leaving only SO-5002.
        back(list, detail.get());
        waitForRows(orders, 1);
        assertEquals("Jalaram Provision - SO-5002", rowText(orders, 0));

        list.get().onBackPressed();
        LandingPageActivity landing = next(list.get(), LandingPageActivity.class);
        landing.findViewById(R.id.relPendingDeliveries).performClick();
        // The approved order now leads the pending deliveries, next to the seed's SO-5003, making
        // two rows.
        RecyclerView deliveries = open(landing, PendingDeliveriesListActivity.class).get().findViewById(R.id.reportList);
        waitForRows(deliveries, 2);
        assertEquals("Gokul Kirana Store - SO-5001", rowText(deliveries, 0));
    }

    @Test
    public void anUpdatedQuantityIsWhatTheServerThenHolds() throws Exception {
        ActivityController<PendingOrderDetailActivity> detail = openFirstPendingOrder(openFromLanding(R.id.relPendingOrders, PendingOrdersListActivity.class));
        // On a pending order, the reject button opens the screen for editing quantities.
        detail.get().findViewById(R.id.btnReject).performClick();
        ActivityController<UpdateOrderDetailActivity> update = open(detail.get(), UpdateOrderDetailActivity.class);
        RecyclerView items = update.get().findViewById(R.id.listItems);
        waitForRows(items, 2);
        View milk = items.getLayoutManager().findViewByPosition(0), bhujia = items.getLayoutManager().findViewByPosition(1);
        // One minus tap lowers the milk line by one below its ordered quantity. The server later
        // reports that as 19.
        milk.findViewById(R.id.ivMinusProductListItem).performClick();
        EditText bhujiaQuantity = bhujia.findViewById(R.id.edtQuantitiyProductListItem);
        bhujia.findViewById(R.id.ivPlusProductListItem).performClick();
        assertEquals("5", bhujiaQuantity.getText().toString());   // capped at the ordered 5
        bhujiaQuantity.setText("");
        bhujia.findViewById(R.id.ivPlusProductListItem).performClick();
        assertEquals("1", bhujiaQuantity.getText().toString());   // an empty field counts from 0
        update.get().findViewById(R.id.btnApprove).performClick();
        confirm();
        waitFor(update.get()::isFinishing);
        assertEquals(update.get().getString(R.string.msg_order_updated_successfully), latestMessage());

        // The server is read after saving, so the quantities checked are the ones it stored, not
        // the screen's.
        JsonObject order = serverOrder("a7000000-0000-4000-8000-000000000001");
        JsonArray lines = order.getAsJsonArray("lstCSPSecondaryOrderItemTrans");
        assertEquals(19, lines.get(0).getAsJsonObject().get("Qty").getAsInt());
        assertEquals(1, lines.get(1).getAsJsonObject().get("Qty").getAsInt());
        back(detail, update.get());
        TextView total = detail.get().findViewById(R.id.tvTotalValue);
        // The total is compared with String.valueOf of the server's double, e.g. 250.0 becomes
        // "250.0". It is awaited because the detail screen reloads after the result.
        waitFor(() -> total.getText().toString().equals(String.valueOf(order.get("TotalAmount").getAsDouble())));
    }

    @Test
    public void everyQuantityAtZeroRejectsTheOrderAndClosesBothScreens() throws Exception {
        ActivityController<PendingOrdersListActivity> list = openFromLanding(R.id.relPendingOrders, PendingOrdersListActivity.class);
        ActivityController<PendingOrderDetailActivity> detail = openFirstPendingOrder(list);
        detail.get().findViewById(R.id.btnReject).performClick();
        ActivityController<UpdateOrderDetailActivity> update = open(detail.get(), UpdateOrderDetailActivity.class);
        RecyclerView items = update.get().findViewById(R.id.listItems);
        waitForRows(items, 2);
        for (int i = 0; i < 2; i++) {
            ((EditText) items.getLayoutManager().findViewByPosition(i).findViewById(R.id.edtQuantitiyProductListItem)).setText("0");
        }
        update.get().findViewById(R.id.btnApprove).performClick();
        confirm();
        waitFor(update.get()::isFinishing);
        assertEquals(update.get().getString(R.string.msg_order_rejected_successfully), latestMessage());
        assertEquals("Rejected", serverOrder("a7000000-0000-4000-8000-000000000001").get("ApprovalStatus").getAsString());

        back(detail, update.get());
        // The update screen's result makes the detail screen finish as well, and the list then
        // drops the order.
        assertTrue(detail.get().isFinishing());
        back(list, detail.get());
        RecyclerView orders = list.get().findViewById(R.id.reportList);
        waitForRows(orders, 1);
        assertEquals("Jalaram Provision - SO-5002", rowText(orders, 0));
    }

    @Test
    public void anOrderNoLongerPendingShowsTheServersMessageAndStays() throws Exception {
        ActivityController<PendingOrderDetailActivity> detail = openFirstPendingOrder(openFromLanding(R.id.relPendingOrders, PendingOrdersListActivity.class));
        // Another device approves it first
        post("api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ApproveCSPSecondaryOrder", "Ids='a7000000-0000-4000-8000-000000000001'&CalledFrom=Approve");
        // The latest dialog is remembered so the wait below can spot a new one by identity.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        detail.get().findViewById(R.id.btnApprove).performClick();
        confirm();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // The server's own error text is shown unchanged, and the detail screen stays open.
        assertEquals("Order 'a7000000-0000-4000-8000-000000000001' is not pending for approval", latestMessage());
        assertFalse(detail.get().isFinishing());
    }

    @Test
    public void deliveringMakesAnInvoiceAndRemovesTheOrderFromTheList() throws Exception {
        ActivityController<PendingDeliveriesListActivity> list = openFromLanding(R.id.relPendingDeliveries, PendingDeliveriesListActivity.class);
        RecyclerView orders = list.get().findViewById(R.id.reportList);
        // For this user the seed holds one pending delivery, SO-5003.
        waitForRows(orders, 1);
        assertEquals("Gokul Kirana Store - SO-5003", rowText(orders, 0));
        tapRow(orders, 0);
        ActivityController<PendingDeliveryDetailActivity> detail = open(list.get(), PendingDeliveryDetailActivity.class);
        waitFor(() -> detail.get().findViewById(R.id.llButtons).getVisibility() == View.VISIBLE);
        detail.get().findViewById(R.id.btnApprove).performClick();
        confirm();
        waitFor(detail.get()::isFinishing);
        assertEquals(detail.get().getString(R.string.msg_invoice_posted_successfully), latestMessage());

        JsonArray invoices = post("api/CommonAPI/ZIPSFA/SFACSPInvoice/ListCSPInvoice", "CSPUserId=" + USER).getAsJsonArray("dtListCSPInvoice");
        // The first invoice in the server's list is the one made from SO-5003.
        JsonObject invoice = invoices.get(0).getAsJsonObject();
        assertEquals("SO-5003", invoice.get("ConvertFromDocNo").getAsString());
        QueryResult sale = Rudi.database.rawQueryToResult("SELECT * FROM SalesMaster");
        assertEquals(1, sale.getRows().size());
        // The local sale's docId matches the server invoice's DocNo, and its two lines are linked
        // to it by SalesId.
        assertEquals(invoice.get("DocNo").getAsString(), sale.getRows().get(0).get("docId"));
        QueryResult lines = Rudi.database.rawQueryToResult("SELECT * FROM SalesTrans");
        assertEquals(2, lines.getRows().size());
        assertEquals(sale.getRows().get(0).get("SalesId"), lines.getRows().get(0).get("SalesId"));

        back(list, detail.get());
        // With the list empty after the reload, the list is hidden and the no-data view is shown.
        waitFor(() -> orders.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tvNoDataFound).getVisibility());
    }

    /** The seed's second user, Suresh Shah, has nine orders to deliver; the last, SO-5013, has no date. */
    @Test
    public void aDeliveryWithoutADateShowsNoOtherOrdersDateWhenScrolledTo() throws Exception {
        // Logs in as the second seed user with that user's PIN.
        LandingPageActivity landing = login(1, "5678");
        landing.findViewById(R.id.relPendingDeliveries).performClick();
        RecyclerView deliveries = open(landing, PendingDeliveriesListActivity.class).get().findViewById(R.id.reportList);
        // Only position 0 is awaited because nine rows need not all be laid out at once.
        waitFor(() -> deliveries.getAdapter() != null && deliveries.getAdapter().getItemCount() == 9 && deliveries.getLayoutManager().findViewByPosition(0) != null);
        // A large scroll reaches the end of the list, where position 8 is the ninth, undated
        // order.
        deliveries.scrollBy(0, 10000);
        View last = deliveries.getLayoutManager().findViewByPosition(8);
        assertEquals("Om Dairy Parlour - SO-5013", ((TextView) last.findViewById(R.id.tvCustomerName)).getText().toString());
        // The row is bound from a reused view. An empty date shows that no date from another order
        // is left over in it.
        assertEquals("", ((TextView) last.findViewById(R.id.tvOrderDate)).getText().toString());
    }
}
