package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "More" tabs. Shows only its title for now.
 */
public class MoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
