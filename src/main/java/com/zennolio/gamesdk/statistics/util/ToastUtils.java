/*
 * Shows short toasts through one shared Toast. The first call creates it, and later calls only
 * replace its text and show it again, so a new message updates the toast rather than queueing
 * another.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created once with the context of the first call and reused afterwards.
     */
    private static Toast toast;

    public static void toastShow(Context context, String msg) {
        try {
            if (context == null) {
                return;
            }


            if (toast == null) {
                // API 24 and 25 (N up to but not including O) go through ToastCompat, and other
                // versions use the platform Toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    toast = new ToastCompat().makeText(context, msg, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                }

            } else {
                toast.setText(msg);
            }
            toast.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
