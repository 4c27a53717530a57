/*
 * Backs a ListView of invoices. getView inflates list_item_report only when no recycled view is
 * passed in, caches its four TextViews in an InvoiceViewHolder stored as the view's tag, and fills
 * them from the invoice at that position. The date, number and customer name fall back to "-" when
 * the value is missing; the amount falls back only when it is null. The adapter keeps the caller's
 * list by reference, so getCount and getView both read the same live list.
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
import com.jk.rudi.pojo.DtListCSPInvoice;

import java.util.ArrayList;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor; its size is the row count, and getView reads its
     * entries by position.
     */
    private ArrayList<DtListCSPInvoice> invoices;
    private Context context;

    /**
     * The activity is kept as the Context used to look up the layout inflater service in getView.
     */
    public InvoiceAdapter(androidx.appcompat.app.AppCompatActivity context, ArrayList<DtListCSPInvoice> invoices) {
        super();
        this.invoices = invoices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the DtListCSPInvoice stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "DefaultLocale"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InvoiceViewHolder viewHolder;
        // The inflater is fetched on every call, including for recycled rows that never use it.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a fresh row pays for inflation and the findViewById lookups; a recycled view brings
        // its holder back through the tag.
        if (view == null) {
            if (inflater != null) {
                // The row is inflated with no parent, which is why the InflateParams lint warning
                // is suppressed.
                view = inflater.inflate(R.layout.list_item_report, null);
            }
            viewHolder = new InvoiceViewHolder();
            if (view != null) {
                viewHolder.docDateView = view
                        .findViewById(R.id.tvSoDate);
                viewHolder.docNoView = view.findViewById(R.id.tvSoNo);
                viewHolder.amountView = view.findViewById(R.id.tvAmount);
                viewHolder.customerNameView = view.findViewById(R.id.tvDelivered);
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (InvoiceViewHolder) view.getTag();
        }

        final DtListCSPInvoice invoice = invoices.get(i);
        if (invoice != null) {
            // A missing value is null, an empty string, or the literal text "null" in any case.
            // Every field is always given some text, so a recycled row never keeps another
            // invoice's value.
            if (invoice.getDocDate() != null && !invoice.getDocDate().equalsIgnoreCase("null") && !invoice.getDocDate().equalsIgnoreCase("")) {
                viewHolder.docDateView.setText(invoice.getDocDate());
            } else {
                viewHolder.docDateView.setText("-");
            }

            if (invoice.getDocNo() != null && !invoice.getDocNo().equalsIgnoreCase("null") && !invoice.getDocNo().equalsIgnoreCase("")) {
                viewHolder.docNoView.setText(invoice.getDocNo());
            } else {
                viewHolder.docNoView.setText("-");
            }

            // Unlike the other fields, an empty or "null" amount string is shown as it is; only a
            // real null becomes "-".
            if (invoice.getInvTotalAmt() != null) {
                viewHolder.amountView.setText(invoice.getInvTotalAmt());
            } else {
                viewHolder.amountView.setText("-");
            }

            if (invoice.getCustomerName() != null && !invoice.getCustomerName().equalsIgnoreCase("null") && !invoice.getCustomerName().equalsIgnoreCase("")) {
                viewHolder.customerNameView.setText(invoice.getCustomerName());
            } else {
                viewHolder.customerNameView.setText("-");
            }
        }

        return view;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row. The tvDelivered view is
     * reused here to show the customer name.
     */
    private class InvoiceViewHolder {
        TextView docDateView;
        TextView docNoView;
        TextView amountView;
        TextView customerNameView;
    }

}
