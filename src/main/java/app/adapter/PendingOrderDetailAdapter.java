/*
 * Shows the line items of a pending order in a RecyclerView. onCreateViewHolder inflates
 * list_item_pending_orders_detail, the holder caches an image view and three text views, and
 * onBindViewHolder writes the item name, the quantity with unit and rate, the amount and the item
 * picture. Pictures load through Picasso from UserSession's image base URL joined to the item's
 * stored path. Items without a path show the launcher icon instead.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.LstCSPSecondaryOrderItemTran;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PendingOrderDetailAdapter extends RecyclerView.Adapter<PendingOrderDetailAdapter.PendingOrderDetailViewHolder> {

	private final ArrayList<LstCSPSecondaryOrderItemTran> items;

	/**
	 * Passed to Picasso as the context for loading item images.
	 */
	private androidx.appcompat.app.AppCompatActivity activity;

    public static class PendingOrderDetailViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView itemImageView;
		public TextView itemNameView;
        public TextView quantityRateView;
        public TextView totalView;

        PendingOrderDetailViewHolder(View v) {
            super(v);
            itemImageView = v.findViewById(R.id.ivItemImage);
            // The name, quantity line and amount reuse the ids tvCustomerName, tvOrderDate and
            // tvTotal from the layout.
            itemNameView = v.findViewById(R.id.tvCustomerName);
            quantityRateView = v.findViewById(R.id.tvOrderDate);
            totalView = v.findViewById(R.id.tvTotal);
        }
	}

	public PendingOrderDetailAdapter(androidx.appcompat.app.AppCompatActivity activity, ArrayList<LstCSPSecondaryOrderItemTran> items){
	    this.activity = activity;
        this.items = items;
    }

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(PendingOrderDetailViewHolder holder, int position) {
        LstCSPSecondaryOrderItemTran item = items.get(position);

        if (item != null) {
            // With no name the view is cleared, so a recycled holder shows no other item's name.
            if (item.getItemName() != null) {
                holder.itemNameView.setText(item.getItemName());
            } else {
                holder.itemNameView.setText("");
            }

            if (item.getUOMName() != null) {
                // The order is quantity, unit, then rate: a quantity shown as 2, unit "Box" and a
                // rate shown as 50 give "2 Box x 50". With no unit the name is left out, giving "2
                // x 50".
                holder.quantityRateView.setText(item.getQty() + " " + item.getUOMName() + " x " + item.getRate());
            } else {
                holder.quantityRateView.setText(item.getQty() + " x " + item.getRate());
            }

            // Concatenating with "" turns the amount into its default text form.
            holder.totalView.setText(item.getAmount() + "");

            // Cleared first so a recycled holder does not show the previous item's picture while
            // the new one loads.
            holder.itemImageView.setImageResource(android.R.color.transparent);
            if (item.getItemImage() != null && !item.getItemImage().trim().equalsIgnoreCase("")) {
                // substring(2) drops the first two characters of the stored path before it is
                // joined to the base URL; for example, the path "abimg.png" becomes base +
                // "img.png".
                String url = UserSession.getImageBaseUrl() + item.getItemImage().substring(2);
                Picasso.with(activity).load(url).into(holder.itemImageView);
            } else {
                holder.itemImageView.setImageResource(R.mipmap.ic_launcher);
            }
        }

	}

	@Override
	public PendingOrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pending_orders_detail, parent, false);
        return new PendingOrderDetailViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
