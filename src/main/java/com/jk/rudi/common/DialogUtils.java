package com.jk.rudi.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** Shows a message to the user: in a dialog with an OK button, or as a toast. */
public class DialogUtils {
    /**
     * Needs an Activity's window; OK only closes the dialog.
     */
    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAlert(Activity activity, String message) {
        showMessage(activity, message);
    }

    /**
     * A toast needs only a Context and can outlive the screen.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
