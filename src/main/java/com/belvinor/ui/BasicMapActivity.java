package com.belvinor.ui;

import android.os.Bundle;

/**
 * Map of a place. Shows only its title for now.
 */
public class BasicMapActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
