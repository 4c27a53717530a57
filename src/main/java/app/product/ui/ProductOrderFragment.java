/*
 * Lists the items of one item group for ordering and moves the quantities a user enters into a
 * shared cart. onViewCreated reads the group arguments and queries Item, joined with ItemLang
 * outside English. Each row is priced from UserWiseItemPrice for the session's customer price
 * list, or else from the item's own price, and the list goes to ProductItemAdapter. The
 * add-to-cart handler reads entered rows from the adapter's static itemMaps and merges them into
 * the static cartItems by item id. It then updates the cart count in OrdersActivity's options menu
 * and replaces this fragment with a fresh instance for the same group.
 */
package app.product.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jk.rudi.R;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtItem;

import app.adapter.ProductItemAdapter;
import d.a.a.database.QueryResult;

import java.util.ArrayList;

public class ProductOrderFragment extends Fragment implements ActivityCallback {

    private static final String SUBCATEGORY_ID = "subCategoryID";
    private static final String CATEGORY_ID = "categoryID";
    private static final String ARG_NAME = "name";

    private TextView itemNameView;
    private TextView noDataView;
    private ListView orderList;
    private Button addToCartButton;
    private ArrayList<DtItem> productItems;
    private OrdersActivity ordersActivity;
    private Bundle arguments;
    /**
     * Static, so the cart outlives each fragment instance, including the one rebuilt after every
     * add, and is shared by all instances; the click handler keeps its entries unique by item id
     * by merging on id.
     */
    public static ArrayList<DtItem> cartItems = new ArrayList<>();
    /**
     * Index in cartItems of the entry matching the row being added; read only when isExist is
     * true.
     */
    private int selectedIndex;
    private String subCategoryId;
    private String categoryId;
    private String groupName;

    /**
     * Here the add button stays visible and gets a language-specific label and typeface; an
     * unmatched language code leaves both as the layout sets them.
     */
    private void bindViews(View view) {
        itemNameView = view.findViewById(R.id.textGridItemName);
        noDataView = view.findViewById(R.id.tvNoDataFound);
        orderList = view.findViewById(R.id.lvProductOrder);
        orderList.setItemsCanFocus(true);
        addToCartButton = view.findViewById(R.id.btnAddToCart);

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            itemNameView.setTypeface(Rudi.englishTypeface);
            addToCartButton.setTypeface(Rudi.englishTypeface);
            addToCartButton.setText(Rudi.appContext.getString(R.string.lbl_add_to_cart));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            itemNameView.setTypeface(Rudi.gujaratiTypeface);
            addToCartButton.setTypeface(Rudi.gujaratiTypeface);
            addToCartButton.setText(Rudi.appContext.getString(R.string.lbl_add_to_cart_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            itemNameView.setTypeface(Rudi.hindiTypeface);
            addToCartButton.setTypeface(Rudi.hindiTypeface);
            addToCartButton.setText(Rudi.appContext.getString(R.string.lbl_add_to_cart_hindi));
        }
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, so O'Neil becomes
     * O''Neil; null becomes the text null.
     */
    private static String quoteValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Also used by the add-to-cart handler to rebuild this screen with the same three arguments.
     */
    public static ProductOrderFragment newInstance(String subcategoryid, String categoryId, String name) {
        Bundle args = new Bundle();
        args.putString(SUBCATEGORY_ID, subcategoryid);
        args.putString(CATEGORY_ID, categoryId);
        args.putString(ARG_NAME, name);
        ProductOrderFragment fragment = new ProductOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_fragment_item, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an OrdersActivity; it serves as the adapter context and supplies the
        // fragment manager used after an add.
        ordersActivity = (OrdersActivity) getActivity();

        bindViews(view);

        arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey(SUBCATEGORY_ID)) {
                subCategoryId = arguments.getString(SUBCATEGORY_ID);
            }
            if (arguments.containsKey(CATEGORY_ID)) {
                // categoryId is not used in the query; it is kept so the handler can pass it to
                // the replacement instance.
                categoryId = arguments.getString(CATEGORY_ID);
            }
            if (arguments.containsKey(ARG_NAME)) {
                groupName = arguments.getString(ARG_NAME);
            }
        }

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            itemNameView.setTypeface(Rudi.englishTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            itemNameView.setTypeface(Rudi.hindiTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            itemNameView.setTypeface(Rudi.gujaratiTypeface);
        }
        itemNameView.setText(groupName);

        String itemQuery;

        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            // English reads Item alone; any other language joins ItemLang on code.
            itemQuery = "SELECT * FROM Item "
                    + "WHERE itemGroupID = '" + quoteValue(subCategoryId) + "'";
        } else {
            // Because the WHERE clause tests L.langCode, an item with no ItemLang row for the
            // session language is left out of the list.
            itemQuery = "SELECT * FROM Item C "
                    + "LEFT JOIN ItemLang L ON C.code = L.code "
                    + "WHERE L.langCode = '" + quoteValue(UserSession.getLanguageCode()) + "' "
                    + "AND itemGroupID = '" + quoteValue(subCategoryId) + "'";
        }

        QueryResult itemQueryResult = Rudi.database.rawQueryToResult(itemQuery);
        productItems = new ArrayList<>();
        DtItem dtItem;
        // Holds the previous row's id for the duplicate check at the end of each pass.
        String itemId = "";

        // Rows are read as LinkedHashMap by column name.
        for (int i = 0; i < itemQueryResult.getRows().size(); i++) {
            dtItem = new DtItem();

            dtItem.setItemId(itemQueryResult.getRows().get(i).get("id"));
            dtItem.setItemCode(itemQueryResult.getRows().get(i).get("code"));
            dtItem.setItemName(itemQueryResult.getRows().get(i).get("name"));
            dtItem.setItemDescriptionEnUS(itemQueryResult.getRows().get(i).get("description"));
            dtItem.setUOM(itemQueryResult.getRows().get(i).get("UOM"));
            dtItem.setUOMName(itemQueryResult.getRows().get(i).get("UOMName"));

            // A customer-specific price overrides the item's own price
            String itemPriceQuery = "SELECT price FROM UserWiseItemPrice"
                    + " WHERE itemId = '" + quoteValue(itemQueryResult.getRows().get(i).get("id")) + "'"
                    + " AND CustomerPriceListId = '" + quoteValue(String.valueOf(UserSession.getCustomerPriceListId())) + "'";

            // One price lookup runs per result row, before the duplicate check, so a skipped
            // duplicate row still costs a query.
            QueryResult itemPriceQueryResult = Rudi.database.rawQueryToResult(itemPriceQuery);
            // The override wins only when a row exists and its first price is neither null nor
            // empty: an override of 45.5 replaces an Item price of 50, while no row or an empty
            // price falls back to 50. Either text must parse as a double.
            if (itemPriceQueryResult != null
                    && itemPriceQueryResult.getRows().size() > 0
                    && itemPriceQueryResult.getRows().get(0).get("price") != null
                    && !(itemPriceQueryResult.getRows().get(0).get("price").equalsIgnoreCase("")))
                dtItem.setItemPrice((Double.parseDouble(itemPriceQueryResult.getRows().get(0).get("price"))));
            else
                dtItem.setItemPrice((Double.parseDouble(itemQueryResult.getRows().get(i).get("price"))));

            dtItem.setProductGroupId(itemQueryResult.getRows().get(i).get("parentID"));
            // Every listed item starts at quantity 0, including in the instance rebuilt after an
            // add.
            dtItem.setQuantity(0);

            // Skip consecutive rows of the same item
            if (!(itemQueryResult.getRows().get(i).get("id").equalsIgnoreCase(itemId))) {
                productItems.add(dtItem);
            }
            // Neighbouring rows only: ids 7, 7, 8, 7 give three list entries (7, 8, 7), each
            // priced from the first row of its run.
            itemId = itemQueryResult.getRows().get(i).get("id");
        }
        // The add button is visible only with a non-empty list; the listener below is attached in
        // both cases.
        if (productItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.VISIBLE);

            orderList.setAdapter(new ProductItemAdapter(ordersActivity, R.layout.list_rows_product_item, productItems));
        } else {
            orderList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.GONE);

            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                noDataView.setTypeface(Rudi.englishTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                noDataView.setTypeface(Rudi.gujaratiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_gujarati));
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                noDataView.setTypeface(Rudi.hindiTypeface);
                noDataView.setText(Rudi.appContext.getString(R.string.lbl_no_data_found_hindi));
            }
        }

        // Reads ProductItemAdapter.itemMaps, a static list of string maps keyed by id, code,
        // quantity, price and the other names used below; when it is null or empty the click does
        // nothing, not even show a message.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductItemAdapter.itemMaps != null && ProductItemAdapter.itemMaps.size() > 0) {
                    int qty = 0;
                    boolean isExist = false;
                    for (int i = 0; i < ProductItemAdapter.itemMaps.size(); i++) {
                        // Rows whose trimmed quantity is empty, 0 or 0.0 are skipped; any other
                        // quantity must be an integer string, since Integer.parseInt reads it
                        // below and throws NumberFormatException on text such as 2.5.
                        if (!ProductItemAdapter.itemMaps.get(i).get("quantity").trim().equalsIgnoreCase("")
                                && !ProductItemAdapter.itemMaps.get(i).get("quantity").trim().equalsIgnoreCase("0")
                                && !ProductItemAdapter.itemMaps.get(i).get("quantity").trim().equalsIgnoreCase("0.0")
                                && !ProductItemAdapter.itemMaps.get(i).get("quantity").trim().equalsIgnoreCase(" 0.0")) {

                            // The cart entry is built from the adapter's map rather than from
                            // productItems, so price, sale price and UOM come from that row.
                            DtItem itemGrid = new DtItem();
                            itemGrid.setItemId(ProductItemAdapter.itemMaps.get(i).get("id"));
                            itemGrid.setItemCode(ProductItemAdapter.itemMaps.get(i).get("code"));
                            itemGrid.setProductGroupId(ProductItemAdapter.itemMaps.get(i).get("item_group_id"));
                            itemGrid.setItemName(ProductItemAdapter.itemMaps.get(i).get("name"));
                            itemGrid.setItemPrice(Double.parseDouble(ProductItemAdapter.itemMaps.get(i).get("price")));
                            itemGrid.setItemDescriptionEnUS(ProductItemAdapter.itemMaps.get(i).get("description"));
                            itemGrid.setSalePrice(ProductItemAdapter.itemMaps.get(i).get("salesprice"));
                            itemGrid.setUOM(ProductItemAdapter.itemMaps.get(i).get("uom"));
                            itemGrid.setUOMName(ProductItemAdapter.itemMaps.get(i).get("uom_name"));

                            // Reset per row so a match found for an earlier row cannot mark this
                            // one as already in the cart.
                            isExist = false;
                            if (cartItems.size() > 0) {
                                // Scans the cart for the same id, compared case-insensitively; on
                                // a match the entered quantity is added to the cart's and the scan
                                // stops, otherwise qty ends as the entered quantity. Example: cart
                                // holds item 12 at 5, user enters 3, qty becomes 8.
                                for (int j = 0; j < cartItems.size(); j++) {
                                    if (cartItems.get(j).getItemId().equalsIgnoreCase(ProductItemAdapter.itemMaps.get(i).get("id"))) {
                                        isExist = true;
                                        qty = Integer.parseInt(ProductItemAdapter.itemMaps.get(i).get("quantity")) + cartItems.get(j).getQuantity();
                                        selectedIndex = j;
                                        break;
                                    } else {
                                        qty = Integer.parseInt(ProductItemAdapter.itemMaps.get(i).get("quantity"));
                                    }
                                }
                            } else {
                                qty = (Integer.parseInt(ProductItemAdapter.itemMaps.get(i).get("quantity")));
                            }

                            // Caps the merged total: a cart quantity of 998 plus 5 entered gives
                            // 999, not 1003.
                            if (qty > 999) {
                                qty = 999;
                            }
                            itemGrid.setQuantity(qty);

                            // A match swaps in the freshly built entry at selectedIndex,
                            // refreshing price and names along with quantity; a new item is
                            // appended, so cartItems stays in order of first add.
                            if (isExist) {
                                cartItems.set(selectedIndex, itemGrid);
                            } else {
                                cartItems.add(itemGrid);
                            }
                        }
                    }

                    // Any row whose quantity is not exactly the text 0 counts as a selection and
                    // gives the success message; otherwise the user is asked to pick at least one
                    // item. An unmatched language shows no message.
                    if (ProductItemAdapter.itemMaps.size() > 0) {
                        boolean checkSelection = false;
                        for (int i = 0; i < ProductItemAdapter.itemMaps.size(); i++) {
                            if (!ProductItemAdapter.itemMaps.get(i).get("quantity").equalsIgnoreCase("0")) {
                                checkSelection = true;
                            }
                        }

                        if (checkSelection){
                            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.item_added_successfully));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.item_added_successfully_gujarati));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.item_added_successfully_hindi));
                            }
                        } else {
                            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.please_select_atleast_one_item));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.please_select_atleast_one_item_gujarati));
                            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                                DialogUtils.showMessage(ordersActivity, Rudi.appContext.getString(R.string.please_select_atleast_one_item_hindi));
                            }
                        }
                    }
                    // The first options-menu item shows the cart label with the number of distinct
                    // entries, not the total quantity: items at 3 and 8 show (2).
                    // OrdersActivity.optionsMenu must already be set.
                    if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
                        OrdersActivity.optionsMenu.getItem(0).setTitle(Rudi.appContext.getString(R.string.lbl_cart_item_without_count) + " (" + cartItems.size() + ")");
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                        OrdersActivity.optionsMenu.getItem(0).setTitle(Rudi.appContext.getString(R.string.lbl_cart_item_without_count_gujarati) + " (" + cartItems.size() + ")");
                    } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                        OrdersActivity.optionsMenu.getItem(0).setTitle(Rudi.appContext.getString(R.string.lbl_cart_item_without_count_hindi) + " (" + cartItems.size() + ")");
                    }
                    // Builds one description === quantity line per cart entry for DebugLog under
                    // the tag string; it does not change the cart.
                    String cartSummary = "";
                    for (int i = 0; i < cartItems.size(); i++) {
                        cartSummary = cartSummary.concat(cartItems.get(i).getItemDescriptionEnUS() + " === " + cartItems.get(i).getQuantity() + "\n");
                    }
                    DebugLog.log("string", cartSummary);

                    // Clears the static rows this handler reads, then swaps in a new instance for
                    // the same group, so the list is rebuilt from the database with each DtItem at
                    // quantity 0 while cartItems keeps what was added.
                    ProductItemAdapter.itemMaps.clear();
                    FragmentTransaction fragmentTransaction = ordersActivity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frameProductList, ProductOrderFragment.newInstance(subCategoryId, categoryId, groupName));
                    // commit schedules the replacement rather than running it at once, and throws
                    // IllegalStateException if the activity's state has already been saved.
                    fragmentTransaction.commit();
                }
            }
        });
    }
}
