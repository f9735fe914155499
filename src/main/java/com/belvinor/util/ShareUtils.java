package com.belvinor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands content to other apps.
 */
public class ShareUtils {

    private final Activity mActivity;

    public ShareUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public void openPhoneDialer(String phone) {
        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
