package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Guest Book" tabs. Shows only its title for now.
 */
public class GuestbookActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
