/*
 * Records a retail sale for the signed-in distributor. The user picks a date, a retail customer
 * and either a total sale or an item-wise sale. The customer can be typed with suggestions, picked
 * from a list screen, or created through a dialog that posts to the server and caches the result
 * in the local RetailCustomers table. A total sale with a network connection writes SalesMaster
 * and SalesTrans rows and then posts a one-line invoice, removing the SalesMaster row if the
 * server does not accept it; without a network it composes an SMS instead, and an item-wise sale
 * hands the customer and date to OrdersActivity. The fields calendar, docDate and salesId are
 * shared: onCreate sets them, the date picker updates calendar and docDate, and the invoice, SMS
 * and order paths read them.
 */
package com.jk.rudi.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.CustomAutoCompleteView;
import com.jk.rudi.customviews.CustomerSearchWatcher;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.DecimalDigitsInputFilter;
import com.jk.rudi.extras.LocaleHelper;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.ConvertToSalesInvoicePojo;
import com.jk.rudi.pojo.TotalSecondarySalesOrderPojo;

import d.a.a.database.QueryResult;
import app.network.api.ApiClient;
import app.product.ui.ProductOrderFragment;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesActivity extends AppCompatActivity implements ActivityCallback {
    /**
     * Points at this activity and is set in onCreate; the Retrofit callbacks and dialogs use it as
     * their context and for showing messages.
     */
    private SalesActivity activity;
    /**
     * Supplies every user message, the network check and display date formatting for this screen.
     * It is created in onCreate before the first formatDisplayDate call, so nothing here may use
     * it earlier.
     */
    private SyncManager messageHelper;
    Rudi app;
    /**
     * Taken from the application in onCreate; onResume, submitRetailCustomer and createCspInvoice
     * send events through it.
     */
    Tracker tracker;

    // UI Bindings
    private androidx.appcompat.widget.Toolbar toolbar;
    private android.widget.ImageView mrpImage;
    private TextView titleText;
    private TextView dateText;
    private TextView typeText;
    /**
     * Public together with customerSuggestions and customerAdapter; the activity itself is passed
     * to CustomerSearchWatcher, which receives this field's text changes.
     */
    public CustomAutoCompleteView customerInput;
    private EditText amountInput;
    private ImageView addCustomerImage;
    private ImageView searchImage;
    private RadioGroup typeGroup;
    private RadioButton totalSaleRadio;
    private RadioButton itemWiseSaleRadio;
    private Button continueButton;

    /**
     * Holds the chosen document date. onCreate sets it to the current date, showDatePicker opens
     * the picker on its values and dateSetListener writes the picked values back.
     */
    private Calendar calendar;
    private String selectedCustomerName = "";
    /**
     * Unpadded day/month/year string sent to the server, written to SalesMaster, put in the SMS
     * and passed to OrdersActivity; e.g. day 7 with month index 8 gives "7/9/" followed by the
     * year.
     */
    private String docDate = "";
    /**
     * Random UUID created once in onCreate; it links the SalesMaster row to its SalesTrans rows,
     * so every total-sale submit from one instance of this screen writes the same SalesId.
     */
    private String salesId = "";
    /**
     * Random number from 100000 to 999999, drawn again on every total-sale submit; it serves as
     * the temporary local docId and as the SMS document number.
     */
    private int invoiceNumber;
    /**
     * Initial content of the suggestion adapter: a single placeholder entry.
     */
    public String[] customerSuggestions = {"Please search for customer..."};
    public ArrayAdapter<String> customerAdapter;

    /**
     * DatePicker reports months from zero, so each use adds one. Only the display string pads a
     * one-digit month: day 7 with month index 8 stores docDate "7/9/Y" but formats "7/09/Y". Month
     * index 9 and up give two digits and take the unpadded branch. The day is never padded.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
              calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
          calendar.set(Calendar.DAY_OF_MONTH, day);
          docDate = day + "/" + (month + 1) + "/" + year;
            if (month + 1 <=9){
               dateText.setText(messageHelper.formatDisplayDate(day + "/0" + (month + 1) + "/" + year));
            }else {
              dateText.setText(messageHelper.formatDisplayDate(day + "/" + (month + 1) + "/" + year));
            }
        }
    };

    /**
     * Posts a new retail customer. On response code "1" it caches the customer locally under the
     * server-assigned id and closes the dialog. Codes -999, -888, -222, -111, -1 and 0 each show
     * their own message and leave the dialog open, so the user can correct the form and submit
     * again. A missing body or code, or a transport failure, shows the generic API error and
     * closes the dialog.
     */
    private void submitRetailCustomer(final Dialog dialog, final String name, final String contactperson, final String mobile, final String phone, final String email, final String address, final String villege){
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        // The request passes phone before mobile, the reverse of this method's parameter order.
        // Address and village are joined with a single space for the server, but they are stored
        // in separate local columns on success.
        final retrofit2.Call<TotalSecondarySalesOrderPojo> call = ApiClient.getService().createRetailCustomers("RUDI", "YOUR_API_KEY" , "YOUR_TENANT_ID",
                UserSession.getDeviceId(),UserSession.getRegKey(),UserSession.getDistributorId(),name, contactperson,phone, mobile, email, address + " " + villege, Rudi.appContext.getString(R.string.app_version));
        // The analytics event is sent before the request is enqueued, so it is counted whether or
        // not the customer is created.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("AddRetailCustomer")
                .setAction("Add Retail Customer")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("add_retail_customer", "Add Retail Customer");
        Rudi.firebaseAnalytics.logEvent("AddRetailCustomer", bundle);
        DebugLog.log("CREATE RETAIL CUSTOMER", " API CALL");
        DebugLog.log("EnterpriseId", "RUDI");
        // The API key and registration key are masked in the debug log; every other request field
        // is logged as sent.
        DebugLog.log("ApiKey", "***");
        DebugLog.log("TenantId", "YOUR_TENANT_ID");
        DebugLog.log("DeviceId", UserSession.getDeviceId());
        DebugLog.log("RegKey", "***");
        DebugLog.log("DistributorId", UserSession.getDistributorId());
        DebugLog.log("Name", name);
        DebugLog.log("ContactPerson", contactperson);
        DebugLog.log("Phone", phone);
        DebugLog.log("Mobile", mobile);
        DebugLog.log("Email", email);
        DebugLog.log("Address", address + " " + villege);
        DebugLog.log("AppVersion", Rudi.appContext.getString(R.string.app_version));
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which is why they can touch dialogs and views directly.
        call.enqueue(new Callback<TotalSecondarySalesOrderPojo>() {
            @Override
            public void onResponse(retrofit2.Call<TotalSecondarySalesOrderPojo> call, Response<TotalSecondarySalesOrderPojo> response) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // A null body or a null response code is treated like a transport failure: generic
                // error, and the dialog is closed.
                if((response.body() != null) && (response.body().getResponseCode() != null)){
                    if(response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        messageHelper.showError999(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("-888")){
                        messageHelper.showError888(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("-222")){
                        messageHelper.showError222(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("-111")){
                        messageHelper.showError111(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("-1")){
                        messageHelper.showCustomerNotSaved(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("0")){
                        messageHelper.showError1(activity);
                    }
                    else if(response.body().getResponseCode().equalsIgnoreCase("1")){
                        // Only this success branch writes to the local database. The new id is the
                        // first dtReport entry of the response, and it is stored with the
                        // distributor id so that later name lookups in RetailCustomers can find
                        // this customer.
                        messageHelper.showCustomerCreated(activity);
                        String[] columnNames = {"id", "name", "contactPerson", "phoneNumber","mobileNumber", "email", "address", "villege", "distributorID"};
                        String[] values = {response.body().getDtReport().get(0).getId(), name, contactperson, phone, mobile,email, address, villege, UserSession.getDistributorId()};
                        Rudi.database.insertRow("RetailCustomers", columnNames, values);
                        dialog.dismiss();
                    }
                }else{
                    messageHelper.showApiError(activity);
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(retrofit2.Call<TotalSecondarySalesOrderPojo> call, Throwable t) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                messageHelper.showApiError(activity);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the add-customer form. It chooses typefaces, locale and label texts from the session
     * language code, with Gujarati, then Hindi, then English as the fallback for any other code.
     * The form closes only through Cancel or through the outcome handling in submitRetailCustomer.
     */
    private void showAddCustomerDialog(){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the buttons and
        // submitRetailCustomer close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_customer);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final EditText edtCustomerName = dialog.findViewById(R.id.edtCustomerName);
        final EditText edtContactPerson = dialog.findViewById(R.id.edtContactPerson);
        final EditText edtMobileNumber = dialog.findViewById(R.id.edtMobileNumber);
        final EditText edtPhoneNumber = dialog.findViewById(R.id.edtPhoneNumber);
        final EditText edtEmail = dialog.findViewById(R.id.edtEmail);
        final EditText edtAddress = dialog.findViewById(R.id.edtAddress);
        final EditText edtVillege = dialog.findViewById(R.id.edtVillegeCity);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            tvTitle.setTypeface(Rudi.gujaratiTypeface);
            edtCustomerName.setTypeface(Rudi.gujaratiTypeface);
            edtContactPerson.setTypeface(Rudi.gujaratiTypeface);
            edtMobileNumber.setTypeface(Rudi.gujaratiTypeface);
            edtPhoneNumber.setTypeface(Rudi.gujaratiTypeface);
            edtEmail.setTypeface(Rudi.gujaratiTypeface);
            edtAddress.setTypeface(Rudi.gujaratiTypeface);
            btnCancel.setTypeface(Rudi.gujaratiTypeface);
            btnSubmit.setTypeface(Rudi.gujaratiTypeface);
            // Changes the locale of the activity as well as the dialog, using the same code as the
            // branch chosen.
            LocaleHelper.loadLocale(SalesActivity.this, "gu");
            tvTitle.setText(Rudi.appContext.getString(R.string.lbl_add_customer_gujarati));
            edtCustomerName.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
            edtContactPerson.setHint(Rudi.appContext.getString(R.string.lbl_contact_person_gujarati));
            edtMobileNumber.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number_gujarati));
            edtPhoneNumber.setHint(Rudi.appContext.getString(R.string.lbl_phone_number_gujarati));
            edtEmail.setHint(Rudi.appContext.getString(R.string.lbl_email_gujarati));
            edtAddress.setHint(Rudi.appContext.getString(R.string.lbl_address_gujarati));
            btnCancel.setText(Rudi.appContext.getString(R.string.lbl_cancel_gujarati));
            btnSubmit.setText(Rudi.appContext.getString(R.string.lbl_submit_gujarati));
            edtVillege.setHint(Rudi.appContext.getString(R.string.lbl_village_city_gujarati));
        }else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))){
            tvTitle.setTypeface(Rudi.hindiTypeface);
            edtCustomerName.setTypeface(Rudi.hindiTypeface);
            edtContactPerson.setTypeface(Rudi.hindiTypeface);
            edtMobileNumber.setTypeface(Rudi.hindiTypeface);
            edtPhoneNumber.setTypeface(Rudi.hindiTypeface);
            edtEmail.setTypeface(Rudi.hindiTypeface);
            edtAddress.setTypeface(Rudi.hindiTypeface);
            btnCancel.setTypeface(Rudi.hindiTypeface);
            btnSubmit.setTypeface(Rudi.hindiTypeface);
            LocaleHelper.loadLocale(SalesActivity.this, "hi");
            tvTitle.setText(Rudi.appContext.getString(R.string.lbl_add_customer_hindi));
            edtCustomerName.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
            edtContactPerson.setHint(Rudi.appContext.getString(R.string.lbl_contact_person_hindi));
            edtMobileNumber.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number_hindi));
            edtPhoneNumber.setHint(Rudi.appContext.getString(R.string.lbl_phone_number_hindi));
            edtEmail.setHint(Rudi.appContext.getString(R.string.lbl_email_hindi));
            edtAddress.setHint(Rudi.appContext.getString(R.string.lbl_address_hindi));
            btnCancel.setText(Rudi.appContext.getString(R.string.lbl_cancel_hindi));
            btnSubmit.setText(Rudi.appContext.getString(R.string.lbl_submit_hindi));
            edtVillege.setHint(Rudi.appContext.getString(R.string.lbl_village_city_hindi));
        }else{
            tvTitle.setTypeface(Rudi.englishTypeface);
            edtCustomerName.setTypeface(Rudi.englishTypeface);
            edtContactPerson.setTypeface(Rudi.englishTypeface);
            edtMobileNumber.setTypeface(Rudi.englishTypeface);
            edtPhoneNumber.setTypeface(Rudi.englishTypeface);
            edtEmail.setTypeface(Rudi.englishTypeface);
            edtAddress.setTypeface(Rudi.englishTypeface);
            btnCancel.setTypeface(Rudi.englishTypeface);
            btnSubmit.setTypeface(Rudi.englishTypeface);
            LocaleHelper.loadLocale(SalesActivity.this, "en");
            tvTitle.setText(Rudi.appContext.getString(R.string.lbl_add_customer));
            edtCustomerName.setHint(Rudi.appContext.getString(R.string.lbl_customer_name));
            edtContactPerson.setHint(Rudi.appContext.getString(R.string.lbl_contact_person));
            edtMobileNumber.setHint(Rudi.appContext.getString(R.string.lbl_mobile_number));
            edtPhoneNumber.setHint(Rudi.appContext.getString(R.string.lbl_phone_number));
            edtEmail.setHint(Rudi.appContext.getString(R.string.lbl_email));
            edtAddress.setHint(Rudi.appContext.getString(R.string.lbl_address));
            btnCancel.setText(Rudi.appContext.getString(R.string.lbl_cancel));
            btnSubmit.setText(Rudi.appContext.getString(R.string.lbl_submit));
            edtVillege.setHint(Rudi.appContext.getString(R.string.lbl_village_city));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: name first, then mobile. Values are trimmed, so a name made
                // only of spaces counts as empty.
                if(edtCustomerName.getText().toString().trim().equalsIgnoreCase("")){
                    messageHelper.showEnterCustomerName(activity);
                }else if(edtMobileNumber.getText().toString().trim().equalsIgnoreCase("")){
                    messageHelper.showEnterMobileNumber(activity);
                }else if((edtMobileNumber.getText().toString().trim().length() > 0) && (edtMobileNumber.getText().toString().trim().length() < 10)){
                    messageHelper.showEnterMobileNumber(activity);
                }else{
                    // The network is checked only after validation succeeds; if offline, the
                    // dialog stays open with its input.
                    if(messageHelper.isNetworkAvailable(activity)){
                        submitRetailCustomer(dialog, edtCustomerName.getText().toString().trim(), edtContactPerson.getText().toString().trim(),
                                edtMobileNumber.getText().toString().trim(), edtPhoneNumber.getText().toString().trim(), edtEmail.getText().toString().trim(),
                                edtAddress.getText().toString().trim(), edtVillege.getText().toString().trim());
                    }else{
                        messageHelper.showNoInternet(activity);
                    }
                }
            }
        });
    }

    /**
     * Sends a total sale as an invoice with one item line whose fixed item and UOM fields, Rate 1
     * and MRP 1 make Qty equal to the amount. For an amount of "250.50", Qty, AmountBeforeDis,
     * Amount and AmountAfterTax are all "250.50", and every discount and tax field is "0.0". The
     * caller must insert the SalesMaster row with docId equal to docNo first, because the
     * callbacks update or delete that row by docNo.
     */
    private  void  createCspInvoice(final int docNo, final String customerId, final String customerName){
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        JSONArray subArray = new JSONArray();
        JSONObject subObj = new JSONObject();
        try {
            subObj.put("SrNo", String.valueOf(1));
            subObj.put("ItemCode","1384");
            subObj.put("ItemName","Dummy Item");
            subObj.put("ItemId", "abad4880-b010-4c97-ac81-4b8dd2323355");
            subObj.put("BatchNo", "");
            subObj.put("FreeQty", "0");
            // Amount text is read from the field on every put; it must not change between the
            // caller's insert and this call for the row and the request to agree.
            subObj.put("Qty", amountInput.getText().toString().trim());
            subObj.put("UOMName", "Nos");
            subObj.put("UOM", "bee6eb37-22d1-49c9-8b45-d0723cf04cb5");
            subObj.put("MRP", "1");
            subObj.put("Rate", "1");
            subObj.put("AmountBeforeDis", amountInput.getText().toString().trim());
            subObj.put("Discount1", String.valueOf(0.00));
            subObj.put("Discount1Amount", String.valueOf(0.00));
            subObj.put("Discount2", String.valueOf(0.00));
            subObj.put("Discount2Amount", String.valueOf(0.00));
            subObj.put("Amount", amountInput.getText().toString().trim());
            subObj.put("Tax1Name", "");
            subObj.put("TaxId1", "");
            subObj.put("TaxId1Per", String.valueOf(0.00));
            subObj.put("Asses1Amount", String.valueOf(0.00));
            subObj.put("TaxId1Amount", String.valueOf(0.00));
            subObj.put("Tax2Name", "");
            subObj.put("TaxId2", "");
            subObj.put("TaxId2Per", String.valueOf(0.00));
            subObj.put("Asses2Amount", String.valueOf(0.00));
            subObj.put("TaxId2Amount", String.valueOf(0.00));
            subObj.put("AmountAfterTax", amountInput.getText().toString().trim());
            // Android's JSONObject.put with a null value removes the key, so ConvertFromTransId is
            // absent from the serialized line.
            subObj.put("ConvertFromTransId", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subArray.put(subObj);
        String outStr = subArray.toString();
        DebugLog.log("JSON", "==>" + outStr);
        // docNo is not sent; it is used only for logging and to locate the local row. The amount
        // is passed in two positions with "0" between them, and customerName is the trimmed text
        // from the input.
        retrofit2.Call<ConvertToSalesInvoicePojo> call = ApiClient.getService().createSalesInvoice("RUDI", "YOUR_TENANT_ID", "SI",
                UserSession.getDistributorId(), UserSession.getUserId(), customerId, docDate, "2dca24ef-b369-4907-aed0-3542a9d0b69c",
                "", amountInput.getText().toString().trim(), "0", amountInput.getText().toString().trim(), outStr, "", "",
                "", UserSession.getUserId(), customerName);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("CreateCSPInvoice")
                .setAction("Create CSP Invoice")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("create_csp_invoice", "Create CSP Invoice");
        Rudi.firebaseAnalytics.logEvent("CreateCSPInvoice", bundle);
        DebugLog.log("CSP SALES INVOICE ","API CALL");
        DebugLog.log("EnterpriseId", "RUDI");
        DebugLog.log("TenantId", "YOUR_TENANT_ID");
        DebugLog.log("DistributorId", UserSession.getDistributorId());
        DebugLog.log("DocNo", String.valueOf(docNo));
        DebugLog.log("DocDate", docDate);
        DebugLog.log("CustomerId", customerId);
        DebugLog.log("TotalAmount", "");
        DebugLog.log("Remarks", "");
        DebugLog.log("JSON_LogInventoryItemTrans",outStr);
        call.enqueue(new Callback<ConvertToSalesInvoicePojo>() {
            @Override
            public void onResponse(retrofit2.Call<ConvertToSalesInvoicePojo> call, Response<ConvertToSalesInvoicePojo> response) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if((response.body() != null) && (response.body().getResponseCode() != null)){
                    // Only code "1" counts as success. The local docId is then overwritten with
                    // the server's DocNo, so after this point the random invoiceNumber no longer
                    // identifies the row.
                    if(response.body().getResponseCode().equalsIgnoreCase("1")){
                        messageHelper.showInvoiceCreated(activity);
                        Rudi.database.updateRows("SalesMaster", new String[]{"docId"}, new String[]{response.body().getDocNo()},
                                 "docId=?" , new String[]{String.valueOf(docNo)});
                        // The static cart is shared with ProductOrderFragment and is cleared only
                        // after a confirmed invoice, or after returning from the SMS app.
                        ProductOrderFragment.cartItems.clear();
                        Intent intent = new Intent(activity, LandingPageActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        // Any response code other than "1" shows the API error and drops the
                        // locally inserted SalesMaster row, so the sale exists locally only once the
                        // server accepts it. SalesTrans rows keyed by salesId are left in place.
                        messageHelper.showApiError(activity);
                        Rudi.database.deleteRows("SalesMaster", "docId =? ", new String[]{String.valueOf(docNo)});
                    }
                }else{
                    messageHelper.showApiError(activity);
                    Rudi.database.deleteRows("SalesMaster", "docId =? ", new String[]{String.valueOf(docNo)});
                }
            }
            @Override
            public void onFailure(retrofit2.Call<ConvertToSalesInvoicePojo> call, Throwable t) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                messageHelper.showApiError(activity);
                Rudi.database.deleteRows("SalesMaster", "docId =? ", new String[]{String.valueOf(docNo)});
            }
        });
    }

    /**
     * Must run after setContentView and before any field below is used; onCreate keeps this order.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        mrpImage = findViewById(R.id.ivMRP);
        titleText = findViewById(R.id.tvTitle);
        dateText = findViewById(R.id.tvDateValue);
        typeText = findViewById(R.id.tvType);
        customerInput = findViewById(R.id.edtCustomerName);
        amountInput = findViewById(R.id.edtAmount);
        addCustomerImage = findViewById(R.id.ivAddCustomer);
        searchImage = findViewById(R.id.ivSearch);
        typeGroup = findViewById(R.id.rgType);
        totalSaleRadio = findViewById(R.id.rbTotalSale);
        itemWiseSaleRadio = findViewById(R.id.rbItemWiseSale);
        continueButton = findViewById(R.id.btnContinue);
    }

    /**
     * Opens the picker on the calendar's current values, so reopening it shows the date last
     * picked, or today before any pick.
     */
    private void showDatePicker() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        new DatePickerDialog(SalesActivity.this,dateSetListener, year, month, day ).show();
    }

    // Offline fallback: the sale is sent as an SMS with "!"-separated fields
    private void sendSalesSms(int invoiceNo, String customerId) {
        // The message is the header followed by username, invoice number, app version, "N", date,
        // customer id and amount, each followed by "!"; e.g. user u1, invoice 123456, version V,
        // date 7/9/Y, id ab12 and amount 250 give "RUDRSV ~INV~!u1!123456!V!N!7/9/Y!ab12!250!".
        String mobileNo = getString(R.string.lbl_from_mobile_no);
        String header = "RUDRSV ~INV~!";
        String username = UserSession.getUserName() + "!";
        String documentNumber = invoiceNo + "!";
        String appVersion = Rudi.appContext.getString(R.string.app_version) + "!";
        String jobCardId = "N";
        String saleDate = docDate;
        String amount = amountInput.getText().toString().trim();
        String message = header + username + documentNumber + appVersion + jobCardId + "!" + saleDate + "!" + customerId + "!" + amount + "!";
        DebugLog.log("final msg of secondary total sales", message);
        // No SalesMaster or SalesTrans rows are written on this offline path; the SMS is the only
        // record this screen produces.
        Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse(String.format("smsto: %s", mobileNo)));
        smsIntent.putExtra("sms_body", message);
        // Opens an SMS app only if one can handle the intent. Request code 1 brings control back
        // to onActivityResult, which clears the cart and leaves this screen.
        if (smsIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(smsIntent, 1);
        } else {
            messageHelper.showSendSmsError(activity);
        }
        // Runs in both branches, including when no SMS app was found.
        messageHelper.showInvoiceOffline(activity);

    }
/**
 * The English, Gujarati and Hindi label methods set typefaces only on the title and type label;
 * the other views get new text or hints but keep their layout typeface until the radio listener
 * changes the amount field and button.
 */
private void applyEnglishLabels(){
    titleText.setTypeface(Rudi.englishTypeface);
    typeText.setTypeface(Rudi.englishTypeface);
    titleText.setText(getString(R.string.lbl_sales));
    customerInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name));
    amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount));
    typeText.setText(Rudi.appContext.getString(R.string.lbl_type));
    totalSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_total_sale));
    itemWiseSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_item_wise_sale));
    continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue));
}
    /**
     * Gujarati counterpart of applyEnglishLabels, selected in onCreate when the session language
     * code matches the Gujarati code resource.
     */
    private void applyGujaratiLabels(){
        titleText.setTypeface(Rudi.gujaratiTypeface);
        typeText.setTypeface(Rudi.gujaratiTypeface);
        titleText.setText(getString(R.string.lbl_sales_gujarati));
        customerInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_gujarai));
        amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
        typeText.setText(Rudi.appContext.getString(R.string.lbl_type_gujarati));
        totalSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_total_sale_gujarati));
        itemWiseSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_item_wise_sale_gujarati));
        continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue_gujarati));
    }
    /**
     * Hindi counterpart of applyEnglishLabels, selected in onCreate when the code matches the
     * Hindi code resource.
     */
    private void applyHindiLabels(){
        titleText.setTypeface(Rudi.hindiTypeface);
        typeText.setTypeface(Rudi.hindiTypeface);
        titleText.setText(getString(R.string.lbl_sales_hindi));
        customerInput.setHint(Rudi.appContext.getString(R.string.lbl_customer_name_hindi));
        amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_hindi));
        typeText.setText(Rudi.appContext.getString(R.string.lbl_type_hindi));
        totalSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_total_sale_hindi));
        itemWiseSaleRadio.setText(Rudi.appContext.getString(R.string.lbl_item_wise_sale_hindi));
        continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue_hindi));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 2){
            data.getStringExtra("customer_id");
            selectedCustomerName = data.getStringExtra("customer_name");
            customerInput.setText(selectedCustomerName);
            // Puts the cursor at the end of the name and drops focus so the typed-search watcher's
            // suggestions are not left open on the picked name.
            customerInput.setSelection(customerInput.getText().toString().trim().length());
            customerInput.clearFocus();
        }
        if(requestCode == 1){
             ProductOrderFragment.cartItems.clear();
             Intent intent = new Intent(activity, LandingPageActivity.class);
             startActivity(intent);
             finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(activity, LandingPageActivity.class);
        startActivity(intent);
        finish();
    }
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        activity= this;
        messageHelper= new SyncManager();
        app = (Rudi) getApplication();
        tracker = app.getTracker();
        bindViews();
        setSupportActionBar(toolbar);
       // A new UUID per activity instance; leaving via onBackPressed or finish and reopening gives
       // a fresh one.
       salesId = UUID.randomUUID().toString();
        if(UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
            applyGujaratiLabels();
        }
        else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))){
            applyHindiLabels();
        }
        else{
            applyEnglishLabels();
        }
        // Starts at today's date with the same docDate and display formatting as dateSetListener,
        // so both stay in the same shape.
        calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);
        docDate = day + "/" + (month + 1) + "/" + year;
        if (month + 1 <=9){
            dateText.setText(messageHelper.formatDisplayDate(day + "/0" + (month + 1) + "/" + year));
        }else {
            dateText.setText(messageHelper.formatDisplayDate(day + "/" + (month + 1) + "/" + year));
        }
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
       // Item-wise hides the amount field and labels the button Continue; the other choice shows
       // the field and labels it Submit. Until the first change, the button shows the Continue
       // text set by the label methods, whichever radio the layout checks first.
       typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               if(checkedId == R.id.rbItemWiseSale){
                   amountInput.setVisibility(View.GONE);
                   if(UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
                       amountInput.setTypeface(Rudi.gujaratiTypeface);
                       continueButton.setTypeface(Rudi.gujaratiTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue_gujarati));
                   }
                   else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))){
                       amountInput.setTypeface(Rudi.hindiTypeface);
                       continueButton.setTypeface(Rudi.hindiTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_hindi));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue_hindi));
                   }
                   else{
                       amountInput.setTypeface(Rudi.englishTypeface);
                       continueButton.setTypeface(Rudi.englishTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_continue));
                   }
               }
               else{
                   amountInput.setVisibility(View.VISIBLE);
                   if(UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
                       amountInput.setTypeface(Rudi.gujaratiTypeface);
                       continueButton.setTypeface(Rudi.gujaratiTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_submit_gujarati));
                   }
                   else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))){
                       amountInput.setTypeface(Rudi.hindiTypeface);
                       continueButton.setTypeface(Rudi.hindiTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount_hindi));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_submit_hindi));
                   }
                   else{
                       amountInput.setTypeface(Rudi.englishTypeface);
                       continueButton.setTypeface(Rudi.englishTypeface);
                       amountInput.setHint(Rudi.appContext.getString(R.string.lbl_amount));
                       continueButton.setText(Rudi.appContext.getString(R.string.lbl_submit));
                   }
               }
           }
       });
       // The text must be non-empty and must match a RetailCustomers name exactly after trimming;
       // otherwise showOrderError2 runs. Then a total sale needs an amount, and it goes online
       // through createCspInvoice or offline through SMS, while an item-wise sale goes to
       // OrdersActivity.
       continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customerInput.getText().toString().equalsIgnoreCase("")){
                    messageHelper.showSelectCustomer(activity);
                }else{
                    // sqlEscapeString quotes the name and doubles embedded quotes, e.g. A'B
                    // becomes 'A''B', so names with apostrophes still match.
                    String query = "SELECT id FROM RetailCustomers WHERE name ="+DatabaseUtils.sqlEscapeString(customerInput.getText().toString().trim());
                    QueryResult queryResult = Rudi.database.rawQueryToResult(query);
                    // With duplicate names, the outer check only needs one match, and later steps
                    // use the first row's id.
                    if((queryResult.getRows() != null) && (queryResult.getRows().size() != 0)) {
                        if (totalSaleRadio.isChecked()) {
                            if (amountInput.getText().toString().trim().equalsIgnoreCase("")) {
                                messageHelper.showEnterAmount(activity);
                            } else {
                                Random rnd = new Random();
                                // nextInt(900000) returns 0 to 899999, so the number always has
                                // six digits, from 100000 to 999999.
                                invoiceNumber = 100000 + rnd.nextInt(900000);
                                String customerQuery = "SELECT id FROM RetailCustomers WHERE name =" + DatabaseUtils.sqlEscapeString(customerInput.getText().toString().trim());
                                QueryResult customerResult = Rudi.database.rawQueryToResult(customerQuery);
                                if (messageHelper.isNetworkAvailable(activity)) {
                                    if (!customerInput.getText().toString().equalsIgnoreCase("")) {
                                        if ((customerResult.getRows() != null) && (customerResult.getRows().size() > 0)) {
                                            // The local master row is inserted before the API call
                                            // so that createCspInvoice's callbacks can find it by
                                            // docId. The amount fills both totalAmount and
                                            // salesTotalAmount, and createdBy holds the
                                            // distributor id.
                                            String[] columnNames = {"SalesId", "docId" , "docDate", "customerId", "totalAmount", "salesTotalAmount", "dateAndTime", "createdBy", "appVersion"};
                                            String[] values = {salesId, String.valueOf(invoiceNumber), docDate, customerResult.getRows().get(0).get("id"), amountInput.getText().toString().trim(), amountInput.getText().toString().trim(), DateFormat.getDateTimeInstance().format(new Date()), UserSession.getDistributorId(), Rudi.appContext.getString(R.string.app_version)};
                                            Rudi.database.insertRow("SalesMaster", columnNames, values);
                                            // Writes one SalesTrans row per static cart item under
                                            // the shared salesId; with an empty cart no rows are
                                            // written, and the invoice still goes out.
                                            for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
                                                String[] itemValues = {UUID.randomUUID().toString(), salesId, ProductOrderFragment.cartItems.get(i).getItemCode(), String.valueOf(ProductOrderFragment.cartItems.get(i).getQuantity()), String.valueOf(ProductOrderFragment.cartItems.get(i).getSalePrice())};
                                                Rudi.database.insertRow("SalesTrans", new String[]{"Id", "SalesId", "itemId", "quantity", "saleprise"}, itemValues);
                                            }
                                            createCspInvoice(invoiceNumber, customerResult.getRows().get(0).get("id"), customerInput.getText().toString().trim());
                                        } else {
                                            messageHelper.showOrderError2(activity);
                                        }
                                    }
                                } else {
                                    // Offline: after the no-internet message the sale still goes
                                    // out by SMS. For an id made of five dash-separated groups,
                                    // the fifth group becomes the SMS customer id; the twelve-zero
                                    // default applies only when no customer row is found.
                                    messageHelper.showNoInternet(activity);
                                    String customerIdTemp = "000000000000";
                                    if (customerResult.getRows().size() > 0) {
                                        String[] customerIdParts = customerResult.getRows().get(0).get("id").split("-");
                                        customerIdTemp = customerIdParts[4];
                                    }
                                    DebugLog.log("customerID", customerIdTemp);
                                    sendSalesSms(invoiceNumber, customerIdTemp);
                                }
                            }
                        } else {
                            // Item-wise sales are not saved here. Type, customer id, trimmed name
                            // and docDate go to OrdersActivity, and this screen finishes.
                            String customerQuery = "SELECT id FROM RetailCustomers WHERE name =" + DatabaseUtils.sqlEscapeString(customerInput.getText().toString().trim());
                            QueryResult customerResult = Rudi.database.rawQueryToResult(customerQuery);
                            if (!customerInput.getText().toString().equalsIgnoreCase("")) {
                                if ((customerResult.getRows() != null) && (customerResult.getRows().size() > 0)) {
                                    Intent intent = new Intent(activity, OrdersActivity.class);
                                    intent.putExtra("Type", "Sales");
                                    intent.putExtra("CustomerID", customerResult.getRows().get(0).get("id"));
                                    intent.putExtra("CustomerName", customerInput.getText().toString().trim());
                                    intent.putExtra("Date", docDate);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    messageHelper.showOrderError2(activity);
                                }
                            } else {
                                if ((customerResult.getRows() != null) && (customerResult.getRows().size() > 0)) {
                                    Intent intent = new Intent(activity, OrdersActivity.class);
                                    intent.putExtra("Type", "Sales");
                                    intent.putExtra("CustomerID", customerResult.getRows().get(0).get("id"));
                                    intent.putExtra("CustomerName", customerInput.getText().toString().trim());
                                    intent.putExtra("Date", docDate);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(activity, OrdersActivity.class);
                                    intent.putExtra("Type", "Sales");
                                    intent.putExtra("CustomerID", "");
                                    intent.putExtra("CustomerName", "");
                                    intent.putExtra("Date", docDate);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }else{
                        messageHelper.showOrderError2(activity);
                    }
                }
            }
        });
       // Opens the add-customer dialog; a customer created there is stored locally, so the name
       // lookup on Continue can then match it.
       addCustomerImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showAddCustomerDialog();
           }
       });
       // Request code 2 is what onActivityResult checks to take over the chosen customer's name.
       searchImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent =new Intent(activity, CustomerListActivity.class);
               intent.putExtra("from","sales");
               startActivityForResult(intent,2);
           }
       });
        // Suggestions start as the single placeholder array.
        customerInput.addTextChangedListener(new CustomerSearchWatcher(this));
        customerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, customerSuggestions);
        customerInput.setAdapter(customerAdapter);
        // setFilters replaces any filters from the layout, so this decimal filter, set to 2
        // decimal places and 8 digits, is the only one on the amount field.
        DecimalDigitsInputFilter decimalFilter = new DecimalDigitsInputFilter();
        decimalFilter.setMaxDecimalDigits(2);
        decimalFilter.setMaxDigits(8);
        amountInput.setFilters(new InputFilter[]{decimalFilter});
        // Opens the item MRP grid on top of this screen without finishing it, so returning lands
        // here with the form intact.
        mrpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItemMRPGridActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Sales Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Sales Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, SalesActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
