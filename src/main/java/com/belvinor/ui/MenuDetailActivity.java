package com.belvinor.ui;

import android.os.Bundle;

/**
 * Detail of a menu item. Shows only its title for now.
 */
public class MenuDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
