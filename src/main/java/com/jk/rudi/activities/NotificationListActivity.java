/*
 * Shows the signed-in user's notification history as a list, or an empty-state text when there is
 * nothing to show. onCreate inflates the layout and picks the title text, empty text and typeface
 * from the session language code. It then starts loadNotifications only when the network is
 * available; otherwise it shows a no-internet message and sends no request. loadNotifications logs
 * analytics events and sends an asynchronous Retrofit request whose callbacks either fill the
 * RecyclerView or show the empty text. The pending call is kept in a field so onDestroy can cancel
 * it.
 */
package com.jk.rudi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.rudi.R;
import com.jk.rudi.common.ActivityCallback;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DtNotification;
import com.jk.rudi.pojo.NotificationListPojo;

import app.adapter.NotificationAdapter;
import app.network.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class NotificationListActivity extends AppCompatActivity implements
        ActivityCallback {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView titleText, noDataText;
    private SyncManager connectivityHelper;
    Tracker tracker;
    Rudi app;
    /**
     * Set to this in onCreate so the anonymous callbacks can pass the activity to dialogs and
     * error helpers.
     */
    private com.jk.rudi.activities.NotificationListActivity activity;
    private NotificationAdapter adapter;
    /**
     * Stays null until a successful response carries at least one notification.
     */
    private ArrayList<DtNotification> notifications = null;
    /**
     * Null when onCreate found no network, because the request is then never built.
     */
    private Call<NotificationListPojo> call;


    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.reportList);
        titleText = findViewById(R.id.tvTitle);
        noDataText = findViewById(R.id.tvNoDataFound);
    }

    /**
     * Needs activity, tracker and connectivityHelper to be set already, which onCreate does before
     * calling it; with any of them null this method or its callbacks would throw.
     */
    private void loadNotifications() {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        // The request sends a fixed enterprise id, a fixed tenant id and the current session's
        // user id.
        call = ApiClient.getService()
                .getNotificationHistory("RUDI", "YOUR_TENANT_ID", UserSession.getUserId());
        // Google Analytics event
        tracker.send(new HitBuilders.EventBuilder().setCategory("NotificationList").setAction("Notification List").build());
        // Firebase api call logs
        Bundle bundle = new Bundle();
        bundle.putString("notification_list", "Notification List");
        Rudi.firebaseAnalytics.logEvent("NotificationList", bundle);

        DebugLog.log("ENTERPRISE ID", "==>" + "RUDI");
        DebugLog.log("TENANT ID", "==>" + "YOUR_TENANT_ID");
        DebugLog.log("ID", "==>" + UserSession.getUserId());
        // Retrofit runs enqueue callbacks on the main thread, so the callbacks can touch views
        // directly. onDestroy cancels the call, so no response reaches a destroyed activity.
        call.enqueue(new Callback<NotificationListPojo>() {
            @Override
            public void onResponse(Call<NotificationListPojo> call, Response<NotificationListPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The outcome is chosen in this order: no body or no response code goes to the API
                // error, code "1" with a non-empty list fills the list, code "1" with a null or
                // empty list shows the server message, and any other code shows the server
                // message. For example, code "0" opens a dialog with getResponseMsg and shows the
                // empty text.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        if (response.body().getDtNotification() != null && response.body().getDtNotification().size() > 0) {
                            // Copies the items into a new list that the adapter holds.
                            notifications = new ArrayList<DtNotification>();
                            notifications.addAll(response.body().getDtNotification());
                            if (notifications.size() > 0) {
                                noDataText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter = new NotificationAdapter(notifications);
                                // The layout manager, animator and adapter are set on every
                                // successful response, so a later load replaces the earlier ones.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            DialogUtils.showMessage(activity, response.body().getResponseMsg());
                            noDataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtils.showMessage(activity, response.body().getResponseMsg());
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Retrofit also leaves the body null for non-2xx HTTP responses, so server
                    // errors end up here as well as empty bodies.
                    noDataText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    connectivityHelper.showApiError(activity);
                }
            }

            @Override
            public void onFailure(Call<NotificationListPojo> call, Throwable t) {
                // A call cancelled by onDestroy leaves the destroyed screen alone.
                if (call.isCanceled()) {
                    return;
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                noDataText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                connectivityHelper.showApiError(activity);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        initViews();
        setSupportActionBar(toolbar);
        // Must be assigned before loadNotifications runs, because the loading dialog and both
        // callbacks use it.
        activity = this;
        connectivityHelper = new SyncManager();
        app = (Rudi) getApplication();
        // Must be set before loadNotifications, which sends an analytics event through it at once.
        tracker = app.getTracker();
        // The language codes are compared ignoring case; any code other than the Hindi or Gujarati
        // one falls through to the English strings and typeface.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            titleText.setTypeface(Rudi.hindiTypeface);
            titleText.setText(getString(R.string.lbl_my_notification_hindi));
            noDataText.setTypeface(Rudi.hindiTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_notification_hindi));
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            titleText.setTypeface(Rudi.gujaratiTypeface);
            titleText.setText(getString(R.string.lbl_my_notification_gujarati));
            noDataText.setTypeface(Rudi.gujaratiTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_notification_gujarati));
        } else {
            titleText.setTypeface(Rudi.englishTypeface);
            titleText.setText(getString(R.string.lbl_my_notification_english));
            noDataText.setTypeface(Rudi.englishTypeface);
            noDataText.setText(Rudi.appContext.getString(R.string.lbl_no_notification_english));
        }
        // Without a network no request is sent and the views keep their layout defaults, with no
        // later retry from this screen.
        if (connectivityHelper.isNetworkAvailable(activity)) {
            loadNotifications();
        } else {
            connectivityHelper.showNoInternet(activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Google Analytics screen enter logs
        tracker.setScreenName("Notification List");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Firebase screen enter logs
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Notification List");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, NotificationListActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A leaving or rotated screen drops its request; a new screen loads the list again.
        if (call != null) {
            call.cancel();
        }
    }
}
