/*
 * Shows the cart held in the static ProductOrderFragment.cartItems list and turns it into a
 * purchase order or, when the "Type" extra is "Sales", into a sales invoice for the customer
 * passed in the extras. onCreate reads the extras, sets labels for the session language, shows one
 * of two button rows and wires the click handlers. Pressing a placing button drops zero-quantity
 * items and writes a header row plus one line row per item to the local database. It then calls
 * the web service when a network is available, or else opens SMS composers with the cart encoded
 * as text. A service code of "1", or any result from the SMS composer, clears the shared cart and
 * moves to the landing screen; invoice rows are deleted again when the invoice call does not
 * return "1".
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.ConvertToSalesInvoicePojo;
import com.jk.rudi.pojo.SendOrderPojo;

import app.adapter.OrderBookingAdapter;
import app.network.api.ApiClient;
import app.product.ui.ProductOrderFragment;

import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBookingActivity extends AppCompatActivity implements ActivityCallback {

    // region Constants
    private static final String TAG_SR_NO = "SrNo";
    /**
     * These keys, together with TAG_SR_NO above, name the fields of each item object that
     * createSalesInvoice puts into the item JSON sent with the invoice.
     */
    private static final String TAG_ITEM_CODE = "ItemCode";
    private static final String TAG_ITEM_ID = "ItemId";
    private static final String TAG_ITEM_NAME = "ItemName";
    private static final String TAG_BATCH_NO = "BatchNo";
    private static final String TAG_QTY = "Qty";
    private static final String TAG_UOM = "UOM";
    private static final String TAG_UOM_NAME = "UOMName";
    private static final String TAG_RATE = "Rate";
    private static final String TAG_AMOUNT_BEFORE_DIS= "AmountBeforeDis";
    private static final String TAG_DISCOUNT_1= "Discount1";
    private static final String TAG_DISCOUNT_1_AMOUNT= "Discount1Amount";
    private static final String TAG_DISCOUNT_2= "Discount2";
    private static final String TAG_DISCOUNT_2_AMOUNT= "Discount2Amount";
    private static final String TAG_AMOUNT= "Amount";
    private static final String TAG_TAX_NAME_1 = "Tax1Name";
    private static final String TAG_TAX_ID_1 = "TaxId1";
    private static final String TAG_TAX_PERC_1 = "TaxId1Per";
    private static final String TAG_ASSES_1 = "Asses1Amount";
    private static final String TAG_TAX_AMOUNT_1 = "TaxId1Amount";
    private static final String TAG_TAX_NAME_2 = "Tax2Name";
    private static final String TAG_TAX_ID_2 = "TaxId2";
    private static final String TAG_TAX_PERC_2 = "TaxId2Per";
    private static final String TAG_ASSES_2 = "Asses2Amount";
    private static final String TAG_TAX_AMOUNT_2 = "TaxId2Amount";
    private static final String TAG_AMOUNT_AFTER_TAX= "AmountAfterTax";
    private static final String TAG_FREE_QUANTITY = "FreeQty";
    private static final String TAG_MRP = "MRP";
    /**
     * createSalesInvoice puts null under this key; JSONObject.put with a null value removes the
     * mapping, so the key does not appear in the serialized item.
     */
    private static final String TAG_COPY_FROM_ID = "ConvertFromTransId";
    // endregion

    //region Attributes
    private Toolbar toolbar;
    /**
     * The application object, cast to Rudi in onCreate; the tracker taken from it receives one
     * event each time sendOrder or createSalesInvoice runs.
     */
    Rudi rudiApp;
    Tracker tracker;
    /**
     * Set to this in onCreate and used as the Context inside the anonymous listeners and Retrofit
     * callbacks, where plain this would be the inner object.
     */
    private OrderBookingActivity activity;
    /**
     * onCreate makes one pair visible: the secondary pair when type is "Sales", the first pair
     * otherwise.
     */
    private Button placeOrderButton, continueShoppingButton, placeOrderSecondaryButton, continueShoppingSecondaryButton;
    /**
     * Random document numbers drawn on each press: orderNo in 100000000..999999999 (nine digits),
     * salesDocNo in 100000..999999 (six digits).
     */
    private int orderNo, salesDocNo;
    /**
     * Static view references assigned in bindViews, so they refer to the views of whichever
     * instance last ran onCreate.
     */
    public static RecyclerView orderList;
    public static TextView noItemText, titleText, itemText, quantityText, totalText, amountText;
    /**
     * The ids are regenerated in every onCreate, and orderId again on every order press. A new
     * visit to this screen or a second press therefore never reuses an earlier header id.
     */
    private String orderId = "", salesId = "", customerId, date, type, customerName;
    private ImageView mrpImage;
    /**
     * Helper used for every user-facing message and for the network check that picks the online or
     * SMS path.
     */
    private SyncManager messages;
    /**
     * Scratch accumulator shared by getMrpTotal and getSalePriceTotal; each resets it to 0.0
     * before summing, so the value left here is whatever the last call computed.
     */
    private Double totalAmount = 0.0;
    /**
     * Containers for the two button pairs; their visibility is switched together with the buttons
     * in onCreate.
     */
    private LinearLayout primaryButtonLayout, secondaryButtonLayout;
    //endregion

    //region Super Overridden Methods
    @Override
    public void onBackPressed() {
        // Returns to OrdersActivity with all four extras read in readIntentExtras so the list
        // screen keeps the same type, customer and date; finish drops this screen from the back
        // stack.
        Intent back = new Intent(activity, OrdersActivity.class);
        back.putExtra("Type",type);
        back.putExtra("CustomerID",customerId);
        back.putExtra("CustomerName", customerName);
        back.putExtra("Date", date);
        startActivity(back);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since findViewById searches it.
        setContentView(R.layout.activity_order_booking);

        activity = this;
        messages = new SyncManager();
        rudiApp = (Rudi) getApplication();
        // The tracker is read once here and reused for every event this screen sends.
        tracker = rudiApp.getTracker();

        // Runs before the label methods and the visibility code below, all of which dereference
        // the fields it fills.
        bindViews();

        setSupportActionBar(toolbar);
        orderId = UUID.randomUUID().toString();
        // salesId links the SalesMaster header to its SalesTrans lines and is the key the invoice
        // failure path deletes lines by.
        salesId = UUID.randomUUID().toString();

        // Chooses labels and typefaces by comparing the session language code, ignoring case, with
        // the Gujarati and Hindi codes from resources; any other code gets English.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
            applyGujaratiLabels();
        else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
            applyHindiLabels();
        else
            applyEnglishLabels();

        // Must come before the type checks below: type is dereferenced with equalsIgnoreCase, so
        // the launching Intent has to carry a "Type" extra.
        readIntentExtras();

        // Sales mode: the invoice buttons replace the order buttons, and placing then requires a
        // customer.
        if (type.equalsIgnoreCase("Sales")) {
            primaryButtonLayout.setVisibility(View.GONE);
            secondaryButtonLayout.setVisibility(View.VISIBLE);
            placeOrderButton.setVisibility(View.GONE);
            continueShoppingButton.setVisibility(View.GONE);

            placeOrderSecondaryButton.setVisibility(View.VISIBLE);
            continueShoppingSecondaryButton.setVisibility(View.VISIBLE);

            // Clickability chosen here is set again for both placing buttons by the cart check
            // that follows, so that later block decides the final state.
            if (ProductOrderFragment.cartItems.size() > 0)
                placeOrderSecondaryButton.setClickable(true);
            else {
                placeOrderSecondaryButton.setClickable(false);
                messages.showCartEmpty(activity);
            }
        } else {
            primaryButtonLayout.setVisibility(View.VISIBLE);
            secondaryButtonLayout.setVisibility(View.GONE);
            placeOrderButton.setVisibility(View.VISIBLE);
            continueShoppingButton.setVisibility(View.VISIBLE);

            placeOrderSecondaryButton.setVisibility(View.GONE);
            continueShoppingSecondaryButton.setVisibility(View.GONE);

            if (ProductOrderFragment.cartItems.size() > 0)
                placeOrderButton.setClickable(true);
            else {
                placeOrderButton.setClickable(false);
                messages.showCartEmpty(activity);
            }
        }

        // Shows the list and column headers when the cart has items, or the empty-cart text
        // otherwise; amount and total visibility set here is overridden by the type check after
        // it.
        if (ProductOrderFragment.cartItems.size() > 0) {
            orderList.setVisibility(View.VISIBLE);
            itemText.setVisibility(View.VISIBLE);
            quantityText.setVisibility(View.VISIBLE);
            noItemText.setVisibility(View.GONE);

            amountText.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.VISIBLE);

            placeOrderButton.setClickable(true);
            placeOrderSecondaryButton.setClickable(true);
            continueShoppingSecondaryButton.setClickable(true);
        } else {
            orderList.setVisibility(View.GONE);
            itemText.setVisibility(View.GONE);
            quantityText.setVisibility(View.GONE);
            noItemText.setVisibility(View.VISIBLE);

            amountText.setVisibility(View.GONE);
            totalText.setVisibility(View.GONE);

            placeOrderButton.setClickable(false);
            placeOrderSecondaryButton.setClickable(false);
            messages.showCartEmpty(activity);
        }

        // Totals appear only in Sales mode, whatever the cart size. For example items 2 × "10.5"
        // and 1 × "4" give getSalePriceTotal 25.0, shown as "Total : 25.00".
        if (type.equalsIgnoreCase("Sales")) {
            totalText.setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            if (getSalePriceTotal() > 0) {
                totalText.setText("Total : " + (String.format("%.2f", getSalePriceTotal())));
            } else {
                totalText.setText("Total : 0.00");
            }
        } else {
            totalText.setVisibility(View.GONE);
            amountText.setVisibility(View.GONE);
        }

        // The adapter is attached only for a non-empty cart and is given the shared cartItems list
        // and the type.
        if (ProductOrderFragment.cartItems.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            orderList.setLayoutManager(mLayoutManager);
            OrderBookingAdapter mAdapter = new OrderBookingAdapter(activity, ProductOrderFragment.cartItems, type);
            orderList.setAdapter(mAdapter);
        }

        // Order path: prunes the cart, saves the order locally, then sends it online or by SMS.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks backward so removing index i leaves the indices still to visit unchanged.
                // For quantities [0, 0, 5]: i=2 keeps, i=1 removes, i=0 removes, leaving [5]; a
                // forward walk would skip the element that slides into a removed slot.
                for (int i = ProductOrderFragment.cartItems.size() - 1; i > -1; i--) {
                    if (ProductOrderFragment.cartItems.get(i).getQuantity() == 0)
                        ProductOrderFragment.cartItems.remove(i);
                }

                if (ProductOrderFragment.cartItems.size() > 0) {
                    orderId = UUID.randomUUID().toString();
                    // The OrderMaster header and its OrderTrans lines are inserted between
                    // beginTransaction and commitTransaction on the app database.
                    Rudi.database.beginTransaction();
                    Random random = new Random();
                    // nextInt(900000000) yields 0..899999999, so orderNo lands in
                    // 100000000..999999999; it is stored as TempNo and sent as the document
                    // number.
                    orderNo = 100000000 + random.nextInt(900000000);
                        if (ProductOrderFragment.cartItems.size() > 0) {
                            // Header: the date is the current time in the default locale's
                            // date-time format, the total is the MRP sum from getMrpTotal,
                            // SalesOrderNo and Status start empty, and OrderBy is the session
                            // distributor id.
                            Rudi.database.insertRow("OrderMaster", new String[]{"OrderId", "OrdeDate", "totalAmount", "SalesOrderNo","TempNo","Status","OrderBy", "appVersion"},
                                    new String[]{orderId, DateFormat.getDateTimeInstance().format(new Date()), String.valueOf(getMrpTotal()), "", String.valueOf(orderNo),"",UserSession.getDistributorId(),Rudi.appContext.getString(R.string.app_version)});
                        }

                    // One line per remaining item, each with its own random id; the item code, not
                    // the item id, goes in the itemId column.
                    for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++)
                        Rudi.database.insertRow("OrderTrans", new String[]{"id", "OrderId", "itemId", "quantity"},
                                new String[]{UUID.randomUUID().toString(), orderId, ProductOrderFragment.cartItems.get(i).getItemCode(), String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity())});
                    Rudi.database.commitTransaction();

                    // The local rows stay whichever way the order leaves: no outcome of sendOrder
                    // or of the SMS path removes them.
                    if (messages.isNetworkAvailable(activity))
                        sendOrder(orderNo);
                    else {
                        messages.showNoInternet(activity);
                        // Offline fallback: encodes the order in SMS drafts, using orderNo as the
                        // document number.
                        sendOrderSms(orderNo);
                    }
                } else {
                    // Every item had quantity 0, so the cart is cleared and the screen switched to
                    // its empty state with both placing buttons made unclickable.
                    messages.showCartEmpty(activity);
                    ProductOrderFragment.cartItems.clear();
                    orderList.setVisibility(View.GONE);
                    itemText.setVisibility(View.GONE);
                    quantityText.setVisibility(View.GONE);
                    noItemText.setVisibility(View.VISIBLE);
                    placeOrderButton.setClickable(false);
                    placeOrderSecondaryButton.setClickable(false);
                }
            }
        });

        // Back to the order list passing only Type; unlike the secondary button, customer and date
        // are not forwarded.
        continueShoppingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrdersActivity.class);
                intent.putExtra("Type", type);
                startActivity(intent);
                finish();
            }
        });

        // Invoice path for Sales mode: needs a customer, then prunes, saves SalesMaster and
        // SalesTrans rows, and sends online or by SMS.
        placeOrderSecondaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty customerId stops here with a prompt to pick a customer; nothing
                // is pruned or written.
                if (customerId != null && !customerId.equalsIgnoreCase("")) {
                    for (int i = ProductOrderFragment.cartItems.size() - 1; i > -1; i--) {
                        if (ProductOrderFragment.cartItems.get(i).getQuantity() == 0)
                            ProductOrderFragment.cartItems.remove(i);
                    }

                    if (ProductOrderFragment.cartItems.size() > 0) {
                        Random random = new Random();
                        // nextInt(900000) gives 0..899999, so salesDocNo is six digits,
                        // 100000..999999; it is the local docId that the service callbacks later
                        // update or delete by.
                        salesDocNo = 100000 + random.nextInt(900000);

                        // The header uses the salesId made in onCreate and the date from the
                        // extras, stores both the MRP total and the sale-price total, and
                        // dateAndTime records the moment of the press.
                        Rudi.database.insertRow("SalesMaster", new String[]{"SalesId", "docId", "docDate", "customerId", "totalAmount", "salesTotalAmount","dateAndTime","createdBy","appVersion"},
                                new String[]{salesId, String.valueOf(salesDocNo), date, customerId, String.valueOf(getMrpTotal()), String.valueOf(getSalePriceTotal()), DateFormat.getDateTimeInstance().format(new Date()),UserSession.getDistributorId(),Rudi.appContext.getString(R.string.app_version)});

                        // Each line keeps the item code and its sale price string under the
                        // saleprise column, tied to the header by salesId.
                        for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++)
                            Rudi.database.insertRow("SalesTrans", new String[]{"Id", "SalesId", "itemId", "quantity","saleprise"},
                                    new String[]{UUID.randomUUID().toString(), salesId, ProductOrderFragment.cartItems.get(i).getItemCode(), String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()), String.valueOf(ProductOrderFragment.cartItems.get(i).getSalePrice())});

                        if (messages.isNetworkAvailable(activity))
                            createSalesInvoice(salesDocNo, customerId,customerName);
                        else {
                            messages.showNoInternet(activity);
                            // Company code used in the SMS when no customer segment is taken
                            // below.
                            String code = "000000000000";
                            if (customerId != null && !customerId.equalsIgnoreCase("")) {
                                // The customer id is split on "-" and the fifth piece taken, so
                                // the id must have at least five dash-separated parts; for text
                                // shaped like a UUID (8-4-4-4-12 hex groups), index 4 is the last
                                // 12-character group.
                                String customerCode[] = customerId.split("-");
                                code = customerCode[4];
                            }
                            sendInvoiceSms(salesDocNo, code);
                        }
                    } else {
                        messages.showCartEmpty(activity);
                        ProductOrderFragment.cartItems.clear();
                        orderList.setVisibility(View.GONE);
                        itemText.setVisibility(View.GONE);
                        quantityText.setVisibility(View.GONE);
                        noItemText.setVisibility(View.VISIBLE);
                        placeOrderButton.setClickable(false);
                        placeOrderSecondaryButton.setClickable(false);
                    }
                } else
                    messages.showSelectCustomer(activity);
            }
        });

        // Back to the order list in Sales mode, forwarding customer and date so the selection is
        // kept.
        continueShoppingSecondaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrdersActivity.class);
                intent.putExtra("Type", type);
                intent.putExtra("CustomerID", customerId);
                intent.putExtra("CustomerName", customerName);
                intent.putExtra("Date", date);
                startActivity(intent);
                finish();
            }
        });

        // Opens the MRP grid on top of this screen without finishing it, so Back returns here.
        mrpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemMRPGridActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one both SMS methods start the composer with; the cart is cleared
        // and the landing screen shown for any resultCode, sent or cancelled.
        if (requestCode == 1) {
            ProductOrderFragment.cartItems.clear();
            Intent intent = new Intent(activity, LandingPageActivity.class);
            startActivity(intent);
            finish();
        }
    }
    //endregion

    //region Private Methods
    private void bindViews() {
        // Fills every view field; the static ones are overwritten on each call.
        toolbar = findViewById(R.id.toolbar);
        mrpImage = findViewById(R.id.ivMRP);
        orderList = findViewById(R.id.listOrder);
        primaryButtonLayout = findViewById(R.id.llButtonOrder);
        secondaryButtonLayout = findViewById(R.id.llButtonOrderSecondary);
        placeOrderButton = findViewById(R.id.btnPlaceOrder);
        continueShoppingButton = findViewById(R.id.btnContinueShopping);
        placeOrderSecondaryButton = findViewById(R.id.btnPlaceOrderSecondary);
        continueShoppingSecondaryButton = findViewById(R.id.btnContinueShoppingSecondary);
        titleText = findViewById(R.id.tvTitle);
        noItemText = findViewById(R.id.tvNoItem);
        itemText = findViewById(R.id.tvItem);
        quantityText = findViewById(R.id.tvQuantity);
        totalText = findViewById(R.id.tvTotal);
        amountText = findViewById(R.id.tvAmount);
    }

    /**
     * Builds the item array for sendOrder: one object per cart item with ItemId and Qty, the
     * quantity as a string, e.g. [{"ItemId":..., "Qty":"3"}].
     */
    private JSONArray buildItemsJson() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("ItemId", ProductOrderFragment.cartItems.get(i).getItemId());
                object.put("Qty", String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()));

                // put sits inside the try, so an item whose fields throw is left out of the array
                // rather than added half-filled.
                jsonArray.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DebugLog.log("json array", jsonArray.toString());
        return jsonArray;
    }

    /**
     * Sums quantity × parsed sale price over every cart item; e.g. 2 × "10.5" + 1 × "4" = 25.0.
     * createSalesInvoice sends this value as the invoice amounts.
     */
    private Double getSaleAmount() {
        Double salesAmount = 0.0;
        for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
            salesAmount = salesAmount + (ProductOrderFragment.cartItems.get(i).getQuantity() * Double.parseDouble(ProductOrderFragment.cartItems.get(i).getSalePrice()));
        }
        return salesAmount;
    }

    /**
     * Sums item price × quantity over the cart into the shared totalAmount; e.g. prices 12.0 and
     * 5.0 with quantities 2 and 3 give 39.0. An empty cart returns 0.0.
     */
    private double getMrpTotal() {
        totalAmount = 0.0;
        if (ProductOrderFragment.cartItems.size() > 0) {
            for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
                totalAmount = totalAmount + (ProductOrderFragment.cartItems.get(i).getItemPrice() * ProductOrderFragment.cartItems.get(i).getQuantity());
            }
        }
        return totalAmount;
    }

    /**
     * Same sum as getMrpTotal but with the sale price, which is held as a string and parsed here.
     */
    private double getSalePriceTotal() {
        totalAmount = 0.0;
        if (ProductOrderFragment.cartItems.size() > 0) {
            for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {

                // Items whose sale price is the empty string add nothing, so a cart of 2 × "10.5"
                // and 4 × "" totals 21.0.
                if (!ProductOrderFragment.cartItems.get(i).getSalePrice().equalsIgnoreCase("")) {
                    totalAmount = totalAmount + Double.parseDouble(ProductOrderFragment.cartItems.get(i).getSalePrice()) * ProductOrderFragment.cartItems.get(i).getQuantity();
                }
            }
        }
        return totalAmount;
    }

    /**
     * Copies Type, CustomerID, CustomerName and Date from the launching Intent; a missing key
     * leaves its field null.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("Type"))
                    type = getIntent().getStringExtra("Type");
                if (getIntent().getExtras().containsKey("CustomerID"))
                    customerId = getIntent().getStringExtra("CustomerID");
                if (getIntent().getExtras().containsKey("CustomerName"))
                    customerName = getIntent().getStringExtra("CustomerName");
                if (getIntent().getExtras().containsKey("Date"))
                    date = getIntent().getStringExtra("Date");
            }
        }
    }

    //region Offline Methods
    private void sendInvoiceSms(int orderNo, String CompanyCode) {
        // Each header field gets its trailing "!" separator up front so the body can be built by
        // plain concatenation.
        String UserId = UserSession.getUserCode() + "!", OrdNo = orderNo + "!", Version = Rudi.appContext.getString(R.string.app_version) + "!";

        // The per-message record count is set to the item count, so with n items n % n is 0 and
        // TotalSms is n / n = 1; e.g. 3 items give 3 / 3 = 1 message holding all three records.
        int TotalRecordPerSms = OrderBookingAdapter.itemMaps.size();
        int TotalSms;

        if ((OrderBookingAdapter.itemMaps.size() % TotalRecordPerSms) == 0)
            TotalSms = (OrderBookingAdapter.itemMaps.size() / TotalRecordPerSms);
        else
            TotalSms = (OrderBookingAdapter.itemMaps.size() / TotalRecordPerSms) + 1;

        String[] msg = new String[TotalSms];

        int iMsgIndex = 0;
        // The first entry is read before any size check, so itemMaps must hold at least one entry;
        // each record is written as code,quantity!.
        msg[iMsgIndex] = OrderBookingAdapter.itemMaps.get(0).get("code") + "," + OrderBookingAdapter.itemMaps.get(0).get("quantity") + "!";

        if (OrderBookingAdapter.itemMaps.size() > 1) {
            for (int ind = 1; ind < OrderBookingAdapter.itemMaps.size(); ind++) {
                // Starts a new message when the index reaches a multiple of the per-message count;
                // with the count equal to the size, the loop index stays below it and all records
                // stay in msg[0].
                if ((ind % TotalRecordPerSms) == 0) {
                    iMsgIndex++;
                    msg[iMsgIndex] = "";
                }
                DebugLog.log("msg", msg[iMsgIndex]);
                msg[iMsgIndex] = msg[iMsgIndex] + OrderBookingAdapter.itemMaps.get(ind).get("code") + "," + OrderBookingAdapter.itemMaps.get(ind).get("quantity") + "!";
            }
        }

        for (int i = 0; i < TotalSms; i++) {
            String COUNT = i + "!";
            // Body layout: prefix, user code, doc number, version, "Y", trimmed date, company
            // code, last message index (TotalSms - 1) and this message's index, each ending in
            // "!", then the records; one message with A×2 and B×1 ends "!0!0!A,2!B,1!". date must
            // be non-null here.
            String body = "RUDRSV ~INV~!" + UserId + OrdNo + Version + "Y!" + date.trim() + "!" + CompanyCode + "!" + (TotalSms - 1) + "!" + COUNT + msg[i];
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Each message opens an SMS composer addressed to the number in the lbl_from_mobile_no
            // resource, with the text prefilled through the sms_body extra.
            intent.setData(Uri.parse(String.format("smsto: %s", getString(R.string.lbl_from_mobile_no))));
            intent.putExtra("sms_body", body);
            // Launched only if some app handles ACTION_SENDTO; the result comes back to
            // onActivityResult with request code 1.
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivityForResult(intent, 1);
            else
                messages.showSendSmsError(activity);
        }

        // Shown after the loop whether or not a composer was found.
        messages.showInvoiceOffline(activity);
    }

    /**
     * Same splitting and record format as sendInvoiceSms, for purchase orders.
     */
    private void sendOrderSms(int orderNo) {
        String message;
        String UserId = UserSession.getUserCode() + "!", OrdNo = orderNo + "!", Version = Rudi.appContext.getString(R.string.app_version) + "!";

        int TotalRecordPerSms = OrderBookingAdapter.itemMaps.size();
        int TotalSms;

        if ((OrderBookingAdapter.itemMaps.size() % TotalRecordPerSms) == 0)
            TotalSms = (OrderBookingAdapter.itemMaps.size() / TotalRecordPerSms);
        else
            TotalSms = (OrderBookingAdapter.itemMaps.size() / TotalRecordPerSms) + 1;

        String[] msg = new String[TotalSms];

        int iMsgIndex = 0;
        msg[iMsgIndex] = OrderBookingAdapter.itemMaps.get(0).get("code") + "," + OrderBookingAdapter.itemMaps.get(0).get("quantity") + "!";

        if (OrderBookingAdapter.itemMaps.size() > 1) {
            for (int ind = 1; ind < OrderBookingAdapter.itemMaps.size(); ind++) {
                if ((ind % TotalRecordPerSms) == 0) {
                    iMsgIndex++;
                    msg[iMsgIndex] = "";
                }
                msg[iMsgIndex] = msg[iMsgIndex] + OrderBookingAdapter.itemMaps.get(ind).get("code") + "," + OrderBookingAdapter.itemMaps.get(ind).get("quantity") + "!";
            }
        }

        for (int i = 0; i < TotalSms; i++) {
            String COUNT = i + "!";
            // The order body has no "Y", date or company fields: prefix, user code, order number,
            // version, last index, this index, then the records.
            message = "RUDRSV ~ORD~!" + UserId + OrdNo + Version + (TotalSms - 1) + "!" + COUNT + msg[i];

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(String.format("smsto: %s", getString(R.string.lbl_from_mobile_no))));
            intent.putExtra("sms_body", message);
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivityForResult(intent, 1);
            else
                messages.showSendSmsError(activity);
        }

        // As in the invoice path, this message follows the loop regardless of whether any composer
        // opened.
        messages.showOrderOffline(activity);
    }
    //endregion

    //region Online Methods
    private void createSalesInvoice(int invoiceNo, String customerId, String customerName) {
        // setCancelable also shows the dialog; as it cannot be cancelled, it keeps the buttons from
        // being pressed again until a callback dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);

        // Builds the invoice item array from the current, already pruned cart, one object per
        // item.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                // Serial numbers are 1-based and follow cart order, so the third item gets "3".
                object.put(TAG_SR_NO, String.valueOf(i + 1));
                object.put(TAG_ITEM_CODE, ProductOrderFragment.cartItems.get(i).getItemCode());
                object.put(TAG_ITEM_NAME, ProductOrderFragment.cartItems.get(i).getItemName());
                object.put(TAG_ITEM_ID, ProductOrderFragment.cartItems.get(i).getItemId());

                // Batch number and free quantity are fixed at empty and "0".
                object.put(TAG_BATCH_NO, "");
                object.put(TAG_FREE_QUANTITY, "0");
                object.put(TAG_QTY, String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()));
                object.put(TAG_UOM_NAME, ProductOrderFragment.cartItems.get(i).getUOMName());
                object.put(TAG_UOM, ProductOrderFragment.cartItems.get(i).getUOM());

                object.put(TAG_MRP, String.valueOf(ProductOrderFragment.cartItems.get(i).getItemPrice()));
                object.put(TAG_RATE, String.valueOf(ProductOrderFragment.cartItems.get(i).getSalePrice()));
                // Quantity × parsed sale price; e.g. 3 × "12.5" gives "37.5". The same product is
                // sent as Amount and AmountAfterTax, since both discounts and both taxes go out as
                // zero.
                object.put(TAG_AMOUNT_BEFORE_DIS, String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()*Double.parseDouble(ProductOrderFragment.cartItems.get(i).getSalePrice())));

                object.put(TAG_DISCOUNT_1, String.valueOf(0.0));
                object.put(TAG_DISCOUNT_1_AMOUNT, String.valueOf(0.0));
                object.put(TAG_DISCOUNT_2, String.valueOf(0.0));
                object.put(TAG_DISCOUNT_2_AMOUNT, String.valueOf(0.0));

                object.put(TAG_AMOUNT, String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()*Double.parseDouble(ProductOrderFragment.cartItems.get(i).getSalePrice())));

                // Tax names and ids are empty, and percentages and amounts 0.0, for both tax
                // slots.
                object.put(TAG_TAX_NAME_1, "");
                object.put(TAG_TAX_ID_1, "");
                object.put(TAG_TAX_PERC_1, String.valueOf(0.0));
                object.put(TAG_ASSES_1, String.valueOf(0.0));
                object.put(TAG_TAX_AMOUNT_1, String.valueOf(0.0));

                object.put(TAG_TAX_NAME_2, "");
                object.put(TAG_TAX_ID_2, "");
                object.put(TAG_TAX_PERC_2, String.valueOf(0.0));
                object.put(TAG_ASSES_2, String.valueOf(0.0));
                object.put(TAG_TAX_AMOUNT_2, String.valueOf(0.0));

                object.put(TAG_AMOUNT_AFTER_TAX, String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()*Double.parseDouble(ProductOrderFragment.cartItems.get(i).getSalePrice())));

                object.put(TAG_COPY_FROM_ID, null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added outside the try, so an object is still appended if one of the puts above threw
            // part-way.
            jsonArray.put(object);
        }

        String JSON_ITEM_DATA = jsonArray.toString();
        DebugLog.log("JSON", "==>" + JSON_ITEM_DATA);

        // invoiceNo is not among the arguments; the service's own document number comes back in
        // the response. The sale amount is sent twice with "0" between, and the item JSON as a
        // string.
        retrofit2.Call<ConvertToSalesInvoicePojo> call = ApiClient.getService().createSalesInvoice(
                "YOUR_ENTERPRISE_ID"
                , "YOUR_TENANT_ID"
                , "SI"
                , UserSession.getDistributorId()
                , UserSession.getUserName()
                , customerId
                , date
                , "YOUR_SERVICE_ID"
                , ""
                , String.valueOf(getSaleAmount())
                , "0"
                , String.valueOf(getSaleAmount())
                , JSON_ITEM_DATA
                , ""
                , ""
                , ""
                , UserSession.getUserName()
                ,customerName);

        // Both analytics events fire when the call is queued, before any response, so they count
        // attempts rather than successes.
        tracker.send(new HitBuilders.EventBuilder().setCategory("CreateCSPInvoice").setAction("Create CSP Invoice").build());

        final Bundle bundle = new Bundle();
        bundle.putString("create_csp_invoice", "Create CSP Invoice");
        Rudi.firebaseAnalytics.logEvent("CreateCSPInvoice", bundle);

        DebugLog.log("CSP SALES INVOICE ","API CALL");
        DebugLog.log("EnterpriseId","YOUR_ENTERPRISE_ID");
        DebugLog.log("TenantId","YOUR_TENANT_ID");
        DebugLog.log("DistributorId",UserSession.getDistributorId());
        DebugLog.log("DocNo",String.valueOf(invoiceNo));
        DebugLog.log("DocDate",date);
        DebugLog.log("CustomerId",customerId);
        DebugLog.log("TotalAmount","");
        DebugLog.log("Remarks","");
        DebugLog.log("JSON_LogInventoryItemTrans",JSON_ITEM_DATA);

        // Callbacks arrive asynchronously. The local SalesMaster and SalesTrans rows exist before
        // the call, and every outcome other than code "1" removes them by the local docId and
        // the salesId.
        call.enqueue(new Callback<ConvertToSalesInvoicePojo>() {
            @Override
            public void onResponse(retrofit2.Call<ConvertToSalesInvoicePojo> call, Response<ConvertToSalesInvoicePojo> response) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (response.body() != null) {
                    if (response.body().getResponseCode() != null) {
                        // Only code "1" counts as success.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            messages.showInvoiceCreated(activity);
                            // The local header was stored under the random salesDocNo; its docId
                            // is now replaced by the DocNo the service returned, matched by that
                            // random number.
                            Rudi.database.updateRows("SalesMaster",new String[]{"docId"},new String[]{response.body().getDocNo()},"docId=?",new String[]{String.valueOf(invoiceNo)});
                            // Clearing the shared cart before leaving means the next cart starts
                            // empty.
                            ProductOrderFragment.cartItems.clear();
                            Intent intent = new Intent(activity, LandingPageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            messages.showApiError(activity);
                            Rudi.database.deleteRows("SalesMaster","docId =? ",new String[]{String.valueOf(invoiceNo)});
                            Rudi.database.deleteRows("SalesTrans","SalesId =? ",new String[]{salesId});
                        }
                    } else {
                        messages.showApiError(activity);
                        Rudi.database.deleteRows("SalesMaster","docId =? ",new String[]{String.valueOf(invoiceNo)});
                        Rudi.database.deleteRows("SalesTrans","SalesId =? ",new String[]{salesId});
                    }
                } else {
                    messages.showApiError(activity);
                    Rudi.database.deleteRows("SalesMaster","docId =? ",new String[]{String.valueOf(invoiceNo)});
                    Rudi.database.deleteRows("SalesTrans","SalesId =? ",new String[]{salesId});
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ConvertToSalesInvoicePojo> call, Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                messages.showApiError(activity);
                Rudi.database.deleteRows("SalesMaster","docId =? ",new String[]{String.valueOf(invoiceNo)});
                Rudi.database.deleteRows("SalesTrans","SalesId =? ",new String[]{salesId});
            }
        });
    }

    /**
     * Sends the pruned cart as a purchase order; unlike createSalesInvoice, it passes orderNo as
     * the document number and does not touch the local rows.
     */
    private void sendOrder(int orderNo) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);

        // The item array is serialized through String.valueOf, which calls JSONArray.toString.
        retrofit2.Call<SendOrderPojo> call = ApiClient.getService().sendOrder("YOUR_ENTERPRISE_ID",
                "YOUR_API_KEY",
                "YOUR_TENANT_ID",
                UserSession.getDeviceId(),
                UserSession.getRegKey(),
                UserSession.getDistributorId(),
                String.valueOf(buildItemsJson()),
                String.valueOf(orderNo),
                Rudi.appContext.getString(R.string.app_version));

        // As for invoices, both analytics events are logged when the request is queued.
        tracker.send(new HitBuilders.EventBuilder().setCategory("OrderBooking").setAction("Order Booking").build());

        final Bundle bundle = new Bundle();
        bundle.putString("order_booking", "Order Booking");
        Rudi.firebaseAnalytics.logEvent("OrderBooking", bundle);

        DebugLog.log("SEND ORDER API ", "CALL");
        DebugLog.log("EnterpriseId", " ==> " + "YOUR_ENTERPRISE_ID");
        // The API key and registration key are masked in the log; the other values are logged as
        // sent.
        DebugLog.log("ApiKey", " ==> ***");
        DebugLog.log("TenantId", " ==> " + "YOUR_TENANT_ID");
        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ***");
        DebugLog.log("Vendor_Customer_Id", " ==> " + UserSession.getDistributorId());
        // buildItemsJson runs again here, building a second array from the cart as it is now.
        DebugLog.log("Json_ItemTransData", " ==> " + buildItemsJson());
        DebugLog.log("DocNo", " ==> " + orderNo);
        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));

        call.enqueue(new Callback<SendOrderPojo>() {

            @Override
            public void onResponse(retrofit2.Call<SendOrderPojo> call, Response<SendOrderPojo> response) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (response.body() != null) {
                    if (response.body().getResponseCode() != null) {
                        // Each listed negative code, and "0", maps to a message; a code outside
                        // this list shows nothing and leaves the cart as is.
                        if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                            messages.showError999(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                            messages.showError888(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                            messages.showError222(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                            messages.showError111(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                            messages.showOrderError1(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                            messages.showError1(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-2")) {
                            messages.showOrderError2(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-3")) {
                            messages.showOrderError3(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-4")) {
                            messages.showOrderError4(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-5")) {
                            messages.showOrderError5(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-6")) {
                            messages.showOrderError6(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-7")) {
                            messages.showOrderError7(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("-8")) {
                            // -8 shows the same message as -7.
                            messages.showOrderError7(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            // Success is the only branch that clears the cart and leaves the
                            // screen; every error code keeps the user here with the cart intact.
                            messages.showOrderPlacedSuccess(activity);
                            ProductOrderFragment.cartItems.clear();
                            Intent intent = new Intent(activity, LandingPageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A body without a response code, or no body at all as Retrofit gives for
                        // a non-2xx status, shows the generic API error.
                        messages.showApiError(activity);
                    }
                } else {
                    messages.showApiError(activity);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SendOrderPojo> call, Throwable t) {
                // On a transport failure only the dialog and error message are handled; it neither
                // retries nor falls back to SMS.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                messages.showApiError(activity);
            }
        });
    }
    //endregion

    //region Label Methods
    private void applyEnglishLabels() {
        // Applies the English typeface to eight views and English strings to nine; amountText
        // receives text but keeps its typeface, and totalText is left to onCreate.
        titleText.setTypeface(Rudi.englishTypeface);
        placeOrderButton.setTypeface(Rudi.englishTypeface);
        continueShoppingButton.setTypeface(Rudi.englishTypeface);
        placeOrderSecondaryButton.setTypeface(Rudi.englishTypeface);
        continueShoppingSecondaryButton.setTypeface(Rudi.englishTypeface);
        noItemText.setTypeface(Rudi.englishTypeface);
        itemText.setTypeface(Rudi.englishTypeface);
        quantityText.setTypeface(Rudi.englishTypeface);

        placeOrderButton.setText(Rudi.appContext.getString(R.string.lbl_place_order));
        continueShoppingButton.setText(Rudi.appContext.getString(R.string.lbl_continue_shopping));
        placeOrderSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_generate_invoice));
        continueShoppingSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_continue));
        titleText.setText(getString(R.string.lbl_orders));
        noItemText.setText(Rudi.appContext.getString(R.string.lbl_no_item));
        itemText.setText(Rudi.appContext.getString(R.string.lbl_item));
        quantityText.setText(Rudi.appContext.getString(R.string.lbl_item_quantity));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_amount));
    }

    /**
     * Gujarati counterpart of applyEnglishLabels: same views, Gujarati typeface and the _gujarati
     * strings.
     */
    private void applyGujaratiLabels() {
        titleText.setTypeface(Rudi.gujaratiTypeface);
        placeOrderButton.setTypeface(Rudi.gujaratiTypeface);
        continueShoppingButton.setTypeface(Rudi.gujaratiTypeface);
        placeOrderSecondaryButton.setTypeface(Rudi.gujaratiTypeface);
        continueShoppingSecondaryButton.setTypeface(Rudi.gujaratiTypeface);
        noItemText.setTypeface(Rudi.gujaratiTypeface);
        itemText.setTypeface(Rudi.gujaratiTypeface);
        quantityText.setTypeface(Rudi.gujaratiTypeface);

        placeOrderButton.setText(Rudi.appContext.getString(R.string.lbl_place_order_gujarati));
        continueShoppingButton.setText(Rudi.appContext.getString(R.string.lbl_continue_shopping_gujarati));
        placeOrderSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_generate_invoice_gujarati));
        continueShoppingSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_continue_gujarati));
        titleText.setText(getString(R.string.lbl_orders_gujarati));
        noItemText.setText(Rudi.appContext.getString(R.string.lbl_no_item_gujarati));
        itemText.setText(Rudi.appContext.getString(R.string.lbl_item_gujarati));
        quantityText.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_gujarati));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
    }

    /**
     * Hindi counterpart of applyEnglishLabels: same views, Hindi typeface and the _hindi strings.
     */
    private void applyHindiLabels() {
        titleText.setTypeface(Rudi.hindiTypeface);
        placeOrderButton.setTypeface(Rudi.hindiTypeface);
        continueShoppingButton.setTypeface(Rudi.hindiTypeface);
        placeOrderSecondaryButton.setTypeface(Rudi.hindiTypeface);
        continueShoppingSecondaryButton.setTypeface(Rudi.hindiTypeface);
        noItemText.setTypeface(Rudi.hindiTypeface);
        itemText.setTypeface(Rudi.hindiTypeface);
        quantityText.setTypeface(Rudi.hindiTypeface);

        placeOrderButton.setText(Rudi.appContext.getString(R.string.lbl_place_order_hindi));
        continueShoppingButton.setText(Rudi.appContext.getString(R.string.lbl_continue_shopping_hindi));
        placeOrderSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_generate_invoice_hindi));
        continueShoppingSecondaryButton.setText(Rudi.appContext.getString(R.string.lbl_continue_hindi));
        titleText.setText(getString(R.string.lbl_orders_hindi));
        noItemText.setText(Rudi.appContext.getString(R.string.lbl_no_item_hindi));
        itemText.setText(Rudi.appContext.getString(R.string.lbl_item_hindi));
        quantityText.setText(Rudi.appContext.getString(R.string.lbl_item_quantity_hindi));
        amountText.setText(Rudi.appContext.getString(R.string.lbl_amount_hindi));
    }
    //endregion

    //endregion
}
