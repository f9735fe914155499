package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "e_commerce" tabs. Shows only its title for now.
 */
public class EcommerceMenuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
