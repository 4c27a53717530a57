/*
 * Fills a ListView of outstanding payables for the payable report detail screen. getView inflates
 * the shared report row layout only when no recycled view is given, hides its tvDelivered column,
 * and caches the views in an OutstandingPayableViewHolder kept in the view's tag. Each call then
 * writes the due date, document number and pending amount of the payable at that position. Due
 * dates are passed through formatDisplayDate on a SyncManager created in the constructor.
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
import com.jk.rudi.activities.OutstandingPayableReportDetailActivity;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtReportOutStandingPayable;

import java.util.ArrayList;

public class OutstandingPayableAdapter extends BaseAdapter {

	private ArrayList<DtReportOutStandingPayable> payables;
	private Context context;
	/**
	 * Created once in the constructor and reused to format the due date of every row.
	 */
	private SyncManager dateFormatHelper;

    /**
     * Only the report detail activity is accepted; it also serves as the Context for the inflater
     * service.
     */
    public OutstandingPayableAdapter(OutstandingPayableReportDetailActivity context,
                                     ArrayList<DtReportOutStandingPayable> payables) {
		super();
		this.payables = payables;
		this.context = context;

		dateFormatHelper = new SyncManager();
	}
	
	@Override
	public int getCount() {
		return payables.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the payable stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutstandingPayableViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // The row is inflated without a parent, hence the InflateParams suppression.
            convertView = inflater.inflate(R.layout.list_item_report, null);
            viewHolder = new OutstandingPayableViewHolder();

            viewHolder.dueDateView = convertView
                    .findViewById(R.id.tvSoDate);
            viewHolder.docNoView = convertView.findViewById(R.id.tvSoNo);
            viewHolder.amountView = convertView.findViewById(R.id.tvAmount);
            viewHolder.deliveredView = convertView.findViewById(R.id.tvDelivered);

            // The unused column is hidden once, at inflation; recycled views keep it gone, so
            // later calls never touch it.
            viewHolder.deliveredView.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OutstandingPayableViewHolder) convertView.getTag();
        }

        final DtReportOutStandingPayable payable = payables.get(position);

        // The due date is compared as text after toString(). An empty text shows "-" and skips
        // formatDisplayDate.
        if (!payable.getDueDate().toString().equalsIgnoreCase("")) {
            viewHolder.dueDateView.setText(dateFormatHelper.formatDisplayDate(payable.getDueDate().toString()));
        } else {
            viewHolder.dueDateView.setText("-");
        }

        viewHolder.docNoView.setText(payable.getDocNo().toString());

        // String.valueOf shows the pending amount in its default text form; no rounding or fixed
        // decimals are applied here.
        viewHolder.amountView.setText(String.valueOf(payable.getPendingAmount()));
        return convertView;
    }

	private class OutstandingPayableViewHolder {
        TextView dueDateView;
        TextView docNoView;
		TextView amountView;
        TextView deliveredView;
    }

}
