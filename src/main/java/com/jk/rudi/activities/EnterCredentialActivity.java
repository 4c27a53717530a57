/*
 * Shows a four-digit PIN pad for a user passed in through the launching intent, and logs that user
 * in when the PIN matches a row in the local RudiUsers table. onCreate binds the views, picks the
 * title and typeface from the session language code, and reads the intent extras into fields. It
 * then wires each digit key to updatePinDots followed by appendDigit, and the backspace key to
 * deleteDigit. pinCount, pin and clearPending are shared by these handlers and together track how
 * many digits are entered and which dots are filled. When the fourth digit lands,
 * verifyCredentials checks the database and fills UserSession on a match, and control moves to
 * LandingPageActivity or to a retail-customer sync.
 */
package com.jk.rudi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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
import com.jk.rudi.pojo.DtReport;
import d.a.a.database.QueryResult;

import java.util.ArrayList;

/**
 * Implements ActivityCallback and passes itself to syncManager.syncRetailCustomers when a sync is
 * started after login.
 */
public class EnterCredentialActivity extends AppCompatActivity implements ActivityCallback {

    /**
     * Number of digits entered, from 0 to 4. updatePinDots raises it, backspace lowers it, and
     * reaching 4 triggers verification in appendDigit.
     */
    private int pinCount = 0;

    private EnterCredentialActivity activity;
    private SyncManager syncManager;
    private Toolbar toolbar;
    private ImageView profileImage;
    private TextView titleView,userNameView;
    private Button oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton, backSpaceButton;
    private ImageView pinDotOne, pinDotTwo, pinDotThree, pinDotFour;
    /**
     * Set by backspace so the next updatePinDots call redraws the dots for the current count
     * instead of adding one. That call or a failed attempt clears it again.
     */
    private boolean clearPending = false;
    /**
     * Values copied from the launching intent's extras, which are written into UserSession on a
     * successful login. pin holds the digits typed so far.
     */
    private String userId, customerPriceListId, userName, mobile, imageBase64, pin = "", code;


    /**
     * Analytics tracker taken from the application object in onCreate and used on every resume.
     */
    Tracker tracker;
    Rudi rudiApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_credential);
        activity = this;
        syncManager = new SyncManager();
        rudiApp = (Rudi) getApplication();
        tracker = rudiApp.getTracker();
        // bindViews must run before setSupportActionBar and readIntentExtras, because both use the
        // view fields it fills.
        bindViews();
        setSupportActionBar(toolbar);
        // Title text and typeface follow the session language code. A code matching none of the
        // three leaves the layout's default title in place.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {
            setEnglishTitle();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_gujarati_code))) {
            setGujaratiTitle();
        } else if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_hindi_code))) {
            setHindiTitle();
        }
        readIntentExtras();

        // updatePinDots must run before appendDigit: it advances pinCount, and appendDigit stores
        // the digit only when the count is already 1 to 4. Trace from empty: pinCount goes from 0
        // to 1, dot one fills, and pin becomes "1". The fourth press moves pinCount from 3 to 4,
        // fills all dots, appends the last digit and triggers verification. The other nine digit
        // keys repeat this pattern with their own digit.
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("1");
            }
        });

        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("2");
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("3");
            }
        });

        fourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("4");
            }
        });
        fiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("5");
            }
        });
        sixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("6");
            }
        });
        sevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("7");
            }
        });
        eightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("8");
            }
        });
        nineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("9");
            }
        });
        zeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinDots(pinCount);
                appendDigit("0");
            }
        });
        backSpaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteDigit runs before the decrement because it checks pinCount. Trace with pin
                // "123" and pinCount 3: pin becomes "12", pinCount drops to 2, and clearPending
                // makes updatePinDots redraw two filled dots while keeping the count at 2. At
                // pinCount 0 nothing is removed and all dots are blanked.
                deleteDigit();
                if (pinCount > 0) {
                    pinCount--;
                }
                clearPending = true;
                updatePinDots(pinCount);
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Each resume reports an "Enter Password" screen view both to the Google Analytics tracker
        // and as a Firebase Analytics screen_view event.
        tracker.setScreenName("Enter Password");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Firebase Analytics
        Bundle params = new Bundle();
        params.putString("screen_name", "Enter Password");
        params.putString("screen_class", EnterCredentialActivity.class.getSimpleName());
        Rudi.firebaseAnalytics.logEvent("screen_view", params);

    }

    /**
     * Back does not return to the previous screen: it ends the session, opens LoginActivity and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {

        UserSession.logout();
        Intent login = new Intent(activity, LoginActivity.class);
        startActivity(login);
        finish();
    }

    /**
     * Each extra is copied only when its key is present, so a missing key leaves its field null.
     * The name and image extras also update views, which is why bindViews has to run first.
     */
    private void readIntentExtras() {

        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle data = getIntent().getExtras();
            if (data != null) {

                if (data.containsKey("code")) {

                    code = data.getString("code");
                }

                if (data.containsKey("id")) {

                    userId = data.getString("id");
                }

                if (data.containsKey("customerPriceListId")) {

                    customerPriceListId = data.getString("customerPriceListId");
                }

                if (data.containsKey("name")) {

                    userName = data.getString("name");
                    // Hindi and Gujarati codes get their own fonts, and any other code falls back
                    // to the English typeface.
                    if(UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_hindi_code)))
                    {
                        userNameView.setTypeface(Rudi.hindiTypeface);
                    }
                    else if(UserSession.getLanguageCode().equalsIgnoreCase(getString(R.string.lbl_gujarati_code)))
                    {
                        userNameView.setTypeface(Rudi.gujaratiTypeface);
                    }
                    else
                    {
                        userNameView.setTypeface(Rudi.englishTypeface);
                    }
                    userNameView.setText(userName);

                }

                if (data.containsKey("mobile")) {

                    mobile = data.getString("mobile");
                }

                if (data.containsKey("image")) {

                    imageBase64 = data.getString("image");
                    // A null string is skipped. If the decoded bytes do not form an image,
                    // decodeByteArray returns null and the layout's default picture stays.
                    if (imageBase64 != null) {

                        byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
                        Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                        if (decodedImage != null) {

                            profileImage.setImageBitmap(decodedImage);
                        }
                    }
                }
            }
        }
    }

    private void bindViews() {

        toolbar = findViewById(R.id.toolbar);
        profileImage = findViewById(R.id.ivUserProfilePicCredential);
        titleView = findViewById(R.id.tvTitle);
        userNameView = findViewById(R.id.tvUserNameCredential);
        oneButton = findViewById(R.id.tvOneCredential);
        twoButton = findViewById(R.id.tvTwoCredential);
        threeButton = findViewById(R.id.tvThreeCredential);
        fourButton = findViewById(R.id.tvFourCredential);
        fiveButton = findViewById(R.id.tvFiveCredential);
        sixButton = findViewById(R.id.tvSixCredential);
        sevenButton = findViewById(R.id.tvSevenCredential);
        eightButton = findViewById(R.id.tvEightCredential);
        nineButton = findViewById(R.id.tvNineCredential);
        zeroButton = findViewById(R.id.tvZeroCredential);
        backSpaceButton = findViewById(R.id.tvBackSpaceCredential);
        pinDotOne = findViewById(R.id.ivRoundOneCredentail);
        pinDotTwo = findViewById(R.id.ivRoundTwoCredential);
        pinDotThree = findViewById(R.id.ivRoundThreeCredential);
        pinDotFour = findViewById(R.id.ivRoundFourCredential);
    }

    private void setEnglishTitle() {

        titleView.setTypeface(Rudi.englishTypeface);
        titleView.setText(getString(R.string.app_name));
    }

    private void setGujaratiTitle() {

        titleView.setTypeface(Rudi.gujaratiTypeface);
        titleView.setText(getString(R.string.app_name_gujarati));
    }

    private void setHindiTitle() {

        titleView.setTypeface(Rudi.hindiTypeface);
        titleView.setText(getString(R.string.app_name_hindi));
    }

    /**
     * Removes the last character of pin only while pinCount is 1 to 4 and pin is non-empty. It
     * leaves pinCount alone; the backspace handler lowers it afterwards.
     */
    private void deleteDigit() {
        if(pinCount <= 4 && pinCount >0) {
            if (pin.length() > 0) {
                pin = pin.substring(0, pin.length() - 1);
            }
        }
    }

    /**
     * By the time this is called, updatePinDots has already raised pinCount for this key press, so
     * the count here includes the new digit.
     */
    private void appendDigit(String digit) {
        if(pinCount <= 4 && pinCount >0) {
            pin = pin + digit;
        }
            // This check runs whether or not the guard above appended, so any call that finds
            // pinCount at 4 verifies the current pin.
            if (pinCount == 4) {

                try {

                        // userName is the intent's "name" extra. If that extra was absent, trim
                        // throws, and the catch below only prints the trace, leaving pinCount at 4
                        // and the typed pin in place.
                        if (verifyCredentials(userName.trim(), pin.trim())) {

                        // A non-null, non-empty customer list sends the user straight to
                        // LandingPageActivity with isSync set to true and closes this screen.
                        ArrayList<DtReport> retailCustomers = syncManager.loadRetailCustomers("");
                        if (retailCustomers != null && retailCustomers.size() > 0) {

                            Intent home = new Intent(activity, LandingPageActivity.class);
                            home.putExtra("isSync", true);
                            startActivity(home);
                            finish();
                        } else {
                            // With no customers and a network connection, the sync is handed to
                            // syncManager with this activity and the tag "EnterCredential", and
                            // this screen stays open. Offline, the landing page opens anyway with
                            // the same extra.
                            if (syncManager.isNetworkAvailable(activity)) {

                                syncManager.syncRetailCustomers(activity, "EnterCredential");

                            } else {
                                Intent home = new Intent(activity, LandingPageActivity.class);
                                home.putExtra("isSync", true);
                                startActivity(home);
                                finish();
                            }
                        }

                    } else {
                            // A wrong PIN shakes the dot group, blanks all four dots and resets
                            // pinCount, clearPending and pin together, so the next key press
                            // starts again from the first dot.
                            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

                        findViewById(R.id.pin_reg_roundgrp).startAnimation(shake);
                            pinCount = 0;
                            pinDotOne.setImageResource(R.drawable.roundblankbutton);
                            pinDotTwo.setImageResource(R.drawable.roundblankbutton);
                            pinDotThree.setImageResource(R.drawable.roundblankbutton);
                            pinDotFour.setImageResource(R.drawable.roundblankbutton);
                            clearPending = false;
                            pin = "";

                        // The invalid-password message is shown after the reset, so the pad is
                        // already empty behind it.
                        syncManager.showInvalidPassword(activity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


    }

    // Fills the dots for the next digit, or after a backspace redraws them for the current count.
    private void updatePinDots(int count) {
        // Only cases 0 to 3 exist, so a call with count 4 changes neither the dots nor pinCount.
        // In each case the else branch fills one more dot than the count, and the clearPending
        // branch fills exactly count dots.
        switch (count) {

            case 0:
                if (clearPending) {
                    pinCount = 0;
                    pinDotOne.setImageResource(R.drawable.roundblankbutton);
                    pinDotTwo.setImageResource(R.drawable.roundblankbutton);
                    pinDotThree.setImageResource(R.drawable.roundblankbutton);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                    clearPending = false;
                } else {
                    pinCount++;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.roundblankbutton);
                    pinDotThree.setImageResource(R.drawable.roundblankbutton);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                }

                break;
            case 1:
                if (clearPending) {
                    pinCount = 1;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.roundblankbutton);
                    pinDotThree.setImageResource(R.drawable.roundblankbutton);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                    clearPending = false;
                } else {
                    pinCount++;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.rounded_corner);
                    pinDotThree.setImageResource(R.drawable.roundblankbutton);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                }

                break;
            case 2:
                if (clearPending) {
                    pinCount = 2;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.rounded_corner);
                    pinDotThree.setImageResource(R.drawable.roundblankbutton);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                    clearPending = false;
                } else {
                    pinCount++;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.rounded_corner);
                    pinDotThree.setImageResource(R.drawable.rounded_corner);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                }

                break;
            case 3:
                if (clearPending) {
                    pinCount = 3;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.rounded_corner);
                    pinDotThree.setImageResource(R.drawable.rounded_corner);
                    pinDotFour.setImageResource(R.drawable.roundblankbutton);
                    clearPending = false;
                } else {
                    pinCount++;
                    pinDotOne.setImageResource(R.drawable.rounded_corner);
                    pinDotTwo.setImageResource(R.drawable.rounded_corner);
                    pinDotThree.setImageResource(R.drawable.rounded_corner);
                    pinDotFour.setImageResource(R.drawable.rounded_corner);

                }


                break;
        }
    }

    /**
     * Returns true for the first row whose name matches userName ignoring case and whose pin
     * equals pinEntered exactly, and fills UserSession before returning. A null result, no rows or
     * no match gives false and leaves the session untouched.
     */
    private boolean verifyCredentials(String userName, String pinEntered) {

        String sql = "";
        // For the English code, the query is narrowed to rows with this exact name, so the loop
        // usually checks few rows.
        if (UserSession.getLanguageCode().equalsIgnoreCase(Rudi.appContext.getString(R.string.lbl_english_code))) {

            // quotes are doubled so the name cannot break out of the SQL literal
            sql = "SELECT * FROM RudiUsers WHERE name = '" + userName.replace("'", "''") + "'";
        } else {

            // For any other code, the query is not filtered by name: it returns every user joined
            // to its row for the session language, and the loop below does the name match. Because
            // the WHERE tests L.langCode, users with no row in that language are dropped despite
            // the LEFT JOIN.
            sql = "SELECT * FROM RudiUsers C LEFT JOIN RudiUsersLang L ON C.id = L.id " +
                    "WHERE L.langCode = '" + UserSession.getLanguageCode() + "'";
        }

        QueryResult queryResult = Rudi.database.rawQueryToResult(sql);
        // A null result and an empty row list both skip the loop and lead to returning false.
        if (queryResult != null && queryResult.getRows().size() > 0) {

            for (int i = 0; i < queryResult.getRows().size(); i++) {

                // Rows are LinkedHashMaps keyed by column name. A missing "name" or
                // "pin" value throws, and appendDigit catches it.
                if (queryResult.getRows().get(i).get("name").equalsIgnoreCase(userName) &&
                        queryResult.getRows().get(i).get("pin").equals(pinEntered)) {

                    // The session receives this.userName, the untrimmed extra, rather than the
                    // trimmed parameter used for matching. The other values are the extras read in
                    // readIntentExtras, so any extra that was absent is passed as null.
                    UserSession.setLoggedIn(true);
                    UserSession.setUserName(this.userName);
                    UserSession.setMobile(mobile);
                    UserSession.setUserId(userId);
                    UserSession.setUserImage(imageBase64);
                    UserSession.setUserCode(code);
                    UserSession.setCustomerPriceListId(customerPriceListId);
                    // Returning on the first match means later rows with the same name and pin are
                    // never examined.
                    return true;
                }
            }
        }

        // No matching row, so the caller shakes the dots and resets the pad.
        return false;
    }
}
