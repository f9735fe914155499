package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Wordpress" tabs. Shows only its title for now.
 */
public class WPArticlesActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
