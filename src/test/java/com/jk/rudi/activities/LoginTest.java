/*
 * Walks the user grid through PIN entry to the landing page and checks the session values and row
 * counts it leaves behind. It also covers the landing page's and login menu's syncs, switching
 * language, the device-info dialog, and leaving by logout or back. Each test reaches its screen
 * through the AppTestCase helpers (register, login, pickUser, next, typePin), then acts through
 * views, toolbar menus and the latest dialog. The fake server's seed data gives the fixed counts
 * and names. Steps that run in the background are awaited with waitFor before anything is asserted
 * on them.
 */
package com.jk.rudi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user grid, PIN login, sync, language, device id and logout. */
public class LoginTest extends AppTestCase {

    /**
     * These are the tables the landing sync fills. The sync test deletes every row in each of them
     * first, so the counts it then waits for can only come from the server.
     */
    private static final String[] SYNCED = {"RudiUsers", "RudiUsersLang", "ItemGroup", "ItemGroupLang", "Item", "ItemLang",
            "UserWiseItemPrice", "ItemGroupMRPMaster", "ItemMRPMaster", "RetailCustomers"};

    /**
     * rawQueryToResult returns every value as a String, so the single row's aliased "n" column is
     * parsed back to an int. The table name is concatenated into the SQL, so only the constant
     * names used here are passed.
     */
    private static int count(String table) {
        return Integer.parseInt(Rudi.database.rawQueryToResult("SELECT COUNT(*) AS n FROM " + table).getRows().get(0).get("n"));
    }

    /**
     * Assumes the view with that id is a TextView; any other view fails with ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the toolbar's menu. Calling performIdentifierAction on it runs an item as if it had
     * been tapped.
     */
    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Clicks a button inside whatever dialog was shown last, so a dialog must already be open.
     */
    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The name on the grid's tile at the position. */
    private static String tile(LoginActivity login, int position) throws InterruptedException {
        RecyclerView users = login.findViewById(R.id.listUsersLogin);
        // RecyclerView binds rows after layout, so the wait covers both a missing layout manager
        // and a position not yet laid out.
        waitFor(() -> users.getLayoutManager() != null && users.getLayoutManager().findViewByPosition(position) != null);
        return ((TextView) users.getLayoutManager().findViewByPosition(position).findViewById(R.id.tvUserNameGridItem)).getText().toString();
    }

    /**
     * Registers, then takes the started LoginActivity. The test then waits until UserWiseItemPrice
     * holds its ten seed rows, so each test starts with that data in place rather than racing the
     * writes.
     */
    private LoginActivity loginScreen() throws InterruptedException {
        LoginActivity login = next(register(), LoginActivity.class);
        waitFor(() -> count("UserWiseItemPrice") == 10);
        return login;
    }

    @Test
    public void theRightPinReachesTheLandingPageAndAWrongOneDoesNot() throws Exception {
        EnterCredentialActivity credential = pickUser(0);
        assertEquals("Ramesh Patel", text(credential, R.id.tvUserNameCredential));
        // "1243" is a wrong PIN. Nothing is started, the invalid-password message shows, and the
        // PIN dots' group gets an animation.
        typePin(credential, "1243");
        assertNull(shadowOf(credential).peekNextStartedActivity());
        assertEquals(credential.getString(R.string.message_invalid_password),
                latestMessage());
        assertNotNull(credential.findViewById(R.id.pin_reg_roundgrp).getAnimation());

        // a digit taken back with the backspace key is not part of the PIN
        typePin(credential, "129");
        // The backspace removes the 9, so the digits entered add up to "12" then "34", which is
        // "1234".
        credential.findViewById(R.id.tvBackSpaceCredential).performClick();
        typePin(credential, "34");
        // The PIN check finishes off the main thread, so the next activity is awaited rather than
        // read at once.
        waitFor(() -> shadowOf(credential).peekNextStartedActivity() != null);
        LandingPageActivity landing = next(credential, LandingPageActivity.class);
        assertEquals("Ramesh Patel", text(landing, R.id.tvUserNameLanding));
        // The session now holds the seed user's id, code and price list.
        assertEquals("a1000000-0000-4000-8000-000000000001", UserSession.getUserId());
        assertEquals("CSP001", UserSession.getUserCode());
        assertEquals("b2000000-0000-4000-8000-000000000001", UserSession.getCustomerPriceListId());
        // The three seed customers are present after this login.
        assertEquals(3, count("RetailCustomers"));
    }

    @Test
    public void theLandingSyncFillsTheLocalTablesFromTheServer() throws Exception {
        login();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back once the offline case is checked.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // login() leaves a Yes/No dialog open. With no active network, Yes only shows the
        // no-internet message and fills nothing.
        tapDialog(R.id.btnYesCancelDialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_no_internet),
                latestMessage());
        assertEquals(0, count("ItemMRPMaster"));
        // This clears the dialogs Robolectric tracks, so the assertNull further down sees only
        // dialogs shown after this point.
        ShadowAlertDialog.reset();

        shadowOf(network).setActiveNetworkInfo(online);
        // A new landing page is built with the "isSync" extra set to true. The test then taps Yes
        // on its latest dialog to start the sync.
        LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class,
                new Intent().putExtra("isSync", true)).setup().get();
        for (String table : SYNCED) Rudi.database.deleteRows(table, null, null);
        tapDialog(R.id.btnYesCancelDialog);
        // The three counts are awaited together, and the other tables are asserted only after the
        // wait, once the sync has written them.
        waitFor(() -> count("ItemMRPMaster") == 5 && count("RetailCustomers") == 3 && count("UserWiseItemPrice") == 10);
        assertEquals(2, count("RudiUsers"));
        assertEquals(4, count("RudiUsersLang"));
        assertEquals(5, count("ItemGroup"));
        assertEquals(10, count("ItemLang"));
        assertEquals(5, count("ItemGroupMRPMaster"));
        // No alert dialog appeared during the sync, since the reset above.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The MRP menu item starts the item MRP grid.
        menu(landing).performIdentifierAction(R.id.action_item_mrp, 0);
        assertEquals(ItemMRPGridActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoginMenuSyncsAgainWhenTheUsersAreGone() throws Exception {
        loginScreen();
        Rudi.database.deleteRows("RudiUsers", null, null);
        Rudi.database.deleteRows("RetailCustomers", null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no users stored, a fresh login screen shows its no-data view and a toast asking for
        // a sync first.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvNoDataFound).getVisibility());
        assertEquals(login.getString(R.string.lbl_sync_first), ShadowToast.getTextOfLatestToast());

        menu(login).performIdentifierAction(R.id.action_sync_setting, 0);
        waitFor(() -> count("RudiUsers") == 2 && count("RetailCustomers") == 3);
        // Position 1 is the seed's second user, which is back after the menu sync.
        assertEquals("Suresh Shah", tile(login, 1));
    }

    /** The server answers code 1 with no users: the landing page's and the login screen's syncs show its message. */
    @Test
    public void aSyncThatFindsNoUsersSaysSoOnTheLandingPageAndTheLoginScreen() throws Exception {
        LandingPageActivity landing = login();
        // From here on the server answers with no users. The Yes tap then finishes the landing
        // page, whose message names that result.
        server.removeUsers();
        tapDialog(R.id.btnYesCancelDialog);
        waitFor(landing::isFinishing);
        assertEquals("No users found", latestMessage());
        LoginActivity login = next(landing, LoginActivity.class);
        menu(login).performIdentifierAction(R.id.action_sync_setting, 0);
        // The login menu's sync reports the same message as a toast, leaves RudiUsers empty and
        // keeps the no-data view.
        waitFor(() -> ShadowToast.showedToast("No users found"));
        assertEquals(0, count("RudiUsers"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvNoDataFound).getVisibility());
    }

    @Test
    public void aLanguageChangesTheLabelsAndOutlivesARestart() throws Exception {
        LoginActivity login = loginScreen();
        menu(login).performIdentifierAction(R.id.action_language_setting, 0);
        // Picking Hindi relabels the open screen at once, including the user names on the grid.
        tapDialog(R.id.tvHindiSelectLanguageDialog);
        assertEquals(login.getString(R.string.app_name_hindi), text(login, R.id.tvTitle));
        assertEquals("रमेश पटेल", tile(login, 0));

        // A newly built activity reads the stored language, which shows the choice is persisted
        // rather than held in the old activity.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.app_name_hindi), text(login, R.id.tvTitle));
        // Item 1 of the toolbar menu is the sync entry, here with its Hindi title.
        assertEquals(login.getString(R.string.lbl_sync_setting_hindi), menu(login).getItem(1).getTitle().toString());
        tapRow(login.findViewById(R.id.listUsersLogin), 0);
        EnterCredentialActivity credential = next(login, EnterCredentialActivity.class);
        typePin(credential, "1234");
        waitFor(() -> shadowOf(credential).peekNextStartedActivity() != null);
        LandingPageActivity landing = next(credential, LandingPageActivity.class);
        assertEquals("रमेश पटेल", text(landing, R.id.tvUserNameLanding));
        assertEquals(landing.getString(R.string.lbl_orders_hindi), text(landing, R.id.tvOrdersLandingPage));

        menu(landing).performIdentifierAction(R.id.action_language_setting, 0);
        tapDialog(R.id.tvGujaratiSelectLanguageDialog);
        assertEquals(landing.getString(R.string.lbl_orders_gujarati), text(landing, R.id.tvOrdersLandingPage));
        // A newly built landing page shows the Gujarati names and labels, including the logged-in
        // user's name from the session.
        landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
        assertEquals("રમેશ પટેલ", text(landing, R.id.tvUserNameLanding));
        assertEquals(landing.getString(R.string.app_name_gujarati), text(landing, R.id.tvTitle));
        assertEquals(landing.getString(R.string.lbl_logout_gujarati), text(landing, R.id.btnLogoutLandingPage));
    }

    @Test
    public void theDeviceInfoShowsTheDeviceId() throws Exception {
        LoginActivity login = loginScreen();
        menu(login).performIdentifierAction(R.id.action_device_info, 0);
        // DEVICE_ID is the id AppTestCase registers the device with; the dialog shows it
        // unchanged.
        assertEquals(DEVICE_ID, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDeviceIdValue)).getText().toString());
        assertEquals("Your device ID is", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDeviceIdMsg)).getText().toString());
    }

    @Test
    public void logoutAndBackEndTheLoginAndReturnToTheGrid() throws Exception {
        LandingPageActivity landing = login();
        // The dialog login() leaves open is dismissed with No first, so the logout dialogs below
        // are the latest ones.
        tapDialog(R.id.btnNoCancelDialog);
        landing.findViewById(R.id.btnLogoutLandingPage).performClick();
        tapDialog(R.id.btnNoCancelDialog);
        // Answering No to the logout question keeps the landing page open.
        assertFalse(landing.isFinishing());
        landing.findViewById(R.id.btnLogoutLandingPage).performClick();
        tapDialog(R.id.btnYesCancelDialog);
        assertTrue(landing.isFinishing());
        // Logging out empties the session's user id, and the grid comes back with the same first
        // user.
        assertEquals("", UserSession.getUserId());
        LoginActivity login = next(landing, LoginActivity.class);
        assertEquals("Ramesh Patel", tile(login, 0));

        tapRow(login.findViewById(R.id.listUsersLogin), 0);
        EnterCredentialActivity credential = next(login, EnterCredentialActivity.class);
        typePin(credential, "1234");
        waitFor(() -> shadowOf(credential).peekNextStartedActivity() != null);
        landing = next(credential, LandingPageActivity.class);
        // Back on the landing page also clears the user id and returns to the grid.
        landing.onBackPressed();
        assertEquals("", UserSession.getUserId());
        login = next(landing, LoginActivity.class);
        tapRow(login.findViewById(R.id.listUsersLogin), 1);
        EnterCredentialActivity other = next(login, EnterCredentialActivity.class);
        // Back on the PIN screen finishes it and returns to the grid.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        login = next(other, LoginActivity.class);

        // Back on the grid asks before it closes the app
        login.onBackPressed();
        assertFalse(login.isFinishing());
        tapDialog(R.id.btnYesCancelDialog);
        assertTrue(login.isFinishing());
    }
}
