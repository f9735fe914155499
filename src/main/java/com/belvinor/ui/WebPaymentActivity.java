/*
 * Shows a payment page in a WebView and ends with a result for the caller once the page navigates
 * to a URL containing the "successTrigger" or "failureTrigger" intent extra. onCreate first
 * restores process-wide settings from a saved bundle, then setupViews configures the WebView and
 * its clients, wires the back, forward and close buttons, and either restores history or loads the
 * "redirectUrl" extra. onPause keeps a WebView snapshot in webviewBundle, and onSaveInstanceState
 * writes one into the outgoing bundle. Success returns RESULT_OK with an optional transaction id
 * under KEY_TRANSACTION_ID; failure and close return RESULT_CANCELED with an "ErrorMessage" extra.
 */
package com.belvinor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.belvinor.GlobalVariables;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

public class WebPaymentActivity extends BaseMenuOrderActivity {
    /**
     * Tag passed to every debugLog call in this activity.
     */
    private final String LOGID = WebPaymentActivity.class.getSimpleName();

    /**
     * Result extra key; on success it holds the value of the tr query parameter, if the URL had
     * one.
     */
    public static final String KEY_TRANSACTION_ID = "RESPONSE_TRANS_ID";

    /**
     * Dismissed in onPause when it is set, so no dialog outlives the paused screen.
     */
    private AlertDialog mAlertDialog;
    private WebView mWebView = null;
    private LinearLayout mLoadingView = null;
    private MCIconButton mBackBtn, mForwardBtn;
    private MCIconButton mBtnHeaderClose;
    /**
     * Filled by onPause with the WebView state; setupViews uses it as the second choice for
     * restoring history, after a saved instance state.
     */
    private Bundle webviewBundle = null;
    private View mHeaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ALCUtils.getResourceId("layout", "activity_web_payment"));

        // On recreation the restaurant id, demo flag and theme are read back from the saved
        // bundle. setThemeInfo runs before updateThemeInfo and updateAppContants so both see the
        // restored theme.
        if (savedInstanceState != null) {
            ALCUtils.debugLog(LOGID, "onCreate-Restoring from savedState");
            GlobalVariables.getInstance().setRestaurantId(savedInstanceState.getString("RestaurantID"));
            ALCSettings.IS_DEMO_APP = savedInstanceState.getBoolean("is_DemoApp");
            GlobalVariables.getInstance().setThemeInfo((ThemeInfo) savedInstanceState.getParcelable("themeInfo"));
            getJSONResponseParseHandler().updateThemeInfo();
            GlobalVariables.getInstance().updateAppContants(GlobalVariables.getInstance().getThemeInfo());
        }
        setupViews(savedInstanceState);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setupViews(Bundle savedInstanceState) {

        // The header is tinted with the theme colour every time the views are built.
        mHeaderView = (LinearLayout) findViewById(ALCUtils.getResourceId("id", "header_container"));
        mHeaderView.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);

        mLoadingView = (LinearLayout) findViewById(ALCUtils.getResourceId("id", "loading_view"));
        mWebView = (WebView) findViewById(ALCUtils.getResourceId("id", "payment_webview"));

        // Scripts and DOM storage are enabled so the hosted page can run them; wide viewport plus
        // overview mode fit the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setBackgroundColor(ALCSettings.BG_COLOR);
        // setLayerType exists only from API 11, hence the version check and the NewApi
        // suppression.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The client drives the loading overlay: it is shown when a page starts and hidden when
        // the page finishes or fails, so an error never leaves it on screen.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingView(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                showLoadingView(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoadingView(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL; only the fall-through
                // branch lets the navigation go ahead.
                boolean result = true;

                ALCUtils.debugLog(LOGID, "URL: " + url);
                // Success is tested before failure, so a URL that contains both triggers counts as
                // success.
                if (url.contains(getIntent().getStringExtra("successTrigger"))) {

                    Intent mIntent = new Intent(WebPaymentActivity.this, OrderPaymentActivity.class);
                    // The id is read only when the URL has the literal "?tr="; without it the
                    // result is still RESULT_OK, just with no KEY_TRANSACTION_ID extra.
                    if (url.contains("?tr=")) {

                        // The tr parameter's value is taken, so "…/done?tr=4711&token=CO1" gives
                        // "4711".
                        String transaction = Uri.parse(url).getQueryParameter("tr");

                        mIntent.putExtra(KEY_TRANSACTION_ID, transaction);
                        }
                    setResult(Activity.RESULT_OK, mIntent);
                    finish(); // Terminate the activity

                } else if (url.contains(getIntent().getStringExtra("failureTrigger"))) {

                    // Every occurrence of the trigger is removed and whatever remains becomes the
                    // message, e.g. trigger "fail:" with URL "fail:Declined" gives "Declined".
                    String errorMsg = url.replace(getIntent().getStringExtra("failureTrigger"), "");

                    Intent mIntent = new Intent(WebPaymentActivity.this, OrderPaymentActivity.class);
                    mIntent.putExtra("ErrorMessage", errorMsg);
                    setResult(Activity.RESULT_CANCELED, mIntent);
                    finish();

                } else {
                    // WebViewClient's default returns false, so any other URL loads in this
                    // WebView.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Show the loading view until the page has fully loaded
                if (progress < 100)
                    showLoadingView(true);
                else showLoadingView(false);
            }
        });


        // Back and forward only forward the click to goBackWebView and goForwardWebView, which
        // check history and network.
        mBackBtn = (MCIconButton) findViewById(ALCUtils.getResourceId("id", "btn_goBack"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackWebView();
            }
        });

        mForwardBtn = (MCIconButton) findViewById(ALCUtils.getResourceId("id", "btn_goForward"));
        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goForwardWebView();
            }
        });

        mBtnHeaderClose = (MCIconButton) findViewById(ALCUtils.getResourceId("id", "btn_close"));
        // Closing cancels with an empty ErrorMessage, the same result shape as a trigger failure
        // but with no text.
        mBtnHeaderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(WebPaymentActivity.this, OrderPaymentActivity.class);
                mIntent.putExtra("ErrorMessage", "");
                setResult(Activity.RESULT_CANCELED, mIntent);
                finish();
            }
        });

        // Restore order: saved instance state first, then the onPause snapshot, and only if
        // neither exists a fresh load of the redirectUrl extra.
        if (savedInstanceState != null) {
            ALCUtils.debugLog(LOGID, "savedInstanceState != null");
            if (mWebView != null) {
                mWebView.restoreState(savedInstanceState);
            }
        } else if (webviewBundle != null) {
            ALCUtils.debugLog(LOGID, "webviewBundle != null");
            mWebView.restoreState(webviewBundle);
        } else {
            mWebView.loadUrl(getIntent().getStringExtra("redirectUrl"));

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ALCUtils.debugLog(LOGID, "onSaveInstanceState()");
        // The WebView history goes into outState so that setupViews can call restoreState on it
        // after recreation.
        if (mWebView != null)
            mWebView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * Called from both web clients to show or hide the overlay that covers the page while it
     * loads.
     */
    public void showLoadingView(boolean visibility) {

        showView(mLoadingView, visibility);
    }

    private void showView(View v, boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        v.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void goForwardWebView() {

        // Nothing happens without forward history; with history but no connectivity, message code
        // 2 is shown instead of navigating.
        if (mWebView.canGoForward()) {
            if (ALCUtils.isNetworkConnectivityAvailabe(WebPaymentActivity.this))
                mWebView.goForward();
            else {
                showToastMessage(2);
            }
        }
    }

    public void goBackWebView() {

        // Same rule as going forward: history must exist and the network must be available;
        // otherwise message code 2 is shown.
        if (mWebView.canGoBack()) {
            if (ALCUtils.isNetworkConnectivityAvailabe(WebPaymentActivity.this))
                mWebView.goBack();
            else {
                showToastMessage(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ALCUtils.debugLog(LOGID, "onResume()");
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        ALCUtils.debugLog(LOGID, "onPause()");
        // A new Bundle on each pause replaces the previous snapshot rather than merging into it.
        webviewBundle = new Bundle();
        mWebView.saveState(webviewBundle);
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }
}
