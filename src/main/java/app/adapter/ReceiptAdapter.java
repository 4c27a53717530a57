/*
 * Populates a ListView of receipts. getView inflates the shared report row when no recycled view
 * is given, hides its tvDelivered column, and keeps an ReceiptViewHolder as the view's tag. It
 * then writes the customer name with the document number, the amount, and the date of the receipt
 * at that position. The name, number and date treat null, empty or the literal text "null" as
 * missing and show "-", while the amount shows "-" only when it is null.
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
import com.jk.rudi.pojo.DtCSPReceipt;

import java.util.ArrayList;

public class ReceiptAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor and read by position in getView.
     */
    private ArrayList<DtCSPReceipt> receipts;
    private Context context;

    /**
     * The activity serves only as the Context for fetching the layout inflater service.
     */
    public ReceiptAdapter(androidx.appcompat.app.AppCompatActivity context, ArrayList<DtCSPReceipt> receipts) {
        super();
        this.receipts = receipts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the DtCSPReceipt stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"InflateParams", "DefaultLocale", "SetTextI18n"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReceiptViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            if (inflater != null) {
                // Inflated with a null parent, the reason InflateParams is suppressed.
                view = inflater.inflate(R.layout.list_item_report, null);
            }
            viewHolder = new ReceiptViewHolder();
            if (view != null) {
                viewHolder.docDateView = view
                        .findViewById(R.id.tvSoDate);
                viewHolder.customerDocNoView = view.findViewById(R.id.tvSoNo);
                viewHolder.amountView = view.findViewById(R.id.tvAmount);
                viewHolder.deliveredView = view.findViewById(R.id.tvDelivered);

                // Hidden once at inflation; the receipt row uses only three columns.
                viewHolder.deliveredView.setVisibility(View.GONE);

                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (ReceiptViewHolder) view.getTag();
        }

        final DtCSPReceipt receipt = receipts.get(i);
        if (receipt != null) {
            // Name and number join as "A - 12" after trimming. A missing number leaves just the
            // name, and a missing name shows "-" even when a number exists.
            if (receipt.getCustomerName() != null && !receipt.getCustomerName().equalsIgnoreCase("null") && !receipt.getCustomerName().equalsIgnoreCase("")) {
                if (receipt.getDocNo() != null && !receipt.getDocNo().equalsIgnoreCase("null") && !receipt.getDocNo().equalsIgnoreCase("")) {
                    viewHolder.customerDocNoView.setText(receipt.getCustomerName().trim() + " - " + receipt.getDocNo().trim());
                } else {
                    viewHolder.customerDocNoView.setText(receipt.getCustomerName().trim());
                }
            } else {
                viewHolder.customerDocNoView.setText("-");
            }

            if (receipt.getAmount() != null) {
                // The amount is shown through its own toString(), with no rounding or formatting.
                viewHolder.amountView.setText(receipt.getAmount().toString());
            } else {
                viewHolder.amountView.setText("-");
            }

            if (receipt.getDocDate() != null && !receipt.getDocDate().equalsIgnoreCase("null") && !receipt.getDocDate().equalsIgnoreCase("")) {
                // The date is trimmed but not parsed or reformatted.
                viewHolder.docDateView.setText(receipt.getDocDate().trim());
            } else {
                viewHolder.docDateView.setText("-");
            }
        }
        return view;
    }

    /**
     * Holds the row's views found once at inflation; tvSoNo shows the combined customer and
     * document text.
     */
    private class ReceiptViewHolder {
        TextView docDateView;
        TextView customerDocNoView;
        TextView amountView;
        TextView deliveredView;
    }
}
