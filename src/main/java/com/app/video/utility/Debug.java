/*
 * Thin wrappers for error logging and long toasts; logErr adds a fixed prefix to each message and
 * drops null or empty ones.
 */
package com.app.video.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class Debug {

    public static void logErr(String tag, String msg) {

        if (!TextUtils.isEmpty(msg))
            Log.e(tag, "app===" + msg);
    }

    public static void toast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
