package com.jk.rudi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.rudi.activities.EnterCredentialActivity;
import com.jk.rudi.activities.LandingPageActivity;
import com.jk.rudi.activities.LoginActivity;
import com.jk.rudi.activities.OrderBookingActivity;
import com.jk.rudi.activities.OrdersActivity;
import com.jk.rudi.activities.RegisterDeviceActivity;
import com.jk.rudi.activities.VerifyOTPActivity;
import com.jk.rudi.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.api.ApiClient;
import app.product.ui.ProductOrderFragment;
import d.a.a.database.DatabaseHelper;

/**
 * Each test is a fresh install of the app on a device whose id is DEVICE_ID, talking to a fresh
 * replacement server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Each test writes this as ANDROID_ID, so every registration sends the same device id.
     */
    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    /** The distributor's mobile number in stubs/server/seed.json */
    protected static final String MOBILE = "9876543210";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; server.url() gives the address to type.
        server = ApiServer.start(0);
        // Written before any activity starts, so RegisterDeviceActivity reads this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** Drops what a new process of the app would not have: static state outlives a test in Robolectric. */
    @After
    public void endProcess() throws Exception {
        server.stop();
        // ApiClient keeps its Retrofit in a static field; left set, the next test would call the
        // stopped server's port.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        // Closed and dropped so the next test's application opens the database anew.
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
        // The cart is static too; cleared so no item carries into the next test.
        ProductOrderFragment.cartItems.clear();
    }

    /** The replacement server's state under the field's name (users, groups, items, invoices, retailCustomers). */
    @SuppressWarnings("unchecked")
    protected <T> T serverState(String name) throws Exception {
        // Reflection on a private field: renaming it in ApiServer breaks the tests at run time,
        // not at compile time.
        Field field = ApiServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(server);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds × 25 ms of real sleep ≈ 10 s. Each round also advances the looper by 50 ms,
        // and the sleep gives background threads time to answer.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Fails the test with this message if the condition never held.
        assertEquals("condition reached", true, condition.getAsBoolean());
    }

    /** Takes the device off the network, with an app that takes smsto: intents, as the offline jobs need. */
    protected static void offlineWithAnSmsApp(Activity screen) {
        // With no active network the device reads as offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No such app needs to exist: the shadow package manager only needs an activity that
        // answers smsto:.
        ComponentName smsApp = new ComponentName("com.example.sms", "com.example.sms.Compose");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addCategory(Intent.CATEGORY_DEFAULT);
        smsto.addDataScheme("smsto");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(smsApp, smsto);
    }

    /** The message of the alert shown last (DialogUtils, SyncManager's messages). */
    protected static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also takes the intent off the queue, so each started activity is
        // taken once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Registers the device through the app's own screens and the OTP the server sent; returns the
     * verification screen, which has started LoginActivity.
     */
    protected VerifyOTPActivity register() throws InterruptedException {
        RegisterDeviceActivity register = Robolectric.buildActivity(RegisterDeviceActivity.class).setup().get();
        type(register, R.id.edtMobileNo, MOBILE);
        type(register, R.id.edtUrl, server.url());
        register.findViewById(R.id.btnRegister).performClick();
        // Peek, not take, so next() below still finds the intent.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyOTPActivity verify = next(register, VerifyOTPActivity.class);
        // The OTP comes from the server, standing in for the SMS.
        type(verify, R.id.edtOTP, server.lastOtp(MOBILE));
        verify.findViewById(R.id.btnVerifyOTP).performClick();
        waitFor(verify::isFinishing);
        return verify;
    }

    /** Taps the list's row at the position, as a finger does: RecyclerTouchListener reads touches, not clicks. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates: getLeft and getTop are relative to the
        // parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up reads as a tap, well under the long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Indexed by digit: DIGITS[3] is the key for 3.
     */
    private static final int[] DIGITS = {R.id.tvZeroCredential, R.id.tvOneCredential, R.id.tvTwoCredential, R.id.tvThreeCredential,
            R.id.tvFourCredential, R.id.tvFiveCredential, R.id.tvSixCredential, R.id.tvSevenCredential, R.id.tvEightCredential, R.id.tvNineCredential};

    /** Types the PIN on the credential screen's keypad. */
    protected static void typePin(EnterCredentialActivity credential, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns '7' into 7; the PIN must be digits only, or the index falls
            // outside DIGITS.
            credential.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /**
     * Registers the device, lets the login screen sync the distributor's users and taps the user
     * at the position in the grid; returns the credential screen.
     */
    protected EnterCredentialActivity pickUser(int position) throws InterruptedException {
        LoginActivity login = next(register(), LoginActivity.class);
        RecyclerView users = login.findViewById(R.id.listUsersLogin);
        // findViewByPosition stays null until the row is laid out, and tapRow needs that view.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() > position && users.getLayoutManager().findViewByPosition(position) != null);
        tapRow(users, position);
        return next(login, EnterCredentialActivity.class);
    }

    /** Puts 3 of the first tab's first item (Toned Milk 500 ml) in the cart and opens the cart. */
    protected static OrderBookingActivity cartOfThree(OrdersActivity orders) {
        // ShadowTabHost does not select the first tab itself: tap it
        ((TabHost) orders.findViewById(R.id.tabHostMain)).setCurrentTab(0);
        // Idle so the tab's list builds its rows before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = orders.findViewById(R.id.lvProductOrder);
        ((EditText) items.getChildAt(0).findViewById(R.id.edtQuantitiyProductListItem)).setText("3");
        orders.findViewById(R.id.btnAddToCart).performClick();
        // The cart opens from the toolbar's menu item, called here directly.
        orders.onOptionsItemSelected(((Toolbar) orders.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add_to_cart));
        return next(orders, OrderBookingActivity.class);
    }

    /** Logs in the seed's first user (PIN 1234) and returns the landing page. */
    protected LandingPageActivity login() throws InterruptedException {
        return login(0, "1234");
    }

    /** Logs in the user at the position in the grid with the PIN and returns the landing page. */
    protected LandingPageActivity login(int position, String pin) throws InterruptedException {
        EnterCredentialActivity credential = pickUser(position);
        typePin(credential, pin);
        waitFor(() -> shadowOf(credential).peekNextStartedActivity() != null);
        return next(credential, LandingPageActivity.class);
    }
}
