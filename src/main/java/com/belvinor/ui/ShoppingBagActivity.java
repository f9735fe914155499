package com.belvinor.ui;

import android.os.Bundle;

/**
 * The shopping bag. Shows only its title for now.
 */
public class ShoppingBagActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
