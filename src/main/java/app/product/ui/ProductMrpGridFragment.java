/*
 * Shows the MRP list for one item group. onViewCreated reads the group id and display name from
 * the fragment arguments, then queries ItemMRPMaster, joined with ItemLang outside English. Each
 * row becomes a DtItem with quantity 0, and the list goes to ProductMrpAdapter; when nothing
 * matches, a localized no-data message shows instead. The session language code from UserSession
 * picks both the typefaces and the query branch. Arguments must come from newInstance, and the
 * host must be an ItemMRPGridActivity.
 */
package app.product.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jk.rudi.R;
import com.jk.rudi.activities.ItemMRPGridActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtItem;

import app.adapter.ProductMrpAdapter;
import d.a.a.database.QueryResult;

import java.util.ArrayList;

public class ProductMrpGridFragment extends Fragment implements ActivityCallback {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated; both sides must use the
     * same constants or the lookups find nothing.
     */
    private static final String SUBCATEGORY_ID = "subCategoryID";
    private static final String CATEGORY_ID = "categoryID";
    private static final String ARG_NAME = "name";

    private TextView itemNameView;
    private TextView noDataView;
    private ListView mrpList;
    private Button addButton;
    private ArrayList<DtItem> items;
    private ItemMRPGridActivity gridActivity;
    private Bundle arguments;
    private String subCategoryId;
    private String groupName;

    /**
     * Caches the views of product_fragment_item and always hides the add button on this screen; it
     * must run before onViewCreated touches itemNameView, noDataView or mrpList.
     */
    private void bindViews(View view) {
        itemNameView = view.findViewById(R.id.textGridItemName);
        noDataView = view.findViewById(R.id.tvNoDataFound);
        mrpList = view.findViewById(R.id.lvProductOrder);
        mrpList.setItemsCanFocus(true);
        addButton = view.findViewById(R.id.btnAddToCart);
        addButton.setVisibility(View.GONE);

        // Language codes are compared case-insensitively against string resources; a code matching
        // none of the three keeps the layout's default typeface.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            itemNameView.setTypeface(Rudi.englishTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            itemNameView.setTypeface(Rudi.gujaratiTypeface);
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            itemNameView.setTypeface(Rudi.hindiTypeface);
        }
    }

    /**
     * Escapes a value for a single-quoted SQL literal by doubling each quote, so O'Neil becomes
     * O''Neil; a null value becomes the text null through String.valueOf.
     */
    private static String quoteValue(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static ProductMrpGridFragment newInstance(String subcategoryid, String categoryId, String name) {
        Bundle args = new Bundle();
        args.putString(SUBCATEGORY_ID, subcategoryid);
        args.putString(CATEGORY_ID, categoryId);
        args.putString(ARG_NAME, name);
        ProductMrpGridFragment fragment = new ProductMrpGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means layout parameters on the layout's root are not applied;
        // the lint warning for that is suppressed above.
        View rootView = inflater.inflate(R.layout.product_fragment_item, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be an ItemMRPGridActivity or this cast throws ClassCastException; the
        // activity is then the adapter's context.
        gridActivity = (ItemMRPGridActivity) getActivity();

        bindViews(view);

        arguments = getArguments();

        // A missing key leaves its field null; a null group id reaches quoteValue and is queried
        // as the text null.
        if (arguments != null) {
            if (arguments.containsKey(SUBCATEGORY_ID)) {
                subCategoryId = arguments.getString(SUBCATEGORY_ID);
            }
            if (arguments.containsKey(CATEGORY_ID)) {
                arguments.getString(CATEGORY_ID);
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

        String itemMRPQuery;

        // English reads ItemMRPMaster alone; any other language joins ItemLang on code so that
        // language's ItemLang columns come back with each row.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            itemMRPQuery = "SELECT * FROM ItemMRPMaster "
                    + "WHERE itemGroupID = '" + quoteValue(subCategoryId) + "'";
        } else {
            // Because the WHERE clause tests L.langCode, an item with no ItemLang row for the
            // session language drops out of the non-English list.
            itemMRPQuery = "SELECT * FROM ItemMRPMaster C "
                    + "LEFT JOIN ItemLang L ON C.code = L.code "
                    + "WHERE L.langCode = '" + quoteValue(UserSession.getLanguageCode()) + "' "
                    + "AND itemGroupID = '" + quoteValue(subCategoryId) + "'";
        }

        QueryResult itemMRPQueryResult = Rudi.database.rawQueryToResult(itemMRPQuery);
        items = new ArrayList<>();
        DtItem dtItem;
        String itemId = "";

        for (int i = 0; i < itemMRPQueryResult.getRows().size(); i++) {
            dtItem = new DtItem();
            dtItem.setItemId(itemMRPQueryResult.getRows().get(i).get("id"));
            dtItem.setItemCode(itemMRPQueryResult.getRows().get(i).get("code"));
            dtItem.setItemName(itemMRPQueryResult.getRows().get(i).get("name"));
            dtItem.setItemDescriptionEnUS(itemMRPQueryResult.getRows().get(i).get("description"));
            // String.valueOf turns a null MRP into the text null, which Double.parseDouble rejects
            // with NumberFormatException; the column must hold a number such as 120.50.
            dtItem.setItemMRP(Double.parseDouble(String.valueOf(itemMRPQueryResult.getRows().get(i).get("MRP"))));
            dtItem.setProductGroupId(itemMRPQueryResult.getRows().get(i).get("parentID"));
            dtItem.setQuantity(0);
            dtItem.setUOM(itemMRPQueryResult.getRows().get(i).get("UOM"));
            dtItem.setUOMName(itemMRPQueryResult.getRows().get(i).get("UOMName"));

            // Skip consecutive rows of the same item
            if (!(itemMRPQueryResult.getRows().get(i).get("id")
                    .equalsIgnoreCase(itemId))) {
                items.add(dtItem);
            }
            // itemId holds the previous row's id, so the check above compares neighbours only: ids
            // 7, 7, 8, 7 yield three items (7, 8, 7), and the first row of each run supplies the
            // fields.
            itemId = itemMRPQueryResult.getRows().get(i).get("id");
        }
        if (items.size() > 0) {
            noDataView.setVisibility(View.GONE);
            mrpList.setVisibility(View.VISIBLE);
            mrpList.setAdapter(new ProductMrpAdapter(gridActivity, R.layout.list_rows_product_item, items));
        } else {
            mrpList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

            // The no-data text comes from a per-language resource; with an unmatched language,
            // noDataView is shown with whatever text the layout gives it.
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

    }

}
