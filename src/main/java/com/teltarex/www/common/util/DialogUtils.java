/*
 * Builds and shows a two-button AlertDialog from the support library. Both buttons report to one
 * listener, so callers only handle the answer. The dialog is shown before it is returned, which
 * means the caller gets a live dialog it can dismiss or keep a reference to.
 */
package com.teltarex.www.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Ready-made dialogs.
 */
public class DialogUtils {

    /**
     * Gets exactly one of these calls per button press. A null listener is accepted, and the
     * buttons then just close the dialog.
     */
    public interface OnDialogClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * A two-button message dialog. An empty title shows none. Either button closes the dialog and
     * then tells the listener which one was pressed.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message, String positive,
                                                String negative, final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs. The listener can
                        // therefore open another dialog without the two overlapping.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegativeClick();
                        }
                    }
                });
        // The title is only set when it is non-empty. Without a title the builder leaves out the
        // title bar instead of showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // The dialog is already showing when it is returned, so the context must still be a live
        // activity window at this point.
        dialog.show();
        return dialog;
    }
}
