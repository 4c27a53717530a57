/*
 * Drives the order screens through Robolectric: each test logs in, opens Orders from the landing
 * page, sets quantities in the first group tab's item list, adds them to the cart and places the
 * order from OrderBookingActivity. Results are read in three places: the message from
 * latestMessage, the OrderMaster and OrderTrans tables through Rudi.database, and the server,
 * either through ApiClient or through the collections serverState returns. Server data is changed
 * by editing those collections before the screen that fetches it opens. The cart lives in the
 * static ProductOrderFragment.cartItems, which the tests read straight after each tap. The MRP
 * grid tests open ItemMRPGridActivity and wait for its tabs, which appear only once its sync has
 * filled the MRP tables.
 */
package com.jk.rudi.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.activities.ItemMRPGridActivity;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.pojo.DtReportPendingSalesOrder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.network.api.ApiClient;
import app.product.ui.ProductOrderFragment;
import d.a.a.database.DatabaseHelper;

/** Booking an order from the catalogue and the item MRP catalogue. */
public class OrdersTest extends AppTestCase {


    /**
     * Taps the first tab of the screen's group tabs: on a device the first addTab selects it, but
     * ShadowTabHost neither does that nor counts the tabs, so loadTabs' own switch does not run.
     */
    private static ListView firstTabItems(Activity screen) {
        ((TabHost) screen.findViewById(R.id.tabHostMain)).setCurrentTab(0);
        // Runs the main looper's queued work so the selected tab's list has its rows laid out
        // before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.lvProductOrder);
    }

    /**
     * The Orders tile on the landing page starts OrdersActivity, and next returns that started
     * screen for the test to drive.
     */
    private OrdersActivity openOrders() throws InterruptedException {
        LandingPageActivity landing = login();
        landing.findViewById(R.id.relOrdersLandingPage).performClick();
        return next(landing, OrdersActivity.class);
    }

    private static void openCart(OrdersActivity orders) {
        // The cart is opened by handing the toolbar's own cart menu item to onOptionsItemSelected,
        // the same call a tap on the menu makes.
        Toolbar toolbar = orders.findViewById(R.id.toolbar);
        orders.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_add_to_cart));
    }

    /** Dairy > Milk: 2 Full Cream Milk 1 L by + (60.00 on Ramesh's price list), 3 Toned Milk 500 ml typed (23.00). */
    private OrderBookingActivity bookTwoMilks() throws InterruptedException {
        OrdersActivity orders = openOrders();
        ListView items = firstTabItems(orders);
        // minus on a row at 0 leaves it at 0, and plus or minus on an emptied row count from 0,
        // whatever the last + or - left in another row or this one
        EditText toned = items.getChildAt(0).findViewById(R.id.edtQuantitiyProductListItem);
        // Row 1 ends at 2 from this plus and the one further down; row 0 is the field named toned
        // and ends at 3 typed, so the cart holds two items.
        items.getChildAt(1).findViewById(R.id.ivPlusProductListItem).performClick();
        items.getChildAt(0).findViewById(R.id.ivMinusProductListItem).performClick();
        assertEquals("0", toned.getText().toString());
        items.getChildAt(1).findViewById(R.id.ivPlusProductListItem).performClick();
        toned.setText("");
        items.getChildAt(0).findViewById(R.id.ivPlusProductListItem).performClick();
        assertEquals("1", toned.getText().toString());
        items.getChildAt(0).findViewById(R.id.ivPlusProductListItem).performClick();
        toned.setText("");
        items.getChildAt(0).findViewById(R.id.ivMinusProductListItem).performClick();
        assertEquals("0", toned.getText().toString());
        // Rows are left as row 0 at 3 and row 1 at 2, which the later tests read as MLK500 times 3
        // and MLK1L times 2.
        toned.setText("3");
        orders.findViewById(R.id.btnAddToCart).performClick();
        assertEquals(orders.getString(R.string.item_added_successfully), latestMessage());
        // The cart title counts items, not units: two rows give "Cart (2)", though five units are
        // ordered.
        assertEquals("Cart (2)", ((Toolbar) orders.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle().toString());
        openCart(orders);
        return next(orders, OrderBookingActivity.class);
    }

    @Test
    public void anOrderOfTwoItemsReachesTheServerAndTheLocalTablesWithItsTotal() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        booking.findViewById(R.id.btnPlaceOrder).performClick();
        // The order's rows must be committed by the time the click returns, before any wait for
        // the next screen.
        assertFalse("the order's rows are committed", DatabaseHelper.database.inTransaction());
        // Placing the order finishes with a move to the landing page, so its start marks the end
        // of the server round trip.
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertEquals(booking.getString(R.string.msg_order_placed_successfully), latestMessage());
        // A placed order empties the shared static cart, which the next test would otherwise
        // inherit.
        assertTrue(ProductOrderFragment.cartItems.isEmpty());

        List<LinkedHashMap<String, String>> master = Rudi.database.rawQueryToResult("SELECT * FROM OrderMaster").getRows();
        assertEquals(1, master.size());
        // The total is worked from the price list: 2 × 60.00 for Full Cream Milk 1 L plus 3 ×
        // 23.00 for Toned Milk 500 ml gives 120 + 69 = 189.0.
        assertEquals("189.0", master.get(0).get("totalAmount"));
        // The lines are ordered by itemId descending so the string compare is fixed: "MLK500"
        // sorts after "MLK1L" because '5' is greater than '1', so MLK500 comes first.
        List<LinkedHashMap<String, String>> lines = Rudi.database.rawQueryToResult("SELECT itemId, quantity FROM OrderTrans WHERE OrderId = '"
                + master.get(0).get("OrderId") + "' ORDER BY itemId DESC").getRows();
        assertEquals("[{itemId=MLK500, quantity=3}, {itemId=MLK1L, quantity=2}]", lines.toString());

        // The pending sales orders are asked of the server directly, so the check does not go
        // through any report screen.
        List<DtReportPendingSalesOrder> report = ApiClient.getService().getPendingSalesOrders("", DEVICE_ID, "", UserSession.getRegKey(), "",
                UserSession.getDistributorId(), "").execute().body().getDtReport();
        assertEquals(1, report.size());
        // The server keeps the order under the TempNo the device gave it locally.
        assertEquals(master.get(0).get("TempNo"), report.get(0).getDocNo());
        assertEquals(189.0, report.get(0).getOrderTotalAmount(), 0.001);
    }

    @Test
    public void anOrderTheServerRefusedIsPlacedAgainUnderANewId() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        // Ramesh is not on the server at the first press, so SendOrder answers -111
        Map<String, JsonObject> users = serverState("users");
        // The removed entry is kept so that the same user can be put back before the second press.
        JsonObject ramesh = users.remove(UserSession.getDistributorId());
        booking.findViewById(R.id.btnPlaceOrder).performClick();
        // The error message for code -111 is the sign that the first press is over.
        waitFor(() -> booking.getString(R.string.lbl_error_111).equals(latestMessage()));
        // With the user back, the second press is expected to be accepted.
        users.put(UserSession.getDistributorId(), ramesh);
        booking.findViewById(R.id.btnPlaceOrder).performClick();
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(booking.getString(R.string.msg_order_placed_successfully), latestMessage());
        // each press wrote an order of its own: a header and its two lines
        assertEquals(2, Rudi.database.rawQueryToResult("SELECT DISTINCT OrderId FROM OrderMaster").getRows().size());
        // Each order's header has its own two lines, so grouping OrderTrans by OrderId gives two
        // counts of 2.
        assertEquals("[{n=2}, {n=2}]", Rudi.database.rawQueryToResult("SELECT COUNT(*) AS n FROM OrderTrans GROUP BY OrderId").getRows().toString());
    }

    @Test
    public void minusOnACartRowAtZeroOrEmptiedTakesItOutWhateverAnotherRowHolds() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        RecyclerView lines = booking.findViewById(R.id.listOrder);
        // Cart row 0 is MLK500 at 3, so this plus takes it to 4.
        lines.getChildAt(0).findViewById(R.id.ivPlusProductListItem).performClick();
        ((EditText) lines.getChildAt(1).findViewById(R.id.edtQuantitiyProductListItem)).setText("0");
        // Row 1 was set to 0 by hand, so minus takes it out of the cart instead of leaving it at
        // 0, whatever row 0 holds.
        lines.getChildAt(1).findViewById(R.id.ivMinusProductListItem).performClick();
        assertEquals(1, ProductOrderFragment.cartItems.size());
        assertEquals("MLK500", ProductOrderFragment.cartItems.get(0).getItemCode());
        assertEquals(4, ProductOrderFragment.cartItems.get(0).getQuantity());

        // Runs the list's pending rebind after the removal, so child 0 is the remaining MLK500
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        // Plus takes MLK500 from 4 to 5 before its field is emptied, so the removal below does not
        // depend on the last count being 0.
        lines.getChildAt(0).findViewById(R.id.ivPlusProductListItem).performClick();
        ((EditText) lines.getChildAt(0).findViewById(R.id.edtQuantitiyProductListItem)).setText("");
        lines.getChildAt(0).findViewById(R.id.ivMinusProductListItem).performClick();
        assertTrue(ProductOrderFragment.cartItems.isEmpty());
        // Once the cart is empty the booking screen shows its no-item view.
        assertTrue(booking.findViewById(R.id.tvNoItem).isShown());
    }

    /** On a phone turned on its side the item list shows a row at a time, so its rows are recycled as it scrolls. */
    @Test
    @Config(qualifiers = "land")
    public void aQuantityStaysWithItsItemWhenItsRowScrollsOffAndIsReused() throws Exception {
        // a third milk on the server
        Map<String, JsonObject> items = serverState("items");
        // An existing item record is deep-copied so the added item shares its group and price
        // fields; only its id, code and English name change.
        JsonObject buffalo = items.get("d4000000-0000-4000-8000-000000000002").deepCopy();
        buffalo.addProperty("ItemId", "d4000000-0000-4000-8000-000000000009");
        buffalo.addProperty("ItemCode", "MLK2L");
        buffalo.addProperty("ItemName_en-US", "Buffalo Milk 1 L");
        items.put("d4000000-0000-4000-8000-000000000009", buffalo);
        OrdersActivity orders = openOrders();
        ListView list = firstTabItems(orders);
        ((EditText) list.getChildAt(0).findViewById(R.id.edtQuantitiyProductListItem)).setText("3");
        // Scrolls 50 pixels at a time until position 2 is visible, at most 20 times so that a list
        // that cannot scroll does not loop for ever.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < 2; i++) {
            list.scrollListBy(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last visible child now shows the added item, so row 0's view has been scrolled off
        // and may have been reused for another row.
        assertEquals("Buffalo Milk 1 L", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvNameProductListItem)).getText().toString());
        orders.findViewById(R.id.btnAddToCart).performClick();
        // Only the 3 typed for Toned Milk reaches the cart; had it followed the reused view it
        // would sit on another item or be lost.
        assertEquals(1, ProductOrderFragment.cartItems.size());
        assertEquals("MLK500", ProductOrderFragment.cartItems.get(0).getItemCode());
        assertEquals(3, ProductOrderFragment.cartItems.get(0).getQuantity());
    }

    @Test
    public void withoutNetworkTheOrderGoesToTheSmsApp() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        // offlineWithAnSmsApp takes the network away and provides an SMS app, so placing the order
        // starts an SMS instead of calling the server.
        offlineWithAnSmsApp(booking);

        booking.findViewById(R.id.btnPlaceOrder).performClick();
        // The SMS intent is the next activity started by the booking screen.
        Intent sms = shadowOf(booking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto: " + booking.getString(R.string.lbl_from_mobile_no), sms.getData().toString());
        // The order is still written locally, so its TempNo can be read back to build the expected
        // message.
        String orderNo = Rudi.database.rawQueryToResult("SELECT TempNo FROM OrderMaster").getRows().get(0).get("TempNo");
        // The body carries the order's TempNo and one code,quantity pair per cart line: MLK500,3
        // then MLK1L,2.
        assertEquals("RUDRSV ~ORD~!CSP001!" + orderNo + "!1.0!0!0!MLK500,3!MLK1L,2!", sms.getStringExtra("sms_body"));
        assertEquals(booking.getString(R.string.msg_ord_offline), latestMessage());

        // Back from the SMS app, the order is done
        shadowOf(booking).receiveResult(sms, Activity.RESULT_OK, null);
        assertTrue(ProductOrderFragment.cartItems.isEmpty());
        assertEquals(LandingPageActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCartWithNothingInItShowsItsMessage() throws Exception {
        OrdersActivity orders = openOrders();
        firstTabItems(orders);
        // With no quantity on any row, Add to cart refuses and adds nothing.
        orders.findViewById(R.id.btnAddToCart).performClick();
        assertEquals(orders.getString(R.string.please_select_atleast_one_item), latestMessage());
        assertTrue(ProductOrderFragment.cartItems.isEmpty());

        // An empty cart gives a message instead of opening the booking screen.
        openCart(orders);
        assertEquals(orders.getString(R.string.msg_cart_empty), latestMessage());
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void theMrpGridShowsTheServersMrpForAnItem() throws Exception {
        LandingPageActivity landing = login();
        landing.findViewById(R.id.ivMRP).performClick();
        ItemMRPGridActivity grid = next(landing, ItemMRPGridActivity.class);
        // The MRP tables are empty until the screen fetches them from the server
        waitFor(() -> shadowOf((TabHost) grid.findViewById(R.id.tabHostMain)).getSpecByTag("Dairy") != null);
        View row = firstTabItems(grid).getChildAt(0);
        assertEquals("Toned Milk 500 ml", ((TextView) row.findViewById(R.id.tvNameProductListItem)).getText().toString());
        // The grid shows the MRP, 26.00 for MLK500, not the 23.00 price used when ordering.
        assertEquals("26.00", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        // The MRP is kept as a number in ItemMRPMaster, so it reads back as "26.0" without the
        // padding the grid shows.
        assertEquals("26.0", Rudi.database.rawQueryToResult("SELECT MRP FROM ItemMRPMaster WHERE code = 'MLK500'").getRows().get(0).get("MRP"));
    }

    /** Taps the Snacks tab; its sub-group Namkeen shows in the grid. */
    private static void snacksTabShowsNamkeen(Activity screen) {
        ((TabHost) screen.findViewById(R.id.tabHostMain)).setCurrentTabByTag("Snacks");
        // Runs the tab change's queued work so the grid holds Snacks' sub-groups before its first
        // child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Namkeen is expected as the first cell of the sub-group grid.
        View namkeen = ((GridView) screen.findViewById(R.id.gridSubCategoryOrder)).getChildAt(0);
        assertEquals("Namkeen", ((TextView) namkeen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aGroupTheServerListsTwiceGetsOneTabInTheOrdersAndTheMrpGrid() throws Exception {
        // Dairy twice, one after the other
        List<JsonObject> groups = serverState("groups");
        // A copy of the first group is inserted at index 1, so the server lists Dairy twice in a
        // row.
        groups.add(1, groups.get(0).deepCopy());
        OrdersActivity orders = openOrders();
        // Tabs are looked up by tag, so this checks that Snacks still leads to its own sub-group
        // after the duplicate.
        snacksTabShowsNamkeen(orders);
        orders.findViewById(R.id.ivMRP).performClick();
        ItemMRPGridActivity grid = next(orders, ItemMRPGridActivity.class);
        // The grid syncs afresh, so the test waits for the Snacks tab to exist before tapping it.
        waitFor(() -> shadowOf((TabHost) grid.findViewById(R.id.tabHostMain)).getSpecByTag("Snacks") != null);
        snacksTabShowsNamkeen(grid);
    }

    private static long spinnersShown() {
        // ShadowDialog keeps every dialog shown so far, so callers compare the count with one
        // taken earlier instead of with zero.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof LoadingDialog).count();
    }

    @Test
    public void theMrpGridSyncsOnceWhenTheServerHasNoGroupsOrATabHasNoSubGroups() throws Exception {
        LandingPageActivity landing = login();
        // The count after login is the baseline for the spinners this test opens.
        long spinners = spinnersShown();
        List<JsonObject> groups = serverState("groups");
        // A copy is taken before the live list is cleared so that some seeded groups can be put
        // back later.
        List<JsonObject> seeded = new ArrayList<>(groups);
        groups.clear();
        landing.findViewById(R.id.ivMRP).performClick();
        ItemMRPGridActivity empty = next(landing, ItemMRPGridActivity.class);
        // Rows in ItemMRPMaster show that the one sync has run, even with no groups to show.
        waitFor(() -> !Rudi.database.rawQueryToResult("SELECT * FROM ItemMRPMaster").getRows().isEmpty());
        // Two seconds of looper time give the screen room to start a second sync if it were going
        // to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly one spinner more than the baseline: one sync, with no repeat for the empty group
        // list.
        assertEquals(spinners + 1, spinnersShown());
        assertTrue(empty.findViewById(R.id.tvNoDataFound).isShown());

        // Dairy, the first tab, without its sub-groups Milk and Ghee
        groups.add(seeded.get(0));
        groups.add(seeded.get(1));
        groups.add(seeded.get(4));
        // The grid is opened again, with only the three restored groups on the server.
        landing.findViewById(R.id.ivMRP).performClick();
        ItemMRPGridActivity grid = next(landing, ItemMRPGridActivity.class);
        waitFor(() -> shadowOf((TabHost) grid.findViewById(R.id.tabHostMain)).getSpecByTag("Dairy") != null);
        firstTabItems(grid); // taps Dairy
        // Again two seconds of looper time, so a sync started by the tab with no sub-groups would
        // show its spinner here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two spinners over the baseline for both visits, so the tab with no sub-groups did not
        // cause a sync of its own.
        assertEquals(spinners + 2, spinnersShown());
        assertTrue(grid.findViewById(R.id.tvNoDataFound).isShown());
    }
}
