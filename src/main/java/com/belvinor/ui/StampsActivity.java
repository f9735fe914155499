package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Stamp" tabs. Shows only its title for now.
 */
public class StampsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
