/*
 * Backs the pending sales order report list. getView inflates the shared report row only when no
 * recycled view is given, hides its tvDelivered column, and caches the views in a
 * PendingSalesOrderViewHolder stored as the tag. It then writes the document number, the amount
 * rounded to two decimals, and the order date converted from ActivityCallback.ApiDateFormat to
 * ActivityCallback.DisplayDateFormat. A document number or date that is null, empty or the text
 * "null" shows "-", while the amount falls back only when it is null.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jk.rudi.R;
import com.jk.rudi.activities.PendingSalesOrderReportActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.pojo.DtReportPendingSalesOrder;

import java.text.ParseException;
import java.util.ArrayList;

public class PendingSalesOrderAdapter extends BaseAdapter {

	/**
	 * Kept by reference; its size is the row count and its entries are read by position.
	 */
	private ArrayList<DtReportPendingSalesOrder> orders;
	private Context context;

    /**
     * The report activity is the only Context type accepted, and it supplies the inflater service.
     */
    public PendingSalesOrderAdapter(PendingSalesOrderReportActivity context, ArrayList<DtReportPendingSalesOrder> orders) {
		super();
		this.orders = orders;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the order stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @SuppressLint({"InflateParams", "DefaultLocale"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PendingSalesOrderViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a fresh row is inflated and has its views looked up; a recycled row returns its
        // holder through getTag.
        if (convertView == null) {
            if (inflater != null) {
                // Inflated without a parent, hence the InflateParams suppression.
                convertView = inflater.inflate(R.layout.list_item_report, null);
            }
            viewHolder = new PendingSalesOrderViewHolder();
            if (convertView != null) {
                viewHolder.docDateView = convertView
                        .findViewById(R.id.tvSoDate);
                viewHolder.docNoView = convertView.findViewById(R.id.tvSoNo);
                viewHolder.amountView = convertView.findViewById(R.id.tvAmount);
                viewHolder.deliveredView = convertView.findViewById(R.id.tvDelivered);

                // The delivered column is hidden once, at inflation, and stays hidden whenever the
                // row is reused.
                viewHolder.deliveredView.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (PendingSalesOrderViewHolder) convertView.getTag();
        }

        final DtReportPendingSalesOrder order = orders.get(position);
        if (order != null) {

            // One try covers all fields; a bad date is caught after the doc number and amount are
            // already set, and the date shows its raw text.
            try {
                if (order.getDocNo() != null && !order.getDocNo().equalsIgnoreCase("null") && !order.getDocNo().equalsIgnoreCase("")) {
                    viewHolder.docNoView.setText(order.getDocNo());
                } else {
                    viewHolder.docNoView.setText("-");
                }

                if (order.getOrderTotalAmount() != null) {
                    // %.2f rounds to two decimals using the device's default locale, so 1234.567
                    // shows as "1234.57" and a locale with a decimal comma prints "1234,57"; the
                    // DefaultLocale lint warning is suppressed for this.
                    viewHolder.amountView.setText(String.format("%.2f", order.getOrderTotalAmount()));
                } else {
                    viewHolder.amountView.setText("-");
                }

                if (order.getDocDate() != null && !order.getDocDate().equalsIgnoreCase("null") && !order.getDocDate().equalsIgnoreCase("")) {
                    // Parsed with the API format, then formatted with the display format; a parse
                    // failure shows the date as it came.
                    viewHolder.docDateView.setText(ActivityCallback.DisplayDateFormat.format(ActivityCallback.ApiDateFormat.parse(order.getDocDate())));
                } else {
                    viewHolder.docDateView.setText("-");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // This value is the same non-empty date text that the check above let through to
                // the parser.
                viewHolder.docDateView.setText(order.getDocDate());
            }
        }

        return convertView;
    }


	/**
	 * Caches a row's four TextViews so findViewById runs once per inflated view.
	 */
	private class PendingSalesOrderViewHolder {
        TextView docDateView;
        TextView docNoView;
		TextView amountView;
        TextView deliveredView;
    }


}
