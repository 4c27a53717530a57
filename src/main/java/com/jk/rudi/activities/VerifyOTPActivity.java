/*
 * Runs the one-time-code step of device registration. Intent extras supply the device id, mobile
 * number and base URL, and the labels are set from the saved language code. A two-minute lock on
 * the resend button starts, with a visible countdown. The verify button checks a five-character
 * entry and sends it to verifyDeviceOtp; on success, session values are stored and the login
 * screen opens. Resend calls generateDeviceOtp and restarts the lock. Some server codes open a
 * fresh copy of this screen for result, and onActivityResult passes its OK or cancel result back
 * up the chain.
 */
package com.jk.rudi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.api.CspApiService;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jk.rudi.R;
import com.jk.rudi.common.DebugLog;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.Rudi;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DeviceRegistrationPojo;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Returns RESULT_OK to its caller after a successful verification or after a child copy of itself
 * finishes OK, and RESULT_CANCELED on back or when a child is cancelled.
 */
public class VerifyOTPActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used for every network check and for the message dialog shown for
     * each server response code, so it must exist before any click or callback runs.
     */
    private SyncManager helper;

    /**
     * Self-reference set in onCreate so the anonymous listeners and Retrofit callbacks can pass
     * the activity without qualifying this.
     */
    private VerifyOTPActivity activity;

    private TextView tvTitle, tvNotReceiveOtp, tvTimer;

    private Button btnVerifyOtp, btnResendOtp;

    private EditText edtOtp;

    private ImageButton ibtnOTP;

    private LinearLayout layoutTimerOrCancel;

    /**
     * Each stays an empty string when the matching intent extra is absent; url becomes the
     * Retrofit base URL for both requests.
     */
    private String deviceId = "", mobileNo = "", url = "";

    Tracker mTracker;

    Rudi mApp;

    /**
     * 120 * 1000 = 120000 ms, two minutes; both the resend Timer and the CountDownTimer use it, so
     * the button unlock and the countdown end together.
     */
    private int timeoutMillis = 120 * 1000;

    /** Runs ResendTimerTask; cancelled in onDestroy so its thread does not outlive the screen. */
    private Timer timer;

    /**
     * Must run after setContentView, since findViewById looks up views in the inflated layout and
     * the font and timer code use these fields.
     */
    private void bindViews() {

        tvTitle = findViewById(R.id.tvTitle);

        tvNotReceiveOtp = findViewById(R.id.tvNotReceiveOtp);

        edtOtp = findViewById(R.id.edtOTP);

        btnVerifyOtp = findViewById(R.id.btnVerifyOTP);

        btnResendOtp = findViewById(R.id.btnResendOTP);

        tvTimer = findViewById(R.id.tvTimer);

        layoutTimerOrCancel = findViewById(R.id.layoutTimer);

        ibtnOTP = findViewById(R.id.ibtnOTP);
    }

    /**
     * Asks the server to send a new code to mobileNo for deviceId, passing an empty reg key. The
     * response code then decides whether to show a dialog, restart the resend lock or open another
     * copy of this screen.
     */
    private void registerDevice(final String deviceId, final String mobileNo) {

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        // Dismissal in both callbacks is guarded by isShowing, so it acts only when this dialog is
        // actually on screen.
        loadingDialog.setCancelable(Boolean.FALSE);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so request and response bodies do not
        // reach the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Connect, write and read each wait up to five minutes before OkHttp fails the call and
        // onFailure runs.
        clientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(5, TimeUnit.MINUTES);
        clientBuilder.readTimeout(5, TimeUnit.MINUTES);
        clientBuilder.addInterceptor(interceptor);

        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL it cannot parse, so this depends on the URL extra having
        // been supplied.
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);

        // A new client, Retrofit instance and service proxy are built on every request; no
        // instance is kept between calls.
        Call<DeviceRegistrationPojo> call = retrofitBuilder.build()
                .create(CspApiService.class)
                .generateDeviceOtp("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", deviceId, "", mobileNo, Rudi.appContext.getString(R.string.app_version));

        // Records each resend request in Firebase Analytics before the call is sent.
        Bundle params = new Bundle();
        params.putString("regenerate_otp", "RegenerateOTP");
        Rudi.firebaseAnalytics.logEvent("RegenerateOTP", params);

        DebugLog.log(" DEVICE REGISTRATION", " API");
        DebugLog.log("ENTERPRISE_ID", "==>" + "YOUR_ENTERPRISE_ID");
        DebugLog.log("API_KEY", "==>" + "****");
        DebugLog.log("TENANT_ID", "==>" + "YOUR_TENANT_ID");
        DebugLog.log("deviceID", "==>" + deviceId);
        DebugLog.log("regKey", "==>" + "");
        DebugLog.log("MobileNo", "==>" + mobileNo);
        DebugLog.log("app_version", "==>" + Rudi.appContext.getString(R.string.app_version));

        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so they may update views directly.
        call.enqueue(new Callback<DeviceRegistrationPojo>() {
            @Override
            public void onResponse(Call<DeviceRegistrationPojo> call,
                                   Response<DeviceRegistrationPojo> response) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A missing body or response code is silently ignored apart from closing the
                // loading dialog; so is any code not listed below.
                if (response.body() != null && response.body().getResponseCode() != null) {

                    // Codes are compared as strings, case-insensitively, and each maps to one
                    // SyncManager dialog.
                    if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        helper.showError999(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                        helper.showError888(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                        helper.showError222(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                        helper.showError111(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                        helper.showError1(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        helper.showDeviceRegError0(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                        // Code "1" means a code was sent here: grey the button and block clicks
                        // until the new timer re-enables it.
                        helper.showOtpSent(activity);

                        btnResendOtp.setBackgroundResource(R.drawable.button_background2);
                        btnResendOtp.setTextColor(Color.parseColor("#e5e5e5"));
                        btnResendOtp.setClickable(false);
                        //executing task that run the timer
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new ResendTimerTask(), timeoutMillis);
                        layoutTimerOrCancel.setVisibility(View.VISIBLE);
                        // Starts a fresh countdown and makes its row visible again after the
                        // previous countdown's onFinish hid it.
                        startCountdown();

                        // Clears any code typed for the earlier send.
                        edtOtp.setText("");

                    } else if (response.body().getResponseCode().equalsIgnoreCase("3")) {
                        // Code "3" asks the user, through the dialog below, whether to continue on
                        // this device.
                        showDifferentDeviceDialog(activity, deviceId, mobileNo);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("4")) {

                        // Code "4" opens a new copy of this screen with the same extras. Request
                        // code 1 lets onActivityResult finish this copy once the child returns OK.
                        helper.showOtpSent(activity);

                        Intent intent = new Intent(activity, VerifyOTPActivity.class);
                        intent.putExtra("DeviceId", deviceId);
                        intent.putExtra("MobileNo", mobileNo);
                        intent.putExtra("URL", url);
                        intent.putExtra("from", getString(R.string.lbl_register));
                        startActivityForResult(intent, 1);

                    }
                }

            }

            @Override
            public void onFailure(Call<DeviceRegistrationPojo> call, Throwable t) {
                // Network or parse failures show the throwable's message, which may be null.
                DialogUtils.showMessage(activity, t.getMessage());

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each value is read only when its key exists, so a missing key keeps the empty default. The
     * "from" value is read but not stored.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("DeviceId")) {
                deviceId = getIntent().getExtras().getString("DeviceId");
            }

            if (getIntent().getExtras().containsKey("MobileNo")) {
                mobileNo = getIntent().getExtras().getString("MobileNo");
            }

            if (getIntent().getExtras().containsKey("from")) {
                getIntent().getExtras().getString("from");
            }

            if (getIntent().getExtras().containsKey("URL")) {
                url = getIntent().getExtras().getString("URL");
            }

        }
    }

    /**
     * Sets the English typeface and strings on every bound view. The Gujarati and Hindi variants
     * below do the same with their own resources.
     */
    private void applyEnglishFonts() {
        tvTitle.setTypeface(Rudi.englishTypeface);
        tvNotReceiveOtp.setTypeface(Rudi.englishTypeface);
        edtOtp.setTypeface(Rudi.englishTypeface);
        btnVerifyOtp.setTypeface(Rudi.englishTypeface);
        btnResendOtp.setTypeface(Rudi.englishTypeface);
        tvTimer.setTypeface(Rudi.englishTypeface);

        tvTitle.setText(getString(R.string.lbl_verify_otp));
        btnVerifyOtp.setText(Rudi.appContext.getString(R.string.lbl_verify_otp));
        tvNotReceiveOtp.setText(Rudi.appContext.getString(R.string.lbl_not_receive_otp));
        btnResendOtp.setText(Rudi.appContext.getString(R.string.lbl_resend_otp));
    }

    private void applyGujaratiFonts() {
        tvTitle.setTypeface(Rudi.gujaratiTypeface);
        tvNotReceiveOtp.setTypeface(Rudi.gujaratiTypeface);
        edtOtp.setTypeface(Rudi.gujaratiTypeface);
        btnVerifyOtp.setTypeface(Rudi.gujaratiTypeface);
        btnResendOtp.setTypeface(Rudi.gujaratiTypeface);
        tvTimer.setTypeface(Rudi.gujaratiTypeface);

        tvTitle.setText(getString(R.string.lbl_verify_otp_gujarati));
        btnVerifyOtp.setText(Rudi.appContext.getString(R.string.lbl_verify_otp_gujarati));
        tvNotReceiveOtp.setText(Rudi.appContext.getString(R.string.lbl_not_receive_otp_gujarati));
        btnResendOtp.setText(Rudi.appContext.getString(R.string.lbl_resend_otp_gujarati));
    }

    /**
     * Unlike the other two variants, this one keeps the English typeface on the OTP field and the
     * timer while the remaining views use the Hindi one.
     */
    private void applyHindiFonts() {
        tvTitle.setTypeface(Rudi.hindiTypeface);
        tvNotReceiveOtp.setTypeface(Rudi.hindiTypeface);
        edtOtp.setTypeface(Rudi.englishTypeface);
        btnVerifyOtp.setTypeface(Rudi.hindiTypeface);
        btnResendOtp.setTypeface(Rudi.hindiTypeface);
        tvTimer.setTypeface(Rudi.englishTypeface);

        tvTitle.setText(getString(R.string.lbl_verify_otp_hindi));
        btnVerifyOtp.setText(Rudi.appContext.getString(R.string.lbl_verify_otp_hindi));
        tvNotReceiveOtp.setText(Rudi.appContext.getString(R.string.lbl_not_receive_otp_hindi));
        btnResendOtp.setText(Rudi.appContext.getString(R.string.lbl_resend_otp_hindi));
    }

    /**
     * Ticks once a second for timeoutMillis. Each tick formats the remaining time as minutes and
     * seconds: 95000 ms gives 1 % 60 = 1 minute and 95 % 60 = 35 seconds, shown as "01:35".
     */
    private void startCountdown() {
        new CountDownTimer(timeoutMillis, 1000) {

            public void onFinish() {
                // Hides the timer row when the two minutes run out, at roughly the same moment the
                // resend task unlocks the button.
                layoutTimerOrCancel.setVisibility(View.INVISIBLE);
            }

            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(String.valueOf(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1))));
            }
        }.start();
    }

    /**
     * Scheduled once per timer period. Timer runs it on its own background thread, so the view
     * changes are posted to the UI thread with runOnUiThread.
     */
    class ResendTimerTask extends TimerTask {

        @Override
        public void run() {
            // Re-enable the resend button once the timeout has passed
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnResendOtp.setBackgroundResource(R.drawable.button_background);
                    btnResendOtp.setTextColor(Color.parseColor("#FFFFFF"));
                    btnResendOtp.setClickable(true);
                    // The resend listener is attached only here, so the resend button does nothing
                    // until the first two-minute timeout has passed.
                    btnResendOtp.setOnClickListener(resendClickListener);
                }
            });
        }
    }

    //Function works for Resend OTP Button.
    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        // Sends a new registration request only when the network is available; otherwise shows the
        // no-internet dialog.
        public void onClick(View v) {
            if (v == btnResendOtp) {

                if (helper.isNetworkAvailable(activity)) {
                    registerDevice(deviceId, mobileNo);
                } else {
                    helper.showNoInternet(activity);
                }
            }
        }
    };

    /**
     * Sends the typed code as regKey together with the device id, mobile number, FCM token and app
     * version. It acts on the returned code: clear the field and show an error, complete
     * registration, or branch to the different-device and resend flows.
     */
    private void verifyOtp(final String deviceId, final String mobileNo, final String regKey) {

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(Boolean.FALSE);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(5, TimeUnit.MINUTES);
        clientBuilder.readTimeout(5, TimeUnit.MINUTES);
        clientBuilder.addInterceptor(interceptor);

        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);

        Call<DeviceRegistrationPojo> call = retrofitBuilder.build()
                .create(CspApiService.class)
                .verifyDeviceOtp("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", deviceId, UserSession.getFcmToken(), regKey, mobileNo, Rudi.appContext.getString(R.string.app_version));

        // Each verify attempt is counted both in the Google Analytics tracker and in Firebase.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("VerifyOTP")
                .setAction("VerifyOTP")
                .build());

        Bundle params = new Bundle();
        params.putString("verify_otp", "VerifyOTP");
        Rudi.firebaseAnalytics.logEvent("VerifyOTP", params);

        DebugLog.log(" DEVICE REGISTRATION", " API");
        DebugLog.log("ENTERPRISE_ID", "==>" + "YOUR_ENTERPRISE_ID");
        DebugLog.log("API_KEY", "==>" + "****");
        DebugLog.log("TENANT_ID", "==>" + "YOUR_TENANT_ID");
        DebugLog.log("deviceID", "==>" + deviceId);
        // The key and the typed code are logged masked; only the device id, mobile number and
        // version appear as values.
        DebugLog.log("regKey", "==>" + "****");
        DebugLog.log("MobileNo", "==>" + mobileNo);
        DebugLog.log("regKey", "==>" + "****");
        DebugLog.log("app_version", "==>" + Rudi.appContext.getString(R.string.app_version));

        call.enqueue(new Callback<DeviceRegistrationPojo>() {
            @Override
            public void onResponse(Call<DeviceRegistrationPojo> call, Response<DeviceRegistrationPojo> response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (response.body() != null && response.body().getResponseCode() != null) {

                    // Every error code clears the typed code so the user re-enters it from
                    // scratch.
                    if (response.body().getResponseCode().equalsIgnoreCase("-999")) {
                        edtOtp.setText("");
                        helper.showError999(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-888")) {
                        edtOtp.setText("");
                        helper.showError888(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-222")) {
                        edtOtp.setText("");
                        helper.showError222(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-111")) {
                        edtOtp.setText("");
                        helper.showError111(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("-1")) {
                        edtOtp.setText("");
                        helper.showError1(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("0")) {
                        edtOtp.setText("");
                        helper.showOtpVerificationFailed(activity);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("1") || response.body().getResponseCode().equalsIgnoreCase("2")) {

                        // Codes "1" and "2" both count as done. Local data is wiped, the session
                        // is marked logged out, and the typed code is stored as the reg key with
                        // the device id and URL, so the login screen starts from these values.
                        Rudi.database.clearAll();
                        UserSession.setLoggedIn(false);
                        UserSession.setRegKey(regKey);
                        UserSession.setDeviceId(deviceId);
                        UserSession.setUrl(url);

                        // Only the message differs between the two success codes; the navigation
                        // after it is the same.
                        if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                            helper.showDeviceRegSuccess(activity);
                        } else if (response.body().getResponseCode().equalsIgnoreCase("2")) {
                            helper.showDeviceRegError2(activity);
                        }

                        // RESULT_OK lets a parent copy of this screen finish as well, through
                        // onActivityResult, while the login screen is started on top.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.body().getResponseCode().equalsIgnoreCase("3")) {
                        showDifferentDeviceDialog(activity, deviceId, mobileNo);
                    } else if (response.body().getResponseCode().equalsIgnoreCase("4")) {

                        helper.showOtpSent(activity);

                        Intent intent = new Intent(activity, VerifyOTPActivity.class);
                        intent.putExtra("DeviceId", deviceId);
                        intent.putExtra("MobileNo", mobileNo);
                        intent.putExtra("URL", url);
                        intent.putExtra("from", getString(R.string.lbl_register));
                        startActivityForResult(intent, 1);
                    }

                }

            }

            @Override
            public void onFailure(Call<DeviceRegistrationPojo> call, Throwable t) {
                // Clears the entry on failure too, so a retry always starts with an empty field.
                DialogUtils.showMessage(activity, t.getMessage());
                edtOtp.setText("");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a non-cancellable yes/no dialog. Yes reopens this screen for the same device and
     * number with request code 1; no only closes the dialog.
     */
    public void showDifferentDeviceDialog(Activity activity, final String deviceId, final String mobileNo) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.setCancelable(false);

        TextView tvMessage;
        Button btnYes, btnNo;

        tvMessage = dialog.findViewById(R.id.tvCancelDialog);
        btnYes = dialog.findViewById(R.id.btnYesCancelDialog);
        btnNo = dialog.findViewById(R.id.btnNoCancelDialog);

        // Any language code other than Gujarati or Hindi falls through to English here. onCreate,
        // by contrast, leaves the layout's default text for an unknown code.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {

            tvMessage.setTypeface(Rudi.gujaratiTypeface);
            btnYes.setTypeface(Rudi.gujaratiTypeface);
            btnNo.setTypeface(Rudi.gujaratiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_registered_different_device_gujarati));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_gujarati));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_gujarati));

        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {

            tvMessage.setTypeface(Rudi.hindiTypeface);
            btnYes.setTypeface(Rudi.hindiTypeface);
            btnNo.setTypeface(Rudi.hindiTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_registered_different_device_hindi));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes_hindi));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no_hindi));

        } else {

            tvMessage.setTypeface(Rudi.englishTypeface);
            btnYes.setTypeface(Rudi.englishTypeface);
            btnNo.setTypeface(Rudi.englishTypeface);

            tvMessage.setText(Rudi.appContext.getString(R.string.msg_registered_different_device));
            btnYes.setText(Rudi.appContext.getString(R.string.lbl_yes));
            btnNo.setText(Rudi.appContext.getString(R.string.lbl_no));
        }


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(activity, VerifyOTPActivity.class);
                intent.putExtra("DeviceId", deviceId);
                intent.putExtra("MobileNo", mobileNo);
                intent.putExtra("URL", url);
                intent.putExtra("from", getString(R.string.lbl_register));
                // Request code 1 links this child to onActivityResult, which finishes this copy
                // when the child reports RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Results pass back up the chain of copies of this screen. OK for request code 1 or 2 finishes
     * this copy with OK, and a cancelled child, whatever its request code, finishes this copy with
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Returning RESULT_CANCELED makes a parent copy of this screen finish too, so back unwinds the
     * whole chain.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the content, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_verify_otp);

        activity = this;

        helper = new SyncManager();

        mApp = (Rudi) getApplication();
        mTracker = mApp.getTracker();

        // Views are bound before the extras and fonts because the font methods write to these
        // fields.
        bindViews();
        readIntentExtras();

        // The language code chooses one of the three label sets; an unmatched code leaves the
        // layout's own text.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            applyEnglishFonts();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            applyGujaratiFonts();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            applyHindiFonts();
        }


        //executing task that run the timer
        timer = new Timer();
        // Starts the first two-minute lock; the resend button stays inactive until ResendTimerTask
        // runs.
        timer.schedule(new ResendTimerTask(), timeoutMillis);
        startCountdown();

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank entry shows the hint message. A trimmed entry of any other
                // length than five shows the invalid-code message: " 12345 " passes, while "1234"
                // does not.
                if (!edtOtp.getText().toString().trim().equalsIgnoreCase("")) {
                    if (edtOtp.getText().toString().trim().length() == 5) {
                        if (helper.isNetworkAvailable(activity)) {
                            if (helper.isNetworkAvailable(activity)) {
                                verifyOtp(deviceId, mobileNo, edtOtp.getText().toString().trim());
                            } else {
                                helper.showNoInternet(activity);
                            }
                        } else {
                            helper.showNoInternet(activity);
                        }
                    } else {
                        DialogUtils.showMessage(activity, getString(R.string.invalid_otp));
                    }
                } else {
                    DialogUtils.showMessage(activity, getString(R.string.hint_otp));
                }
            }
        });

        // Toggles the OTP field between masked and visible text. Any input type other than exactly
        // the visible-password combination, such as the layout's initial type, switches to
        // visible.
        ibtnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtOtp.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    // hide password
                    edtOtp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // show password
                    edtOtp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                edtOtp.setSelection(edtOtp.getText().length());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending resend task so it does not run against this screen's views after it is
        // destroyed.
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes, a screen view is sent to the Google Analytics tracker and
        // a screen_view event is logged to Firebase.
        mTracker.setScreenName("Verify OTP Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Verify OTP Screen");
        bundle.putString("screen_class", VerifyOTPActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", bundle);

    }
}
