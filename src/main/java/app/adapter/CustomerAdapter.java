/*
 * Binds a list of DtCustomer entries to RecyclerView cells inflated from grid_row_user, each
 * showing a trimmed name and a profile picture. onCreateViewHolder inflates a cell, and the holder
 * looks up its two views once. onBindViewHolder then fills them from the entry at the given
 * position. The constructor stores the passed list itself rather than a copy, so getItemCount and
 * each bind read whatever that list holds at the time of the call.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.pojo.DtCustomer;

import java.util.ArrayList;

public class CustomerAdapter extends
		RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {
	private ArrayList<DtCustomer> customers;

	public CustomerAdapter(ArrayList<DtCustomer> customers) {
		this.customers = customers;
	}

	@Override
	public void onBindViewHolder(CustomerViewHolder customerViewHolder, int i) {
		DtCustomer customer = customers.get(i);
		// A null entry shows an empty name and the avtar drawable, so a recycled holder does not
		// keep the previous customer's name and image.
		if (customer != null) {
			// A null name shows as empty. Other names are trimmed before display.
			if (customer.getCustomerName() != null)
				customerViewHolder.name.setText(customer.getCustomerName()
						.trim());
			else
				customerViewHolder.name.setText("");
			// Null or empty image text shows the avtar drawable without any decoding.
			if (customer.getCustomerImage() == null
					|| customer.getCustomerImage().equalsIgnoreCase("")) {
				customerViewHolder.profileImage.setImageDrawable(Rudi.appContext
						.getDrawable(R.drawable.avtar));
			} else {
				byte[] imageAsBytes = Base64.decode(customer.getCustomerImage(),
						Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
						imageAsBytes.length);
				// Bytes that BitmapFactory cannot decode fall back to the avtar drawable.
				if (bitmap != null) {
					// Every decoded picture is scaled to exactly 300 by 300 with filtering,
					// whatever its shape; a 600 by 300 image, for example, is squeezed to half its
					// width.
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
							300, 300, true);
					customerViewHolder.profileImage.setImageBitmap(scaledBitmap);
				} else {
					customerViewHolder.profileImage.setImageDrawable(Rudi.appContext
							.getDrawable(R.drawable.avtar));
				}
			}
		} else {
			customerViewHolder.name.setText("");
			customerViewHolder.profileImage.setImageDrawable(Rudi.appContext
					.getDrawable(R.drawable.avtar));
		}
	}

	@Override
	public CustomerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new CustomerViewHolder(LayoutInflater.from(
				viewGroup.getContext()).inflate(R.layout.grid_row_user,
				viewGroup, false));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items, so nothing is bound.
		return customers != null ? customers.size() : 0;
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so it follows the row and not the customer.
		return i;
	}

	class CustomerViewHolder extends RecyclerView.ViewHolder {
		ImageView profileImage;
		TextView name;

		CustomerViewHolder(View itemView) {
			super(itemView);
			profileImage = itemView
					.findViewById(R.id.ivUserProfilePicGridItem);
			name = itemView.findViewById(R.id.tvUserNameGridItem);
		}
	}
}
