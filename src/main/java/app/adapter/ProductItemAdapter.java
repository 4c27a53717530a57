/*
 * Builds the rows of an orderable product list. Each row shows an item's name, a quantity box with
 * plus and minus buttons, and an info button. The constructor copies the items and mirrors each
 * one into the static itemMaps list, one string map per position. On each bind, getView fills the
 * row from items and attaches a fresh TextWatcher. That watcher writes every quantity edit into
 * the DtItem held in the quantity box's tag and into the itemMaps entry at that position. The plus
 * and minus buttons only set the box's text, so their changes reach both stores through the
 * watcher.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.DecimalDigitsInputFilter;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductItemAdapter extends ArrayAdapter<DtItem> {

    /**
     * Private copy of the products passed in; getCount and every bind read this list rather than
     * the one held by the superclass.
     */
    private ArrayList<DtItem> items = new ArrayList<>();
    private AppCompatActivity activity;
    /**
     * Last value written by a plus or minus click; it is one field shared by all rows, so each
     * click overwrites it whatever row the click came from.
     */
    private int currentQuantity = 0;
    /**
     * One string map per item position, with keys id, code, item_group_id, name, quantity,
     * description, price, salesprice, uom and uom_name. It is static and rebuilt in the
     * constructor, so it holds the entries of the most recently constructed adapter, and quantity
     * edits replace the map at the edited position.
     */
    public static ArrayList<HashMap<String, String>> itemMaps;

    /**
     * Used to enable or disable the quantity layout together with all of its children.
     */
    private SyncManager layoutToggler;

    public ProductItemAdapter(AppCompatActivity activity, int resource, ArrayList<DtItem> products) {
        super(activity, resource, products);
        items.addAll(products);
        this.activity = activity;
        layoutToggler = new SyncManager();
        itemMaps = new ArrayList<>();
        // Positions in itemMaps match positions in items, which the watcher relies on when it
        // indexes itemMaps by the row position.
        for (int i = 0; i < products.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id",products.get(i).getItemId());
            map.put("code",products.get(i).getItemCode());
            map.put("item_group_id",products.get(i).getProductGroupId());
            map.put("name",products.get(i).getItemName());
            map.put("quantity",String.valueOf(products.get(i).getQuantity()));
            map.put("description",products.get(i).getItemDescriptionEnUS());
            map.put("price",String.valueOf(products.get(i).getItemPrice()));
            map.put("salesprice",String.valueOf(products.get(i).getSalePrice()));
            map.put("uom",String.valueOf(products.get(i).getUOM()));
            map.put("uom_name",String.valueOf(products.get(i).getUOMName()));
            itemMaps.add(map);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Shows a text in a dialog that reuses the cancel-order layout with its No button hidden; it
     * cannot be cancelled, so only the OK button closes it.
     */
    private void showInfoDialog(final Context mContext, String info) {
        final Dialog bdialog = new Dialog(mContext);
        bdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bdialog.setContentView(R.layout.dialog_cancel_order);
        bdialog.setCancelable(false);

        TextView tvCancelDialog = bdialog.findViewById(R.id.tvCancelDialog);
        Button btnYesCancelDialog = bdialog.findViewById(R.id.btnYesCancelDialog);
        Button btnNoCancelDialog = bdialog.findViewById(R.id.btnNoCancelDialog);
        btnNoCancelDialog.setVisibility(View.GONE);

        // Gujarati and Hindi codes get their own typeface and OK label; any other language code
        // falls back to the English ones.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            tvCancelDialog.setTypeface(Rudi.gujaratiTypeface);
            btnYesCancelDialog.setTypeface(Rudi.gujaratiTypeface);
            btnYesCancelDialog.setText(Rudi.appContext.getString(R.string.lbl_ok_gujarati));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            tvCancelDialog.setTypeface(Rudi.hindiTypeface);
            btnYesCancelDialog.setTypeface(Rudi.hindiTypeface);
            btnYesCancelDialog.setText(Rudi.appContext.getString(R.string.lbl_ok_hindi));
        } else {
            tvCancelDialog.setTypeface(Rudi.englishTypeface);
            btnYesCancelDialog.setTypeface(Rudi.englishTypeface);
            btnYesCancelDialog.setText(Rudi.appContext.getString(R.string.lbl_ok));
        }

        tvCancelDialog.setText(info);

        btnYesCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bdialog.dismiss();
            }
        });

        bdialog.show();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A new row is inflated and its holder built once; a recycled row reuses the holder stored
        // in its tag.
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (vi != null) {
                rowView = vi.inflate(R.layout.list_rows_product_item, null);
            }
            final ProductViewHolder holder = new ProductViewHolder();
            holder.quantityLayout = rowView.findViewById(R.id.layoutQty);
            holder.quantityInput = rowView.findViewById(R.id.edtQuantitiyProductListItem);
            holder.salesPriceInput = rowView.findViewById(R.id.edtSalesPrise);
            // The sales price box gets a digit filter configured for at most 2 decimal digits and
            // 5 digits, set once per inflated row.
            DecimalDigitsInputFilter decimalDigitsInputFilter = new DecimalDigitsInputFilter();
            decimalDigitsInputFilter.setMaxDecimalDigits(2);
            decimalDigitsInputFilter.setMaxDigits(5);
            holder.salesPriceInput.setFilters(new InputFilter[] { decimalDigitsInputFilter });
            holder.nameView = rowView.findViewById(R.id.tvNameProductListItem);
            holder.plusButton = rowView.findViewById(R.id.ivPlusProductListItem);
            holder.minusButton = rowView.findViewById(R.id.ivMinusProductListItem);
            holder.infoButton = rowView.findViewById(R.id.ivInformationProductListItem);
            holder.amountView = rowView.findViewById(R.id.tvAmount);
            holder.salesPriceLayout = rowView.findViewById(R.id.layoutSalesPrise);
            holder.salePriceTitleView = rowView.findViewById(R.id.tvSalePrisesTitle);

            if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                holder.nameView.setTypeface(Rudi.gujaratiTypeface);
                holder.salePriceTitleView.setTypeface(Rudi.gujaratiTypeface);
            } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                holder.nameView.setTypeface(Rudi.hindiTypeface);
                holder.salePriceTitleView.setTypeface(Rudi.hindiTypeface);
            } else {
                holder.nameView.setTypeface(Rudi.englishTypeface);
                holder.salePriceTitleView.setTypeface(Rudi.englishTypeface);
            }

            rowView.setTag(holder);
        } else {
            ProductViewHolder holder = (ProductViewHolder) rowView.getTag();
            // Points the recycled quantity box at the item for this position before any text is
            // set.
            holder.quantityInput.setTag(items.get(position));
        }

        final ProductViewHolder holder = (ProductViewHolder) rowView.getTag();

        // These price views are hidden on every bind, so no row of this list shows them.
        holder.salesPriceInput.setVisibility(View.GONE);
        holder.amountView.setVisibility(View.GONE);
        holder.salesPriceLayout.setVisibility(View.GONE);

        holder.nameView.setText(String.valueOf(items.get(position).getItemName()));

        String quantity;
        quantity = items.get(position).getQuantity() == 0 ? "0" : String.valueOf(items.get(position).getQuantity());
        // The watcher of the row's previous bind is removed first, so a recycled row writes
        // itemMaps only at the position it shows now.
        holder.quantityInput.removeTextChangedListener(holder.quantityWatcher);
        holder.quantityInput.setText(quantity);
        // Text changes in the box after the bind, whether typed or set by plus or minus, land
        // here. The new watcher is kept in the holder so the next bind can remove it.
        holder.quantityInput.addTextChangedListener(holder.quantityWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both this and onTextChanged move the cursor to the end of the text.
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                HashMap map = new HashMap();
                // A non-empty text is parsed as the new quantity and stored in the DtItem found in
                // the box's tag. The map at this position then takes quantity, sale price and
                // units from that item and the rest from the old map. For example, typing 3 sets
                // the item's quantity to 3 and the quantity in itemMaps at this position to 3.
                if (!s.toString().equalsIgnoreCase("")) {
                    DtItem item = (DtItem) holder.quantityInput.getTag();
                    item.setQuantity(Integer.parseInt(s.toString()));
                    map.put("quantity", String.valueOf(item.getQuantity()));
                    map.put("id",itemMaps.get(position).get("id"));
                    map.put("code",itemMaps.get(position).get("code"));
                    map.put("item_group_id",itemMaps.get(position).get("item_group_id"));
                    map.put("name",itemMaps.get(position).get("name"));
                    map.put("description",itemMaps.get(position).get("description"));
                    map.put("price",itemMaps.get(position).get("price"));
                    map.put("salesprice",String.valueOf(item.getSalePrice()));
                    map.put("uom",String.valueOf(item.getUOM()));
                    map.put("uom_name",String.valueOf(item.getUOMName()));
                    itemMaps.set(position,map);
                }else {
                    map.put("quantity", String.valueOf(0));
                    map.put("id",itemMaps.get(position).get("id"));
                    map.put("code",itemMaps.get(position).get("code"));
                    map.put("item_group_id",itemMaps.get(position).get("item_group_id"));
                    map.put("name",itemMaps.get(position).get("name"));
                    map.put("description",itemMaps.get(position).get("description"));
                    map.put("price",itemMaps.get(position).get("price"));
                    map.put("salesprice",String.valueOf(0.0));
                    map.put("uom",itemMaps.get(position).get("uom"));
                    map.put("uom_name",itemMaps.get(position).get("uom_name"));
                    itemMaps.set(position,map);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Do Nothing
            }
        });
        // The setText above runs with no watcher attached, so binding itself never writes to the
        // item or the map.
        holder.quantityInput.setTag(items.get(position));

        // The layout is first returned to enabled and transparent, then the price check below sets
        // its final state, so a recycled row takes its look from the current item.
        layoutToggler.setEnabledRecursive(true, holder.quantityLayout);
        holder.quantityLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

        // Items without a price cannot be ordered
        if (items.get(position).getItemPrice() > 0) {
            layoutToggler.setEnabledRecursive(true, holder.quantityLayout);
            holder.quantityLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        } else {
            // A price of 0 or less disables every view in the quantity layout and gives it the
            // subcategory background color.
            layoutToggler.setEnabledRecursive(false, holder.quantityLayout);
            holder.quantityLayout.setBackgroundColor(getContext().getResources().getColor(R.color.color_subcategory_bg));
        }

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box counts from 0.
                if (holder.quantityInput.getText().toString().equalsIgnoreCase("")) {
                    // Setting 0 here fires the watcher, which writes quantity 0 and sale price 0.0
                    // to the map before the increment below.
                    holder.quantityInput.setText(String.valueOf(0));
                }
                int quantity = !holder.quantityInput.getText().toString().equalsIgnoreCase("") ? Integer.parseInt(holder.quantityInput.getText().toString()) : currentQuantity;
                // Quantity stops at 999: 998 becomes 999, and 999 stays 999.
                if (quantity == 999) {
                    currentQuantity = quantity;
                } else {
                    currentQuantity = quantity + 1;
                }
                // This setText goes through the watcher, which stores the new quantity in the item
                // and in itemMaps.
                holder.quantityInput.setText(String.valueOf(currentQuantity));
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                holder.quantityInput.requestFocus();
                // Any increase makes the minus button usable again after it was disabled at 0.
                holder.minusButton.setEnabled(true);
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = !holder.quantityInput.getText().toString().equalsIgnoreCase("") ? Integer.parseInt(holder.quantityInput.getText().toString()) : 0;
                // An empty box counts as 0. Never goes below 0. At 0 the value stays at 0 and the
                // minus button is disabled.
                if (quantity > 0) {
                    currentQuantity = quantity - 1;
                } else {
                    currentQuantity = 0;
                }
                // As with plus, the watcher records this value in the item and in itemMaps; for
                // example, 1 becomes 0 and the button is then disabled.
                holder.quantityInput.setText(String.valueOf(currentQuantity));
                holder.quantityInput.setSelection(holder.quantityInput.getText().length());
                holder.quantityInput.requestFocus();
                if (currentQuantity > 0) {
                    holder.minusButton.setEnabled(true);
                } else {
                    holder.minusButton.setEnabled(false);
                }
            }
        });

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the English description of the item at the position captured when this row
                // was last bound.
                showInfoDialog(activity, items.get(position).getItemDescriptionEnUS());
            }
        });

        return rowView;
    }

    /**
     * Holds the views of one row plus the watcher currently attached to its quantity box.
     */
    private class ProductViewHolder {
        TextView nameView, amountView, salePriceTitleView;
        ImageView plusButton, minusButton, infoButton;
        EditText quantityInput, salesPriceInput;
        LinearLayout quantityLayout, salesPriceLayout;
        TextWatcher quantityWatcher;
    }
}
