package com.belvinor.ui;

/**
 * Screen of the "Wordpress" tabs: the tab's module is the blog's RSS feed, read as RSSActivity does.
 */
public class WPArticlesActivity extends RSSActivity {
}
