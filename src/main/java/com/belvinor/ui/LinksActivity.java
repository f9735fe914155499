package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Links" tabs. Shows only its title for now.
 */
public class LinksActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
