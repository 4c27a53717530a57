/*
 * Provides shared UI helpers for the app's activities and runs the chain that copies server data
 * into the local database. A sync starts from showSyncConfirmDialog, which starts
 * fetchCustomerList and syncRetailCustomers side by side. CustomerSyncTask then rewrites the
 * customer tables and, if the session customer is still present, starts syncItemData. Its
 * FullSyncTask then starts one price request per customer price list plus the MRP request. Each
 * step turns the server's response code into a localized alert or into an AsyncTask that rewrites
 * tables, and all steps share the static Rudi.database and UserSession state.
 */
package com.jk.rudi.extras;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.LoginActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.pojo.CustomerListPojo;
import com.jk.rudi.pojo.DtCustomer;
import com.jk.rudi.pojo.DtReport;
import com.jk.rudi.pojo.MyObject;
import com.jk.rudi.pojo.SyncItemAndItemGroupPojo;
import com.jk.rudi.pojo.TotalSecondarySalesOrderPojo;

import app.network.api.ApiClient;
import d.a.a.database.QueryResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own. The sync and message methods read state from the static Rudi and
 * UserSession classes, so any instance can serve any activity. The inner task classes are
 * non-static, so they can call loadCustomers, the network check and the alert helpers of the
 * instance that created them.
 */
public class SyncManager implements ActivityCallback {

    /**
     * Shows a modal yes/no dialog built on the dialog_cancel_order layout. Yes finishes the given
     * activity; No only closes the dialog. Because setCancelable(false) is set, a back press or an
     * outside touch cannot close it, so one of the two buttons must be pressed.
     */
    public void showExitConfirmDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.setCancelable(false);

        TextView tvMessage = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        // Gujarati and Hindi codes get their own typeface and strings. Any other code, including
        // one that matches none of the three, falls through to English, so this dialog always has
        // text. The single-message alert helpers further down show nothing for an unmatched code.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            tvMessage.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_exit_confirm_gujarati));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            tvMessage.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_exit_confirm_hindi));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));

        } else {

            tvMessage.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_exit_confirm));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));

        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                activity.finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //SYNC CODE

    private void syncItemData(final AppCompatActivity context) {

        // Requests the full item and item-group data. On code "1" the loading dialog goes to
        // FullSyncTask, which dismisses it after the tables are written; every other outcome
        // dismisses it in this callback. setCancelable(false) stops the user from closing it while
        // the request is in flight.
        final LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);

        // The last argument is the customer price list id, sent here as an empty string.
        // syncItemPricesForList calls the same endpoint with a real id in that position.
        Call<SyncItemAndItemGroupPojo> syncCall = ApiClient.getService().fillAllDataForSync("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId()
                , UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), "");

        //API CALL LOG
        DebugLog.log("SYNC ITEM DATA", " API CALL");

        // The key and the registration key are written to the log as a fixed mask rather than
        // their values, while the device id and app version are logged in full.
        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("APIKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");

        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");

        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> ");

        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread. That is why the dialogs in these callbacks
        // can be shown directly.
        syncCall.enqueue(new Callback<SyncItemAndItemGroupPojo>() {

            @Override
            public void onResponse(Call<SyncItemAndItemGroupPojo> apiCall, Response<SyncItemAndItemGroupPojo> apiResponse) {


                // A missing body, which Retrofit gives for an unsuccessful HTTP status, or a
                // missing response code both fall to the generic API error in the last else
                // branch.
                if (apiResponse.body() != null && apiResponse.body().getResponseCode() != null) {

                    // Codes are compared as text, ignoring case, in a fixed order. "-999", "-888",
                    // "-222", "-111", "-1" and "0" each dismiss the dialog and show their own
                    // localized alert, "1" starts the background write, and anything else shows
                    // the server's own message. For example, a code of "0" reaches showError1, and
                    // "5" reaches showMessage with the response text.
                    if (apiResponse.body().getResponseCode().equalsIgnoreCase("-999")) {

                        // Dismissal is guarded by isShowing, so a dialog that is not on screen is
                        // left alone; the same guard is repeated in every branch below.
                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError999(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-888")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError888(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-222")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError222(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-111")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError111(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-1")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showNoDataError(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("0")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError1(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("1")) {


                        // On "1" the dialog stays open and is handed to FullSyncTask, which
                        // dismisses it in onPostExecute once the item tables are rewritten. The
                        // whole Response is passed so the task reads its body on the worker
                        // thread.
                        new FullSyncTask(context, progressDialog, apiResponse).execute();


                    } else {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        // An unrecognised code shows the server's responseMsg text as is, through
                        // showMessage rather than showAlert, so no localization is applied to it.
                        DialogUtils.showMessage(context, apiResponse.body().getResponseMsg());
                    }

                } else {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    showApiError(context);
                }
            }

            // A transport failure, such as no connection, a timeout or a body that cannot be
            // converted, is reported with the same generic API error as a missing body, and the
            // chain stops here.
            @Override
            public void onFailure(Call<SyncItemAndItemGroupPojo> apiCall, Throwable t) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }

                showApiError(context);

            }
        });
    }

    /**
     * Background task that rebuilds the item and item-group tables from one full-sync response,
     * then continues the chain with the per-customer price requests and the MRP request. It needs
     * the activity for network checks and for starting those requests, and it takes over the
     * loading dialog from syncItemData.
     */
    public class FullSyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * The dialog to dismiss when done, the response whose body is written, and the activity
         * that the follow-up requests are tied to.
         */
        private LoadingDialog progressDialog;
        private Response<SyncItemAndItemGroupPojo> response;
        private AppCompatActivity activity;

        FullSyncTask(AppCompatActivity activity, LoadingDialog dialog, Response<SyncItemAndItemGroupPojo> response) {

            this.progressDialog = dialog;
            this.response = response;
            this.activity = activity;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Runs on a worker thread. It clears the item tables first, so a response with no groups
         * and no items leaves them empty. It then writes one ItemGroup row plus a GU and an HI
         * ItemGroupLang row per group, and one Item row plus a GU and an HI ItemLang row per item.
         * It returns true in every case; onPostExecute does not act on the flag.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {


            if (response != null && response.body() != null) {

                // clearItemTables runs only when a body exists; with a null response or body, no
                // table is touched and the old rows remain.
                Rudi.database.clearItemTables();

                if (response.body().getDtGroup() != null && response.body().getDtGroup().size() > 0) {

                    // Every text field follows one rule: a null value, or one that is blank after
                    // trim, is stored as the four-letter text "null", and otherwise the trimmed
                    // value is stored. For example, a group id of "  G7 " is stored as "G7", and "
                    // " becomes "null".
                    for (int i = 0; i < response.body().getDtGroup().size(); i++) {

                        String id, name, image, parentID;
                        // The localized names start as empty strings, but every path below assigns
                        // them, so no row is written with an empty name.
                        String nameEnUS = "", nameGuIN = "", nameHiIN = "";

                        if (response.body().getDtGroup().get(i).getProductGroupId() != null && !response.body().getDtGroup().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtGroup().get(i).getProductGroupId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductGroupName() != null && !response.body().getDtGroup().get(i).getProductGroupName().trim().equalsIgnoreCase("")) {

                            name = response.body().getDtGroup().get(i).getProductGroupName().trim();

                        } else {

                            name = "null";
                        }

                        if (response.body().getDtGroup().get(i).getParentId() != null && !response.body().getDtGroup().get(i).getParentId().trim().equalsIgnoreCase("")) {

                            parentID = response.body().getDtGroup().get(i).getParentId().trim();

                        } else {

                            parentID = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductImage() != null && !response.body().getDtGroup().get(i).getProductImage().trim().equalsIgnoreCase("")) {

                            image = response.body().getDtGroup().get(i).getProductImage().trim();

                        } else {

                            image = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductGroupNameEnUS() != null && !response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim().equalsIgnoreCase("")) {

                            nameEnUS = response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim();

                        } else {

                            nameEnUS = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductGroupNameGuIN() != null && !response.body().getDtGroup().get(i).getProductGroupNameGuIN().trim().equalsIgnoreCase("")) {

                            nameGuIN = response.body().getDtGroup().get(i).getProductGroupNameGuIN().trim();

                        } else {

                            nameGuIN = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductGroupNameHiIN() != null && !response.body().getDtGroup().get(i).getProductGroupNameHiIN().trim().equalsIgnoreCase("")) {

                            nameHiIN = response.body().getDtGroup().get(i).getProductGroupNameHiIN().trim();

                        } else {

                            nameHiIN = "null";
                        }

                        // The ItemGroup name column takes the en-US name. The Gujarati and Hindi
                        // names go to ItemGroupLang under the same id with langCode GU or HI, so
                        // each group ends up with one base row and two language rows.
                        Rudi.database.insertRow("ItemGroup", new String[]{"id", "name", "image", "parentID"}
                                , new String[]{(id), (nameEnUS), (image), (parentID)});
                        Rudi.database.insertRow("ItemGroupLang", new String[]{"id", "langCode", "name"}
                                , new String[]{(id), "GU", (nameGuIN)});

                        Rudi.database.insertRow("ItemGroupLang", new String[]{"id", "langCode", "name"}
                                , new String[]{(id), "HI", (nameHiIN)});
                    }
                }

                if (response.body().getDtItems() != null && response.body().getDtItems().size() > 0) {

                    // Items use the same null-or-blank rule with two exceptions. UOM and UOM name
                    // fall back to an empty string instead of "null". Price is checked only for
                    // null, because it is converted with String.valueOf instead of being trimmed
                    // as text.
                    for (int i = 0; i < response.body().getDtItems().size(); i++) {

                        String id, code, productGroupId, name, price;
                        String nameEnUS = "", nameGuIN = "", nameHiIN = "", uom = "", uomName = "";
                        String descriptionEnUS = "", descriptionGuIN = "", descriptionHiIN = "";

                        if (response.body().getDtItems().get(i).getItemId() != null && !response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtItems().get(i).getItemId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemCode() != null && !response.body().getDtItems().get(i).getItemCode().trim().equalsIgnoreCase("")) {

                            code = response.body().getDtItems().get(i).getItemCode().trim();

                        } else {

                            code = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemName() != null && !response.body().getDtItems().get(i).getItemName().trim().equalsIgnoreCase("")) {

                            name = response.body().getDtItems().get(i).getItemName().trim();

                        } else {

                            name = "null";
                        }

                        // A present price is stored as its String.valueOf text; a missing one
                        // becomes the text "null" in the price column.
                        if (response.body().getDtItems().get(i).getItemPrice() != null) {

                            price = String.valueOf(response.body().getDtItems().get(i).getItemPrice());

                        } else {

                            price = "null";
                        }

                        if (response.body().getDtItems().get(i).getProductGroupId() != null && !response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {

                            productGroupId = response.body().getDtItems().get(i).getProductGroupId().trim();

                        } else {

                            productGroupId = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemNameEnUS() != null && !response.body().getDtItems().get(i).getItemNameEnUS().trim().equalsIgnoreCase("")) {

                            nameEnUS = response.body().getDtItems().get(i).getItemNameEnUS().trim();

                        } else {

                            nameEnUS = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemNameGuIN() != null && !response.body().getDtItems().get(i).getItemNameGuIN().trim().equalsIgnoreCase("")) {

                            nameGuIN = response.body().getDtItems().get(i).getItemNameGuIN().trim();

                        } else {

                            nameGuIN = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemNameHiIN() != null && !response.body().getDtItems().get(i).getItemNameHiIN().trim().equalsIgnoreCase("")) {

                            nameHiIN = response.body().getDtItems().get(i).getItemNameHiIN().trim();

                        } else {

                            nameHiIN = "null";
                        }


                        if (response.body().getDtItems().get(i).getItemDescriptionEnUS() != null && !response.body().getDtItems().get(i).getItemDescriptionEnUS().trim().equalsIgnoreCase("")) {

                            descriptionEnUS = response.body().getDtItems().get(i).getItemDescriptionEnUS().trim();

                        } else {

                            descriptionEnUS = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemDescriptionGuIN() != null && !response.body().getDtItems().get(i).getItemDescriptionGuIN().trim().equalsIgnoreCase("")) {

                            descriptionGuIN = response.body().getDtItems().get(i).getItemDescriptionGuIN().trim();

                        } else {

                            descriptionGuIN = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemDescriptionHiIN() != null && !response.body().getDtItems().get(i).getItemDescriptionHiIN().trim().equalsIgnoreCase("")) {

                            descriptionHiIN = response.body().getDtItems().get(i).getItemDescriptionHiIN().trim();

                        } else {

                            descriptionHiIN = "null";
                        }

                        // Unlike the other fields, an absent or blank UOM is stored as "", so a
                        // check against the "null" text does not catch a missing UOM or UOM name.
                        if (response.body().getDtItems().get(i).getUOM() != null && !response.body().getDtItems().get(i).getUOM().trim().equalsIgnoreCase("")) {

                            uom = response.body().getDtItems().get(i).getUOM().trim();

                        } else {

                            uom = "";
                        }

                        if (response.body().getDtItems().get(i).getUOMName() != null && !response.body().getDtItems().get(i).getUOMName().trim().equalsIgnoreCase("")) {

                            uomName = response.body().getDtItems().get(i).getUOMName().trim();

                        } else {

                            uomName = "";
                        }


                        // The Item row holds the en-US name and description. The GU and HI
                        // ItemLang rows repeat the item's id and code next to their own name and
                        // description.
                        Rudi.database.insertRow("Item", new String[]{"id", "code", "name", "price",
                                        "description", "itemGroupID", "UOM", "UOMName"}
                                , new String[]{(id), (code), (nameEnUS), (price), (descriptionEnUS), (productGroupId), (uom), (uomName)});

                        Rudi.database.insertRow("ItemLang", new String[]{"id", "code", "langCode",
                                "name", "description"}
                                , new String[]{(id), (code), "GU", (nameGuIN), (descriptionGuIN)});

                        Rudi.database.insertRow("ItemLang", new String[]{"id", "code", "langCode",
                                "name", "description"}
                                , new String[]{(id), (code), "HI", (nameHiIN), (descriptionHiIN)});

                    }
                }

            }

            return true;
        }

        /**
         * Runs on the main thread after the writes. It dismisses the inherited dialog, reads the
         * customers back, starts one price request for each customer with a usable price list id,
         * and then starts the MRP sync without waiting for those requests. For example, customers
         * with list ids "P1", "null" and " " start a price request for "P1" only.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            if (progressDialog.isShowing()) {

                progressDialog.dismiss();

            }

            // In a non-English session, loadCustomers returns only customers that have a
            // RudiUsersLang row whose langCode equals the session code, so the loop covers that
            // set.
            ArrayList<DtCustomer> customerArrayList = loadCustomers();

            if (customerArrayList != null && customerArrayList.size() > 0) {

                for (int i = 0; i < customerArrayList.size(); i++) {

                    // Only customers with a price list id, not blank nor the "null" marker, trigger
                    // a per-list price request. Each request runs with its own loading dialog.
                    if (customerArrayList.get(i).getCustomerPriceListId() != null && !customerArrayList.get(i).getCustomerPriceListId().trim().equalsIgnoreCase("") && !customerArrayList.get(i).getCustomerPriceListId().equalsIgnoreCase("null")) {

                        // The network is checked again for each customer, so a connection lost
                        // partway through silently skips the remaining price lists.
                        if (isNetworkAvailable(activity)) {

                            syncItemPricesForList(activity, customerArrayList.get(i).getCustomerPriceListId());

                        }
                    }
                }

            } else {

                // With no customers read back, the generic API error is shown, yet the MRP step
                // below still runs.
                showApiError(activity);
            }


            // The MRP request starts at once alongside any price requests. Each request has its
            // own loading dialog and they may complete in any order.
            if (isNetworkAvailable(activity)) {

                syncItemMrpList(activity);

            } else {

                showNoInternet(activity);
            }

        }
    }

    /**
     * Follows the same request pattern as syncItemData, but calls the MRP endpoint and takes the
     * price list id from UserSession rather than from a stored customer. On "1" the dialog goes to
     * ItemMrpSyncTask, the last step of the chain.
     */
    private void syncItemMrpList(final AppCompatActivity context) {

        final LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);

        Call<SyncItemAndItemGroupPojo> syncCall = ApiClient.getService().getDeviceItemsMrpList("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId()
                , UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), UserSession.getCustomerPriceListId());


        //API CALL LOG
        DebugLog.log("SYNC ITEM DATA", " API CALL");

        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("APIKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");

        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");

        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + UserSession.getCustomerPriceListId());

        // The response-code handling mirrors syncItemData; only the task started on "1" differs.
        syncCall.enqueue(new Callback<SyncItemAndItemGroupPojo>() {

            @Override
            public void onResponse(Call<SyncItemAndItemGroupPojo> apiCall, Response<SyncItemAndItemGroupPojo> apiResponse) {


                if (apiResponse.body() != null && apiResponse.body().getResponseCode() != null) {

                    if (apiResponse.body().getResponseCode().equalsIgnoreCase("-999")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError999(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-888")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError888(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-222")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError222(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-111")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError111(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-1")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showNoDataError(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("0")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError1(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("1")) {


                        // ItemMrpSyncTask receives no activity, so on success it only dismisses
                        // the dialog and starts nothing further.
                        new ItemMrpSyncTask(progressDialog, apiResponse).execute();


                    } else {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        DialogUtils.showMessage(context, apiResponse.body().getResponseMsg());
                    }

                } else {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    showApiError(context);
                }
            }

            @Override
            public void onFailure(Call<SyncItemAndItemGroupPojo> apiCall, Throwable t) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }

                showApiError(context);

            }
        });
    }

    /**
     * Background task that rebuilds the MRP master tables from one response. It keeps only English
     * text: group and item names come from the en-US fields and no language rows are written.
     */
    public class ItemMrpSyncTask extends AsyncTask<Void, Void, Boolean> {

        private LoadingDialog progressDialog;
        private Response<SyncItemAndItemGroupPojo> response;

        ItemMrpSyncTask(LoadingDialog dialog, Response<SyncItemAndItemGroupPojo> response) {

            this.progressDialog = dialog;
            this.response = response;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Worker-thread write that uses the same null-or-blank to "null" rule as FullSyncTask for
         * text fields, with the MRP value as the one exception. It returns true whether or not a
         * body was present.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {

            if (response != null && response.body() != null) {

                // Only the MRP master tables are cleared before the groups are inserted.
                Rudi.database.clearMrpTables();

                if (response.body().getDtGroup() != null && response.body().getDtGroup().size() > 0) {

                    for (int i = 0; i < response.body().getDtGroup().size(); i++) {

                        String id, name, image, parentID;

                        if (response.body().getDtGroup().get(i).getProductGroupId() != null && !response.body().getDtGroup().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtGroup().get(i).getProductGroupId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtGroup().get(i).getParentId() != null && !response.body().getDtGroup().get(i).getParentId().trim().equalsIgnoreCase("")) {

                            parentID = response.body().getDtGroup().get(i).getParentId().trim();

                        } else {

                            parentID = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductImage() != null && !response.body().getDtGroup().get(i).getProductImage().trim().equalsIgnoreCase("")) {

                            image = response.body().getDtGroup().get(i).getProductImage().trim();

                        } else {

                            image = "null";
                        }

                        if (response.body().getDtGroup().get(i).getProductGroupNameEnUS() != null && !response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim().equalsIgnoreCase("")) {

                            name = response.body().getDtGroup().get(i).getProductGroupNameEnUS().trim();

                        } else {

                            name = "null";
                        }


                        Rudi.database.insertRow("ItemGroupMRPMaster", new String[]{"id", "name", "image", "parentID"}
                                , new String[]{(id), (name), (image), (parentID)});

                    }
                }

                if (response.body().getDtItems() != null && response.body().getDtItems().size() > 0) {

                    for (int i = 0; i < response.body().getDtItems().size(); i++) {

                        String id, code, productGroupId, name, mrp, description;

                        if (response.body().getDtItems().get(i).getItemId() != null && !response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtItems().get(i).getItemId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemCode() != null && !response.body().getDtItems().get(i).getItemCode().trim().equalsIgnoreCase("")) {

                            code = response.body().getDtItems().get(i).getItemCode().trim();

                        } else {

                            code = "null";
                        }

                        // A missing MRP is written as "0.0" rather than "null", so such an item
                        // reads back with an MRP of zero instead of the missing-value marker.
                        if (response.body().getDtItems().get(i).getItemMRP() != null) {

                            mrp = String.valueOf(response.body().getDtItems().get(i).getItemMRP());

                        } else {

                            mrp = "0.0";
                        }

                        if (response.body().getDtItems().get(i).getProductGroupId() != null && !response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {

                            productGroupId = response.body().getDtItems().get(i).getProductGroupId().trim();

                        } else {

                            productGroupId = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemNameEnUS() != null && !response.body().getDtItems().get(i).getItemNameEnUS().trim().equalsIgnoreCase("")) {

                            name = response.body().getDtItems().get(i).getItemNameEnUS().trim();

                        } else {

                            name = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemDescriptionEnUS() != null && !response.body().getDtItems().get(i).getItemDescriptionEnUS().trim().equalsIgnoreCase("")) {

                            description = response.body().getDtItems().get(i).getItemDescriptionEnUS().trim();

                        } else {

                            description = "null";
                        }


                        Rudi.database.insertRow("ItemMRPMaster", new String[]{"id", "code", "name", "MRP", "description",
                                        "itemGroupID"}
                                , new String[]{(id), (code), (name), (mrp), (description), (productGroupId)});

                    }
                }


            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            if (progressDialog.isShowing()) {

                progressDialog.dismiss();

            }

        }
    }


    /**
     * First network step of a sync. It fetches the customer list. Code "1" hands the dialog and
     * response to CustomerSyncTask, any other code shows the server's message through showAlert,
     * and a missing body shows the generic API error. Unlike the item requests, the negative codes
     * get no dedicated localized alerts here.
     */
    private void fetchCustomerList(final AppCompatActivity activity) {

        final LoadingDialog progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);

        Call<CustomerListPojo> loadCustomerCall = ApiClient.getService().listCustomers("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId()
                , UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version));

        //API CALL LOG
        DebugLog.log("APP USERS ", "LIST");

        DebugLog.log("EnterpriseId", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("ApiKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");

        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");

        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));

        loadCustomerCall.enqueue(new Callback<CustomerListPojo>() {

            @Override
            public void onResponse(Call<CustomerListPojo> apiCall, Response<CustomerListPojo> apiResponse) {

                if (apiResponse.body() != null && apiResponse.body().getResponseCode() != null) {

                    if (apiResponse.body().getResponseCode().equalsIgnoreCase("1")) {

                        new CustomerSyncTask(activity, progressDialog, apiResponse).execute();

                    } else {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        DialogUtils.showAlert(activity, apiResponse.body().getResponseMsg());
                    }

                } else {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    showApiError(activity);
                }

            }

            @Override
            public void onFailure(Call<CustomerListPojo> apiCall, Throwable t) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }

                // A transport failure only dismisses the dialog and prints the stack trace. No
                // alert is shown, and no later sync step runs.
                t.printStackTrace();

            }
        });


    }

    /**
     * Background task that replaces the customer tables, then decides whether the sync continues:
     * it continues only if the customer id held in the session is still in the new list.
     */
    public class CustomerSyncTask extends AsyncTask<Void, Void, Boolean> {

        private Response<CustomerListPojo> response;
        private LoadingDialog progressDialog;
        private AppCompatActivity activity;

        CustomerSyncTask(AppCompatActivity activity, LoadingDialog dialog, Response<CustomerListPojo> response) {

            this.response = response;
            this.progressDialog = dialog;
            this.activity = activity;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Empties both customer tables before looking at the list, so an empty list leaves no
         * customers, and onPostExecute then sends the user to LoginActivity. Each customer gets
         * one RudiUsers row with the en-US name and two RudiUsersLang rows, GU and HI.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {


            if (response != null && response.body() != null) {

                Rudi.database.deleteRows("RudiUsers", null, null);
                Rudi.database.deleteRows("RudiUsersLang", null, null);

                if (response.body().getDtCustomers() != null && response.body().getDtCustomers().size() > 0) {

                    for (int i = 0; i < response.body().getDtCustomers().size(); i++) {

                        String id, code, name, pin, image, mobileNumber, isRegistered, customerPriceListId;
                        String nameEnUS = "", nameGuIN = "", nameHiIN = "";

                        if (response.body().getDtCustomers().get(i).getCustomerId() != null && !response.body().getDtCustomers().get(i).getCustomerId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtCustomers().get(i).getCustomerId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerCode() != null && !response.body().getDtCustomers().get(i).getCustomerCode().trim().equalsIgnoreCase("")) {

                            code = response.body().getDtCustomers().get(i).getCustomerCode().trim();

                        } else {

                            code = "null";
                        }

                        // The PIN, like the other text fields, is stored trimmed, or as the text
                        // "null" when absent or blank.
                        if (response.body().getDtCustomers().get(i).getPIN() != null && !response.body().getDtCustomers().get(i).getPIN().trim().equalsIgnoreCase("")) {

                            pin = response.body().getDtCustomers().get(i).getPIN().trim();

                        } else {

                            pin = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerName() != null && !response.body().getDtCustomers().get(i).getCustomerName().trim().equalsIgnoreCase("")) {

                            name = response.body().getDtCustomers().get(i).getCustomerName().trim();

                        } else {

                            name = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerImage() != null && !response.body().getDtCustomers().get(i).getCustomerImage().trim().equalsIgnoreCase("")) {

                            image = response.body().getDtCustomers().get(i).getCustomerImage().trim();

                        } else {

                            image = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getMobileNo() != null && !response.body().getDtCustomers().get(i).getMobileNo().trim().equalsIgnoreCase("")) {

                            mobileNumber = response.body().getDtCustomers().get(i).getMobileNo().trim();

                        } else {

                            mobileNumber = "null";
                        }

                        // The flag is stored as its String.valueOf text, and an absent flag is
                        // stored as "false". loadCustomers reads back true only when the text
                        // equals "true", ignoring case.
                        if (response.body().getDtCustomers().get(i).getISRegistered() != null) {

                            isRegistered = String.valueOf(response.body().getDtCustomers().get(i).getISRegistered());

                        } else {

                            isRegistered = String.valueOf(false);
                        }


                        if (response.body().getDtCustomers().get(i).getCustomerNameEnUS() != null && !response.body().getDtCustomers().get(i).getCustomerNameEnUS().trim().equalsIgnoreCase("")) {

                            nameEnUS = response.body().getDtCustomers().get(i).getCustomerNameEnUS().trim();

                        } else {

                            nameEnUS = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerNameGuIN() != null && !response.body().getDtCustomers().get(i).getCustomerNameGuIN().trim().equalsIgnoreCase("")) {

                            nameGuIN = response.body().getDtCustomers().get(i).getCustomerNameGuIN().trim();

                        } else {

                            nameGuIN = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerNameHiIN() != null && !response.body().getDtCustomers().get(i).getCustomerNameHiIN().trim().equalsIgnoreCase("")) {

                            nameHiIN = response.body().getDtCustomers().get(i).getCustomerNameHiIN().trim();

                        } else {

                            nameHiIN = "null";
                        }

                        if (response.body().getDtCustomers().get(i).getCustomerPriceListId() != null && !response.body().getDtCustomers().get(i).getCustomerPriceListId().trim().equalsIgnoreCase("")) {

                            customerPriceListId = response.body().getDtCustomers().get(i).getCustomerPriceListId().trim();

                        } else {

                            // A missing price list id is stored as the text "null", which the
                            // price-list loop in FullSyncTask skips.
                            customerPriceListId = "null";
                        }


                        // The name column of RudiUsers takes the en-US name. isRegistered is
                        // already a String, so String.valueOf leaves its text unchanged.
                        Rudi.database.insertRow("RudiUsers", new String[]{"id", "code", "name", "pin", "image",
                                        "mobileNumber", "isRegistered", "CustomerPriceListId"}
                                , new String[]{(id), (code), (nameEnUS), (pin), (image), (mobileNumber), String.valueOf(isRegistered), (customerPriceListId)});
                        Rudi.database.insertRow("RudiUsersLang", new String[]{"id", "code", "langCode", "name"}
                                , new String[]{(id), (code), "GU", (nameGuIN)});

                        Rudi.database.insertRow("RudiUsersLang", new String[]{"id", "code", "langCode", "name"}
                                , new String[]{(id), (code), "HI", (nameHiIN)});


                    }

                } else {

                    // An empty customer list shows the server message, on the main thread, as this
                    // runs in the background. Both tables were already emptied above.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showAlert(activity, response.body().getResponseMsg());
                        }
                    });

                }


            } else {

                showApiError(activity);
            }

            return true;
        }

        /**
         * Runs on the main thread after the customer tables are rewritten. If the session customer
         * is found and the device is online, it starts syncItemData; if the device is offline, it
         * shows the no-internet alert. If the customer is absent, it opens LoginActivity and
         * finishes the current activity.
         */
        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            if (progressDialog.isShowing()) {

                progressDialog.dismiss();

            }


            // The list is read back from the database rather than from the response, so the check
            // sees exactly what was stored, after the language filter in loadCustomers.
            ArrayList<DtCustomer> customerArrayList = loadCustomers();
            boolean sessionCustomerFound = false;

            if (customerArrayList != null && customerArrayList.size() > 0) {

                for (int i = 0; i < customerArrayList.size(); i++) {

                    // Blank ids are skipped. Ids are compared trimmed and ignoring case, so a
                    // session id of " c12" matches a stored "C12". An id stored as the text "null"
                    // is compared like any other value.
                    if (customerArrayList.get(i).getCustomerId() != null && !customerArrayList.get(i).getCustomerId().trim().equalsIgnoreCase("")) {

                        if (UserSession.getCustomerId().trim().equalsIgnoreCase(customerArrayList.get(i).getCustomerId().trim())) {

                            sessionCustomerFound = true;
                            break;

                        }
                    }
                }

            }

            if (sessionCustomerFound) {

                if (isNetworkAvailable(activity)) {

                    syncItemData(activity);

                } else {

                    showNoInternet(activity);
                }

            } else {

                // A session customer missing from the server's list ends the sync here: no item,
                // price or MRP request is made, and the user is taken to LoginActivity.
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }

    //ITEM PRICES SYNC

    private void syncItemPricesForList(final AppCompatActivity context, final String customerPriceListId) {

        // Fetches the item prices of one customer price list from the same endpoint as
        // syncItemData, with the list id filled in. Each call has its own dialog and task, so
        // several lists can be in flight at once; each write touches only the rows of its own list
        // id.
        final LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);

        // The list id is sent in the last argument and also logged in full below.
        Call<SyncItemAndItemGroupPojo> syncCall = ApiClient.getService().fillAllDataForSync("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId()
                , UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), customerPriceListId);


        //API CALL LOG
        DebugLog.log("SYNC ITEM DATA", " API CALL");

        DebugLog.log("ENTERPRISE ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("APIKey", " ==> ****");
        DebugLog.log("TenantId", " ==> YOUR_TENANT_ID");

        DebugLog.log("DeviceId", " ==> " + UserSession.getDeviceId());
        DebugLog.log("RegKey", " ==> ****");

        DebugLog.log("AppVersion", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("CustomerPriceListId", " ==> " + customerPriceListId);

        syncCall.enqueue(new Callback<SyncItemAndItemGroupPojo>() {

            @Override
            public void onResponse(Call<SyncItemAndItemGroupPojo> apiCall, Response<SyncItemAndItemGroupPojo> apiResponse) {


                if (apiResponse.body() != null && apiResponse.body().getResponseCode() != null) {

                    if (apiResponse.body().getResponseCode().equalsIgnoreCase("-999")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError999(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-888")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError888(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-222")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError222(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-111")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError111(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-1")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showNoDataError(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("0")) {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        showError1(context);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("1")) {


                        // The list id travels with the task so its delete and inserts are limited
                        // to that list's rows.
                        new UserItemPriceSyncTask(progressDialog, apiResponse, customerPriceListId).execute();


                    } else {

                        if (progressDialog.isShowing()) {

                            progressDialog.dismiss();

                        }

                        DialogUtils.showMessage(context, apiResponse.body().getResponseMsg());
                    }

                } else {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                    showApiError(context);
                }
            }

            @Override
            public void onFailure(Call<SyncItemAndItemGroupPojo> apiCall, Throwable t) {

                if (progressDialog.isShowing()) {

                    progressDialog.dismiss();

                }

                showApiError(context);

            }
        });
    }

    /**
     * Background task that replaces the UserWiseItemPrice rows of one price list. Only the items
     * part of the response is read; any groups in the same response are not used.
     */
    public class UserItemPriceSyncTask extends AsyncTask<Void, Void, Boolean> {

        private LoadingDialog progressDialog;
        private Response<SyncItemAndItemGroupPojo> response;
        /**
         * The price list id that scopes both the delete and every inserted row.
         */
        private String priceListId;

        UserItemPriceSyncTask(LoadingDialog dialog, Response<SyncItemAndItemGroupPojo> response, String customerPriceListId) {

            this.progressDialog = dialog;
            this.response = response;
            this.priceListId = customerPriceListId;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        /**
         * Runs on a worker thread and returns true in every case. With a null response or body,
         * the list's existing prices are kept.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {


            if (response != null && response.body() != null) {

                // Deletes only rows whose CustomerPriceListId equals this list, passed as a bound
                // argument, so other lists' prices stay. The delete runs even when the response
                // holds no items, which leaves this list with no prices.
                Rudi.database.deleteRows("UserWiseItemPrice", "CustomerPriceListId =? ", new String[]{priceListId});

                if (response.body().getDtItems() != null && response.body().getDtItems().size() > 0) {

                    for (int i = 0; i < response.body().getDtItems().size(); i++) {

                        // Each row keeps item id, group id and price. A blank id becomes "null",
                        // and a missing price becomes "null" as in FullSyncTask.
                        String id, productGroupId, price;

                        if (response.body().getDtItems().get(i).getItemId() != null && !response.body().getDtItems().get(i).getItemId().trim().equalsIgnoreCase("")) {

                            id = response.body().getDtItems().get(i).getItemId().trim();

                        } else {

                            id = "null";
                        }

                        if (response.body().getDtItems().get(i).getItemPrice() != null) {

                            price = String.valueOf(response.body().getDtItems().get(i).getItemPrice());

                        } else {

                            price = "null";
                        }

                        if (response.body().getDtItems().get(i).getProductGroupId() != null && !response.body().getDtItems().get(i).getProductGroupId().trim().equalsIgnoreCase("")) {

                            productGroupId = response.body().getDtItems().get(i).getProductGroupId().trim();

                        } else {

                            productGroupId = "null";
                        }


                        // The list id is written into every row, so a later request for the same
                        // list finds and replaces exactly these rows.
                        Rudi.database.insertRow("UserWiseItemPrice", new String[]{"itemId", "CustomerPriceListId", "itemGroupID", "price"}
                                , new String[]{(id), (priceListId), (productGroupId), (price)});

                    }
                }


            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            // Dismisses only this list's dialog and starts nothing further.
            if (progressDialog.isShowing()) {

                progressDialog.dismiss();

            }


        }
    }

    /**
     * Confirmation dialog that starts a full sync. It uses the same language handling as
     * showExitConfirmDialog, including the English fallback for an unmatched code.
     */
    public void showSyncConfirmDialog(final AppCompatActivity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.setCancelable(false);

        TextView tvMessage = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            tvMessage.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.lbl_confirm_sync_gujarati));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            tvMessage.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.lbl_confirm_sync_hindi));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));

        } else {

            tvMessage.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.lbl_confirm_sync));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));

        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The network is checked once, after the dialog closes. fetchCustomerList and
                // syncRetailCustomers are then both started; their requests are independent and
                // may finish in either order. The empty source means syncRetailCustomers never
                // navigates to LandingPageActivity from here.
                if (isNetworkAvailable(activity)) {

                    fetchCustomerList(activity);
                    syncRetailCustomers(activity, "");


                } else {

                    showNoInternet(activity);

                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //CUSTOMERS
    private ArrayList<DtCustomer> loadCustomers() {

        // Builds a DtCustomer for each stored customer. In English the RudiUsers table is read
        // alone. In other languages it is joined to RudiUsersLang, and the WHERE on L.langCode
        // keeps only customers with a row in that language, so the LEFT JOIN acts like an inner
        // join. The method returns an empty list, not null, when nothing matches.
        ArrayList<DtCustomer> customerArrayList = new ArrayList<>();
        String sql = "SELECT * FROM RudiUsers";

        if (!UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            sql = "SELECT * FROM RudiUsers C LEFT JOIN RudiUsersLang L ON C.id = L.id WHERE L.langCode = '" + UserSession.getLanguageCode() + "'";

        }

        QueryResult result = Rudi.database.rawQueryToResult(sql);

        if (result.getRows().size() > 0) {

            for (int i = 0; i < result.getRows().size(); i++) {

                DtCustomer customer = new DtCustomer();

                customer.setCustomerId(result.getRows().get(i).get("id"));
                customer.setCustomerCode(result.getRows().get(i).get("code"));
                customer.setCustomerName(result.getRows().get(i).get("name"));
                customer.setPIN(result.getRows().get(i).get("pin"));
                customer.setCustomerImage(result.getRows().get(i).get("image"));
                customer.setMobileNo(result.getRows().get(i).get("mobileNumber"));
                customer.setCustomerPriceListId(result.getRows().get(i).get("CustomerPriceListId"));

                // Only the text "true", in any case, becomes true. Anything else, including
                // "false" and "null", becomes false.
                if (result.getRows().get(i).get("isRegistered").equalsIgnoreCase("true")) {

                    customer.setISRegistered(true);
                } else {
                    customer.setISRegistered(false);
                }


                customerArrayList.add(customer);
            }
        }

        return customerArrayList;
    }

    /**
     * Logout confirmation. Yes clears the session through UserSession.logout before LoginActivity
     * starts, then closes the dialog and finishes the current activity, which removes it from the
     * back stack.
     */
    public void showLogoutDialog(final AppCompatActivity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.setCancelable(false);

        TextView tvMessage = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        // The language codes here are read through the activity rather than Rudi.appContext; the
        // three-way choice and the English fallback are the same as in the other confirm dialogs.
        if (UserSession.getLanguageCode().equalsIgnoreCase(activity.getString(R.string.lbl_gujarati_code))) {

            tvMessage.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_logout_confirm_gujarati));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(activity.getString(R.string.lbl_hindi_code))) {

            tvMessage.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_logout_confirm_hindi));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));

        } else {

            tvMessage.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_logout_confirm));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));

        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserSession.logout();

                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);

                dialog.dismiss();
                activity.finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches retail customers and writes them directly in the response callback on the main
     * thread, with no AsyncTask. When source equals "EnterCredential", every outcome ends by
     * opening LandingPageActivity with isSync set to true and finishing the caller: success, any
     * error code, a missing body or a transport failure. Any other source leaves the user on the
     * current screen.
     */
    public void syncRetailCustomers(final AppCompatActivity activity, final String source) {

        final LoadingDialog progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(false);

        // The last argument is sent as an empty string and is logged as "ID" with no value.
        Call<TotalSecondarySalesOrderPojo> syncRetailCustomerCall = ApiClient.getService().getRetailCustomersList("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", UserSession.getDeviceId()
                , UserSession.getRegKey(), Rudi.appContext.getString(R.string.app_version), "");

        //API CALL LOG
        DebugLog.log("RETAIL CUSTOMER LIST", " API");

        DebugLog.log("ENTERPRISE_ID", " ==> YOUR_ENTERPRISE_ID");
        DebugLog.log("API KEY", " ==> ****");
        DebugLog.log("TENANT_ID", " ==> YOUR_TENANT_ID");

        DebugLog.log("DEVICE_ID", " ==> " + UserSession.getDeviceId());
        DebugLog.log("REG_KEY", " ==> ****");

        DebugLog.log("VERSION", " ==> " + Rudi.appContext.getString(R.string.app_version));
        DebugLog.log("ID", " ==> ");


        syncRetailCustomerCall.enqueue(new Callback<TotalSecondarySalesOrderPojo>() {
            @Override
            public void onResponse(Call<TotalSecondarySalesOrderPojo> apiCall, Response<TotalSecondarySalesOrderPojo> apiResponse) {

                // The dialog is dismissed once, before any branch, unlike the item requests, which
                // dismiss it inside each branch.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                if (apiResponse.body() != null && apiResponse.body().getResponseCode() != null) {

                    if (apiResponse.body().getResponseCode().equalsIgnoreCase("-999")) {

                        showError999(activity);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-888")) {

                        showError888(activity);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-222")) {

                        showError222(activity);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-111")) {

                        showError111(activity);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("-1")) {

                        showNoDataError(activity);

                    } else if (apiResponse.body().getResponseCode().equalsIgnoreCase("0")) {

                        showError1(activity);
                    }

                    else if (apiResponse.body().getResponseCode().equalsIgnoreCase("1")) {

                        // On "1" the table is emptied first. An empty report list then shows the
                        // no-data alert and leaves RetailCustomers empty.
                        Rudi.database.deleteRows("RetailCustomers", null, null);

                        String id, name, email, mobile, phone, contactPerson, address, distributorId;

                        if (apiResponse.body().getDtReport() != null && apiResponse.body().getDtReport().size() > 0) {

                            for (int i = 0; i < apiResponse.body().getDtReport().size(); i++) {

                                // Each field follows the same rule as the other sync writers: a
                                // null or blank value is stored as the text "null", and otherwise
                                // the trimmed value is stored.
                                if (apiResponse.body().getDtReport().get(i).getId() != null && !apiResponse.body().getDtReport().get(i).getId().trim().equalsIgnoreCase("")) {

                                    id = apiResponse.body().getDtReport().get(i).getId().trim();

                                } else {

                                    id = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getName() != null && !apiResponse.body().getDtReport().get(i).getName().trim().equalsIgnoreCase("")) {

                                    name = apiResponse.body().getDtReport().get(i).getName().trim();

                                } else {

                                    name = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getContactPerson() != null && !apiResponse.body().getDtReport().get(i).getContactPerson().trim().equalsIgnoreCase("")) {

                                    contactPerson = apiResponse.body().getDtReport().get(i).getContactPerson().trim();

                                } else {

                                    contactPerson = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getPhone() != null && !apiResponse.body().getDtReport().get(i).getPhone().trim().equalsIgnoreCase("")) {

                                    phone = apiResponse.body().getDtReport().get(i).getPhone().trim();

                                } else {

                                    phone = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getMobile() != null && !apiResponse.body().getDtReport().get(i).getMobile().trim().equalsIgnoreCase("")) {

                                    mobile = apiResponse.body().getDtReport().get(i).getMobile().trim();

                                } else {

                                    mobile = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getEmail() != null && !apiResponse.body().getDtReport().get(i).getEmail().trim().equalsIgnoreCase("")) {

                                    email = apiResponse.body().getDtReport().get(i).getEmail().trim();

                                } else {

                                    email = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getAddress() != null && !apiResponse.body().getDtReport().get(i).getAddress().trim().equalsIgnoreCase("")) {

                                    address = apiResponse.body().getDtReport().get(i).getAddress().trim();

                                } else {

                                    address = "null";
                                }

                                if (apiResponse.body().getDtReport().get(i).getDistributorId() != null && !apiResponse.body().getDtReport().get(i).getDistributorId().trim().equalsIgnoreCase("")) {

                                    distributorId = apiResponse.body().getDtReport().get(i).getDistributorId().trim();

                                } else {

                                    distributorId = "null";
                                }

                                // The table was just emptied, so rowExists only finds ids written
                                // earlier from this same response, and for a repeated id the first
                                // row wins. For example, two rows with id "R1" store only the
                                // first. Rows with blank ids all map to "null", so only the first
                                // of them is stored.
                                if (!Rudi.database.rowExists("RetailCustomers", "id", id)) {

                                    // villege is always written as an empty string; no response
                                    // field is read for it.
                                    Rudi.database.insertRow("RetailCustomers", new String[]{"id", "name", "mobileNumber",
                                                    "phoneNumber", "contactPerson", "email", "address", "villege", "distributorID"}
                                            , new String[]{(id), (name), (mobile), (phone), (contactPerson), (email), (address), "", (distributorId)});

                                }
                            }


                        } else {

                            showNoDataError(activity);
                        }

                    } else {

                        DialogUtils.showMessage(activity, apiResponse.body().getResponseMsg());
                    }


                    // Reached for every non-null body, whatever the code, after that code's alert
                    // or table write.
                    if(source.equals("EnterCredential")) {

                        Intent intent = new Intent(activity, LandingPageActivity.class);
                        intent.putExtra("isSync", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                } else {

                    showApiError(activity);

                    if(source.equals("EnterCredential")) {

                        Intent intent = new Intent(activity, LandingPageActivity.class);
                        intent.putExtra("isSync", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<TotalSecondarySalesOrderPojo> apiCall, Throwable t) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showApiError(activity);

                if(source.equals("EnterCredential")) {

                    Intent intent = new Intent(activity, LandingPageActivity.class);
                    intent.putExtra("isSync", true);
                    activity.startActivity(intent);
                    activity.finish();
                }

            }
        });

    }

    /**
     * Reads RetailCustomers back into DtReport objects. A blank or whitespace-only distributorId
     * returns every row. Otherwise the untrimmed id is used as the filter, so " D1" does not match
     * a stored "D1". The method returns an empty list when nothing matches.
     */
    public ArrayList<DtReport> loadRetailCustomers(String distributorId) {

        ArrayList<DtReport> dtReportArrayList = new ArrayList<>();

        String sql ="SELECT * FROM RetailCustomers";

        if(!distributorId.trim().equalsIgnoreCase("")){

            // quotes in the id are doubled so it stays a single SQL literal
            sql = "SELECT * FROM RetailCustomers WHERE distributorID ='" + distributorId.replace("'", "''") + "'";

        }

        QueryResult result = Rudi.database.rawQueryToResult(sql);

        if (result.getRows().size() > 0) {

            for (int i = 0; i < result.getRows().size(); i++) {

                DtReport customer = new DtReport();

                customer.setId(result.getRows().get(i).get("id"));

                customer.setName(result.getRows().get(i).get("name"));

                customer.setContactPerson(result.getRows().get(i).get("contactPerson"));

                customer.setPhone(result.getRows().get(i).get("phoneNumber"));

                customer.setMobile(result.getRows().get(i).get("mobileNumber"));

                customer.setEmail(result.getRows().get(i).get("email"));

                customer.setAddress(result.getRows().get(i).get("address"));

                customer.setDistributorId(result.getRows().get(i).get("distributorID"));


                dtReportArrayList.add(customer);
            }
        }

        return dtReportArrayList;
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus. The context must be an
     * Activity because of the cast. With no focused view there is no window token to pass, so the
     * method returns early.
     */
    public void hideKeyboard(Context context) {

        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = ((Activity) context).getCurrentFocus();

        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shown for response code "0" by the three item-sync callbacks and by syncRetailCustomers.
     * This and the single-message helpers below compare the session code with the English,
     * Gujarati and Hindi codes; a code matching none of them shows nothing at all.
     */
    public void showError1(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_1));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_1_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_1_hindi));

        }
    }

    /**
     * Same three-way choice with Gujarati checked first; a code matching none of the three shows
     * nothing.
     */
    public void showInvalidPassword(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.message_invalid_password_gujarati));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.message_invalid_password));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.message_invalid_password_hindi));

        }
    }

    public void showInvoicePosted(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_posted_successfully));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_posted_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_posted_successfully_hindi));

        }
    }

    /**
     * Builds the query from the table and column names as given, and quotes the value. A null
     * value becomes the text null inside quotes, so it matches rows holding the "null" marker that
     * the sync writers store for missing fields. An empty result, a null result or any exception
     * returns false.
     */
    public boolean recordExists(String tableName, String columnName, String columnValue) {

        try {
            // quotes in the value are doubled so it stays a single SQL literal
            String sql = "SELECT * FROM " + tableName + " WHERE " + columnName + "=" + "'"
                    + (columnValue == null ? null : columnValue.replace("'", "''")) + "'";

            QueryResult result = Rudi.database.rawQueryToResult(sql);

            if (result != null && result.getRows() != null && result.getRows().size() > 0) {

                return true;
            }

            return false;

        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reports true while a network is connected or still connecting, since isConnectedOrConnecting
     * counts both. No active network, or any exception, gives false. The sync chain checks it
     * before each request, so the state can change between the check and the call.
     */
    public boolean isNetworkAvailable(Context context) {

        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {

                return info.isConnectedOrConnecting();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }
    /**
     * Shown for response code "-1" and when a successful retail-customer response carries an empty
     * list.
     */
    public void showNoDataError(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1_hindi));

        }
    }

    /**
     * Shown by the sync chain whenever isNetworkAvailable returns false just before a request
     * would be started.
     */
    public void showNoInternet(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_no_internet));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_no_internet_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_no_internet_hindi));

        }
    }

    /**
     * Shows the same three strings as showNoDataError.
     */
    public void showNoDataErrorAgain(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_no_data_error_1_hindi));

        }
    }

    public void showOrderError1(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_1_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_1_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_1_order_hindi));

        }
    }

    /**
     * The array keeps the order returned by searchRetailCustomers and has one entry per object.
     */
    public String[] getRetailCustomerNames(String searchText) {

        // Copies each match's objectName into a new array sized to the result, so an empty search
        // gives a zero-length array.
        List<MyObject> objects = Rudi.database.searchRetailCustomers(searchText);

        String[] names = new String[objects.size()];
        int i = 0;

        for (MyObject obj : objects) {

            names[i] = obj.objectName;
            i++;
        }

        return names;
    }
    public void showOrderPlacedSuccess(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_placed_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_placed_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_placed_successfully_hindi));

        }
    }

    public void showOtpSent(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_sent));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_sent_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_sent_hindi));

        }
    }

    public void showOrderError4(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_4_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_4_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_4_order_hindi));

        }
    }
    public void showOrderError7(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_7_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_7_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_7_order_hindi));

        }
    }

    public void showReceiptCreated(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_receipt_created_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_receipt_created_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_receipt_created_successfully_hindi));

        }
    }

    public void showPaymentReceiptNotSaved(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_payment_receipt_no_notsaved));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_payment_receipt_no_notsaved_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_payment_receipt_no_notsaved_hindi));

        }
    }

    public void showRequestRejected(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_request_rejected));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_request_rejected_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_request_rejected_hindi));

        }
    }

    public void showInvoiceCreated(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_create_success));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_create_success_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_invoice_create_success_hindi));

        }
    }

    public void showOrderApproved(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_approved_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_approved_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_approved_successfully_hindi));

        }
    }

    public void showOrderRejected(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_rejected_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_rejected_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_rejected_successfully_hindi));

        }
    }

    public void showOrderError3(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_3_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_3_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_3_order_hindi));

        }
    }

    public void showOrderUpdated(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_updated_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_updated_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_order_updated_successfully_hindi));

        }
    }

    public void showSelectCustomer(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_select_customer));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_select_customer_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_select_customer_hindi));

        }
    }

    public void showCartEmpty(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_cart_empty));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_cart_empty_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_cart_empty_hindi));

        }
    }

    /**
     * Sets the title of the item at this position in the menu, counted by position rather than by
     * item id.
     */
    public void setMenuItemTitle(Menu menu, String title,int index) {

        MenuItem menuItem = menu.getItem(index);

        menuItem.setTitle(title);

    }

    /**
     * Shown for response code "-888" by the item-sync callbacks and syncRetailCustomers.
     * fetchCustomerList does not use it, because it sends every code other than "1" to the
     * server's message.
     */
    public void showError888(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_888));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_888_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_888_hindi));

        }
    }

    /**
     * Unlike its neighbours, this goes through DialogUtils.showMessage rather than showAlert.
     */
    public void showSendSmsError(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_send_error_sms));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_send_error_sms_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showMessage(activity, Rudi.appContext.getString(R.string.lbl_send_error_sms_hindi));

        }
    }

    /**
     * Shown for response code "-111" by the same four callbacks that use showError888.
     */
    public void showError111(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_111));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_111_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_111_hindi));

        }
    }

    public void showOrderError5(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_5_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_5_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_5_order_hindi));

        }
    }

    /**
     * Shown for response code "-222" by the same four callbacks that use showError888.
     */
    public void showError222(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_222));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_222_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_222_hindi));

        }
    }

    public void showOrderError6(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_6_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_6_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_6_order_hindi));

        }
    }

    /**
     * Shown for response code "-999", the first code the sync callbacks test for.
     */
    public void showError999(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_999));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_999_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_999_hindi));

        }
    }

    public void showCustomerNotSaved(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_not_save));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_not_save_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_not_save_hindi));

        }
    }

    public void showCustomerCreated(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_created_successfully));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_created_successfully_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_customer_created_successfully_hindi));

        }
    }

    public void showOrderError2(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_2_order));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_2_order_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_error_2_order_hindi));

        }
    }

    public void showOrderOffline(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_ord_offline));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_ord_offline_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_ord_offline_hindi));

        }
    }

    public void showDeviceRegError2(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_2));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_2_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_2_hindi));

        }
    }

    public void showInvoiceOffline(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_inv_offline));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_inv_offline_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_inv_offline_hindi));

        }
    }

    public void showReceiptSmsMessage(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_receipt_offline));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_receipt_offline_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_receipt_offline_hindi));

        }
    }

    public void showDeviceRegError0(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_0));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_0_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_error_0_hindi));

        }
    }

    public void showOtpVerificationFailed(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_verification_failed));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_verification_failed_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_otp_verification_failed_hindi));

        }
    }

    public void showDeviceRegSuccess(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_success_1));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_success_1_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_device_reg_success_1_hindi));

        }
    }

    /**
     * Applies one enabled state to the group and, depth-first, to every descendant: nested groups
     * through recursion and leaf views directly. Disabling an Android ViewGroup alone does not
     * disable its children, which is why every view is visited.
     */
    public void setEnabledRecursive(boolean enabled, ViewGroup view) {

        view.setEnabled(enabled);

        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);

            if (child instanceof ViewGroup) {

                setEnabledRecursive(enabled, (ViewGroup) child);

            } else {

                child.setEnabled(enabled);

            }
        }
    }

    public void showDocNoExists(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_docNo_exist));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_docNo_exist_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_docNo_exist_hindi));

        }
    }

    public void showEnterAmount(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_amount));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_amount_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_amount_hindi));

        }
    }

    public void showEnterCustomerName(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_customer_name_hindi));

        }
    }

    /**
     * Hindi is checked before Gujarati here; as elsewhere, a code matching none of the three shows
     * nothing.
     */
    public void showPasswordRequired(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_password_msg));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_password_msg_hindi));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_password_msg_gujarati));

        }
    }

    public void showEnterRegKey(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_enter_reg_key));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_enter_reg_key_gujarati));

        } else if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_enter_reg_key_hindi));

        }
    }

    public void showEnterValidAmount(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_valid_amount));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_valid_amount_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.msg_enter_valid_amount_hindi));

        }
    }

    public void showEnterMobileNumber(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_please_enter_mobile_number_hindi));

        }
    }

    /**
     * Shared fallback for a missing body or response code and for a transport failure in every
     * request except fetchCustomerList, and for an empty customer table in FullSyncTask.
     */
    public void showApiError(AppCompatActivity activity) {

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_api));


        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_api_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            DialogUtils.showAlert(activity, Rudi.appContext.getString(R.string.lbl_error_api_hindi));

        }
    }

    /**
     * Expects three parts separated by "/": day first, a two-digit month second and year last. The
     * first and third parts pass through unchanged and the middle one becomes a short English
     * month name, so parts "07", "03" and a year give "07 Mar, " followed by that year. Fewer than
     * three parts throws ArrayIndexOutOfBoundsException, and extra parts are ignored.
     */
    public String formatDisplayDate(String date) {

        String arrdate[] = date.split("/");
        return arrdate[0] + " " + monthName(arrdate[1]) + ", " + arrdate[2];
    }

    /**
     * Only zero-padded two-digit months match, and the names are English whatever the session
     * language. "3" or "13" fall to default and yield "", which leaves " , " between day and year
     * in formatDisplayDate.
     */
    private String monthName(String monthNo) {

        String monthName = "";

        switch (monthNo) {

            case "01":
                monthName = "Jan";
                break;
            case "02":
                monthName = "Feb";
                break;
            case "03":
                monthName = "Mar";
                break;
            case "04":
                monthName = "Apr";
                break;
            case "05":
                monthName = "May";
                break;
            case "06":
                monthName = "Jun";
                break;
            case "07":
                monthName = "Jul";
                break;
            case "08":
                monthName = "Aug";
                break;
            case "09":
                monthName = "Sep";
                break;
            case "10":
                monthName = "Oct";
                break;

            case "11":
                monthName = "Nov";
                break;

            case "12":
                monthName = "Dec";
                break;

            default:
                monthName = "";
        }

        return monthName;
    }

}
