package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Event" tabs. Shows only its title for now.
 */
public class EventActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
