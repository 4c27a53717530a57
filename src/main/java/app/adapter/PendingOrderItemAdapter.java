/*
 * Lists the items of a pending order in a RecyclerView. Each holder inflated from
 * list_item_pending_orders_detail caches a circular image view and three text views.
 * onBindViewHolder writes the item name, a quantity-unit-rate line, the amount and the picture.
 * The picture URL is UserSession's image base URL followed by the item's stored path without its
 * first two characters, loaded by Picasso with the activity as context; an item with no path shows
 * the launcher icon.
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

public class PendingOrderItemAdapter extends RecyclerView.Adapter<PendingOrderItemAdapter.PendingOrderItemViewHolder> {

	/**
	 * Kept by reference; RecyclerView positions index this list in both onBindViewHolder and
	 * getItemCount.
	 */
	private final ArrayList<LstCSPSecondaryOrderItemTran> items;

	/**
	 * Used only as Picasso's context when loading item pictures.
	 */
	private androidx.appcompat.app.AppCompatActivity activity;

    public static class PendingOrderItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView itemImageView;
		public TextView itemNameView;
        public TextView quantityRateView;
        public TextView totalView;

        PendingOrderItemViewHolder(View v) {
            super(v);
            itemImageView = v.findViewById(R.id.ivItemImage);
            // The text views are found under the ids tvCustomerName, tvOrderDate and tvTotal,
            // which this layout reuses for the item's name, quantity line and amount.
            itemNameView = v.findViewById(R.id.tvCustomerName);
            quantityRateView = v.findViewById(R.id.tvOrderDate);
            totalView = v.findViewById(R.id.tvTotal);
        }
	}

	public PendingOrderItemAdapter(androidx.appcompat.app.AppCompatActivity activity, ArrayList<LstCSPSecondaryOrderItemTran> items){
	    this.activity = activity;
        this.items = items;
    }

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(PendingOrderItemViewHolder holder, int position) {
        LstCSPSecondaryOrderItemTran item = items.get(position);

        if (item != null) {
            // With no name the view is cleared, so a recycled holder shows no other item's name.
            if (item.getItemName() != null) {
                holder.itemNameView.setText(item.getItemName());
            } else {
                holder.itemNameView.setText("");
            }

            if (item.getUOMName() != null) {
                // Builds "qty unit x rate", for example "3 Kg x 20" for a quantity shown as 3,
                // unit Kg and rate shown as 20; a null unit gives "3 x 20".
                holder.quantityRateView.setText(item.getQty() + " " + item.getUOMName() + " x " + item.getRate());
            } else {
                holder.quantityRateView.setText(item.getQty() + " x " + item.getRate());
            }

            // The amount is shown in the default text form produced by string concatenation, with
            // no formatting applied.
            holder.totalView.setText(item.getAmount() + "");

            // Resetting to transparent keeps a reused holder from showing the last item's image
            // until Picasso finishes.
            holder.itemImageView.setImageResource(android.R.color.transparent);
            if (item.getItemImage() != null && !item.getItemImage().trim().equalsIgnoreCase("")) {
                // The first two characters of the stored path are skipped: a path "xyphoto.jpg"
                // loads base + "photo.jpg".
                String url = UserSession.getImageBaseUrl() + item.getItemImage().substring(2);
                Picasso.with(activity).load(url).into(holder.itemImageView);
            } else {
                holder.itemImageView.setImageResource(R.mipmap.ic_launcher);
            }
        }

	}

	@Override
	public PendingOrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pending_orders_detail, parent, false);
        return new PendingOrderItemViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
