/*
 * Shows sales order history rows with each order's document date, number, total amount and
 * delivery status. getView reuses rows through a holder stored in the view's tag and fills them
 * from the order at that position.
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
import com.jk.rudi.activities.SalesOrderHistoryReportActivity;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.pojo.DtReportSalesOrderHistory;

import java.text.ParseException;
import java.util.ArrayList;

public class SalesOrderHistoryAdapter extends BaseAdapter {

    private ArrayList<DtReportSalesOrderHistory> orders;
    private Context context;

    public SalesOrderHistoryAdapter(SalesOrderHistoryReportActivity salesOrderHistoryReportActivity,
                                    ArrayList<DtReportSalesOrderHistory> orders) {
        this.orders = orders;
        this.context = salesOrderHistoryReportActivity;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the order object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"DefaultLocale", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SalesOrderHistoryViewHolder holder;
        if (view == null) {
            if (layoutInflater != null) {
                view = layoutInflater.inflate(R.layout.list_item_report, null);
            }
            holder = new SalesOrderHistoryViewHolder();
            if (view != null) {
                holder.dateView = view.findViewById(R.id.tvSoDate);
                holder.docNoView = view.findViewById(R.id.tvSoNo);
                holder.amountView = view.findViewById(R.id.tvAmount);
                holder.deliveredView = view.findViewById(R.id.tvDelivered);
                view.setTag(holder);
            }
        } else {
            holder = (SalesOrderHistoryViewHolder) view.getTag();
        }
        // A null order leaves the row with whatever text it held before.
        DtReportSalesOrderHistory order = orders.get(position);
        if (order != null) {
            try {
                // The API date string is parsed and reformatted for display; if parsing fails, the
                // stack trace is printed and the date text is left unchanged.
                holder.dateView.setText(ActivityCallback.DisplayDateFormat.format(ActivityCallback.ApiDateFormat.parse(order.getDocDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.docNoView.setText(order.getDocNo());
            // Two decimals, formatted in the device's default locale.
            holder.amountView.setText(String.format("%.2f", order.getOrderTotalAmount()));
            holder.deliveredView.setText(order.getDelivered());
        }
        return view;
    }

    private class SalesOrderHistoryViewHolder {
        TextView dateView, docNoView, amountView, deliveredView;
    }
}
