/*
 * Shows one secondary order fetched from the server by the id passed in the launching intent, lets
 * the user change each item's quantity in a list, and on confirmation sends either the edited
 * order or, when every quantity is zero, a rejection. onCreate binds and localizes the views, then
 * readOrderIdExtra starts loadOrderDetail, whose Retrofit callback fills the header, resolves item
 * names from the local database with loadItemName and builds OrderItemAdapter. The adapter makes
 * editableItems the same list object as orderItems and seeds each row's update quantity, and its
 * per-row watchers write typed quantities back into that list. showUpdateConfirmDialog reads those
 * quantities to choose between submitOrderUpdate and rejectOrder, which both take customer and
 * document fields from orderDetail and close the screen with RESULT_OK on response code "1".
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.CommonPojo;
import com.jk.rudi.pojo.LstCSPSecondaryOrderItemTran;
import com.jk.rudi.pojo.PendingOrderDetailPojo;
import com.jk.rudi.pojo.PlaceOrderPojo;

import app.network.api.ApiClient;
import app.network.api.CspApiService;
import d.a.a.database.QueryResult;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateOrderDetailActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Set to this in onCreate before any request starts; callbacks and dialogs use it as their
     * context.
     */
    private UpdateOrderDetailActivity activity;
    /**
     * Created in onCreate; supplies the network check and the shared no-internet, API-error and
     * order-result dialogs used by every request path.
     */
    private SyncManager connectionHelper;
    /**
     * Order id from the intent extra, empty until readOrderIdExtra finds the extra. The reject
     * request sends it wrapped in single quotes, the update request sends it as is.
     */
    private String selectedOrderId = "";

    // UI Components
    private TextView customerNameView;
    private TextView orderDateView;
    private TextView totalValueView;
    private TextView totalLabelView;
    private TextView dateTitleView;
    private Button rejectButton, approveButton;
    private Toolbar toolbar;
    private TextView titleView;
    private LinearLayout buttonsLayout;
    private RecyclerView itemsList;
    private OrderItemAdapter itemAdapter;

    /**
     * Rebuilt from the response on each successful detail load; once the adapter is built it is
     * the very list object held in editableItems.
     */
    ArrayList<LstCSPSecondaryOrderItemTran> orderItems;
    /**
     * Assigned only by the OrderItemAdapter constructor, so it stays null until a detail load
     * returns at least one item. Its updateQty values are what the confirm dialog and
     * submitOrderUpdate read.
     */
    private ArrayList<LstCSPSecondaryOrderItemTran> editableItems;
    /**
     * Last successful detail response. Both outgoing requests read customer id, name, document
     * number and similar fields from it, sending an empty string for any field that is null or
     * blank, or for all of them while this is still null.
     */
    private PendingOrderDetailPojo orderDetail;

    /**
     * Both are read from the application object in onCreate; the tracker must be set before
     * readOrderIdExtra runs, because every request method sends an analytics event through it.
     */
    Rudi rudiApp;
    Tracker tracker;

    /**
     * Must run after setContentView, since it looks each view up in the inflated activity layout;
     * the fields it fills are used elsewhere without null checks.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        customerNameView = findViewById(R.id.tvCustomerName);
        orderDateView = findViewById(R.id.tvOrderDate);
        totalValueView = findViewById(R.id.tvTotalValue);
        totalLabelView = findViewById(R.id.tvTotal);
        TextView nameLabelView = findViewById(R.id.tvNameTitle);
        dateTitleView = findViewById(R.id.tvDateTitle);
        rejectButton = findViewById(R.id.btnReject);
        // The reject button stays hidden; rejection is reached only through the update
        // confirmation when no item has a quantity above zero.
        rejectButton.setVisibility(View.GONE);
        approveButton = findViewById(R.id.btnApprove);
        itemsList = findViewById(R.id.listItems);
        buttonsLayout = findViewById(R.id.llButtons);
    }

    /**
     * Fetches the order with fixed enterprise, tenant and order-type values plus the session user
     * id, then fills the screen in the Retrofit callback, which on Android runs on the main
     * thread. Success means a non-null body whose response code equals "1" ignoring case; a body
     * with any other code shows the server's message, and a null body (an HTTP error status) or a
     * null code shows the generic API error.
     */
    private void loadOrderDetail(String orderId) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        // The call is only built here; nothing is sent until enqueue below, after the analytics
        // events and debug logs.
        retrofit2.Call<PendingOrderDetailPojo> call = ApiClient.getService().viewSecondaryOrder("RUDI", "YOUR_TENANT_ID", "SO", UserSession.getUserId(), orderId);

        // Analytics events go to both the Google Analytics tracker and Firebase before the request
        // is queued, so they are counted even when the call later fails.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("PendingOrderDetail")
                .setAction("Pending Order Detail")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("pending_order_detail", "Pending Order Detail");
        Rudi.firebaseAnalytics.logEvent("PendingOrderDetail", bundle);

        DebugLog.log("PENDING ORDER DETAIL", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("CSP USER ID", "==>" + UserSession.getUserId());
        DebugLog.log("ORDER ID", "==>" + orderId);

        call.enqueue(new retrofit2.Callback<PendingOrderDetailPojo>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(retrofit2.Call<PendingOrderDetailPojo> call, Response<PendingOrderDetailPojo> response) {
                // Dismissal is guarded by isShowing, so a dialog that is not on screen is left
                // alone.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        orderDetail = response.body();
                        if (response.body().getObjCSPSecondaryOrder() != null) {
                            // The buttons and total views are shown only when the response carries
                            // an order object; otherwise they keep whatever visibility the layout
                            // gives them.
                            buttonsLayout.setVisibility(View.VISIBLE);
                            totalValueView.setVisibility(View.VISIBLE);
                            totalLabelView.setVisibility(View.VISIBLE);
                            // The date caption is picked by the session language code: Hindi, then
                            // Gujarati, with English for any other code.
                            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code)))
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date_hindi));
                            else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code)))
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date_gujarati));
                            else
                                dateTitleView.setText(Rudi.appContext.getString(R.string.lbl_order_date));

                            // The header shows the trimmed customer name, followed by " - " and
                            // the document number when that is present too, so name X with
                            // document 12 reads "X - 12"; with no name the view is left unchanged
                            // even if a document number exists.
                            if (response.body().getObjCSPSecondaryOrder().getCustomerName() != null && !response.body().getObjCSPSecondaryOrder().getCustomerName().trim().equalsIgnoreCase("")) {
                                if (response.body().getObjCSPSecondaryOrder().getDocNo() != null && !response.body().getObjCSPSecondaryOrder().getDocNo().trim().equalsIgnoreCase(""))
                                    customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim() + " - " + response.body().getObjCSPSecondaryOrder().getDocNo().trim());
                                else
                                    customerNameView.setText(response.body().getObjCSPSecondaryOrder().getCustomerName().trim());
                            }
                            if (response.body().getObjCSPSecondaryOrder().getDocDate() != null && !response.body().getObjCSPSecondaryOrder().getDocDate().trim().equalsIgnoreCase(""))
                                orderDateView.setText(response.body().getObjCSPSecondaryOrder().getDocDate().trim());

                            // String concatenation turns the amount into text, whatever its
                            // numeric type.
                            totalValueView.setText(response.body().getObjCSPSecondaryOrder().getTotalAmount() + "");

                            if (response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans() != null && response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans().size() > 0) {
                                // A fresh list is made on every load, replacing any list kept from
                                // an earlier response.
                                orderItems = new ArrayList<>(response.body().getObjCSPSecondaryOrder().getLstCSPSecondaryOrderItemTrans());
                                if (orderItems.size() > 0) {
                                    for (int i = 0; i < orderItems.size(); i++) {
                                        // Names are resolved synchronously, before the adapter is
                                        // built, because the adapter constructor copies each
                                        // item's name into itemMaps; items with a null or empty id
                                        // keep the name the server sent.
                                        if (orderItems.get(i).getItemId() != null && !orderItems.get(i).getItemId().equalsIgnoreCase("")) {
                                            loadItemName(i, orderItems.get(i).getItemId().trim());
                                        }
                                    }
                                    // A new adapter is built per load; its constructor points
                                    // editableItems at orderItems and seeds each row's update
                                    // quantity from the ordered quantity.
                                    itemAdapter = new OrderItemAdapter(activity, orderItems);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    itemsList.setLayoutManager(layoutManager);
                                    itemsList.setItemAnimator(new DefaultItemAnimator());
                                    itemsList.setAdapter(itemAdapter);
                                }
                            }

                        } else
                            DialogUtils.showMessage(activity, response.body().getResponseMsg());
                    } else
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                } else
                    connectionHelper.showApiError(activity);
            }

            // Covers network failures and responses that could not be converted; the screen keeps
            // its current content and only the generic API error is shown.
            @Override
            public void onFailure(retrofit2.Call<PendingOrderDetailPojo> call, Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                connectionHelper.showApiError(activity);
            }
        });
    }

    /**
     * Does nothing when the launching intent lacks the "selected order id" extra, leaving the
     * screen with its layout defaults and no request; otherwise it loads the order only if the
     * network is available.
     */
    private void readOrderIdExtra() {
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected order id")) {
            selectedOrderId = getIntent().getStringExtra("selected order id");
            if (connectionHelper.isNetworkAvailable(activity)) {
                loadOrderDetail(selectedOrderId);
            } else
                connectionHelper.showNoInternet(activity);
        }
    }

    /**
     * Sends the rejection through the same approval endpoint, with the reject code string resource
     * as the decision argument. Customer id, customer name and document number come from
     * orderDetail and fall back to empty strings.
     */
    private void rejectOrder() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        CspApiService service = ApiClient.getService();
        String customerId = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getCustomerId() != null && !orderDetail.getObjCSPSecondaryOrder().getCustomerId().equalsIgnoreCase(""))
            customerId = orderDetail.getObjCSPSecondaryOrder().getCustomerId().trim();
        String customerName = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getCustomerName() != null && !orderDetail.getObjCSPSecondaryOrder().getCustomerName().equalsIgnoreCase(""))
            customerName = orderDetail.getObjCSPSecondaryOrder().getCustomerName().trim();
        String orderNo = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getDocNo() != null && !orderDetail.getObjCSPSecondaryOrder().getDocNo().equalsIgnoreCase(""))
            orderNo = orderDetail.getObjCSPSecondaryOrder().getDocNo().trim();
        retrofit2.Call<CommonPojo> call;
        // The order id is wrapped in single quotes, so id 57 goes out as '57', while
        // submitOrderUpdate sends it bare.
        call = service.approveSecondaryOrder("RUDI",
                "YOUR_TENANT_ID",
                "SO",
                customerId,
                customerName,
                UserSession.getUserId(),
                UserSession.getUserCode(),
                "'" + selectedOrderId + "'",
                orderNo,
                getString(R.string.lbl_code_reject));

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("RejectOrder")
                .setAction("Reject Order")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("reject_order", "Reject Order");
        Rudi.firebaseAnalytics.logEvent("RejectOrder", bundle);

        DebugLog.log("APPROVE ORDER", "==> API CALL");
        DebugLog.log("ENTERPRISE ID", "==>RUDI");
        DebugLog.log("TENANT ID", "==>YOUR_TENANT_ID");
        DebugLog.log("ORDTYPECODE", "==>SO");
        DebugLog.log("CSP USER ID", "==>" + UserSession.getUserId());
        DebugLog.log("ORDER ID", "==>" + "'" + selectedOrderId + "'");

        call.enqueue(new retrofit2.Callback<CommonPojo>() {
            @Override
            public void onResponse(retrofit2.Call<CommonPojo> call, Response<CommonPojo> response) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Same response rules as loadOrderDetail: code "1" means success, any other code
                // shows the server message, and a null body or code shows the generic API error.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        connectionHelper.showOrderRejected(activity);
                        // The result intent carries isReject=true, which lets the caller tell a
                        // rejection from an update, whose result has no extras.
                        Intent intent = new Intent();
                        intent.putExtra("isReject", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                } else
                    connectionHelper.showApiError(activity);
            }

            // On failure the screen stays open, so the user can confirm again from the dialog.
            @Override
            public void onFailure(retrofit2.Call<CommonPojo> call, Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                connectionHelper.showApiError(activity);
            }
        });
    }

    /**
     * Looks one item up in the local database and copies its name and description onto orderItems
     * at index i. For the English language code it reads the Item table directly; for any other
     * code it joins the language table, and because the WHERE clause filters on L.langCode, items
     * without a row in that language return nothing and keep the server's name.
     */
    private void loadItemName(int i, String itemId) {
        final String query;

        // Escape quotes so the values cannot break out of the SQL string literals
        String safeItemId = itemId.replace("'", "''");
        String safeLanguageCode = UserSession.getLanguageCode().replace("'", "''");

        // In the second query COLLATE NOCASE follows only the id comparison, so that match ignores
        // case.
        if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_english_code)))
            query = "SELECT * FROM Item WHERE id = '" + safeItemId + "'";
        else
            query = "SELECT * FROM Item C LEFT JOIN ItemLang L ON C.code = L.code WHERE L.langCode = '" + safeLanguageCode + "' AND C.id = '" + safeItemId + "' COLLATE NOCASE";

        // The query runs synchronously on the calling thread, which here is the main thread inside
        // the Retrofit callback.
        QueryResult queryResult = Rudi.database.rawQueryToResult(query);

        // Every returned row is applied in order, so with several matches the last non-empty name
        // and description win; with zero rows the item is left unchanged.
        for (int r = 0; r < queryResult.getRows().size(); r++) {
            if (orderItems != null && orderItems.size() > 0) {
                if (queryResult.getRows().get(r).get("name") != null && !queryResult.getRows().get(r).get("name").equalsIgnoreCase(""))
                    orderItems.get(i).setItemName(queryResult.getRows().get(r).get("name"));
                if (queryResult.getRows().get(r).get("description") != null && !queryResult.getRows().get(r).get("description").equalsIgnoreCase(""))
                    orderItems.get(i).setItemDescriptionEnUS(queryResult.getRows().get(r).get("description"));
            }
        }
    }

    /**
     * Displays editableItems one row each and lets the user change each row's update quantity with
     * plus and minus buttons or by typing, keeping itemMaps in step as a row-indexed set of string
     * maps.
     */
    public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {

        private AppCompatActivity context;
        /**
         * One value shared by all rows: it holds whatever the latest plus or minus tap on any row
         * produced and stands in when a field is empty.
         */
        private int lastQuantity = 0;
        /**
         * Parallel to editableItems by index; each map holds id, code, name, quantity,
         * updateQuantity, description and price as strings, and the watcher replaces a row's map
         * on each edit.
         */
        public ArrayList<HashMap<String, String>> itemMaps;

        /**
         * Seeding must come before building itemMaps so each map's updateQuantity matches the
         * ordered quantity. intValue drops any fraction, so an ordered quantity of 2.5 starts as
         * 2.
         */
        public OrderItemAdapter(AppCompatActivity context, ArrayList<LstCSPSecondaryOrderItemTran> items) {
            this.context = context;
            editableItems = items;

            if (editableItems != null && editableItems.size() > 0) {
                for (int i = 0; i < editableItems.size(); i++)
                    editableItems.get(i).setUpdateQty(editableItems.get(i).getQty().intValue());
            }
            itemMaps = new ArrayList<>();
            for (int i = 0; i < editableItems.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", editableItems.get(i).getItemId());
                map.put("code", editableItems.get(i).getItemCode());
                map.put("name", editableItems.get(i).getItemName());
                map.put("quantity", String.valueOf(editableItems.get(i).getQty()));
                map.put("updateQuantity", String.valueOf(editableItems.get(i).getUpdateQty()));
                map.put("description", editableItems.get(i).getItemDescriptionEnUS());
                map.put("price", String.valueOf(editableItems.get(i).getRate()));

                itemMaps.add(map);
            }
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView detailView;
            public TextView totalView;
            private final EditText quantityEdit;
            private final ImageView plusButton;
            private final ImageView minusButton;
            private final CircleImageView itemImage;
            private QuantityWatcher watcher;

            ItemViewHolder(View view, QuantityWatcher quantityWatcher) {
                super(view);
                itemImage = view.findViewById(R.id.ivItemImage);
                nameView = view.findViewById(R.id.tvCustomerName);
                detailView = view.findViewById(R.id.tvOrderDate);
                totalView = view.findViewById(R.id.tvTotal);

                quantityEdit = view.findViewById(R.id.edtQuantitiyProductListItem);
                plusButton = view.findViewById(R.id.ivPlusProductListItem);
                minusButton = view.findViewById(R.id.ivMinusProductListItem);

                watcher = quantityWatcher;

                // Each holder gets its own watcher, attached once here; rebinding only moves the
                // watcher to the new position, so a recycled field never carries more than one
                // watcher.
                quantityEdit.addTextChangedListener(quantityWatcher);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            final LstCSPSecondaryOrderItemTran item = editableItems.get(position);
            if (item != null) {
                // Binding the watcher first matters: the setText below fires onTextChanged, which
                // must write to this row and not to the row the holder showed before.
                holder.watcher.bindHolder(holder.getAdapterPosition(), holder); // passing the view holder as a param

                if (item.getItemName() != null) {
                    holder.nameView.setText(item.getItemName());
                } else {
                    holder.nameView.setText("");
                }

                // Detail line is quantity, optional unit name and rate, e.g. quantity 5, unit Box
                // and rate 20 give "5 Box x 20", each number printed in its own type's format.
                if (item.getUOMName() != null)
                    holder.detailView.setText(item.getQty() + " " + item.getUOMName() + " x " + item.getRate());
                else
                    holder.detailView.setText(item.getQty() + " x " + item.getRate());

                holder.totalView.setText(item.getAmount() + "");

                // Clearing first stops a recycled row from showing the previous row's picture
                // while the new one loads.
                holder.itemImage.setImageResource(android.R.color.transparent);
                if (item.getItemImage() != null && !item.getItemImage().trim().equalsIgnoreCase("")) {
                    // The first two characters of the stored path are dropped before the session's
                    // image base URL is prepended, so a path needs at least two characters; e.g.
                    // path "abimg.png" becomes the base URL plus "img.png".
                    String itemImagePath = UserSession.getImageBaseUrl() + item.getItemImage().substring(2);
                    Picasso.with(context).load(itemImagePath).into(holder.itemImage);
                } else {
                    holder.itemImage.setImageResource(R.mipmap.ic_launcher);
                }

                // The field shows the row's update quantity, not the ordered one, so edits survive
                // scrolling and rebinding.
                String qty = item.getUpdateQty() == 0 ? "0" : String.valueOf(item.getUpdateQty());

                holder.quantityEdit.setText(qty);

                // To prevent the caret from jumping to the start of the field on each text change
                holder.quantityEdit.setSelection(holder.quantityEdit.getText().length());

                // Adds one unless the field already equals the ordered quantity, so repeated taps
                // climb to the ordered amount and stop there; e.g. ordered 5 with field 3 gives 4,
                // and field 5 stays 5.
                holder.plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field counts from 0.
                        if (holder.quantityEdit.getText().toString().equalsIgnoreCase("")) {
                            holder.quantityEdit.setText(String.valueOf(0));
                        }

                        int quantity;
                        if (!holder.quantityEdit.getText().toString().equalsIgnoreCase(""))
                            quantity = Integer.parseInt(holder.quantityEdit.getText().toString());
                        else
                            quantity = lastQuantity;

                        if (quantity == item.getQty()) {
                            lastQuantity = quantity;
                        } else {
                            quantity += 1;
                            lastQuantity = quantity;
                        }

                        // Setting the text fires this row's watcher, which stores the new value as
                        // the row's update quantity.
                        holder.quantityEdit.setText(String.valueOf(lastQuantity));
                        holder.quantityEdit.setSelection(holder.quantityEdit.getText().length());
                        holder.quantityEdit.requestFocus();
                        holder.minusButton.setEnabled(true);
                    }
                });

                // Subtracts one with a floor of zero, so 1 becomes 0 and 0 stays 0; an empty field
                // starts from lastQuantity, the value left by the latest tap on any row.
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity;
                        if (!holder.quantityEdit.getText().toString().equalsIgnoreCase(""))
                            quantity = Integer.parseInt(holder.quantityEdit.getText().toString());
                        else
                            quantity = lastQuantity;

                        if (quantity > 0) {
                            quantity -= 1;
                        }
                        lastQuantity = quantity;

                        holder.quantityEdit.setText(String.valueOf(lastQuantity));
                        holder.quantityEdit.setSelection(holder.quantityEdit.getText().length());
                        holder.quantityEdit.requestFocus();
                    }
                });
            }
        }

        /**
         * Each new holder gets a fresh QuantityWatcher, so watchers are never shared between
         * holders.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_update_order_detail, parent, false);
            return new ItemViewHolder(view, new QuantityWatcher());
        }

        @Override
        public int getItemCount() {
            return editableItems.size();
        }

        /**
         * Writes the text of one row's quantity field back to that row; position and holder come
         * from bindHolder at each bind, and both callbacks below rely on bindHolder having run
         * first.
         */
        private class QuantityWatcher implements TextWatcher {

            private int position;
            private ItemViewHolder holder;

            private void bindHolder(int position, ItemViewHolder holder) {
                this.position = position;
                this.holder = holder;
            }

            /**
             * Moves the caret to the end of the current text before each change.
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                holder.quantityEdit.setSelection(holder.quantityEdit.getText().length());
            }

            /**
             * Blank text or exactly "0" stores 0; other text is parsed as a double and truncated,
             * so "3.7" stores 3 and "0.5" also stores 0. In both branches the row's map is rebuilt
             * with the new updateQuantity and every other key copied from the previous map.
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HashMap<String, String> map = new HashMap<>();

                if (!s.toString().trim().equalsIgnoreCase("") && !s.toString().trim().equalsIgnoreCase("0")) {
                    editableItems.get(position).setUpdateQty((int) Double.parseDouble(s.toString()));

                    map.put("updateQuantity", String.valueOf(editableItems.get(position).getUpdateQty()));
                    map.put("quantity", String.valueOf(itemMaps.get(position).get("quantity")));
                    map.put("id", itemMaps.get(position).get("id"));
                    map.put("code", itemMaps.get(position).get("code"));
                    map.put("name", itemMaps.get(position).get("name"));
                    map.put("description", itemMaps.get(position).get("description"));
                    map.put("price", itemMaps.get(position).get("price"));

                    itemMaps.set(position, map);


                } else {
                    editableItems.get(position).setUpdateQty(0);
                    map.put("updateQuantity", String.valueOf(editableItems.get(position).getUpdateQty()));

                    map.put("quantity", String.valueOf(itemMaps.get(position).get("quantity")));
                    map.put("id", itemMaps.get(position).get("id"));
                    map.put("code", itemMaps.get(position).get("code"));
                    map.put("name", itemMaps.get(position).get("name"));
                    map.put("description", itemMaps.get(position).get("description"));
                    map.put("price", itemMaps.get(position).get("price"));

                    itemMaps.set(position, map);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }
    }

    /**
     * Sends the edited order as an update, putting only rows whose update quantity is above zero
     * into the item JSON. Customer, currency, document number and date come from orderDetail, each
     * falling back to an empty string.
     */
    private void submitOrderUpdate() {
        JSONArray json_ItemTransData = new JSONArray();

        if (editableItems != null && editableItems.size() > 0) {
            for (int i = 0; i < editableItems.size(); i++) {
                if (editableItems.get(i).getUpdateQty() > 0) {
                    try {
                        JSONObject json_ItemTrans = new JSONObject();
                        // SrNo is the row's position in the full list plus one, so numbers can
                        // have gaps: with rows 1 and 3 kept and row 2 at zero, the array holds
                        // SrNo 1 and 3.
                        json_ItemTrans.put("SrNo", i + 1);
                        json_ItemTrans.put("ItemCode", editableItems.get(i).getItemCode());
                        json_ItemTrans.put("ItemName", editableItems.get(i).getItemName());
                        json_ItemTrans.put("ItemId", editableItems.get(i).getItemId());
                        json_ItemTrans.put("Qty", editableItems.get(i).getUpdateQty());
                        json_ItemTrans.put("UOMName", editableItems.get(i).getUOMName());
                        json_ItemTrans.put("Description", editableItems.get(i).getDescription());

                        json_ItemTransData.put(json_ItemTrans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String ItemTransData = json_ItemTransData.toString();

        // Same loading-dialog pattern as the other requests: not cancelable, dismissed in each
        // callback only while showing.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);
        CspApiService service = ApiClient.getService();
        String customerId = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getCustomerId() != null && !orderDetail.getObjCSPSecondaryOrder().getCustomerId().equalsIgnoreCase(""))
            customerId = orderDetail.getObjCSPSecondaryOrder().getCustomerId().trim();

        String customerName = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getCustomerName() != null && !orderDetail.getObjCSPSecondaryOrder().getCustomerName().equalsIgnoreCase(""))
            customerName = orderDetail.getObjCSPSecondaryOrder().getCustomerName().trim();

        String currencyId = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getCurrencyId() != null && !orderDetail.getObjCSPSecondaryOrder().getCurrencyId().equalsIgnoreCase(""))
            currencyId = orderDetail.getObjCSPSecondaryOrder().getCurrencyId().trim();

        String secondaryOrderNo = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getDocNo() != null && !orderDetail.getObjCSPSecondaryOrder().getDocNo().equalsIgnoreCase(""))
            secondaryOrderNo = orderDetail.getObjCSPSecondaryOrder().getDocNo().trim();

        String secondaryOrderDateTime = "";
        if (orderDetail != null && orderDetail.getObjCSPSecondaryOrder() != null && orderDetail.getObjCSPSecondaryOrder().getDocDate() != null && !orderDetail.getObjCSPSecondaryOrder().getDocDate().equalsIgnoreCase(""))
            secondaryOrderDateTime = orderDetail.getObjCSPSecondaryOrder().getDocDate().trim();

        // The order id goes unquoted here, with the mode "E" and the item array serialized as a
        // JSON string in the last argument.
        retrofit2.Call<PlaceOrderPojo> call = service.createSecondaryOrder("RUDI",
                "YOUR_TENANT_ID",
                "SO",
                UserSession.getUserId(),
                UserSession.getUserCode(),
                customerId,
                customerName,
                currencyId,
                "",
                0,
                0,
                0,
                "E",
                selectedOrderId,
                secondaryOrderNo,
                secondaryOrderDateTime,
                ItemTransData
        );

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("CreateCSPSecondaryOrder")
                .setAction("Create CSP Secondary Order")
                .build());
        Bundle bundle = new Bundle();
        bundle.putString("create_csp_secondary_order", "Create CSP Secondary Order");
        Rudi.firebaseAnalytics.logEvent("CreateCSPSecondaryOrder", bundle);

        Log.e("Json_ItemTransData", ItemTransData);

        call.enqueue(new retrofit2.Callback<PlaceOrderPojo>() {
            @Override
            public void onResponse(retrofit2.Call<PlaceOrderPojo> call, Response<PlaceOrderPojo> response) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // Success sets RESULT_OK with no data, unlike rejectOrder, which adds the
                        // isReject extra.
                        connectionHelper.showOrderUpdated(activity);
                        setResult(RESULT_OK);
                        finish();
                    } else
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                } else
                    connectionHelper.showApiError(activity);
            }

            // Unlike the other requests, a failure here shows the throwable's own message rather
            // than the generic API error.
            @Override
            public void onFailure(retrofit2.Call<PlaceOrderPojo> call, Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                DialogUtils.showMessage(activity, t.getMessage());
            }
        });
    }

    /**
     * Asks the user to confirm the update in a localized dialog, then sends an update when any row
     * has a quantity above zero and a rejection otherwise, either one only when the network is
     * available.
     */
    public void showUpdateConfirmDialog(final AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        // Not cancelable, so only the Yes or No buttons close it.
        dialog.setCancelable(false);
        TextView tvCancelDialogMsg = dialog.findViewById(R.id.tvCancelDialog);
        Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            tvCancelDialogMsg.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);

            tvCancelDialogMsg.setText(Rudi.appContext.getString(R.string.lbl_confirm_update_gujarati));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            tvCancelDialogMsg.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);

            tvCancelDialogMsg.setText(Rudi.appContext.getString(R.string.lbl_confirm_update_hindi));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));
        } else {
            tvCancelDialogMsg.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);

            tvCancelDialogMsg.setText(Rudi.appContext.getString(R.string.lbl_confirm_update));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Stays true when editableItems is null or every update quantity is zero, e.g. all
                // rows set to 0, and then Yes sends a rejection instead of an update.
                boolean isOrderEmpty = true;

                if (editableItems != null && editableItems.size() > 0) {
                    for (int i = 0; i < editableItems.size(); i++) {
                        if (editableItems.get(i).getUpdateQty() > 0) {
                            isOrderEmpty = false;
                            break;
                        }
                    }
                }

                // The network check runs after the dialog closes, so with no connection the user
                // sees the no-internet message and must open the dialog again to retry.
                if (connectionHelper.isNetworkAvailable(activity)) {
                    if (!isOrderEmpty) {
                        submitOrderUpdate();
                    } else
                        rejectOrder();
                } else
                    connectionHelper.showNoInternet(activity);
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
     * Order of steps matters: views are bound after setContentView, and activity, connectionHelper
     * and tracker are all set before readOrderIdExtra, because the detail request and its callback
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        bindViews();
        setSupportActionBar(toolbar);
        activity = this;
        connectionHelper = new SyncManager();

        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();

        // Title, total caption and the approve button's label follow the session language code,
        // with each branch also setting the title's typeface; any code other than Hindi or
        // Gujarati gets English.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleView.setTypeface(Rudi.hindiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_hindi));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total_hindi));

            approveButton.setText(Rudi.appContext.getString(R.string.lbl_update_hindi));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleView.setTypeface(Rudi.gujaratiTypeface);
            titleView.setText(getString(R.string.lbl_order_detail_gujarati));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total_gujarati));

            approveButton.setText(Rudi.appContext.getString(R.string.lbl_update_gujarati));
        } else {
            titleView.setTypeface(Rudi.englishTypeface);
            titleView.setText(getString(R.string.lbl_order_detail));
            totalLabelView.setText(Rudi.appContext.getString(R.string.lbl_total));

            approveButton.setText(Rudi.appContext.getString(R.string.lbl_update));
        }

        readOrderIdExtra();

        // The approve button acts as the update button and opens the confirmation dialog, which
        // decides between update and rejection.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpdateConfirmDialog(activity);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Reports a screen view to both analytics services on every resume, including a return from
     * the background, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Update Order Detail");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Update Order Detail");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, UpdateOrderDetailActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
