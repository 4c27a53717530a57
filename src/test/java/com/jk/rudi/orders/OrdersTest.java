package com.jk.rudi.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.activities.ItemMRPGridActivity;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtReportPendingSalesOrder;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.List;

import app.network.api.ApiClient;
import app.product.ui.ProductOrderFragment;

/** Issue 9: booking an order from the catalogue (J6) and the item MRP catalogue (J22). */
public class OrdersTest extends AppTestCase {


    /**
     * Taps the first tab of the screen's group tabs: on a device the first addTab selects it, but
     * ShadowTabHost neither does that nor counts the tabs, so loadTabs' own switch does not run.
     */
    private static ListView firstTabItems(Activity screen) {
        ((TabHost) screen.findViewById(R.id.tabHostMain)).setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.lvProductOrder);
    }

    private OrdersActivity openOrders() throws InterruptedException {
        LandingPageActivity landing = login();
        landing.findViewById(R.id.relOrdersLandingPage).performClick();
        return next(landing, OrdersActivity.class);
    }

    private static void openCart(OrdersActivity orders) {
        Toolbar toolbar = orders.findViewById(R.id.toolbar);
        orders.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_add_to_cart));
    }

    /** Dairy > Milk: 2 Full Cream Milk 1 L by + (60.00 on Ramesh's price list), 3 Toned Milk 500 ml typed (23.00). */
    private OrderBookingActivity bookTwoMilks() throws InterruptedException {
        OrdersActivity orders = openOrders();
        ListView items = firstTabItems(orders);
        items.getChildAt(1).findViewById(R.id.ivPlusProductListItem).performClick();
        items.getChildAt(1).findViewById(R.id.ivPlusProductListItem).performClick();
        // minus on a row at 0 leaves it at 0, whatever another row holds
        EditText toned = items.getChildAt(0).findViewById(R.id.edtQuantitiyProductListItem);
        items.getChildAt(0).findViewById(R.id.ivMinusProductListItem).performClick();
        assertEquals("0", toned.getText().toString());
        toned.setText("3");
        orders.findViewById(R.id.btnAddToCart).performClick();
        assertEquals(orders.getString(R.string.item_added_successfully), latestMessage());
        assertEquals("Cart (2)", ((Toolbar) orders.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle().toString());
        openCart(orders);
        return next(orders, OrderBookingActivity.class);
    }

    @Test
    public void anOrderOfTwoItemsReachesTheServerAndTheLocalTablesWithItsTotal() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        booking.findViewById(R.id.btnPlaceOrder).performClick();
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertEquals(booking.getString(R.string.msg_order_placed_successfully), latestMessage());
        assertTrue(ProductOrderFragment.cartItems.isEmpty());

        List<LinkedHashMap<String, String>> master = Rudi.database.rawQueryToResult("SELECT * FROM OrderMaster").getRows();
        assertEquals(1, master.size());
        assertEquals("189.0", master.get(0).get("totalAmount"));
        List<LinkedHashMap<String, String>> lines = Rudi.database.rawQueryToResult("SELECT itemId, quantity FROM OrderTrans WHERE OrderId = '"
                + master.get(0).get("OrderId") + "' ORDER BY itemId DESC").getRows();
        assertEquals("[{itemId=MLK500, quantity=3}, {itemId=MLK1L, quantity=2}]", lines.toString());

        List<DtReportPendingSalesOrder> report = ApiClient.getService().getPendingSalesOrders("", DEVICE_ID, "", UserSession.getRegKey(), "",
                UserSession.getDistributorId(), "").execute().body().getDtReport();
        assertEquals(1, report.size());
        assertEquals(master.get(0).get("TempNo"), report.get(0).getDocNo());
        assertEquals(189.0, report.get(0).getOrderTotalAmount(), 0.001);
    }

    @Test
    public void withoutNetworkTheOrderGoesToTheSmsApp() throws Exception {
        OrderBookingActivity booking = bookTwoMilks();
        offlineWithAnSmsApp(booking);

        booking.findViewById(R.id.btnPlaceOrder).performClick();
        Intent sms = shadowOf(booking).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto: " + booking.getString(R.string.lbl_from_mobile_no), sms.getData().toString());
        String orderNo = Rudi.database.rawQueryToResult("SELECT TempNo FROM OrderMaster").getRows().get(0).get("TempNo");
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
        orders.findViewById(R.id.btnAddToCart).performClick();
        assertEquals(orders.getString(R.string.please_select_atleast_one_item), latestMessage());
        assertTrue(ProductOrderFragment.cartItems.isEmpty());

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
        assertEquals("26.00", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("26.0", Rudi.database.rawQueryToResult("SELECT MRP FROM ItemMRPMaster WHERE code = 'MLK500'").getRows().get(0).get("MRP"));
    }
}
