/*
 * Tests device registration from a fresh install. The splash screen leads to the registration
 * form, whose OTP step reaches the login grid, and the session keeps the result. A too-short
 * mobile number is refused before any request reaches the server. A wrong OTP leaves registration
 * still required.
 */
package com.jk.rudi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;

import com.jk.rudi.AppTestCase;
import com.jk.rudi.R;
import com.jk.rudi.common.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterDeviceActivityTest extends AppTestCase {


    @Test
    public void aFreshInstallRegistersByOtpAndReachesTheLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        RegisterDeviceActivity register = next(splash, RegisterDeviceActivity.class);
        // The server URL field starts out with the app's default URL.
        assertEquals(register.getString(R.string.default_server_url), ((android.widget.EditText) register.findViewById(R.id.edtUrl)).getText().toString());

        // register() runs the whole mobile number and OTP exchange against the test server and
        // returns the verify screen.
        VerifyOTPActivity verify = register();
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.isRegistrationRequired());
        // The session stores the URL typed during registration and the device id AppTestCase
        // supplies.
        assertEquals(server.url(), UserSession.getBaseUrl());
        assertEquals(DEVICE_ID, UserSession.getDeviceId());
    }

    @Test
    public void aShortMobileNumberOrOtpIsRefusedWithoutACall() throws Exception {
        RegisterDeviceActivity register = Robolectric.buildActivity(RegisterDeviceActivity.class).setup().get();
        type(register, R.id.edtMobileNo, "98765");
        type(register, R.id.edtUrl, server.url());
        register.findViewById(R.id.btnRegister).performClick();
        assertEquals(register.getString(R.string.lbl_please_enter_mobile_number), latestMessage());
        // The fake server records no OTP for the five-digit number, which shows the app never sent
        // a request for it.
        assertNull(server.lastOtp("98765"));

        type(register, R.id.edtMobileNo, MOBILE);
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        VerifyOTPActivity verify = next(register, VerifyOTPActivity.class);
        // Only the first four characters of the real OTP are typed, so verification is refused.
        type(verify, R.id.edtOTP, server.lastOtp(MOBILE).substring(0, 4));
        // the eye button reveals the typed code, then masks it again
        android.widget.EditText otp = verify.findViewById(R.id.edtOTP);
        verify.findViewById(R.id.ibtnOTP).performClick();
        // Each tap on the eye button switches the field between a visible password and a masked
        // one.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, otp.getInputType());
        verify.findViewById(R.id.ibtnOTP).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, otp.getInputType());
        verify.findViewById(R.id.btnVerifyOTP).performClick();
        assertEquals(verify.getString(R.string.invalid_otp), latestMessage());
        assertTrue(UserSession.isRegistrationRequired());
    }
}
