/*
 * Shows a list of strings in a RecyclerView, one text row each. It keeps the list passed in by
 * reference rather than copying it, so the adapter reads the caller's list as it stands.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;

import java.util.ArrayList;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ReportViewHolder> {

    private ArrayList<String> items;

    public ReportListAdapter(ArrayList<String> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        String itemName = items.get(position);
        holder.nameView.setText(itemName);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, since RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_reports, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        /**
         * Looks up the text view once per holder so binds only set text.
         */
        ReportViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvReportName);
        }
    }
}
