package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Notification" tabs. Shows only its title for now.
 */
public class NotificationHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
