/*
 * Stand-in for the KAlertDialog library, which no registry serves: a small working replacement on
 * the platform's AlertDialog, with only the members the app calls.
 */
package com.kinda.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a title, a text, a confirm button and, when asked, a cancel button. A tap on a button calls
 * its listener with the dialog, which then decides whether to close; with no listener the tap
 * closes the dialog.
 */
public class KAlertDialog extends AlertDialog {

    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    private CharSequence confirmText = "OK", cancelText = "Cancel";
    private boolean showCancel;
    private OnSweetClickListener confirmListener, cancelListener;

    public KAlertDialog(Context context, int alertType) {
        super(context);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public KAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public KAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, confirmText, (DialogInterface.OnClickListener) null);
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        }
        super.show();
        // Replaces the platform's handler, which would close the dialog before the listener runs.
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> click(confirmListener));
        if (showCancel) {
            getButton(BUTTON_NEGATIVE).setOnClickListener(v -> click(cancelListener));
        }
    }

    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
