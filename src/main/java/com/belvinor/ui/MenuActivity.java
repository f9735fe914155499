package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Menu" and "Directory" tabs. Shows only its title for now.
 */
public class MenuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
