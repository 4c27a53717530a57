/*
 * Builds read-only rows for the items of a sales order, showing each name with its description,
 * its quantity and, unless the order type is pendingSales, its sale price. The constructor copies
 * the items and rebuilds the static itemMaps list of string maps, one per position. getView reuses
 * rows through the holder kept in the row's tag and sets every shown field on each bind.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesOrderItemAdapter extends ArrayAdapter<DtItem> {

    /**
     * Private copy of the items passed in; binding reads it by position.
     */
    private ArrayList<DtItem> items = new ArrayList<>();
    private AppCompatActivity activity;
    /**
     * Compared with pendingSales, ignoring case, to decide whether sale prices appear.
     */
    String orderType = "";
    /**
     * Static list of one string map per item, with keys id, code, item_group_id, name, quantity,
     * description and price. It is replaced on each construction, so it reflects the adapter built
     * last.
     */
    public static ArrayList<HashMap<String,String>> itemMaps;

    public SalesOrderItemAdapter(AppCompatActivity activity, int resource, ArrayList<DtItem> items, String orderType) {
        super(activity, resource, items);
        this.items.addAll(items);
        this.activity = activity;
        this.orderType = orderType;
        itemMaps = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HashMap<String,String> map = new HashMap<>();
            map.put("id",items.get(i).getItemId());
            map.put("code",items.get(i).getItemCode());
            map.put("item_group_id",items.get(i).getProductGroupId());
            map.put("name",items.get(i).getItemName());
            map.put("quantity",String.valueOf(items.get(i).getQuantity()));
            map.put("description",items.get(i).getItemDescriptionEnUS());
            map.put("price",String.valueOf(items.get(i).getItemPrice()));
            itemMaps.add(map);
        }
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a newly inflated row gets its view lookups and its language-specific typefaces and
        // title texts; recycled rows keep them through the holder.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                rowView = inflater.inflate(R.layout.list_sales_order_item, null);
            }

            SalesOrderItemViewHolder holder = new SalesOrderItemViewHolder();
            if(rowView != null) {
                holder.quantityView = rowView.findViewById(R.id.tvQuantitiyProductListItem);
                holder.quantityTitleView = rowView.findViewById(R.id.tvQtyItemTitle);
                holder.nameView = rowView.findViewById(R.id.tvNameProductListItem);
                holder.salesPriceLayout = rowView.findViewById(R.id.layoutSalesPrise);
                holder.salesPriceTitleView = rowView.findViewById(R.id.tvSalePrisesTitle);
                holder.salesPriceView = rowView.findViewById(R.id.tvSalePrises);

                // Gujarati and Hindi codes get their own typeface and labels; any other code uses
                // the English ones.
                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    holder.nameView.setTypeface(Rudi.gujaratiTypeface);
                    holder.quantityTitleView.setTypeface(Rudi.gujaratiTypeface);
                    holder.salesPriceTitleView.setTypeface(Rudi.gujaratiTypeface);
                    holder.quantityTitleView.setText(Rudi.appContext.getString(R.string.lbl_qty_gujarati));
                    holder.salesPriceTitleView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_gujarati));
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    holder.nameView.setTypeface(Rudi.hindiTypeface);
                    holder.quantityTitleView.setTypeface(Rudi.hindiTypeface);
                    holder.salesPriceTitleView.setTypeface(Rudi.hindiTypeface);
                    holder.quantityTitleView.setText(Rudi.appContext.getString(R.string.lbl_qty_hindi));
                    holder.salesPriceTitleView.setText(Rudi.appContext.getString(R.string.lbl_sales_price_hindi));
                } else {
                    holder.nameView.setTypeface(Rudi.englishTypeface);
                    holder.quantityTitleView.setTypeface(Rudi.englishTypeface);
                    holder.salesPriceTitleView.setTypeface(Rudi.englishTypeface);
                    holder.quantityTitleView.setText(Rudi.appContext.getString(R.string.lbl_qty));
                    holder.salesPriceTitleView.setText(Rudi.appContext.getString(R.string.lbl_sales_price));
                }

                rowView.setTag(holder);
            }
        } else {
            SalesOrderItemViewHolder holder = (SalesOrderItemViewHolder) rowView.getTag();
            holder.quantityView.setTag(items.get(position));
        }

        final SalesOrderItemViewHolder holder = (SalesOrderItemViewHolder) rowView.getTag();
        // If the name is empty or null, the name view is cleared, so a recycled row does not keep
        // its previous name.
        if(items.get(position).getItemName() != null && !items.get(position).getItemName().trim().equalsIgnoreCase("")) {
            // With both parts present, the row shows them joined by a dash, for example Tea -
            // 500g; a blank or null description shows the name alone. Whitespace-only values count
            // as blank.
            if(items.get(position).getItemDescriptionEnUS() != null && !items.get(position).getItemDescriptionEnUS().trim().equalsIgnoreCase("")) {
                holder.nameView.setText(items.get(position).getItemName() +" - " + items.get(position).getItemDescriptionEnUS());
            } else {
                holder.nameView.setText(items.get(position).getItemName());
            }
        } else {
            holder.nameView.setText("");
        }

        String quantity;
        if (items.get(position).getQuantity() == 0) {
            quantity = "0";
        } else {
            quantity = String.valueOf(items.get(position).getQuantity());
        }

        holder.quantityView.setText("" + quantity);
        // Everything starts hidden, and only the non-pending branch with a non-empty sale price
        // shows the price and its title again.
        holder.salesPriceLayout.setVisibility(View.GONE);
        holder.salesPriceTitleView.setVisibility(View.GONE);
        holder.salesPriceView.setVisibility(View.GONE);

        // Sale prices are not shown for pending sales orders
        if (!orderType.equalsIgnoreCase("pendingSales")) {
            // The sale price is a string here and is shown exactly as stored; a null or empty one
            // keeps the price views hidden.
            if (items.get(position).getSalePrice() != null && !items.get(position).getSalePrice().equalsIgnoreCase("")) {
                holder.salesPriceLayout.setVisibility(View.VISIBLE);
                holder.salesPriceTitleView.setVisibility(View.VISIBLE);
                holder.salesPriceView.setVisibility(View.VISIBLE);
                holder.salesPriceView.setText("" + items.get(position).getSalePrice());
            } else {
                holder.salesPriceLayout.setVisibility(View.GONE);
                holder.salesPriceTitleView.setVisibility(View.GONE);
                holder.salesPriceView.setVisibility(View.GONE);
            }
        } else {
            holder.salesPriceLayout.setVisibility(View.GONE);
            holder.salesPriceTitleView.setVisibility(View.GONE);
            holder.salesPriceView.setVisibility(View.GONE);
        }

        // The quantity view's tag holds the item of its current position.
        holder.quantityView.setTag(items.get(position));

        return rowView;
    }

    /**
     * Keeps the views of one row so recycled rows skip the lookups and language setup.
     */
    private class SalesOrderItemViewHolder {
        TextView nameView, quantityView, salesPriceView, quantityTitleView, salesPriceTitleView;
        LinearLayout salesPriceLayout;
    }
}
