// Stand-in for the outside membership library (member sign-in); it is not rebuilt here.
package com.moacreative.membership.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: making a new one cancels the previous.
 */
public class SingleToast {

    private static Toast sToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, duration);
        return sToast;
    }
}
