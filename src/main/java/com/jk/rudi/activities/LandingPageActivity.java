/*
 * Runs the home screen shown after login. It labels the header, the six tiles and the logout
 * button in the session's language (English, Gujarati or Hindi) with that language's typeface,
 * shows the user's name read from the local database, and shows the profile picture decoded from a
 * Base64 string kept in UserSession. Tiles open other screens, and most of them finish this one;
 * pressing back clears the session and goes to login. A language dialog opened from the options
 * menu writes the new code to UserSession and relabels the views and menu items in place, which
 * needs the menu stored by onCreateOptionsMenu. onResume reports a screen view to both analytics
 * services.
 */
package com.jk.rudi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.extras.SyncManager;
import d.a.a.database.QueryResult;

public class LandingPageActivity extends AppCompatActivity implements ActivityCallback{

	private Button				logoutButton;
	private ImageView			profileImage,mrpImage,notificationImage;
	private RelativeLayout		ordersLayout, salesLayout, receiptsLayout, reportsLayout,pendingOrdersLayout,pendingDeliveriesLayout;
	private TextView			ordersText, salesText, receiptsText, reportsText,pendingOrdersText,pendingDeliveriesText,userNameText, titleText;
	private Toolbar				toolbar;
	/**
	 * Stored by onCreateOptionsMenu and handed to helper.setMenuItemTitle by the language dialog's
	 * listeners; the dialog is reached through that menu, so this is set before any option can be
	 * chosen.
	 */
	private Menu 				menu;
	Rudi						app;
	/**
	 * Taken from the application in onCreate; onResume uses it, and the lifecycle always runs
	 * onCreate first.
	 */
	Tracker						tracker;
	/**
	 * Holds this activity so the anonymous listeners and dialogs can pass it as the Context; it is
	 * assigned first thing in onCreate, before any listener can run.
	 */
	private LandingPageActivity	activity;
	/**
	 * Created in onCreate and used for menu item titles, the logout dialog and the sync
	 * confirmation dialog.
	 */
	private SyncManager			helper;

	/**
	 * Must run after setContentView, because findViewById only searches the inflated layout; every
	 * later method assumes these fields are non-null.
	 */
	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		mrpImage=findViewById(R.id.ivMRP);
		notificationImage=findViewById(R.id.ivNotification);
		ordersLayout = findViewById(R.id.relOrdersLandingPage);
		salesLayout = findViewById(R.id.relSalesLandingPage);
		receiptsLayout = findViewById(R.id.relReceiptsLandingPage);
		reportsLayout = findViewById(R.id.relReportsLandingPage);
		pendingOrdersLayout = findViewById(R.id.relPendingOrders);
		pendingDeliveriesLayout = findViewById(R.id.relPendingDeliveries);
		logoutButton = findViewById(R.id.btnLogoutLandingPage);
		titleText = findViewById(R.id.tvTitle);
		ordersText = findViewById(R.id.tvOrdersLandingPage);
		salesText = findViewById(R.id.tvSalesLandingPage);
		receiptsText = findViewById(R.id.tvReceiptsLandingPage);
		reportsText = findViewById(R.id.tvReportsLandingPage);
		pendingOrdersText = findViewById(R.id.tvPendingOrders);
		pendingDeliveriesText = findViewById(R.id.tvPendingDeliveries);
		userNameText = findViewById(R.id.tvUserNameLanding);
		profileImage = findViewById(R.id.ivUserProfilePicLanding);
	}

	/**
	 * Sets the English typeface on the title, the four main tile labels and the logout button,
	 * then loads every label from the default string resources. The two pending labels only get
	 * new text, so they keep whatever typeface they already had.
	 */
	private void applyEnglishLabels() {

		titleText.setTypeface(Rudi.englishTypeface);
		ordersText.setTypeface(Rudi.englishTypeface);
		salesText.setTypeface(Rudi.englishTypeface);
		reportsText.setTypeface(Rudi.englishTypeface);
		receiptsText.setTypeface(Rudi.englishTypeface);
		logoutButton.setTypeface(Rudi.englishTypeface);
		titleText.setText(getString(R.string.app_name));
		salesText.setText(Rudi.appContext.getString(R.string.app_name));
		ordersText.setText(Rudi.appContext.getString(R.string.lbl_orders));
		salesText.setText(Rudi.appContext.getString(R.string.lbl_sales));
		reportsText.setText(Rudi.appContext.getString(R.string.lbl_report));
		receiptsText.setText(Rudi.appContext.getString(R.string.lbl_receipts));
		pendingOrdersText.setText(Rudi.appContext.getString(R.string.lbl_pending_orders));
		pendingDeliveriesText.setText(Rudi.appContext.getString(R.string.lbl_pending_deliveries));
		logoutButton.setText(Rudi.appContext.getString(R.string.lbl_logout));
		// The English name comes from the base RudiUsers table, while the Gujarati and Hindi
		// variants read localized names from RudiUsersLang. In each case the first row is taken,
		// so the user id must have a matching row.
		String query = "SELECT name FROM RudiUsers WHERE id = '" + UserSession.getUserId() + "'";
		QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
		userNameText.setTypeface(Rudi.englishTypeface);
		userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));

	}

	/**
	 * Mirrors applyEnglishLabels using the Gujarati typeface and the _gujarati string resources.
	 */
	private void applyGujaratiLabels() {

		titleText.setTypeface(Rudi.gujaratiTypeface);
		ordersText.setTypeface(Rudi.gujaratiTypeface);
		salesText.setTypeface(Rudi.gujaratiTypeface);
		reportsText.setTypeface(Rudi.gujaratiTypeface);
		receiptsText.setTypeface(Rudi.gujaratiTypeface);
		logoutButton.setTypeface(Rudi.gujaratiTypeface);
		titleText.setText(Rudi.appContext.getString(R.string.app_name_gujarati));
		ordersText.setText(Rudi.appContext.getString(R.string.lbl_orders_gujarati));
		salesText.setText(Rudi.appContext.getString(R.string.lbl_sales_gujarati));
		reportsText.setText(Rudi.appContext.getString(R.string.lbl_report_gujarati));
		receiptsText.setText(Rudi.appContext.getString(R.string.lbl_receipts_gujarati));
		pendingOrdersText.setText(Rudi.appContext.getString(R.string.lbl_pending_orders_gujarati));
		pendingDeliveriesText.setText(Rudi.appContext.getString(R.string.lbl_pending_deliveries_gujarati));
		logoutButton.setText(Rudi.appContext.getString(R.string.lbl_logout_gujarati));
		// SELECT * is filtered to the GU row for this user, and only its "name" column is used.
		String query = "SELECT * FROM RudiUsersLang WHERE id = '" + UserSession.getUserId() + "' AND langCode = 'GU'";
		QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
		userNameText.setTypeface(Rudi.gujaratiTypeface);
		userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));

	}

	/**
	 * Mirrors applyEnglishLabels using the Hindi typeface and the _hindi string resources.
	 */
	private void applyHindiLabels() {

		titleText.setTypeface(Rudi.hindiTypeface);
		ordersText.setTypeface(Rudi.hindiTypeface);
		salesText.setTypeface(Rudi.hindiTypeface);
		reportsText.setTypeface(Rudi.hindiTypeface);
		receiptsText.setTypeface(Rudi.hindiTypeface);
		logoutButton.setTypeface(Rudi.hindiTypeface);
		titleText.setText(Rudi.appContext.getString(R.string.app_name_hindi));
		ordersText.setText(Rudi.appContext.getString(R.string.lbl_orders_hindi));
		salesText.setText(Rudi.appContext.getString(R.string.lbl_sales_hindi));
		reportsText.setText(Rudi.appContext.getString(R.string.lbl_report_hindi));
		receiptsText.setText(Rudi.appContext.getString(R.string.lbl_receipts_hindi));
		pendingOrdersText.setText(Rudi.appContext.getString(R.string.lbl_pending_orders_hindi));
		pendingDeliveriesText.setText(Rudi.appContext.getString(R.string.lbl_pending_deliveries_hindi));
		logoutButton.setText(Rudi.appContext.getString(R.string.lbl_logout_hindi));
		// Same lookup as the Gujarati one, but for the HI row.
		String query = "SELECT * FROM RudiUsersLang WHERE id = '" + UserSession.getUserId() + "' AND langCode = 'HI'";
		QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
		userNameText.setTypeface(Rudi.hindiTypeface);
		userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));

	}

	/**
	 * Builds a cancelable dialog without a title bar, then pre-selects the option for the current
	 * language code and writes the dialog's heading in that language. If the code matches none of
	 * the three, nothing is pre-selected and the heading keeps its layout text. Each option's
	 * listener stores the new code and relabels the whole screen.
	 */
	public void showLanguageDialog() {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_language);

		final TextView gujaratiOption = dialog.findViewById(R.id.tvGujaratiSelectLanguageDialog);
		final TextView hindiOption = dialog.findViewById(R.id.tvHindiSelectLanguageDialog);
		final TextView englishOption = dialog.findViewById(R.id.tvEnglishSelectLanguageDialog);
		final TextView dialogTitle = dialog.findViewById(R.id.tvTitleSelectLanguageDialog);
		// Comparisons ignore case, so a stored code that differs from the resource only in letter
		// case still selects the same branch.
		String language = UserSession.getLanguageCode();
		if (language.equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
			dialogTitle.setTypeface(Rudi.englishTypeface);
			englishOption.setSelected(true);
			dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language));
		}
		else if (language.equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
			dialogTitle.setTypeface(Rudi.hindiTypeface);
			hindiOption.setSelected(true);
			dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language_hindi));
		}
		else if (language.equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
			dialogTitle.setTypeface(Rudi.gujaratiTypeface);
			gujaratiOption.setSelected(true);
			dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language_gujarati));
		}

		gujaratiOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismisses first; the steps that follow only update state and the activity's own
				// views.
				dialog.dismiss();
				gujaratiOption.setSelected(true);
				hindiOption.setSelected(false);
				englishOption.setSelected(false);
				// Persisting the code in UserSession makes onCreate and onCreateOptionsMenu pick
				// this language the next time the screen or its menu is built.
				UserSession.setLanguageCode(Rudi.appContext.getString(R.string.lbl_gujarati_code));

				dialogTitle.setTypeface(Rudi.gujaratiTypeface);
				dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language_gujarati));
				titleText.setTypeface(Rudi.gujaratiTypeface);
				titleText.setText(Rudi.appContext.getString(R.string.app_name_gujarati));

				// Positions 1 and 2 are passed to SyncManager for the language-setting and
				// item-MRP entries; onCreateOptionsMenu uses the same position 1 for the language
				// entry.
				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_gujarati), 1);
				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_item_mrp_gujarati), 2);
				// Also re-runs the localized name query, so the user name switches language along
				// with the labels.
				applyGujaratiLabels();//appy selected labels

			}
		});

		hindiOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				gujaratiOption.setSelected(false);
				hindiOption.setSelected(true);
				englishOption.setSelected(false);
				UserSession.setLanguageCode(Rudi.appContext.getString(R.string.lbl_hindi_code));

				dialogTitle.setTypeface(Rudi.hindiTypeface);
				dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language_hindi));
				titleText.setTypeface(Rudi.hindiTypeface);
				titleText.setText(Rudi.appContext.getString(R.string.app_name_gujarati));

				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_hindi), 1);
				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_item_mrp_hindi), 2);
				applyHindiLabels();
			}
		});

		englishOption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				gujaratiOption.setSelected(false);
				hindiOption.setSelected(false);
				englishOption.setSelected(true);
				UserSession.setLanguageCode(Rudi.appContext.getString(R.string.lbl_english_code));

				dialogTitle.setTypeface(Rudi.englishTypeface);
				dialogTitle.setText(Rudi.appContext.getString(R.string.msg_select_language));
				titleText.setTypeface(Rudi.englishTypeface);
				titleText.setText(Rudi.appContext.getString(R.string.app_name));

				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting), 1);
				helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_item_mrp), 2);
				applyEnglishLabels();
			}
		});
		// Shown only after all three listeners are attached.
		dialog.show();
	}

	/**
	 * Back acts as logout: the session is cleared, LoginActivity is started and this screen
	 * finishes. super is not called, so the default back handling does not run.
	 */
	@Override
	public void onBackPressed() {

		UserSession.clearSession();
		Intent screenIntent = new Intent(activity, LoginActivity.class);
		startActivity(screenIntent);
		finish();
	}

	/**
	 * The order matters here. The layout is inflated before bindViews, and activity and helper are
	 * assigned before any listener is attached. Setting the toolbar as the action bar is what lets
	 * onCreateOptionsMenu place its menu there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing_page);
		activity = this;
		helper = new SyncManager();
		bindViews();
		setSupportActionBar(toolbar);

		app = (Rudi) getApplication();
		tracker = app.getTracker();
		// Each branch sets the name once and then calls its apply method, which queries and sets
		// it again. A code matching no branch leaves every label with its layout text.
		if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
			String query = "SELECT name FROM RudiUsers WHERE id = '" + UserSession.getUserId() + "'";
			QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
			Rudi.database.rawQueryToResult(query);
			userNameText.setTypeface(Rudi.englishTypeface);
			userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));
			applyEnglishLabels();
		}
		else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
			String query = "SELECT * FROM RudiUsersLang WHERE id = '" + UserSession.getUserId() + "' AND langCode = 'GU'";
			QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
			userNameText.setTypeface(Rudi.gujaratiTypeface);
			userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));
			applyGujaratiLabels();
		}
		else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
			String query = "SELECT * FROM RudiUsersLang WHERE id = '" + UserSession.getUserId() + "' AND langCode = 'HI'";
			QueryResult userLanguageQRes = Rudi.database.rawQueryToResult(query);
			userNameText.setTypeface(Rudi.hindiTypeface);
			userNameText.setText(userLanguageQRes.getRows().get(0).get("name"));
			applyHindiLabels();
		}

		// Base64.DEFAULT decoding throws IllegalArgumentException on malformed input.
		// decodeByteArray returns null when the bytes are not a decodable image, and in that case
		// the layout's own image stays.
		byte[] imageBytes = Base64.decode(UserSession.getUserImage(), Base64.DEFAULT);
		Bitmap img = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

		if (img != null) {
			profileImage.setImageBitmap(img);
		}

		// Only the orders tile passes an extra, "Type" = "Order", for OrdersActivity to read. This
		// tile and the five below all call finish(), which removes this screen from the back
		// stack.
		ordersLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, OrdersActivity.class);
				screenIntent.putExtra("Type", "Order");
				startActivity(screenIntent);
				finish();
			}
		});

		salesLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, SalesActivity.class);
				startActivity(screenIntent);
				finish();
			}
		});

		pendingOrdersLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, PendingOrdersListActivity.class);
				startActivity(screenIntent);
				finish();
			}
		});

		pendingDeliveriesLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, PendingDeliveriesListActivity.class);
				startActivity(screenIntent);
				finish();
			}
		});

		receiptsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, ReceiptsActivity.class);
				startActivity(screenIntent);
				finish();
			}
		});

		reportsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, ReportsActivity.class);
				startActivity(screenIntent);
				finish();
			}
		});

		// Logout goes through SyncManager's dialog rather than clearing the session directly as
		// back does.
		logoutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				helper.showLogoutDialog(activity);
			}
		});

		// The MRP and notification icons do not call finish(), so backing out of those screens
		// returns here.
		mrpImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, ItemMRPGridActivity.class);
				startActivity(screenIntent);
			}
		});
		
		notificationImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent screenIntent = new Intent(activity, NotificationListActivity.class);
				startActivity(screenIntent);
			}
		});

		// Only a launch intent carrying isSync = true makes SyncManager ask for sync confirmation;
		// an absent extra or false shows nothing.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("isSync")&&getIntent().getBooleanExtra("isSync", false)) {
				helper.showSyncConfirmDialog(activity);
			}

		}
	}

	/**
	 * Stores the menu for later relabelling, then inflates it. The first item is hidden in every
	 * branch, and only the title of position 1 is localized. The else branch covers English and
	 * any unrecognized code, and returning true makes the menu display.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.menu = menu;
		getMenuInflater().inflate(R.menu.register_menu, menu);

		if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code))) {
			menu.getItem(0).setVisible(false);
			helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_gujarati), 1);
		}
		else if (UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code))) {
			menu.getItem(0).setVisible(false);
			helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting_hindi), 1);
		}
		else {
			menu.getItem(0).setVisible(false);
			helper.setMenuItemTitle(menu, Rudi.appContext.getString(R.string.lbl_language_setting), 1);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The language entry opens the dialog. The MRP entry opens the same grid as the MRP icon,
		// also without finishing this screen. Every selection still reaches super, whose result is
		// returned.
		if (id == R.id.action_language_setting) {
			showLanguageDialog();
		} else if (id == R.id.action_item_mrp) {
			Intent screenIntent = new Intent(activity, ItemMRPGridActivity.class);
			startActivity(screenIntent);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs on every return to the foreground, not just the first. Each time it sends a Google
	 * Analytics screen view and a Firebase "screen_view" event, whose screen_class is
	 * "LandingPageActivity".
	 */
	@Override
	protected void onResume() {

		super.onResume();
		String screenName = "Landing Page";
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		Bundle bundle = new Bundle();
		bundle.putString("screen_name", screenName);
		bundle.putString("screen_class", LandingPageActivity.class.getSimpleName());
		Rudi.firebaseAnalytics.logEvent("screen_view", bundle);

	}
}
