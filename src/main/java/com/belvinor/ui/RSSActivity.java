package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "RSS" tabs. Shows only its title for now.
 */
public class RSSActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
