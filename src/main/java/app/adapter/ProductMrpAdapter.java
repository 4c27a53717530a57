/*
 * Builds read-only product rows that show an item's name, its MRP with two decimals, and an info
 * button that opens the item's English description in a dialog. The items are copied into a
 * private list at construction. getView reads that list by position and reuses inflated rows
 * through the view holder stored in each row's tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtItem;

import java.util.ArrayList;

public class ProductMrpAdapter extends ArrayAdapter<DtItem> {

    /**
     * Private copy of the products; binding reads this list by position.
     */
    private ArrayList<DtItem> items = new ArrayList<>();
    private AppCompatActivity activity;

    public ProductMrpAdapter(AppCompatActivity activity, int resource, ArrayList<DtItem> products) {
        super(activity, resource, products);
        this.items.addAll(products);
        this.activity = activity;
    }

    /**
     * Shows the text in a dialog built from the cancel-order layout with only the OK button
     * visible; setCancelable(false) means only that button closes it. Its typeface and OK label
     * follow the session language, with English for any code other than Gujarati or Hindi.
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

    @SuppressLint({"InflateParams", "DefaultLocale"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Views are looked up and the name typeface chosen only when a row is inflated; a recycled
        // row keeps both through the holder in its tag.
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (vi != null) {
                rowView = vi.inflate(R.layout.list_product_mrp_item, null);
            }
            final ProductMrpViewHolder holder = new ProductMrpViewHolder();

            if (rowView != null) {
                holder.nameView = rowView.findViewById(R.id.tvNameProductListItem);
                holder.infoButton = rowView.findViewById(R.id.ivInformationProductListItem);
                holder.amountView = rowView.findViewById(R.id.tvAmount);

                if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
                    holder.nameView.setTypeface(Rudi.gujaratiTypeface);
                } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
                    holder.nameView.setTypeface(Rudi.hindiTypeface);
                } else {
                    holder.nameView.setTypeface(Rudi.englishTypeface);
                }

                rowView.setTag(holder);
            }
        } else {
            ProductMrpViewHolder holder = (ProductMrpViewHolder) rowView.getTag();
            holder.amountView.setTag(items.get(position));
        }

        final ProductMrpViewHolder holder = (ProductMrpViewHolder) rowView.getTag();

        holder.nameView.setText(String.valueOf(items.get(position).getItemName()));
        // A null MRP is shown as 0.00. String.format without a locale uses the device's default
        // locale, so the decimal separator follows it; for example, 12.5 is shown as 12.50 in an
        // English locale.
        if(items.get(position).getItemMRP() != null)
            holder.amountView.setText(String.format("%.2f",items.get(position).getItemMRP()));
        else
            holder.amountView.setText(String.format("%.2f", 0.0));

        // The amount view's tag holds the item of its current position and is updated on every
        // bind.
        holder.amountView.setTag(items.get(position));

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind; the listener is replaced whenever the
                // row is rebound.
                showInfoDialog(activity, items.get(position).getItemDescriptionEnUS());
            }
        });

        return rowView;
    }

    /**
     * Keeps the views of one row so recycled rows skip the lookups.
     */
    private class ProductMrpViewHolder {
        TextView nameView, amountView;
        ImageView infoButton;
    }
}
