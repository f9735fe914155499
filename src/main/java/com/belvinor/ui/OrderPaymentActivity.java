package com.belvinor.ui;

import android.os.Bundle;

/**
 * Payment of a menu order. Shows only its title for now.
 */
public class OrderPaymentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
