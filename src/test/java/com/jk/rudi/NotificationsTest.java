/*
 * Drives the notification features through the app's own screens against the local server. Logging
 * in and tapping the landing page's bell opens NotificationListActivity, whose rows or empty text
 * the tests check. The push test starts MyFirebaseMessagingService directly and feeds it a new
 * token and two messages.
 */
package com.jk.rudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.NotificationListActivity;
import com.jk.rudi.activities.SplashActivity;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.firebase.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The notification history behind the landing page's bell, and push messages. */
public class NotificationsTest extends AppTestCase {

    /**
     * next asserts that the bell started NotificationListActivity and builds that screen from the
     * started intent.
     */
    private static NotificationListActivity openNotifications(LandingPageActivity landing) {
        landing.findViewById(R.id.ivNotification).performClick();
        return next(landing, NotificationListActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBellListsTheUsersNotificationsFromTheServer() throws Exception {
        // Logs in the seed's first user with PIN 1234.
        NotificationListActivity list = openNotifications(login());
        RecyclerView rows = list.findViewById(R.id.reportList);
        // The second row being laid out shows the server's reply has arrived and been bound.
        waitFor(() -> rows.getAdapter() != null && rows.getLayoutManager().findViewByPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("New price list", text(first, R.id.tvTitle));
        assertEquals("Milk prices are revised from 1 March.", text(first, R.id.tvDescription));
        assertEquals("01/03/2024", text(first, R.id.tvDocDate));
        assertEquals("Holi holiday", text(rows.getLayoutManager().findViewByPosition(1), R.id.tvTitle));
        // With rows present, the empty-text view is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    /**
     * Counts every AlertDialog shown so far. Tests compare before and after, since earlier steps
     * may have shown alerts too.
     */
    private static long alertsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog).count();
    }

    /** The seed's second user, Suresh Shah, has no notifications on the server. */
    @Test
    public void aUserWithoutNotificationsSeesTheEmptyText() throws Exception {
        LandingPageActivity landing = login(1, "5678");
        landing.findViewById(R.id.ivNotification).performClick();
        // Alerts shown before the list opens, so the later count measures only what the list
        // screen adds.
        long alerts = alertsShown();
        ActivityController<NotificationListActivity> screen;
        // the phone turns while the list loads: the server answers after the turn, to the new screen alone
        synchronized (server) {
            // Both the first setup and the landscape change run inside the block. The old screen
            // is therefore recreated before the block ends.
            screen = Robolectric.buildActivity(NotificationListActivity.class, shadowOf(landing).getNextStartedActivity()).setup();
            Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
            turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
            screen.configurationChange(turned);
        }
        // After configurationChange, get() returns the recreated screen, which should receive the
        // answer.
        NotificationListActivity list = screen.get();
        TextView empty = list.findViewById(R.id.tvNoDataFound);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.lbl_no_notification_english), empty.getText().toString());
        // The reply's "No data found" alert.
        assertEquals("No data found", latestMessage());
        // Runs the looper for about half a second more (10 × 50 ms), so a late second alert would
        // be shown before counting.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Exactly one new alert means the reply reached only one screen.
        assertEquals(alerts + 1, alertsShown());
    }

    @Test
    public void aPushMessagePostsItsNotificationsThatOpenTheSplash() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName());
        // The manifest must route MESSAGING_EVENT intents to this service, or Firebase would never
        // call it.
        assertEquals(MyFirebaseMessagingService.class.getName(), service.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // A new token is stored in UserSession, from which registration sends it.
        service.onNewToken("token-1");
        assertEquals("token-1", UserSession.getFcmToken());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle notification = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, whose text comes from
        // gcm.notification.body.
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.notification.body", "Depot closed today.");
        service.onMessageReceived(new RemoteMessage(notification));
        // A notification message is posted under id 0, with the app's name as its title.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals(service.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Depot closed today.", shown.extras.getString(Notification.EXTRA_TEXT));
        // Android 8 and later drop a notification whose channel does not exist
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Plain title and body keys without the marker make a data message.
        Bundle data = new Bundle();
        data.putString("title", "Order approved");
        data.putString("body", "SO-5001 is approved.");
        service.onMessageReceived(new RemoteMessage(data));
        // A data message is posted under id 101 and keeps its own title.
        Notification posted = shadowOf(manager).getNotification(101);
        assertEquals("Order approved", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("SO-5001 is approved.", posted.extras.getString(Notification.EXTRA_TEXT));
        // Both kinds share one channel and open the splash screen.
        assertEquals(shown.getChannelId(), posted.getChannelId());
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
