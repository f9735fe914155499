package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Location" tabs. Shows only its title for now.
 */
public class LocationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
