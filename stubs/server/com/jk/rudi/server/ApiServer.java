/*
 * Stand-in for the company's web API, which can't be had: a small working replacement of the server
 * behind app/network/api/CspApiService.java, written from the app's callers. It answers the
 * form-encoded POSTs of every path the app calls with JSON, dispatching on the path, and serves the
 * item images under images/. It does the work on its own state in memory, seeded at start from
 * stubs/server/seed.json (read relative to the working directory, the project root). It also stands
 * in for the SMS gateway: the OTP it "sends" is printed and kept for lastOtp(mobile).
 * Tests and the start command run it in-process (start(0) takes a free port on 127.0.0.1); main
 * runs it alone.
 */
package com.jk.rudi.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiServer {

    /** The seed data file, relative to the project root. */
    public static final String SEED = "stubs/server/seed.json";
    /** ListCSPSecondaryOrder's Filters: this prefix (string connection_for_pending_orders) and a CSP user id. */
    public static final String USER_FILTER = "CSPUserId=";
    /** Approval statuses and actions, as the app's strings lbl_pending_for_approval, lbl_approved,
     * lbl_code_approve and lbl_code_reject hold them. */
    public static final String PENDING = "Pending For Approval", APPROVED = "Approved", REJECTED = "Rejected";
    public static final String APPROVE = "Approve", REJECT = "Reject";

    /** Dates come in as d/M/yyyy and go out as dd/MM/yyyy; invoice lists give DocDate in full. */
    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter FULL_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** The calls whose callers send the device's id and reg key in the DeviceId and RegKey fields. */
    private static final List<String> DEVICE_CALLS = Arrays.asList(
            "api/CSP/API/CSPDeviceRetailCutomers/CreateRetailCustomers",
            "api/CSP/API/CSPDeviceRetailCutomers/GetRetailCustomersList",
            "api/CSP/API/CSPDevices/FillAllDataForSync",
            "api/CSP/API/CSPDevices/DeviceItemsMRPList",
            "api/CSP/API/CSPDevices/ListCustomers",
            "api/CSP/API/CSPDeviceOnlineOrder/SendOrder",
            "api/CSP/API/CSPDeviceReports/CSPDeviceSalesOrderHistory");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject distributor;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();          // CSP users by CustomerId
    private final List<JsonObject> groups = new ArrayList<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();          // by ItemId
    private final JsonObject priceLists;                                          // id -> {ItemId: price}
    private final Map<String, JsonObject> retailCustomers = new LinkedHashMap<>(); // by Id
    private final Map<String, JsonObject> secondaryOrders = new LinkedHashMap<>(); // retailers' orders by Id
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> ledger = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();                    // sent by the CSP users
    private final List<JsonObject> invoices = new ArrayList<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final Map<String, String[]> devices = new HashMap<>();                // DeviceId -> {MobileNo, RegKey}
    private final Map<String, String[]> sentOtps = new HashMap<>();               // DeviceId -> {MobileNo, OTP}
    private final Map<String, String> lastOtps = new HashMap<>();                 // MobileNo -> OTP
    private final Random random = new Random();
    private int lastDocNo = 1000;

    private ApiServer(int port) throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, JsonObject.class);
        }
        distributor = seed.getAsJsonObject("distributor");
        priceLists = seed.getAsJsonObject("priceLists");
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e, "CustomerId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("groups")) groups.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("items")) items.put(str(e, "ItemId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("retailCustomers")) retailCustomers.put(str(e, "Id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("ledger")) ledger.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("secondaryOrders")) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("CustomerName", str(retailCustomers.get(str(order, "CustomerId")), "Name"));
            order.addProperty("CurrencyId", str(distributor, "CurrencyId"));
            order.addProperty("CurrencyName", str(distributor, "CurrencyName"));
            order.addProperty("OrdTypeCode", "SO");
            order.addProperty("Remarks", "");
            setLines(order, priceLines(order.remove("Lines").getAsJsonArray(), priceListOf(str(order, "CSPUserId")), new HashMap<>()));
            secondaryOrders.put(str(order, "Id"), order);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port, 0 for a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The base URL the app is given, ending in "/"; item images are under url() + "images/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last OTP "sent by SMS" to the mobile number, or null. */
    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops the distributor's users: ListCustomers then answers code 1 with an empty list. */
    public synchronized void removeUsers() {
        users.clear();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Company API stand-in serving at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("images/")) {
            body = image(path.substring("images/".length()));
            type = "image/png";
        } else if (exchange.getRequestMethod().equals("POST")) {
            Form form = new Form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                JsonObject answer = answer(path, form);
                if (answer != null) body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer to a call, or null for a path the API doesn't have. */
    private JsonObject answer(String path, Form f) {
        if (DEVICE_CALLS.contains(path) && !registered(f.field("DeviceId"), f.field("RegKey"))) {
            return reply("-222", "This device is not registered");
        }
        try {
            switch (path) {
                case "api/CSP/API/CSPDevices/DeviceRegistration": return sendOtp(f, "4");
                case "api/CSP/API/CSPDevices/DeviceOTPGeneration": return sendOtp(f, "1");
                case "api/CSP/API/CSPDevices/DeviceOTPVerification": return verifyOtp(f);
                case "api/CSP/API/CSPDevices/ListCustomers": return listUsers();
                case "api/CSP/API/CSPDevices/FillAllDataForSync":
                case "api/CSP/API/CSPDevices/DeviceItemsMRPList": return catalogue(f.field("CustomerPriceListId"));
                case "api/CSP/API/CSPDeviceRetailCutomers/CreateRetailCustomers": return createRetailCustomer(f);
                case "api/CSP/API/CSPDeviceRetailCutomers/GetRetailCustomersList": return listRetailCustomers(f.field("DistributorId"));
                case "api/CSP/API/CSPDeviceOnlineOrder/SendOrder": return sendOrder(f);
                case "api/CSP/API/CSPDeviceReports/CSPDevicePendingSO": return orderReport(f.field("CustomerId"), true);
                case "api/CSP/API/CSPDeviceReports/CSPDeviceSalesOrderHistory": return orderReport(f.field("CustomerId"), false);
                case "api/CSP/API/CSPDeviceReports/CSPDeviceOutstandingReceivable": return outstandingReceivable(f);
                case "api/CSP/API/CSPDevicePaymentDetails/CreateSalesPayment": return createReceipt(f);
                case "api/CSP/api/CSPDevicePaymentDetails/ListSalesPayment": return listReceipts(f);
                case "api/CSP/api/CSPDevicePaymentDetails/GetOutstandingDataForCustomer": return customerOutstanding(f.field("CSPUserId"));
                case "api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ListCSPSecondaryOrder": return listSecondaryOrders(f.field("Filters"));
                case "api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ViewCSPSecondaryOrder": return viewSecondaryOrder(f.field("Id"));
                case "api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/CreateCSPSecondaryOrder": return editSecondaryOrder(f);
                case "api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/ApproveCSPSecondaryOrder": return approveSecondaryOrders(f);
                case "api/CommonAPI/ZIPSFA/SFACSPSecondaryOrder/GetPendingDeliveryDataItemWise": return pendingDeliveryItemWise(f.field("CSPUserId"));
                case "api/CommonAPI/ZIPSFA/SFACSPInvoice/CreateCSPInvoice": return createInvoice(f);
                case "api/CommonAPI/ZIPSFA/SFACSPInvoice/ListCSPInvoice": return listInvoices(f.field("CSPUserId"));
                case "api/CommonAPI/ZIPSFA/SFACSP/MobileAppNotificationHistory": return listNotifications(f.field("Id"));
                default: return null;
            }
        } catch (RuntimeException e) {
            // A number or JSON field that does not parse
            return reply("-999", "Invalid request: " + e);
        }
    }

    // ---- Devices and OTP ----

    private boolean registered(String deviceId, String regKey) {
        String[] device = devices.get(deviceId);
        return device != null && device[1].equals(regKey);
    }

    /** DeviceRegistration and DeviceOTPGeneration: sends a 5-digit OTP to the distributor's mobile. */
    private JsonObject sendOtp(Form f, String sentCode) {
        String deviceId = f.field("DeviceId"), mobile = f.field("MobileNo");
        if (deviceId.isEmpty()) return reply("-999", "DeviceId is required");
        if (!mobile.equals(str(distributor, "MobileNo"))) return reply("0", "This mobile number is not registered");
        String otp = String.valueOf(10000 + random.nextInt(90000));
        sentOtps.put(deviceId, new String[]{mobile, otp});
        lastOtps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        for (Map.Entry<String, String[]> device : devices.entrySet()) {
            if (device.getValue()[0].equals(mobile) && !device.getKey().equals(deviceId)) {
                return reply("3", "This mobile number is registered on a different device; OTP sent");
            }
        }
        return reply(sentCode, "OTP sent");
    }

    /** DeviceOTPVerification: the OTP comes in RegKey and becomes the device's reg key. */
    private JsonObject verifyOtp(Form f) {
        String deviceId = f.field("DeviceId"), mobile = f.field("MobileNo");
        String[] sent = sentOtps.get(deviceId);
        if (sent == null || !sent[0].equals(mobile) || !sent[1].equals(f.field("RegKey"))) {
            return reply("0", "OTP verification failed");
        }
        sentOtps.remove(deviceId);
        boolean again = devices.containsKey(deviceId);
        devices.values().removeIf(device -> device[0].equals(mobile));
        devices.put(deviceId, new String[]{mobile, sent[1]});
        JsonObject reply = again ? reply("2", "Device registered again") : reply("1", "Device registered");
        reply.addProperty("RegKey", sent[1]);
        return reply;
    }

    // ---- Users, catalogue and retail customers ----

    private JsonObject listUsers() {
        JsonArray rows = new JsonArray();
        for (JsonObject user : users.values()) {
            JsonObject row = user.deepCopy();
            row.addProperty("SrNo", rows.size() + 1);
            row.addProperty("CustomerName", str(user, "CustomerName_en-US"));
            row.addProperty("ISRegistered", true);
            rows.add(row);
        }
        // No users is code 1 with an empty list and a message, which the app's customer syncs show
        JsonObject reply = reply("1", rows.size() > 0 ? "" : "No users found");
        reply.add("dtCustomers", rows);
        return reply;
    }

    /** FillAllDataForSync and DeviceItemsMRPList: groups and items, priced from the price list. */
    private JsonObject catalogue(String priceListId) {
        JsonArray dtGroup = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject row = group.deepCopy();
            row.addProperty("ProductGroupName", str(group, "ProductGroupName_en-US"));
            dtGroup.add(row);
        }
        JsonArray dtItems = new JsonArray();
        for (JsonObject item : items.values()) {
            JsonObject row = item.deepCopy();
            row.remove("Image");
            row.addProperty("ItemName", str(item, "ItemName_en-US"));
            row.addProperty("ItemPrice", rate(priceListId, item));
            dtItems.add(row);
        }
        JsonObject reply = rows("dtItems", dtItems);
        reply.add("dtGroup", dtGroup);
        return reply;
    }

    private JsonObject createRetailCustomer(Form f) {
        String userId = f.field("DistributorId");
        if (!users.containsKey(userId)) return reply("-111", "Unknown customer");
        if (f.field("Name").isEmpty()) return reply("-1", "Customer not saved: the name is missing");
        JsonObject customer = new JsonObject();
        customer.addProperty("Id", UUID.randomUUID().toString());
        for (String key : new String[]{"Name", "ContactPerson", "Phone", "Mobile", "Email", "Address"}) {
            customer.addProperty(key, f.field(key));
        }
        customer.addProperty("DistributorId", userId);
        retailCustomers.put(str(customer, "Id"), customer);
        JsonArray rows = new JsonArray();
        rows.add(copy(customer, "Id"));
        JsonObject reply = reply("1", "Customer created");
        reply.add("dtReport", rows);
        return reply;
    }

    /** All retail customers when DistributorId is blank (the app sends it so), else that user's. */
    private JsonObject listRetailCustomers(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject customer : retailCustomers.values()) {
            if (userId.isEmpty() || str(customer, "DistributorId").equals(userId)) rows.add(customer);
        }
        return rows("dtReport", rows);
    }

    private JsonObject listNotifications(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject notification : notifications) {
            if (str(notification, "UserId").equals(userId)) rows.add(notification);
        }
        return rows("dtCustomer", rows);
    }

    // ---- The CSP users' own orders ----

    private JsonObject sendOrder(Form f) {
        String userId = f.field("Vendor_Customer_Id");
        if (!users.containsKey(userId)) return reply("-111", "Unknown customer");
        JsonArray lines = priceLines(gson.fromJson(f.field("Json_ItemTransData"), JsonArray.class), priceListOf(userId), new HashMap<>());
        if (lines.size() == 0) return reply("-1", "The order has no items");
        JsonObject order = new JsonObject();
        order.addProperty("Id", UUID.randomUUID().toString());
        order.addProperty("DocTypeId", "SO");
        order.addProperty("DocTypeName", "Sales Order");
        order.addProperty("DocNo", f.field("DocNo"));
        order.addProperty("DocDate", LocalDate.now().format(DATE));
        order.addProperty("Remarks", "");
        order.addProperty("CustomerId", userId);
        order.add("Lines", lines);
        order.addProperty("SubTotal", total(lines));
        order.addProperty("TaxAmount", 0.0);
        order.addProperty("OrderTotalAmount", total(lines));
        order.addProperty("Delivered", "No");
        orders.add(order);
        JsonObject reply = reply("1", "Order placed");
        reply.addProperty("CustomerId", userId);
        return reply;
    }

    /** CSPDevicePendingSO (undelivered orders) and CSPDeviceSalesOrderHistory (all) of a user. */
    private JsonObject orderReport(String userId, boolean undeliveredOnly) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders) {
            if (!str(order, "CustomerId").equals(userId) || undeliveredOnly && str(order, "Delivered").equals("Yes")) continue;
            JsonObject row = copy(order, "Id", "DocTypeId", "DocTypeName", "DocDate", "DocNo", "Remarks",
                    "SubTotal", "TaxAmount", "OrderTotalAmount", "Delivered");
            row.addProperty("Vendor_Customer_Name", str(users.get(userId), "CustomerName_en-US"));
            rows.add(row);
        }
        return rows("DtReport", rows);
    }

    // ---- Retailers' secondary orders ----

    /** Filters is USER_FILTER and a CSP user id; any other filter lists every order. */
    private JsonObject listSecondaryOrders(String filters) {
        String userId = filters.startsWith(USER_FILTER) ? filters.substring(USER_FILTER.length()).trim() : "";
        JsonArray rows = new JsonArray();
        for (JsonObject order : secondaryOrders.values()) {
            if (!userId.isEmpty() && !str(order, "CSPUserId").equals(userId)) continue;
            JsonObject row = copy(order, "Id", "DocNo", "DocDate", "CustomerId", "CustomerName", "CSPUserId",
                    "OrdTypeCode", "ApprovalStatus", "Delivered");
            row.addProperty("Date", str(order, "DocDate"));
            row.addProperty("OrdTotalAmt", money(num(order, "TotalAmount")));
            rows.add(row);
        }
        return rows("dtListCSPSecondaryOrder", rows);
    }

    private JsonObject viewSecondaryOrder(String id) {
        JsonObject order = secondaryOrders.get(id);
        if (order == null) return reply("-1", "No such order");
        JsonObject reply = reply("1", "");
        reply.add("objCSPSecondaryOrder", order);
        return reply;
    }

    /** CreateCSPSecondaryOrder with strAction "E": new quantities for a pending order, at its rates. */
    private JsonObject editSecondaryOrder(Form f) {
        if (!f.field("strAction").equals("E")) return reply("-999", "Only edits (strAction E) are taken");
        JsonObject order = secondaryOrders.get(f.field("Id"));
        if (order == null || !str(order, "ApprovalStatus").equals(PENDING)) return reply("-1", "The order is not pending for approval");
        Map<String, Double> rates = new HashMap<>();
        for (JsonElement line : order.getAsJsonArray("lstCSPSecondaryOrderItemTrans")) {
            rates.put(str(line, "ItemId"), num(line.getAsJsonObject(), "Rate"));
        }
        JsonArray lines = priceLines(gson.fromJson(f.field("JSON_SecondaryOrderItemTrans"), JsonArray.class),
                priceListOf(str(order, "CSPUserId")), rates);
        if (lines.size() == 0) return reply("-1", "The order has no items");
        setLines(order, lines);
        JsonObject reply = reply("1", "Order updated");
        reply.addProperty("OrderId", str(order, "Id"));
        reply.addProperty("DocNo", str(order, "DocNo"));
        return reply;
    }

    /** Ids is a list of quoted order ids ('id1','id2'); CalledFrom says approve or reject. */
    private JsonObject approveSecondaryOrders(Form f) {
        String action = f.field("CalledFrom");
        String status = action.equalsIgnoreCase(APPROVE) ? APPROVED : action.equalsIgnoreCase(REJECT) ? REJECTED : null;
        if (status == null) return reply("-999", "Unknown action " + action);
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : f.field("Ids").split(",")) {
            JsonObject order = secondaryOrders.get(id.replace("'", "").trim());
            if (order == null || !str(order, "ApprovalStatus").equals(PENDING)) {
                return reply("-1", "Order " + id + " is not pending for approval");
            }
            chosen.add(order);
        }
        for (JsonObject order : chosen) order.addProperty("ApprovalStatus", status);
        return reply("1", "Order " + status.toLowerCase(Locale.US));
    }

    /** Quantities per item over the user's approved orders that are not delivered yet. */
    private JsonObject pendingDeliveryItemWise(String userId) {
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        for (JsonObject order : secondaryOrders.values()) {
            if (!str(order, "CSPUserId").equals(userId) || !str(order, "ApprovalStatus").equals(APPROVED)
                    || str(order, "Delivered").equals("Yes")) continue;
            for (JsonElement e : order.getAsJsonArray("lstCSPSecondaryOrderItemTrans")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject row = byItem.get(str(line, "ItemId"));
                if (row == null) {
                    row = copy(line, "ItemId", "ItemImage", "ItemDescriptionEnUS");
                    row.addProperty("Name", str(line, "ItemName"));
                    row.addProperty("Unit", str(line, "UOMName"));
                    row.addProperty("Qty", 0.0);
                    byItem.put(str(line, "ItemId"), row);
                }
                row.addProperty("Qty", num(row, "Qty") + num(line, "Qty"));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : byItem.values()) rows.add(row);
        return rows("dtListCSPSecondaryOrder", rows);
    }

    // ---- Invoices and receipts ----

    /** CreateCSPInvoice; with ConvertFrom "SO" it delivers that approved secondary order. */
    private JsonObject createInvoice(Form f) {
        String userId = f.field("CSPUserId");
        if (!users.containsKey(userId)) return reply("-111", "Unknown customer");
        JsonObject customer = retailCustomers.get(f.field("CustomerId"));
        if (customer == null) return reply("-1", "Unknown retail customer");
        JsonObject order = null;
        if (f.field("ConvertFrom").equals("SO")) {
            order = secondaryOrders.get(f.field("ConvertFromId"));
            if (order == null || !str(order, "ApprovalStatus").equals(APPROVED) || str(order, "Delivered").equals("Yes")) {
                return reply("-1", "The order is not pending for delivery");
            }
        }
        double amount = Double.parseDouble(f.field("TotalAmount"));
        JsonArray lines = gson.fromJson(f.field("JSON_LogInventoryItemTrans"), JsonArray.class);
        JsonObject invoice = new JsonObject();
        invoice.addProperty("Id", UUID.randomUUID().toString());
        invoice.addProperty("DocNo", nextDocNo("SI"));
        invoice.addProperty("DocDate", date(f.field("DocDate"), LocalDate.now()).format(DATE));
        invoice.addProperty("CSPUserId", userId);
        invoice.addProperty("CustomerId", str(customer, "Id"));
        invoice.addProperty("CustomerName", str(customer, "Name"));
        invoice.addProperty("InvTotalAmt", amount);
        invoice.addProperty("InvTypeCode", f.field("InvTypeCode"));
        for (String key : new String[]{"ConvertFrom", "ConvertFromId", "ConvertFromDocNo"}) invoice.addProperty(key, f.field(key));
        invoice.add("Lines", lines);
        invoices.add(invoice);
        if (order != null) order.addProperty("Delivered", "Yes");
        JsonObject reply = reply("1", "Invoice created");
        reply.addProperty("DocNo", str(invoice, "DocNo"));
        reply.addProperty("PDFURL", "");
        return reply;
    }

    private JsonObject listInvoices(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject invoice : invoices) {
            if (!str(invoice, "CSPUserId").equals(userId)) continue;
            JsonObject row = copy(invoice, "Id", "DocNo", "CustomerId", "CustomerName", "InvTypeCode", "CSPUserId",
                    "ConvertFrom", "ConvertFromId", "ConvertFromDocNo");
            LocalDate date = LocalDate.parse(str(invoice, "DocDate"), DATE);
            row.addProperty("DocDate", date.atStartOfDay().format(FULL_DATE));
            row.addProperty("Date", date.format(DATE));
            row.addProperty("InvTotalAmt", money(num(invoice, "InvTotalAmt")));
            row.addProperty("PDFURL", "");
            rows.add(row);
        }
        return rows("dtListCSPInvoice", rows);
    }

    /** CreateSalesPayment: a retail customer's payment to a CSP user (DistributorId). */
    private JsonObject createReceipt(Form f) {
        String userId = f.field("DistributorId");
        if (!users.containsKey(userId)) return reply("-111", "Unknown customer");
        JsonObject customer = retailCustomers.get(f.field("CustomerId"));
        if (customer == null) return reply("-1", "Unknown retail customer");
        double amount = Double.parseDouble(f.field("TotalAmount"));
        if (amount <= 0) return reply("-999", "The amount must be above 0");
        JsonObject receipt = new JsonObject();
        receipt.addProperty("Id", UUID.randomUUID().toString());
        receipt.addProperty("DocNo", nextDocNo("RC"));
        receipt.addProperty("DocDate", date(f.field("DocDate"), LocalDate.now()).format(DATE));
        receipt.addProperty("CreatedDate", LocalDate.now().format(DATE));
        receipt.addProperty("CustomerId", str(customer, "Id"));
        receipt.addProperty("CustomerName", str(customer, "Name"));
        receipt.addProperty("Amount", amount);
        receipt.addProperty("CSPUserID", userId);
        receipt.addProperty("CSPUserName", str(users.get(userId), "CustomerName_en-US"));
        receipt.addProperty("Remarks", f.field("Remarks"));
        receipts.add(receipt);
        JsonObject reply = reply("1", "Receipt saved");
        reply.addProperty("DocNo", str(receipt, "DocNo"));
        return reply;
    }

    /** A user's receipts dated from FromDate to ToDate, both included. */
    private JsonObject listReceipts(Form f) {
        LocalDate from = date(f.field("FromDate"), LocalDate.MIN), to = date(f.field("ToDate"), LocalDate.MAX);
        JsonArray rows = new JsonArray();
        for (JsonObject receipt : receipts) {
            LocalDate date = LocalDate.parse(str(receipt, "DocDate"), DATE);
            if (str(receipt, "CSPUserID").equals(f.field("CSPUserId")) && !date.isBefore(from) && !date.isAfter(to)) {
                rows.add(receipt);
            }
        }
        return rows("dt", rows);
    }

    // ---- Outstanding amounts ----

    /** Per retail customer of the user: opening ledger and invoices less ledger credits and receipts. */
    private JsonObject customerOutstanding(String userId) {
        JsonArray rows = new JsonArray();
        for (JsonObject customer : retailCustomers.values()) {
            if (!str(customer, "DistributorId").equals(userId)) continue;
            String id = str(customer, "Id");
            double billed = 0, paid = 0;
            for (JsonObject entry : ledger) {
                if (str(entry, "AccountId").equals(id)) {
                    billed += num(entry, "DrAmount");
                    paid += num(entry, "CrAmount");
                }
            }
            for (JsonObject invoice : invoices) if (str(invoice, "CustomerId").equals(id)) billed += num(invoice, "InvTotalAmt");
            for (JsonObject receipt : receipts) if (str(receipt, "CustomerId").equals(id)) paid += num(receipt, "Amount");
            JsonObject row = new JsonObject();
            row.addProperty("CSPUserId", userId);
            row.addProperty("CSPUserName", str(users.get(userId), "CustomerName_en-US"));
            row.addProperty("CustomerId", id);
            row.addProperty("CustomerName", str(customer, "Name"));
            row.addProperty("InvoiceAmount", round(billed));
            row.addProperty("ReceiptAmount", round(paid));
            row.addProperty("PendingAmount", round(billed - paid));
            rows.add(row);
        }
        return rows("dt", rows);
    }

    /**
     * CSPDeviceOutstandingReceivable: the user's ledger with the company up to Date. Payments settle
     * the oldest bills first. ReportType S lists bills, D bills and payments; BillType P keeps the
     * rows with something pending, A all. Two rows follow: the totals and the balance. The caller
     * sends the user id in one of DeviceId, RegKey or CustomerId.
     */
    private JsonObject outstandingReceivable(Form f) {
        String userId = null;
        for (String key : new String[]{"DeviceId", "RegKey", "CustomerId"}) {
            if (users.containsKey(f.field(key))) userId = f.field(key);
        }
        if (userId == null) return reply("-111", "Unknown customer");
        LocalDate asOf = date(f.field("Date"), LocalDate.now());
        boolean pendingOnly = f.field("BillType").equalsIgnoreCase("P"), details = f.field("ReportType").equalsIgnoreCase("D");
        List<JsonObject> entries = new ArrayList<>();
        double credit = 0, totalDr = 0, totalCr = 0, totalPending = 0;
        for (JsonObject entry : ledger) {
            if (str(entry, "AccountId").equals(userId) && !LocalDate.parse(str(entry, "DocDate"), DATE).isAfter(asOf)) {
                entries.add(entry);
                credit += num(entry, "CrAmount");
            }
        }
        entries.sort((a, b) -> LocalDate.parse(str(a, "DocDate"), DATE).compareTo(LocalDate.parse(str(b, "DocDate"), DATE)));
        JsonArray rows = new JsonArray();
        for (JsonObject entry : entries) {
            double dr = num(entry, "DrAmount"), cr = num(entry, "CrAmount");
            double settled = Math.min(dr, credit);
            credit -= settled;
            double pending = dr - settled;
            totalDr += dr;
            totalCr += cr;
            totalPending += pending;
            if ((dr == 0 && !details) || (pendingOnly && pending == 0)) continue;
            JsonObject row = copy(entry, "DocType", "DocNo", "DocDate", "DueDate", "Particular");
            row.addProperty("AccID", userId);
            row.addProperty("RefName", str(users.get(userId), "CustomerName_en-US"));
            row.addProperty("DrAmount", money(dr));
            row.addProperty("CrAmount", money(dr > 0 ? settled : cr));
            row.addProperty("PendingAmount", money(pending));
            row.addProperty("BillDays", ChronoUnit.DAYS.between(LocalDate.parse(str(entry, "DocDate"), DATE), asOf));
            rows.add(row);
        }
        if (rows.size() == 0) return reply("-1", "No data found");
        rows.add(summaryRow("Total", totalDr, totalCr, totalPending));
        rows.add(summaryRow("Balance", 0, 0, totalDr - totalCr));
        JsonObject reply = reply("1", "");
        reply.add("DtReport", rows);
        return reply;
    }

    private static JsonObject summaryRow(String particular, double dr, double cr, double pending) {
        JsonObject row = new JsonObject();
        row.addProperty("Particular", particular);
        row.addProperty("DocNo", "");
        row.addProperty("DueDate", "");
        row.addProperty("DrAmount", money(dr));
        row.addProperty("CrAmount", money(cr));
        row.addProperty("PendingAmount", money(pending));
        row.addProperty("IsBold", true);
        return row;
    }

    // ---- Helpers ----

    /** A placeholder image per item: images/<ItemCode>.png, from the seed. */
    private byte[] image(String name) {
        for (JsonObject item : items.values()) {
            if ((str(item, "ItemCode") + ".png").equals(name)) return Base64.getDecoder().decode(str(item, "Image"));
        }
        return null;
    }

    private String priceListOf(String userId) {
        return str(users.get(userId), "CustomerPriceListId");
    }

    /** The item's price in the price list, else its own price. */
    private double rate(String priceListId, JsonObject item) {
        JsonObject prices = priceLists.getAsJsonObject(priceListId);
        String itemId = str(item, "ItemId");
        return prices != null && prices.has(itemId) ? num(prices, itemId) : num(item, "ItemPrice");
    }

    /** Order lines for [{"ItemId", "Qty"}, ...]: known items with a quantity above 0, at the given
     * rate for the item or else the price list's. */
    private JsonArray priceLines(JsonArray wanted, String priceListId, Map<String, Double> rates) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : wanted) {
            JsonObject item = items.get(str(e, "ItemId"));
            double qty = num(e.getAsJsonObject(), "Qty");
            if (item == null || qty <= 0) continue;
            double rate = rates.containsKey(str(item, "ItemId")) ? rates.get(str(item, "ItemId")) : rate(priceListId, item);
            double amount = round(qty * rate);
            JsonObject line = copy(item, "ItemId", "ItemCode", "UOM", "UOMName");
            line.addProperty("Id", UUID.randomUUID().toString());
            line.addProperty("SrNo", lines.size() + 1);
            line.addProperty("ItemName", str(item, "ItemName_en-US"));
            line.addProperty("ItemImage", "~/images/" + str(item, "ItemCode") + ".png");
            line.addProperty("Description", str(item, "ItemDescription_en-US"));
            line.addProperty("ItemDescriptionEnUS", str(item, "ItemDescription_en-US"));
            line.addProperty("Qty", qty);
            line.addProperty("Rate", rate);
            line.addProperty("MRP", num(item, "ItemMRP"));
            for (String key : new String[]{"Amount", "AmountBeforeDis", "AmountAfterTax"}) line.addProperty(key, amount);
            for (String key : new String[]{"FreeQty", "Discount1", "Discount1Amount", "Discount2", "Discount2Amount",
                    "TaxId1Per", "Asses1Amount", "TaxId1Amount", "TaxId2Per", "Asses2Amount", "TaxId2Amount"}) {
                line.addProperty(key, 0.0);
            }
            for (String key : new String[]{"BatchNo", "Tax1Name", "TaxId1", "Tax2Name", "TaxId2"}) line.addProperty(key, "");
            lines.add(line);
        }
        return lines;
    }

    private static void setLines(JsonObject order, JsonArray lines) {
        order.add("lstCSPSecondaryOrderItemTrans", lines);
        order.addProperty("SubTotal", total(lines));
        order.addProperty("RoundOffAmount", 0.0);
        order.addProperty("TotalAmount", total(lines));
    }

    private static double total(JsonArray lines) {
        double total = 0;
        for (JsonElement line : lines) total += num(line.getAsJsonObject(), "Amount");
        return round(total);
    }

    private String nextDocNo(String prefix) {
        return prefix + "-" + (++lastDocNo);
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResponseCode", code);
        reply.addProperty("ResponseMsg", message);
        reply.addProperty("ResponseMsgType", code.startsWith("-") || code.equals("0") ? "Error" : "Success");
        return reply;
    }

    /** A list answer: code 1 with the rows, or -1 when there are none. */
    private static JsonObject rows(String key, JsonArray rows) {
        JsonObject reply = rows.size() > 0 ? reply("1", "") : reply("-1", "No data found");
        reply.add(key, rows);
        return reply;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) to.add(key, from.get(key));
        return to;
    }

    private static String str(JsonElement object, String key) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double num(JsonObject object, String key) {
        return object.get(key).getAsDouble();
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** A d/M/yyyy date, or the given one when the text isn't such a date. */
    private static LocalDate date(String text, LocalDate otherwise) {
        try {
            return LocalDate.parse(text, DATE_IN);
        } catch (DateTimeParseException e) {
            return otherwise;
        }
    }

    /** The posted form. Retrofit leaves out a field whose value is null: it reads as "". */
    private static class Form extends HashMap<String, String> {
        Form(String body) throws IOException {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String field(String name) {
            String value = get(name);
            return value == null ? "" : value.trim();
        }
    }
}
