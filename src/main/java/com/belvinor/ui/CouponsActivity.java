package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Coupon" tabs. Shows only its title for now.
 */
public class CouponsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
