/*
 * Fills list or grid rows for DtGroup entries, each row showing the group name and an icon decoded
 * from a Base64 image string. getView inflates tab_row_category_item only when no recycled view is
 * passed in, caches its three child views in a CategoryViewHolder stored as the view's tag, and
 * then rebinds background, text and icon from the copied items list on every call.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.pojo.DtGroup;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<DtGroup> {
	private ArrayList<DtGroup> items;
	private Context context;

	public CategoryAdapter(Context context, int textViewResourceId,
			ArrayList<DtGroup> categoryBeans) {
		super(context, textViewResourceId, categoryBeans);
		// The copy is taken once at construction. getView reads only this copy, and getCount below
		// counts it too, so the rows never run past it.
		this.items = new ArrayList<DtGroup>();
		this.items.addAll(categoryBeans);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@SuppressLint("SdCardPath")
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		CategoryViewHolder holder = null;
		// The typeface is set only when a row is first inflated, so a recycled row keeps the
		// typeface it got then, even if the session language has changed since.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.tab_row_category_item, null);
			holder = new CategoryViewHolder();
			holder.tabParent = convertView
					.findViewById(R.id.tabParent);
			holder.title = convertView.findViewById(R.id.title);
			holder.icon = convertView.findViewById(R.id.icon);
			// Gujarati is checked first, then Hindi, each compared ignoring case; any other
			// language code gets the English typeface.
			if (UserSession.getLanguageCode().equalsIgnoreCase(
					Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
				holder.title.setTypeface(Rudi.gujaratiTypeface);
			} else if (UserSession.getLanguageCode().equalsIgnoreCase(
					Rudi.appContext.getString(R.string.lbl_hindi_code))) {
				holder.title.setTypeface(Rudi.hindiTypeface);
			} else {
				holder.title.setTypeface(Rudi.englishTypeface);
			}
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Background, text and icon are set on every call, recycled or not, so a reused row never
		// shows the previous item's data.
		holder.tabParent.setBackgroundResource(R.drawable.grid_item_background);
		holder.title.setText(items.get(position).getProductGroupName());
		String productImage = items.get(position).getProductImage();
		// A null image string and bytes that BitmapFactory cannot turn into a bitmap both end in
		// the launcher icon.
		if (productImage != null) {
			byte[] imageAsBytes = Base64.decode(productImage,
					Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				holder.icon.setImageResource(R.mipmap.ic_launcher);
			}

		} else {
			holder.icon.setImageResource(R.mipmap.ic_launcher);
		}

		return convertView;
	}

	private class CategoryViewHolder {
		LinearLayout tabParent;
		TextView title;
		ImageView icon;
	}
}
