/*
 * Shows the current customer's sales order history as a list, newest first, with header labels in
 * English, Gujarati or Hindi according to the session language. On create it picks a source. With
 * a network it calls the sales order history service, shows the rows and replaces the local
 * SalesOrderHistory table with them. Without one it reads that table instead and reports that
 * there is no internet. Both paths build DtReportSalesOrderHistory objects into the shared
 * salesOrderHistories list and hand it to a new SalesOrderHistoryAdapter, while non-success
 * service codes are routed to SyncManager dialogs.
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtReportSalesOrderHistory;
import com.jk.rudi.pojo.SalesOrderHistoryPojo;

import app.adapter.SalesOrderHistoryAdapter;
import d.a.a.database.DatabaseHelper;
import d.a.a.database.QueryResult;
import app.network.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SalesOrderHistoryReportActivity extends AppCompatActivity implements ActivityCallback {
	/**
	 * Application instance, used only in onCreate to obtain the analytics tracker.
	 */
	Rudi app;
	private Toolbar toolbar;
	private TextView titleView, dateView, numberView, amountView, noDataView,deliveredView;
	/**
	 * Supplies the network check and every error, no-data and no-internet dialog this screen
	 * shows.
	 */
	private SyncManager responseHandler;
	Tracker tracker;
	/**
	 * Keeps this instance so the anonymous callbacks can pass the activity as a context; it is set
	 * in onCreate before any load runs.
	 */
	private SalesOrderHistoryReportActivity activity;
	private ListView listView;
	/**
	 * Replaced with a new list on each load, never appended to; each new adapter is built over it.
	 */
	private ArrayList<DtReportSalesOrderHistory> salesOrderHistories;
	private SalesOrderHistoryAdapter adapter;

	/**
	 * Must run after setContentView, since the ids resolve against the activity layout, and every
	 * other method reads these fields.
	 */
	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		listView = findViewById(R.id.listSalesOrderHistory);
		noDataView = findViewById(R.id.tvNoDataFound);
		titleView = findViewById(R.id.tvTitle);
		deliveredView = findViewById(R.id.tvDelivered);
		dateView = findViewById(R.id.tvSoDate);
		numberView = findViewById(R.id.tvSoNo);
		amountView = findViewById(R.id.tvAmount);
	}

	/**
	 * Offline path that rebuilds the list from the SalesOrderHistory table, the copy written by
	 * the last successful fetch. With a null result or zero rows nothing is bound, and the no-data
	 * view is not switched on either.
	 */
	private void loadLocalReport(){
		QueryResult queryResult = Rudi.database.rawQueryToResult("SELECT * FROM SalesOrderHistory");
        if(queryResult != null){
            if (queryResult.getRows().size() > 0) {
            	salesOrderHistories = new ArrayList<>();
            	for (int i = 0; i < queryResult.getRows().size(); i++) {
					DtReportSalesOrderHistory history=new DtReportSalesOrderHistory();
					history.setId(queryResult.getRows().get(i).get("Id"));
					history.setDelivered(queryResult.getRows().get(i).get("Delivered"));
					history.setDocDate(queryResult.getRows().get(i).get("DocDate"));
					history.setDocNo(queryResult.getRows().get(i).get("DocNo"));
					history.setDocTypeId(queryResult.getRows().get(i).get("DocTypeId"));
					history.setDocTypeName(queryResult.getRows().get(i).get("DocTypeName"));
					// The table holds the amount as text written with String.valueOf, so it is
					// parsed back here; for example "1250.5" becomes 1250.5.
					history.setOrderTotalAmount(Double.parseDouble(String.valueOf(queryResult.getRows().get(i).get("OrderTotalAmount"))));
					history.setRemarks(queryResult.getRows().get(i).get("Remarks"));
					//History DateTime
					try{
						// A DocDate that fails to parse is logged and leaves the row's date time
						// unset, but the row is still added.
						Date datedoc = ApiDateFormat.parse(queryResult.getRows().get(i).get("DocDate"));
						history.setDateTime(datedoc);
					}catch(Exception e){
						e.printStackTrace();
					}

					salesOrderHistories.add(history);
                }
					// If a comparison throws, the exception is logged and the list is shown
					// without a completed sort.
					try {
						// Newest first
						Collections.sort(salesOrderHistories, new Comparator<DtReportSalesOrderHistory>() {
							@Override
							public int compare(DtReportSalesOrderHistory lhs, DtReportSalesOrderHistory rhs) {
								// Equal dates compare as 0 and keep their load order.
								return rhs.getDateTime().compareTo(lhs.getDateTime());
							}
						});
					}catch(Exception e) {
						e.printStackTrace();
					}
					// A fresh adapter over the new list; setting it on the ListView and notifying
					// redraws the rows.
					adapter = new SalesOrderHistoryAdapter(activity, salesOrderHistories);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
            }
        }
	}

	/**
	 * Online path that builds the call from session identifiers and the app version, records
	 * analytics and debug values, then enqueues the call; results arrive only through the
	 * callbacks below.
	 */
	private void fetchReport() {
		// Not cancelable by the user; each callback dismisses it only if it is showing.
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.setCancelable(false);
		Call<SalesOrderHistoryPojo> call = ApiClient.getService().getSalesOrderHistory
			(
				"YOUR_TENANT_ID",
				UserSession.getDeviceId(),
				"YOUR_ENTERPRISE_ID",
				UserSession.getRegKey(),
				"YOUR_API_KEY",
				UserSession.getCustomerId(),
				Rudi.appContext.getString(R.string.app_version)
			);

		//region Analytics
		tracker.send(new HitBuilders.EventBuilder().setCategory("SalesOrderHistoryReport").setAction("Sales Order History Report").build());
		// The Firebase event mirrors the tracker event above for the same report request.
		Bundle params = new Bundle();
		params.putString("sales_order_history_report", "Sales Order History Report");
		Rudi.firebaseAnalytics.logEvent("SalesOrderHistoryReport", params);
		//endregion

		//region Debugging
		DebugLog.log("TenantId","YOUR_TENANT_ID");
		// Debug output covers the tenant, device, enterprise and customer ids and the app version,
		// but not the registration or API key.
		DebugLog.log("DeviceId",UserSession.getDeviceId());
		DebugLog.log("EnterpriseId","YOUR_ENTERPRISE_ID");
		DebugLog.log("CustomerId",UserSession.getCustomerId());
		DebugLog.log("AppVersion",Rudi.appContext.getString(R.string.app_version));
		//endregion

		call.enqueue(new Callback<SalesOrderHistoryPojo>() {
			@Override
			public void onResponse(Call<SalesOrderHistoryPojo> call, Response<SalesOrderHistoryPojo> response) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// A null body falls through to the no-data display at the end.
				if (response.body() != null) {
					// Codes are compared as text, and each listed code gets its own SyncManager
					// dialog; only "1" leads to data.
					if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
						responseHandler.showError999(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
						responseHandler.showError888(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
						responseHandler.showError222(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
						responseHandler.showError111(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
						responseHandler.showError1(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
						// "-1" and any unlisted code both hide the list and show the no-data view
						// and dialog.
						noDataView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						responseHandler.showNoDataError(activity);
					} else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
						// A success code with a null or empty report counts as no data, and the
						// local table keeps its previous rows.
						if (response.body().getDtReport() != null && response.body().getDtReport().size() > 0) {
							salesOrderHistories = new ArrayList<DtReportSalesOrderHistory>();
							for (int i = 0; i < response.body().getDtReport().size(); i++) {
								DtReportSalesOrderHistory history=new DtReportSalesOrderHistory();
								history.setId(response.body().getDtReport().get(i).getId());
								history.setDelivered(response.body().getDtReport().get(i).getDelivered());
								history.setDocDate(response.body().getDtReport().get(i).getDocDate());
								history.setDocNo(response.body().getDtReport().get(i).getDocNo());
								history.setDocTypeId(response.body().getDtReport().get(i).getDocTypeId());
								history.setDocTypeName(response.body().getDtReport().get(i).getDocTypeName());
								// The service already returns the amount as a number, so unlike
								// the local path no parsing is needed.
								history.setOrderTotalAmount(response.body().getDtReport().get(i).getOrderTotalAmount());
								history.setRemarks(response.body().getDtReport().get(i).getRemarks());

								try{
									Date datedoc = ApiDateFormat.parse(response.body().getDtReport().get(i).getDocDate());
									history.setDateTime(datedoc);
								}catch(Exception e){
									e.printStackTrace();
								}

								salesOrderHistories.add(history);
							}
							try {
								// Newest first
								Collections.sort(salesOrderHistories, new Comparator<DtReportSalesOrderHistory>() {
									@Override
									public int compare(DtReportSalesOrderHistory lhs, DtReportSalesOrderHistory rhs) {
										return rhs.getDateTime().compareTo(lhs.getDateTime());
									}
								});
							}catch(Exception e) {
								e.printStackTrace();
							}
							// The list is bound before the cache is rewritten, so rows appear
							// before any database work.
							adapter = new SalesOrderHistoryAdapter(activity, salesOrderHistories);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Migration runs, then the table is cleared, so after the loop it
							// holds exactly this response's rows in sorted order for the offline
							// path to read back.
							Rudi.database.migrateDatabase();
							DatabaseHelper.database.execSQL("DELETE FROM SalesOrderHistory");
							//region Sync Local database
							for(int i=0;i<salesOrderHistories.size();i++){
								// Every value is written as a string, including the amount; for
								// example 1250.5 is stored as "1250.5".
								Rudi.database.insertRow("SalesOrderHistory",
									new String[]{
										"Id",
										"DocTypeId",
										"DocTypeName",
										"DocDate",
										"DocNo",
										"Remarks",
										"OrderTotalAmount",
										"Delivered"
									},
									new String[]{
										salesOrderHistories.get(i).getId(),
										salesOrderHistories.get(i).getDocTypeId(),
										salesOrderHistories.get(i).getDocTypeName(),
										salesOrderHistories.get(i).getDocDate(),
										salesOrderHistories.get(i).getDocNo(),
										salesOrderHistories.get(i).getRemarks(),
										String.valueOf(salesOrderHistories.get(i).getOrderTotalAmount()),
										salesOrderHistories.get(i).getDelivered()
									}
								);
							}
							//endregion
						} else {
							noDataView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
							responseHandler.showNoDataError(activity);
						}
					} else {
						noDataView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						responseHandler.showNoDataError(activity);
					}
				} else {
					noDataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					responseHandler.showNoDataError(activity);
				}
			}

			@Override
			public void onFailure(Call<SalesOrderHistoryPojo> call, Throwable throwable) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				responseHandler.showApiError(activity);
			}
		});
	}

	/**
	 * The three label methods differ only in typeface and string resources, so a new language
	 * needs another such method and a branch in onCreate.
	 */
	private void applyEnglishLabels() {
		titleView.setTypeface(Rudi.englishTypeface);
		numberView.setTypeface(Rudi.englishTypeface);
		dateView.setTypeface(Rudi.englishTypeface);
		amountView.setTypeface(Rudi.englishTypeface);
		deliveredView.setTypeface(Rudi.englishTypeface);
		titleView.setText(getString(R.string.lbl_sales_order_history));
		numberView.setText(Rudi.appContext.getString(R.string.lbl_so_number));
		dateView.setText(Rudi.appContext.getString(R.string.lbl_so_date));
		amountView.setText(Rudi.appContext.getString(R.string.lbl_amount));
		deliveredView.setText(Rudi.appContext.getString(R.string.lbl_delivered));
	}

	private void applyGujaratiLabels() {
		titleView.setTypeface(Rudi.gujaratiTypeface);
		numberView.setTypeface(Rudi.gujaratiTypeface);
		dateView.setTypeface(Rudi.gujaratiTypeface);
		amountView.setTypeface(Rudi.gujaratiTypeface);
		deliveredView.setTypeface(Rudi.gujaratiTypeface);
		titleView.setText(getString(R.string.lbl_sales_order_history_gujarati));
		numberView.setText(Rudi.appContext.getString(R.string.lbl_so_number_gujarati));
		dateView.setText(Rudi.appContext.getString(R.string.lbl_so_date_gujarati));
		amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_gujarati));
		deliveredView.setText(Rudi.appContext.getString(R.string.lbl_delivered_gujarati));
	}

	private void applyHindiLabels() {
		titleView.setTypeface(Rudi.hindiTypeface);
		numberView.setTypeface(Rudi.hindiTypeface);
		dateView.setTypeface(Rudi.hindiTypeface);
		amountView.setTypeface(Rudi.hindiTypeface);
		deliveredView.setTypeface(Rudi.hindiTypeface);
		titleView.setText(getString(R.string.lbl_sales_order_history_hindi));
		numberView.setText(Rudi.appContext.getString(R.string.lbl_so_number_hindi));
		dateView.setText(Rudi.appContext.getString(R.string.lbl_so_date_hindi));
		amountView.setText(Rudi.appContext.getString(R.string.lbl_amount_hindi));
		deliveredView.setText(Rudi.appContext.getString(R.string.lbl_delivered_hindi));
	}

	@Override
	public void onBackPressed() {
		Intent reports = new Intent(activity, ReportsActivity.class);
		startActivity(reports);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_order_history);
		bindViews();
		setSupportActionBar(toolbar);
		// activity and responseHandler must be set before the load below, since fetchReport, its
		// callbacks and loadLocalReport use them.
		activity = this;
		responseHandler = new SyncManager();

		app = (Rudi) getApplication();
		// The tracker must exist before fetchReport, which sends an event through it.
		tracker = app.getTracker();

		// If the session language matches none of the three codes, the labels keep the layout's
		// own text and typeface.
		if(UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))){
			applyEnglishLabels();
		} else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
			applyGujaratiLabels();
		} else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
			applyHindiLabels();
		}


		//Fetch Data
		if (responseHandler.isNetworkAvailable(activity)) {
			// Offline, the cached table is shown first, then the no-internet dialog.
			fetchReport();
		} else {
			loadLocalReport();
			responseHandler.showNoInternet(activity);
		}
	}

	@Override
	protected void onResume() {
		// A screen view is logged on every resume, so each return to this screen counts again.
		super.onResume();

		//region Analytics
		tracker.setScreenName("Sales Order History Report");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		Bundle params = new Bundle();
		params.putString("screen_name", "Sales Order History Report");
		params.putString("screen_class", SalesOrderHistoryReportActivity.class.getSimpleName());
		Rudi.firebaseAnalytics.logEvent("screen_view", params);
		//endregion
	}
}
