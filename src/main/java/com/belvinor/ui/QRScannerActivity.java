package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "QR Scanner" tabs. Shows only its title for now.
 */
public class QRScannerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
