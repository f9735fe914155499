package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "About us" tabs. Shows only its title for now.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
