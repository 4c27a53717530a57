/*
 * Binds notifications into a RecyclerView. onCreateViewHolder inflates list_item_notification
 * without attaching it to the parent, and NotificationViewHolder looks up the title, date and
 * description views once. onBindViewHolder then fills those views from the notification at the
 * given position. Each text is trimmed, and a null or empty value clears its view instead, so a
 * reused holder keeps nothing from an earlier row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.pojo.DtNotification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

	/**
	 * Kept by reference from the constructor; getItemCount and onBindViewHolder both read this
	 * same list.
	 */
	private final ArrayList<DtNotification> notifications;

	public static class NotificationViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
        public TextView createdDateView;
        public TextView descriptionView;

        /**
         * Each lookup happens once per holder rather than on every bind; the created date goes to
         * tvDocDate.
         */
        NotificationViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tvTitle);
            createdDateView = v.findViewById(R.id.tvDocDate);
            descriptionView = v.findViewById(R.id.tvDescription);
        }
	}

	public NotificationAdapter(ArrayList<DtNotification> notifications){
	    this.notifications = notifications;
    }

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(NotificationViewHolder holder, int position) {
		DtNotification notification = notifications.get(position);

		if (notification != null) {
            // The emptiness check runs before trimming, so a title of only spaces passes the check
            // and then shows as "" after trim().
            if (notification.getTitle() != null && !notification.getTitle().equalsIgnoreCase("")) {
                holder.titleView.setText(notification.getTitle().trim());
            } else {
                holder.titleView.setText("");
            }

            if (notification.getDescription() != null && !notification.getDescription().equalsIgnoreCase("")) {
                holder.descriptionView.setText(notification.getDescription().trim());
            } else {
                holder.descriptionView.setText("");
            }

            if (notification.getCreatedDate() != null && !notification.getCreatedDate().equalsIgnoreCase("")) {
                holder.createdDateView.setText(notification.getCreatedDate().trim());
            } else {
                holder.createdDateView.setText("");
            }

        }
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_item_notification, parent, false);
		// Because the view is inflated with attachToRoot set to false, RecyclerView itself adds
		// the view to the parent when it lays the list out.
		return new NotificationViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}
}
