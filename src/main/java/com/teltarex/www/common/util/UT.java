/*
 * Shows centered toasts built from the c_toast1 layout, whose root must be a TextView; the
 * duration is long by default or given by the caller, and a null or empty message shows nothing.
 */
package com.teltarex.www.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teltarex.www.common.R;

/*
 * Description: 提示工具类
 */

public class UT {

    public static void showToast(Context context, String msg) {

        if (!TextUtils.isEmpty(msg)) {
            // makeText only supplies the Toast instance; its default view is replaced by the
            // inflated layout below.
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            TextView v = (TextView) View.inflate(context, R.layout.c_toast1, null);
            v.setText(msg);
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    public static void showToast(Context context, String msg, int duration) {

        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(context, msg, duration);
            TextView v = (TextView) View.inflate(context, R.layout.c_toast1, null);
            v.setText(msg);
            toast.setView(v);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * Resolves the string resource and delegates to the long-duration overload.
     */
    public static void showToast(Context context, int msgRes) {

        showToast(context, context.getString(msgRes));

    }
}
