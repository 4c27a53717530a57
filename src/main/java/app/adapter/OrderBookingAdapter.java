/*
 * Shows a booking order as a list, one row per DtItem, and keeps each item, a static list of
 * string maps and the on-screen totals in step as the user edits. Each row holds a quantity
 * watcher and a sale-price watcher. They write edits back into the row's DtItem and its itemMaps
 * entry, then recompute the grand total from ProductOrderFragment.cartItems into
 * OrderBookingActivity.totalText and refresh the row amount. The plus and minus buttons rewrite
 * the quantity text, so the watchers run for them too. Reaching zero with minus, or confirming
 * delete, removes the same index from cartItems and items and rebuilds itemMaps, so all three stay
 * index-aligned.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.R;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.DecimalDigitsInputFilter;
import com.jk.rudi.pojo.DtItem;
import app.product.ui.ProductOrderFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderBookingAdapter extends
		RecyclerView.Adapter<OrderBookingAdapter.ProductViewHolder> {

	/**
	 * One map per item, in the same order as items, keyed id, code, item_group_id, name, quantity,
	 * description, price and salesprice. It is static, so it is readable through the class and is
	 * replaced on each construction and removal; watchers replace single entries by position.
	 */
	public static ArrayList<HashMap<String, String>> itemMaps;
	/**
	 * The adapter's own list, filled by addAll in the constructor, so removals here do not shrink
	 * the caller's list; the DtItem objects themselves are shared, so setQuantity and setSalePrice
	 * calls reach the caller's items.
	 */
	private ArrayList<DtItem> items;
	private OrderBookingActivity activity;
	/**
	 * Compared case-insensitively with "Sales": a match shows the sale-price field, its layout and
	 * the row amount, and any other value hides them.
	 */
	private String mode;

	// last quantity set through the plus/minus buttons
	private int currentQuantity = 0;

	/**
	 * Row views plus the two watchers built for this holder; the watchers are attached once here
	 * and only re-pointed at a new position on each bind, so a recycled row never gathers extra
	 * listeners.
	 */
	public class ProductViewHolder extends RecyclerView.ViewHolder {
		EditText quantityInput, salesPriceInput;
		TextView nameText, salesPriceTitle;
		ImageView plusButton, minusButton, infoButton, deleteButton;
		TextView amountText;
		LinearLayout salesPriceLayout;
		private QuantityWatcher quantityWatcher;
		private SalesPriceWatcher salesPriceWatcher;

		ProductViewHolder(View v, QuantityWatcher quantityWatcher,
				SalesPriceWatcher salesPriceWatcher) {
			super(v);
			quantityInput = v
					.findViewById(R.id.edtQuantitiyProductListItem);
			salesPriceInput = v.findViewById(R.id.edtSalesPrise);
			// The sale-price field gets this filter as its only InputFilter, set for at most 2
			// decimal digits and 5 digits.
			DecimalDigitsInputFilter decimal = new DecimalDigitsInputFilter();
			decimal.setMaxDecimalDigits(2);
			decimal.setMaxDigits(5);
			salesPriceInput.setFilters(new InputFilter[] { decimal });
			nameText = v.findViewById(R.id.tvNameProductListItem);
			plusButton = v.findViewById(R.id.ivPlusProductListItem);
			minusButton = v.findViewById(R.id.ivMinusProductListItem);
			infoButton = v.findViewById(R.id.ivInformationProductListItem);
			deleteButton = v.findViewById(R.id.ivDeleteProductListItem);
			amountText = v.findViewById(R.id.tvAmount);
			salesPriceLayout = v.findViewById(R.id.layoutSalesPrise);
			salesPriceTitle = v.findViewById(R.id.tvSalePrisesTitle);

			// Every row of this list shows the delete icon and hides the info icon.
			infoButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);

			// Gujarati and Hindi language codes get their own typefaces and sale-price titles; any
			// other code falls back to English. In Hindi the amount keeps the English typeface.
			if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
				nameText.setTypeface(Rudi.gujaratiTypeface);
				amountText.setTypeface(Rudi.gujaratiTypeface);
				salesPriceTitle.setTypeface(Rudi.gujaratiTypeface);
				salesPriceTitle.setText(Rudi.appContext.getString(R.string.lbl_sales_price_gujarati));
			} else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
				nameText.setTypeface(Rudi.hindiTypeface);
				amountText.setTypeface(Rudi.englishTypeface);
				salesPriceTitle.setTypeface(Rudi.hindiTypeface);
				salesPriceTitle.setText(Rudi.appContext.getString(R.string.lbl_sales_price_hindi));
			} else {
				nameText.setTypeface(Rudi.englishTypeface);
				amountText.setTypeface(Rudi.englishTypeface);
				salesPriceTitle.setTypeface(Rudi.englishTypeface);
				salesPriceTitle.setText(Rudi.appContext.getString(R.string.lbl_sales_price));
			}

			this.quantityWatcher = quantityWatcher;
			quantityInput.addTextChangedListener(quantityWatcher);

			this.salesPriceWatcher = salesPriceWatcher;
			salesPriceInput.addTextChangedListener(salesPriceWatcher);
		}
	}

	/**
	 * Copies the given items, stores the activity and mode, and rebuilds the static itemMaps from
	 * scratch so its indices match the new items list.
	 */
	public OrderBookingAdapter(OrderBookingActivity activity,
			ArrayList<DtItem> items, String mode) {
		this.items = new ArrayList<DtItem>();
		this.items.addAll(items);
		this.activity = activity;
		this.mode = mode;
		itemMaps = new ArrayList<HashMap<String, String>>();

		// Builds one map per item in list order; quantity, price and sale price are stored through
		// String.valueOf.
		for (int i = 0; i < items.size(); i++) {

			HashMap<String, String> _map = new HashMap<String, String>();
			_map.put("id", items.get(i).getItemId());
			_map.put("code", items.get(i).getItemCode());
			_map.put("item_group_id", items.get(i).getProductGroupId());
			_map.put("name", items.get(i).getItemName());
			_map.put("quantity", String.valueOf(items.get(i).getQuantity()));
			_map.put("description", items.get(i).getItemDescriptionEnUS());
			_map.put("price", String.valueOf(items.get(i).getItemPrice()));
			_map.put("salesprice", String.valueOf(items.get(i).getSalePrice()));

			itemMaps.add(_map);
		}

	}

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflated with attachToRoot false, since RecyclerView attaches the row view itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_rows_product_item, parent, false);

		// Each holder gets fresh watcher instances, so a watcher's bound position and holder
		// belong to that row alone.
		return new ProductViewHolder(view, new QuantityWatcher(),
				new SalesPriceWatcher());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, int position) {
		// Fills a row and wires its buttons. The click listeners capture position when the row is
		// bound, and the watchers are re-pointed at the adapter position.
		holder.nameText.setText(String.valueOf(items.get(position)
				.getItemName()));
		holder.salesPriceInput.setVisibility(View.GONE);
		holder.amountText.setVisibility(View.GONE);
		final String quantity, salesPrice;

		// An int quantity of 0 becomes "0", the same text String.valueOf gives, so the field
		// always shows a number.
		if (items.get(position).getQuantity() == 0)
			quantity = "0";
		else
			quantity = String.valueOf(items.get(position).getQuantity());

		// A sale price of exactly "0" is shown as "0.00"; any other string, including "0.0", is
		// shown as it stands.
		if (items.get(position).getSalePrice().equals("0"))
			salesPrice = "0.00";
		else
			salesPrice = String.valueOf(items.get(position).getSalePrice());

		// The watchers are bound before any setText below, so the text set during binding is
		// written back to this row's DtItem and itemMaps entry rather than to a previous row's.
		holder.quantityWatcher.bind(holder.getAdapterPosition(), holder);
		holder.salesPriceWatcher.bind(holder.getAdapterPosition(), holder);

		if (mode.equalsIgnoreCase("Sales")) {
			holder.salesPriceInput.setVisibility(View.VISIBLE);
			holder.amountText.setVisibility(View.VISIBLE);
			holder.salesPriceLayout.setVisibility(View.VISIBLE);
			// Each setText fires SalesPriceWatcher, so the item's sale price ends up as the text
			// of salesPrice after the second call.
			holder.salesPriceInput.setText("0.00");
			holder.salesPriceInput.setText(salesPrice);
			// Moves the caret to the end of the price text.
			holder.salesPriceInput.setSelection(holder.salesPriceInput
					.getText().length());
		} else {
			holder.salesPriceInput.setVisibility(View.GONE);
			holder.amountText.setVisibility(View.GONE);
			holder.salesPriceLayout.setVisibility(View.GONE);
		}
		// Setting the quantity fires QuantityWatcher, which stores it on the item and refreshes
		// both totals.
		holder.quantityInput.setText(quantity);
		holder.quantityInput.setSelection(holder.quantityInput.getText()
				.length());
		
		holder.amountText.setText(String.valueOf(0.00));
		
		// Row amount is price times quantity as an unformatted double, e.g. "12.50" and "3" give
		// "37.5".
		holder.amountText.setText(String.valueOf(Double.parseDouble(salesPrice)
				* Integer.parseInt(quantity)));
		// An empty field is first set to "0", which itself fires QuantityWatcher; then the value
		// is parsed and raised by one, capped at 999, so 998 becomes 999 and 999 stays 999.
		holder.plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int qunatity;

				if (holder.quantityInput.getText().toString().equalsIgnoreCase("")) {
					holder.quantityInput.setText(String.valueOf(0));
				}

				if (!holder.quantityInput.getText().toString()
						.equalsIgnoreCase("")) {
					qunatity = Integer.parseInt(holder.quantityInput.getText()
							.toString());
				} else {
					qunatity = currentQuantity;
				}

				if (qunatity == 999)
					currentQuantity = qunatity;
				else
					currentQuantity = qunatity + 1;

				// This setText fires QuantityWatcher, which stores the new quantity on the item
				// before the total below is computed.
				holder.quantityInput.setText(String.valueOf(currentQuantity));
				holder.quantityInput.setSelection(holder.quantityInput
						.getText().length());
				holder.quantityInput.requestFocus();

				holder.minusButton.setEnabled(true);

				// A positive total is shown with two decimals, e.g. 37.5 as "Total : 37.50"; zero
				// or less shows "Total : 0.00".
				if (calculateTotal() > 0) {

					OrderBookingActivity.totalText.setText("Total : "
							+ String.format("%.2f", calculateTotal()));
				} else {
					OrderBookingActivity.totalText.setText("Total : 0.00");
				}

				updateItemTotal(position, holder);
			}
		});

		// An empty field counts as 0 and the result never drops below 0, e.g. 3 becomes 2 and 0
		// stays 0.
		holder.minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int quantity;

				if (!holder.quantityInput.getText().toString()
						.equalsIgnoreCase("")) {
					quantity = Integer.parseInt(holder.quantityInput.getText()
							.toString());
				} else {
					quantity = 0;
				}

				// Quantity never drops below 0; an empty box counts as 0.
				if (quantity > 0)
					currentQuantity = quantity - 1;
				else
					currentQuantity = 0;

				// Writing the new value fires QuantityWatcher; for 0 it sets the item quantity to
				// 0 and puts "0.0" as salesprice in that row's map, leaving the item's own sale
				// price as it was.
				holder.quantityInput.setText(String.valueOf(currentQuantity));
				holder.quantityInput.setSelection(holder.quantityInput
						.getText().length());
				holder.quantityInput.requestFocus();
				// At zero the row is removed from cartItems and items at the same index, and
				// itemMaps is rebuilt from the remaining items so watchers indexing by position
				// find matching entries.
				if (currentQuantity == 0) {
					ProductOrderFragment.cartItems.remove(position);
					items.remove(position);
					notifyDataSetChanged();

					itemMaps = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < items.size(); i++) {

						HashMap<String, String> _map = new HashMap<String, String>();
						_map.put("id", items.get(i).getItemId());
						_map.put("code", items.get(i).getItemCode());
						_map.put("item_group_id", items.get(i)
								.getProductGroupId());
						_map.put("name", items.get(i).getItemName());
						_map.put("quantity",
								String.valueOf(items.get(i).getQuantity()));
						_map.put("price",
								String.valueOf(items.get(i).getItemPrice()));
						_map.put("description", items.get(i)
								.getItemDescriptionEnUS());
						_map.put("salesprice",
								String.valueOf(items.get(i).getSalePrice()));

						itemMaps.add(_map);
					}
				}

				// With no items left, the activity's static list, header and total views are
				// hidden and the no-item view is shown.
				if (items.size() == 0) {
					OrderBookingActivity.orderList.setVisibility(View.GONE);
					OrderBookingActivity.quantityText.setVisibility(View.GONE);
					OrderBookingActivity.itemText.setVisibility(View.GONE);
					OrderBookingActivity.amountText.setVisibility(View.GONE);
					OrderBookingActivity.totalText.setVisibility(View.GONE);
					OrderBookingActivity.noItemText.setVisibility(View.VISIBLE);
				}
				if (calculateTotal() > 0) {

					OrderBookingActivity.totalText.setText("Total : "
							+ String.format("%.2f", calculateTotal()));
				} else {
					OrderBookingActivity.totalText.setText("Total : 0.00");
				}
				// If the removal left cartItems no longer than position, updateItemTotal changes
				// nothing because of its size check.
				updateItemTotal(position, holder);
			}
		});

		// Shows the bound item's English description in a one-button dialog.
		holder.infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMessageDialog(activity,
						items.get(position).getItemDescriptionEnUS());
			}
		});

		// Removal goes through a Yes/No dialog; nothing changes until Yes is pressed.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteConfirmDialog(items.get(position), activity,
						position);
			}
		});
	}

	/**
	 * Keeps a row's item quantity and itemMaps entry in step with its quantity text; position and
	 * holder come from bind and must be set before the first text change.
	 */
	private class QuantityWatcher implements TextWatcher {
		private int position;
		private ProductViewHolder holder;

		private void bind(int position, ProductViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Puts the caret at the end of the quantity text each time it is about to change.
			holder.quantityInput.setSelection(holder.quantityInput.getText()
					.length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// A fresh map is built on every change and copies its other fields from the current
			// entry, so itemMaps must already hold an entry at position. For example, "12" stores
			// quantity 12; "" or "0" store quantity 0.
			HashMap<String, String> _map = new HashMap<String, String>();
			if (!s.toString().trim().equalsIgnoreCase("")
					&& !s.toString().trim().equalsIgnoreCase("0")) {
				items.get(position).setQuantity(
						Integer.parseInt(s.toString()));
				_map.put("quantity", String.valueOf(items.get(position)
						.getQuantity()));
				_map.put("id", itemMaps.get(position).get("id"));
				_map.put("code", itemMaps.get(position).get("code"));
				_map.put("item_group_id",
						itemMaps.get(position).get("item_group_id"));
				_map.put("name", itemMaps.get(position).get("name"));
				_map.put("description",
						itemMaps.get(position).get("description"));
				_map.put("price", itemMaps.get(position).get("price"));
				_map.put("salesprice",
						String.valueOf(items.get(position).getSalePrice()));
				itemMaps.set(position, _map);
			} else {
				items.get(position).setQuantity(0);
				_map.put("quantity", String.valueOf(items.get(position)
						.getQuantity()));
				_map.put("id", itemMaps.get(position).get("id"));
				_map.put("code", itemMaps.get(position).get("code"));
				_map.put("item_group_id",
						itemMaps.get(position).get("item_group_id"));
				_map.put("name", itemMaps.get(position).get("name"));
				_map.put("description",
						itemMaps.get(position).get("description"));
				_map.put("price", itemMaps.get(position).get("price"));
				// In the zero branch only the map's salesprice becomes "0.0"; the DtItem's sale
				// price is left as it was.
				_map.put("salesprice", String.valueOf(0.00));
				itemMaps.set(position, _map);
			}

		}

		/**
		 * Runs after every quantity edit, including those made by the plus and minus buttons, to
		 * refresh the grand total and this row's amount.
		 */
		@Override
		public void afterTextChanged(Editable s) {

			if (calculateTotal() > 0) {

				OrderBookingActivity.totalText.setText("Total : "
						+ String.format("%.2f", calculateTotal()));
			} else {
				OrderBookingActivity.totalText.setText("Total : 0.00");
			}

			updateItemTotal(position, holder);
		}
	}

	/**
	 * Sums sale price times quantity over cartItems, skipping entries with a blank sale price;
	 * e.g. ("10.5", 2) and ("3", 1) give 24.0. An exception such as an unparseable price is
	 * printed and the sum gathered up to that point is returned.
	 */
	private double calculateTotal() {
		double totalAmount = 0;
		try {
			if (ProductOrderFragment.cartItems.size() > 0) {
				for (int i = 0; i < ProductOrderFragment.cartItems.size(); i++) {
					if (!ProductOrderFragment.cartItems.get(i).getSalePrice()
							.equalsIgnoreCase("")
							&& !String.valueOf(ProductOrderFragment.cartItems
									.get(i).getQuantity())
									.equalsIgnoreCase("")) {
						totalAmount += (Double.parseDouble(ProductOrderFragment.cartItems
								.get(i).getSalePrice()) * ProductOrderFragment.cartItems
								.get(i).getQuantity());
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return totalAmount;
	}

	/**
	 * Reads the cartItems entry at the row position, not items, and writes its price times
	 * quantity into the row amount as an unformatted double. An out-of-range position or blank
	 * price leaves the amount text unchanged, and exceptions are printed.
	 */
	private void updateItemTotal(int position, ProductViewHolder holder) {
		double itemTotal = 0;
		try {
			if (ProductOrderFragment.cartItems.size() > 0
					&& ProductOrderFragment.cartItems.size() > position) {
				if (!ProductOrderFragment.cartItems.get(position)
						.getSalePrice().equalsIgnoreCase("")
						&& !String.valueOf(
								ProductOrderFragment.cartItems.get(position)
										.getQuantity()).equalsIgnoreCase("")) {
					itemTotal = (Double
							.parseDouble(ProductOrderFragment.cartItems.get(
									position).getSalePrice()) * ProductOrderFragment.cartItems
							.get(position).getQuantity());
					holder.amountText.setText(String.valueOf(itemTotal));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps a row's sale price and itemMaps entry in step with its price text; the DtItem is taken
	 * at bind, so edits go to that object even if items later shifts.
	 */
	private class SalesPriceWatcher implements TextWatcher {
		private int position;
		private DtItem item;
		private ProductViewHolder holder;

		private void bind(int position, ProductViewHolder holder) {
			this.position = position;
			// Requires a valid position at bind time, since the DtItem is read from items right
			// away.
			this.item = items.get(position);
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			holder.salesPriceInput.setSelection(holder.salesPriceInput
					.getText().length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			HashMap<String, String> _map = new HashMap<String, String>();
			// A blank field, or a lone "." on the way to a price such as ".50", stores "0.0" as the
			// sale price, so calculateTotal and the invoice can still parse it.
			if (!s.toString().trim().equalsIgnoreCase("") && !s.toString().trim().equals(".")) {
				// Non-blank text is stored trimmed, e.g. "12.5" becomes the item's sale price and
				// the map's salesprice; any exception while building the map is printed and the
				// old entry stays.
				try {
					item.setSalePrice(s.toString().trim());
					_map.put("quantity",
							String.valueOf(item.getQuantity()));
					_map.put("id", itemMaps.get(position).get("id"));
					_map.put("code", itemMaps.get(position).get("code"));
					_map.put("item_group_id",
							itemMaps.get(position).get("item_group_id"));
					_map.put("name", itemMaps.get(position).get("name"));
					_map.put("description",
							itemMaps.get(position).get("description"));
					_map.put("price", itemMaps.get(position).get("price"));
					_map.put("salesprice",
							String.valueOf(item.getSalePrice()));

					itemMaps.set(position, _map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// The field may still show "" or "." while the item and map hold "0.0".
					item.setSalePrice(String.valueOf(0.0));
					_map.put("quantity", String.valueOf(item.getQuantity()));
					_map.put("id", itemMaps.get(position).get("id"));
					_map.put("code", itemMaps.get(position).get("code"));
					_map.put("item_group_id",
							itemMaps.get(position).get("item_group_id"));
					_map.put("name", itemMaps.get(position).get("name"));
					_map.put("description",
							itemMaps.get(position).get("description"));
					_map.put("price", itemMaps.get(position).get("price"));
					_map.put("salesprice", String.valueOf(0.0));

					itemMaps.set(position, _map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		/**
		 * Refreshes the grand total and this row's amount after each price edit.
		 */
		@Override
		public void afterTextChanged(Editable s) {

			if (calculateTotal() > 0) {

				OrderBookingActivity.totalText.setText("Total : "
						+ String.format("%.2f", calculateTotal()));
			} else {
				OrderBookingActivity.totalText.setText("Total : 0.00");
			}
			updateItemTotal(position, holder);

		}
	}

	/**
	 * Displays message dialog
	 */
	private void showMessageDialog(Context context, String message) {
		// Reuses the cancel-order dialog layout as an info box: No is hidden and Yes is relabeled
		// OK. Since it is not cancelable, only OK closes it.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.setCancelable(false);

		TextView tvMessage = dialog.findViewById(R.id.tvCancelDialog);
		Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
		Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

		// Chooses typeface and OK label by language code, with English as the fallback.
		if (UserSession.getLanguageCode()
				.equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
			tvMessage.setTypeface(Rudi.gujaratiTypeface);
			btnYes.setTypeface(Rudi.gujaratiTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_ok_gujarati));
		} else if (UserSession.getLanguageCode().equalsIgnoreCase(
				Rudi.appContext.getString(R.string.lbl_hindi_code))) {
			tvMessage.setTypeface(Rudi.hindiTypeface);
			btnYes.setTypeface(Rudi.hindiTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_ok_hindi));
		} else {
			tvMessage.setTypeface(Rudi.englishTypeface);
			btnYes.setTypeface(Rudi.englishTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_ok));
		}

		btnNo.setVisibility(View.GONE);
		tvMessage.setText(message);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Displays a confirmation dialog for removing an item from the order
	 */
	private void showDeleteConfirmDialog(final DtItem item, Context context,
			final int position) {
		// Uses the same layout with localized Yes/No labels and a delete-confirmation message; it
		// is not cancelable, so one of the two buttons must be pressed.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.setCancelable(false);

		TextView tvMessage = dialog.findViewById(R.id.tvCancelDialog);
		Button btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
		Button btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

		if (UserSession.getLanguageCode()
				.equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
			tvMessage.setTypeface(Rudi.gujaratiTypeface);
			btnYes.setTypeface(Rudi.gujaratiTypeface);
			btnNo.setTypeface(Rudi.gujaratiTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
			btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));
			tvMessage.setText(Rudi.appContext.getString(R.string.delete_confirm_gujarati));
		} else if (UserSession.getLanguageCode().equalsIgnoreCase(
				Rudi.appContext.getString(R.string.lbl_hindi_code))) {
			tvMessage.setTypeface(Rudi.hindiTypeface);
			btnYes.setTypeface(Rudi.hindiTypeface);
			btnNo.setTypeface(Rudi.hindiTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
			btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));
			tvMessage.setText(Rudi.appContext.getString(R.string.delete_confirm_hindi));
		} else {
			tvMessage.setTypeface(Rudi.englishTypeface);
			btnYes.setTypeface(Rudi.englishTypeface);
			btnNo.setTypeface(Rudi.englishTypeface);
			btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
			btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));
			tvMessage.setText(Rudi.appContext.getString(R.string.delete_confirm));
		}

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Yes: closes the dialog, clears itemMaps, removes index position from both
				// cartItems and items, then refills itemMaps from the remaining items in order.
				dialog.dismiss();
				itemMaps = new ArrayList<HashMap<String, String>>();
				ProductOrderFragment.cartItems.remove(position);
				items.remove(position);
				// Refreshing the whole list rebinds every row, so watchers and click listeners
				// take up the shifted positions.
				notifyDataSetChanged();

				for (int i = 0; i < items.size(); i++) {

					HashMap<String, String> _map = new HashMap<String, String>();
					_map.put("id", items.get(i).getItemId());
					_map.put("code", items.get(i).getItemCode());
					_map.put("item_group_id", items.get(i).getProductGroupId());
					_map.put("name", items.get(i).getItemName());
					_map.put("quantity",
							String.valueOf(items.get(i).getQuantity()));
					_map.put("price", String.valueOf(items.get(i).getItemPrice()));
					_map.put("description", items.get(i)
							.getItemDescriptionEnUS());
					_map.put("salesprice",
							String.valueOf(items.get(i).getSalePrice()));

					itemMaps.add(_map);
				}

				// An emptied list hides the activity's static list, header and total views and
				// shows the no-item view.
				if (items.size() == 0) {
					OrderBookingActivity.orderList.setVisibility(View.GONE);
					OrderBookingActivity.quantityText.setVisibility(View.GONE);
					OrderBookingActivity.itemText.setVisibility(View.GONE);
					OrderBookingActivity.amountText.setVisibility(View.GONE);
					OrderBookingActivity.totalText.setVisibility(View.GONE);
					OrderBookingActivity.noItemText.setVisibility(View.VISIBLE);
				}
			}
		});

		// No only closes the dialog; items, cartItems and itemMaps stay as they were.
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
