/*
 * Drives a RecyclerView of pending orders. onCreateViewHolder inflates list_item_pending_orders,
 * each PendingOrderViewHolder caches the customer, date and total views, and onBindViewHolder
 * writes the order at the position into them. The customer view combines the customer name and the
 * document number, and every value is trimmed before display. The list given to the constructor is
 * kept by reference and read by both getItemCount and onBindViewHolder.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.pojo.DtListCSPSecondaryOrder;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the pending order list; a missing field is shown empty.
 */
public class PendingOrderAdapter extends RecyclerView.Adapter<PendingOrderAdapter.PendingOrderViewHolder> {

	/**
	 * A final reference to the caller's list; the positions RecyclerView passes in index it
	 * directly.
	 */
	private final ArrayList<DtListCSPSecondaryOrder> orders;

	public static class PendingOrderViewHolder extends RecyclerView.ViewHolder {
		public TextView customerNameView;
        public TextView orderDateView;
        public TextView totalView;

        PendingOrderViewHolder(View v) {
            super(v);
            customerNameView = v.findViewById(R.id.tvCustomerName);
            orderDateView = v.findViewById(R.id.tvOrderDate);
            totalView = v.findViewById(R.id.tvTotal);
        }
	}

	public PendingOrderAdapter(ArrayList<DtListCSPSecondaryOrder> orders){
	    this.orders = orders;
    }

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(PendingOrderViewHolder holder, int position) {
        DtListCSPSecondaryOrder order = orders.get(position);

		if (order != null) {
            // A missing customer name clears the text, even when a doc number exists, so a reused
            // holder does not keep another order's name.
            if (order.getCustomerName() != null && !order.getCustomerName().equalsIgnoreCase("")) {
                // With both values present the text reads name, then " - ", then number: "A" and
                // "12" give "A - 12". Without a number only the trimmed name is shown.
                if (order.getDocNo() != null && !order.getDocNo().equalsIgnoreCase("")) {
                    holder.customerNameView.setText(order.getCustomerName().trim() + " - " + order.getDocNo().trim());
                } else {
                    holder.customerNameView.setText(order.getCustomerName().trim());
                }
            } else {
                holder.customerNameView.setText("");
            }

            // Empty dates and totals are cleared, so recycled holders show no stale values.
            if (order.getDocDate() != null && !order.getDocDate().equalsIgnoreCase("")) {
                holder.orderDateView.setText(order.getDocDate().trim());
            } else {
                holder.orderDateView.setText("");
            }

            // The total arrives as a string and is only trimmed, never parsed or reformatted.
            if (order.getOrdTotalAmt() != null && !order.getOrdTotalAmt().equalsIgnoreCase("")) {
                holder.totalView.setText(order.getOrdTotalAmt().trim());
            } else {
                holder.totalView.setText("");
            }
        }

	}

	@Override
	public PendingOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_pending_orders, parent, false);
        // Each new holder looks up its three TextViews once; later binds reuse them.
        return new PendingOrderViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return orders.size();
	}
}
