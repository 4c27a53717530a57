/*
 * Registers the device with a server the user names. A tap checks the mobile number's length and
 * the network, then builds a Retrofit client on the typed address and sends the device's
 * ANDROID_ID, the mobile number, the stored Firebase token and the app version. The server's
 * response code picks what happens next: codes 1 and 4 open OTP verification at once, and code 3
 * asks the user first. VerifyOTPActivity is started with request code 1, and a RESULT_OK answer
 * closes this screen.
 */
package com.jk.rudi.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jk.rudi.R;
import com.jk.rudi.common.DialogUtils;
import com.jk.rudi.common.UserSession;
import com.jk.rudi.customviews.LoadingDialog;
import com.jk.rudi.extras.SyncManager;
import com.jk.rudi.pojo.DeviceRegistrationPojo;

import app.network.api.CspApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers this device with the company's server: the user gives the mobile number and the
 * server's address, the server sends an OTP, and VerifyOTPActivity checks it and stores the
 * address.
 */
public class RegisterDeviceActivity extends AppCompatActivity {

    /**
     * Holds this screen so the anonymous listeners and Retrofit callbacks can pass it to
     * SyncManager, DialogUtils and the dialog builders.
     */
    private RegisterDeviceActivity activity;

    private SyncManager helper;

    private EditText edtMobileNo, edtUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);

        activity = this;
        helper = new SyncManager();

        edtMobileNo = findViewById(R.id.edtMobileNo);
        edtUrl = findViewById(R.id.edtUrl);

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = edtMobileNo.getText().toString().trim();
                // Only the trimmed length is checked: "98765" has 5 characters and gets the
                // prompt, while any 10 or more characters, digits or not, go on.
                if (mobileNo.length() < 10) {
                    helper.showEnterMobileNumber(activity);
                } else if (helper.isNetworkAvailable(activity)) {
                    // The address is trimmed but not checked here; Retrofit's builder checks it
                    // inside registerDevice.
                    registerDevice(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), mobileNo, edtUrl.getText().toString().trim());
                } else {
                    helper.showNoInternet(activity);
                }
            }
        });
    }

    private void registerDevice(final String deviceId, final String mobileNo, final String url) {
        Call<DeviceRegistrationPojo> call;
        try {
            // A new Retrofit client is built on each tap, on whatever address was typed, so
            // nothing is shared between attempts.
            call = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(CspApiService.class)
                    .registerDevice("YOUR_ENTERPRISE_ID", "YOUR_API_KEY", "YOUR_TENANT_ID", "", mobileNo, deviceId, UserSession.getFcmToken(), getString(R.string.app_version));
        } catch (IllegalArgumentException e) {
            // Not an http(s) address ending in "/"
            DialogUtils.showMessage(activity, e.getMessage());
            return;
        }

        // The spinner is made only after the call is built, so a rejected address never shows it.
        // LoadingDialog's setCancelable also shows the dialog, so this call both blocks Back and
        // puts the spinner on screen.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);

        call.enqueue(new Callback<DeviceRegistrationPojo>() {
            @Override
            public void onResponse(Call<DeviceRegistrationPojo> call, Response<DeviceRegistrationPojo> response) {
                // The spinner is dismissed before any message, so the message dialog is not left
                // under it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A null body, such as an HTTP error reply, or a body with no code only dismisses
                // the spinner. A code not listed below does the same, and the user gets no
                // message.
                if (response.body() != null && response.body().getResponseCode() != null) {
                    String code = response.body().getResponseCode();
                    // Codes are compared as text. "-999" and "999" are different cases, and only
                    // the exact values listed here lead anywhere.
                    if (code.equalsIgnoreCase("-999")) {
                        helper.showError999(activity);
                    } else if (code.equalsIgnoreCase("-888")) {
                        helper.showError888(activity);
                    } else if (code.equalsIgnoreCase("-222")) {
                        helper.showError222(activity);
                    } else if (code.equalsIgnoreCase("-111")) {
                        helper.showError111(activity);
                    } else if (code.equalsIgnoreCase("-1")) {
                        helper.showError1(activity);
                    } else if (code.equalsIgnoreCase("0")) {
                        helper.showDeviceRegError0(activity);
                    } else if (code.equalsIgnoreCase("1") || code.equalsIgnoreCase("4")) {
                        // Both codes show the OTP-sent message and then open verification with the
                        // same device id, number and address.
                        helper.showOtpSent(activity);
                        verifyOtp(deviceId, mobileNo, url);
                    } else if (code.equalsIgnoreCase("3")) {
                        // The number is registered on another device: going on moves it here
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.msg_registered_different_device)
                                .setPositiveButton(R.string.lbl_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes opens verification with the same values. No has no
                                        // listener, so it only closes the dialog and the user
                                        // stays on this screen.
                                        verifyOtp(deviceId, mobileNo, url);
                                    }
                                })
                                .setNegativeButton(R.string.lbl_no, null)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceRegistrationPojo> call, Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Transport failures, such as an unreachable host, show the throwable's own
                // message.
                DialogUtils.showMessage(activity, t.getMessage());
            }
        });
    }

    /**
     * VerifyOTPActivity reads the values under these keys. Request code 1 must match the check in
     * onActivityResult, or this screen would never close.
     */
    private void verifyOtp(String deviceId, String mobileNo, String url) {
        Intent intent = new Intent(activity, VerifyOTPActivity.class);
        intent.putExtra("DeviceId", deviceId);
        intent.putExtra("MobileNo", mobileNo);
        intent.putExtra("URL", url);
        // "from" carries the register label's text, in the current language, not a fixed key.
        intent.putExtra("from", getString(R.string.lbl_register));
        startActivityForResult(intent, 1);
    }

    /**
     * VerifyOTPActivity answers RESULT_OK once the device is registered; it has opened
     * LoginActivity itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as Back from verification, leaves this screen open for another
        // try.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
