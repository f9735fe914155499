package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Mobile Website" tabs. Shows only its title for now.
 */
public class MobileWebpageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
