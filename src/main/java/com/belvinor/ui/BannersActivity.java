package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Banners" tabs. Shows only its title for now.
 */
public class BannersActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
