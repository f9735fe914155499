package com.belvinor.ui;

import android.os.Bundle;

/**
 * Detail of one order of the order history. Shows only its title for now.
 */
public class OrderHistoryDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
