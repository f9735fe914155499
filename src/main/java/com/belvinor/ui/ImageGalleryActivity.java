package com.belvinor.ui;

import android.os.Bundle;

/**
 * Screen of the "Gallery" tabs. Shows only its title for now.
 */
public class ImageGalleryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlainTitle();
    }
}
