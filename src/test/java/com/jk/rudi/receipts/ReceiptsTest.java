/*
 * Covers payment receipts from the landing page: a receipt entered in ReceiptsActivity must reach
 * the server and the local Receipts table, bad input must be refused with the message in the
 * user's language, and without a network the receipt is kept on the device and sent by SMS. The
 * server side is read by a plain HTTP POST to ListSalesPayment, outside the app's own client, so a
 * check does not depend on the code it is testing.
 */
package com.jk.rudi.receipts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.ReceiptsActivity;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/** Payment receipts: Landing, Receipts, Generate. */
public class ReceiptsTest extends AppTestCase {
    /**
     * The logged-in user's id; it is sent to ListSalesPayment and expected in each saved receipt's
     * createdBy.
     */
    private static final String USER = "a1000000-0000-4000-8000-000000000001";
    /**
     * The id the server gives to the customer the user picks, expected in both the server's and
     * the local receipt.
     */
    private static final String GOKUL = "f6000000-0000-4000-8000-000000000001";

    private ReceiptsActivity openReceipts() throws InterruptedException {
        LandingPageActivity landing = login();
        landing.findViewById(R.id.relReceiptsLandingPage).performClick();
        return next(landing, ReceiptsActivity.class);
    }


    private static List<LinkedHashMap<String, String>> localReceipts() {
        // Every row of the local Receipts table, with column values as strings.
        return Rudi.database.rawQueryToResult("SELECT * FROM Receipts").getRows();
    }

    /** The user's receipts on the server, through ListSalesPayment. */
    private JsonArray serverReceipts() throws Exception {
        // Form data is written to the connection, which makes HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "api/CSP/api/CSPDevicePaymentDetails/ListSalesPayment").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("CSPUserId=" + USER).getBytes(StandardCharsets.UTF_8));
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new Gson().fromJson(in, JsonObject.class);
            // A reply with no "dt" array counts as no receipts, so the tests can expect a size of
            // 0 for an empty list.
            return answer.has("dt") ? answer.getAsJsonArray("dt") : new JsonArray();
        }
    }

    @Test
    public void aReceiptReachesTheServerAndTheLocalTable() throws Exception {
        ReceiptsActivity receipts = openReceipts();
        type(receipts, R.id.edtCustomerName, "Gokul");
        // CustomerTextWatcher's suggestion is what the user picks
        String suggestion = (String) receipts.customerNameInput.getAdapter().getItem(0);
        assertEquals("Gokul Kirana Store", suggestion);
        type(receipts, R.id.edtCustomerName, suggestion);
        type(receipts, R.id.edtAmount, "250.50");
        type(receipts, R.id.edtRemarks, "cash");
        receipts.findViewById(R.id.btnGenerateReceipt).performClick();
        waitFor(() -> shadowOf(receipts).peekNextStartedActivity() != null);

        assertEquals(receipts.getString(R.string.lbl_receipt_created_successfully), latestMessage());
        assertEquals(LandingPageActivity.class.getName(), shadowOf(receipts).getNextStartedActivity().getComponent().getClassName());
        JsonArray onServer = serverReceipts();
        assertEquals(1, onServer.size());
        JsonObject sent = onServer.get(0).getAsJsonObject();
        assertEquals(GOKUL, sent.get("CustomerId").getAsString());
        // The server holds the amount as a number, 250.5, while the local row keeps the text as
        // typed, "250.50".
        assertEquals(250.5, sent.get("Amount").getAsDouble(), 0);
        List<LinkedHashMap<String, String>> rows = localReceipts();
        assertEquals(1, rows.size());
        LinkedHashMap<String, String> row = rows.get(0);
        // The local row's docId is the DocNo the server gave, tying the two records together.
        assertEquals(sent.get("DocNo").getAsString(), row.get("docId"));
        assertEquals(GOKUL, row.get("customerId"));
        assertEquals("250.50", row.get("totalAmount"));
        assertEquals("cash", row.get("remarks"));
        assertEquals(USER, row.get("createdBy"));
    }

    @Test
    public void anEmptyAmountAndAnUnknownCustomerAreRefused() throws Exception {
        ReceiptsActivity receipts = openReceipts();
        // The language the user chose on the login screen
        UserSession.setLanguageCode(receipts.getString(R.string.lbl_hindi_code));

        type(receipts, R.id.edtCustomerName, "Gokul Kirana Store");
        // The amount is still empty, so the first refusal asks for an amount.
        receipts.findViewById(R.id.btnGenerateReceipt).performClick();
        assertEquals(receipts.getString(R.string.msg_enter_amount_hindi), latestMessage());
        // A lone "." is not an amount, so it gets the valid-amount message rather than the empty
        // one.
        type(receipts, R.id.edtAmount, ".");
        receipts.findViewById(R.id.btnGenerateReceipt).performClick();
        assertEquals(receipts.getString(R.string.msg_enter_valid_amount_hindi), latestMessage());

        // A name no customer has is refused even with a good amount.
        type(receipts, R.id.edtCustomerName, "Nobody Stores");
        type(receipts, R.id.edtAmount, "100");
        receipts.findViewById(R.id.btnGenerateReceipt).performClick();
        assertEquals(receipts.getString(R.string.msg_error_2_order_hindi), latestMessage());

        // None of the three refusals leaves the screen or saves the receipt anywhere.
        assertNull(shadowOf(receipts).getNextStartedActivity());
        assertEquals(0, localReceipts().size());
        assertEquals(0, serverReceipts().size());
    }

    @Test
    public void withoutNetworkTheReceiptIsKeptAndGoesOutBySms() throws Exception {
        ReceiptsActivity receipts = openReceipts();
        offlineWithAnSmsApp(receipts);

        type(receipts, R.id.edtCustomerName, "Gokul Kirana Store");
        type(receipts, R.id.edtAmount, "250.50");
        receipts.findViewById(R.id.btnGenerateReceipt).performClick();

        // The receipt is written locally before the SMS is sent, so its docId can be read back.
        List<LinkedHashMap<String, String>> rows = localReceipts();
        assertEquals(1, rows.size());
        String docId = rows.get(0).get("docId");
        Calendar today = Calendar.getInstance();
        // Built the way the SMS writes dates: day, month and year, no padding, month plus one
        // because Calendar.MONTH counts from 0, so 5 March 2024 gives "5/3/2024".
        String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        Intent sms = shadowOf(receipts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body carries the local docId, the date and the amount as typed.
        assertEquals("RUDRSV ~RCP~!CSP001!" + docId + "!1.0!" + date + "!000000000001!250.50!", sms.getStringExtra("sms_body"));
        assertEquals(receipts.getString(R.string.msg_receipt_offline), latestMessage());
        // Offline, nothing is sent to the server.
        assertEquals(0, serverReceipts().size());
        // An SMS app may answer RESULT_CANCELED: the user still goes back to the landing page
        shadowOf(receipts).receiveResult(sms, Activity.RESULT_CANCELED, null);
        assertEquals(LandingPageActivity.class.getName(), shadowOf(receipts).getNextStartedActivity().getComponent().getClassName());
    }
}
