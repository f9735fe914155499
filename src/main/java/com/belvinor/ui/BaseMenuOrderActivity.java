package com.belvinor.ui;

/**
 * Base of the screens of the menu ordering flow.
 */
public class BaseMenuOrderActivity extends BaseActivity {
}
