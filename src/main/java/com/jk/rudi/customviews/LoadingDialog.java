package com.jk.rudi.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A spinner shown while a task or a server call runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The spinner is the whole content; there is no text.
        setContentView(new ProgressBar(context));
    }

    /** Sets whether Back cancels the dialog, and shows it. */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        show();
    }
}
