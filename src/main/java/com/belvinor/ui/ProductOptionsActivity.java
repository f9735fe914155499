package com.belvinor.ui;

import android.os.Bundle;

/**
 * Options of a product before it goes into the shopping bag. Shows only its title for now.
 */
public class ProductOptionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
