package com.belvinor.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.cache.FileLoader;
import com.belvinor.cache.ImageLoader;
import com.belvinor.cache.SimpleImageLoadingListener;
import com.belvinor.parse.Tab;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.ui.widget.ALCToolbar;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

/**
 * Base of the app's screens: an ALCToolbar on top, a content area that subclasses fill through
 * addActivityLayout, the theme's tabs in a bar at the bottom and a left slide menu listing the same
 * tabs. A tab opens the screen NavigationUtils gives for it.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String KEY_TAB = "key_tab";

    private DrawerLayout mDrawerLayout;
    private ALCToolbar mToolbar;
    private FrameLayout mContentView;
    private LinearLayout mTabBar;
    private LinearLayout mSlideMenu;
    private TextView mFavoriteBadge;
    private JSONResponseParseHandler mJSONResponseParseHandler;

    /**
     * Holds the theme that the theme response was turned into.
     */
    public static class JSONResponseParseHandler {
        private ThemeInfo mThemeInfo;

        /**
         * Takes the theme held by GlobalVariables as this handler's own.
         */
        public void updateThemeInfo() {
            mThemeInfo = GlobalVariables.getInstance().getThemeInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.base_drawer_layout);
        mToolbar = (ALCToolbar) findViewById(R.id.base_toolbar);
        mContentView = (FrameLayout) findViewById(R.id.base_content);
        mTabBar = (LinearLayout) findViewById(R.id.base_tab_bar);
        mSlideMenu = (LinearLayout) findViewById(R.id.base_slide_menu);

        mToolbar.setTitle(getIntent().getStringExtra(NavigationUtils.TAB_NAME));
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        applyThemeColors();
        fillTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAndUpdateFavoriteBadges();
    }

    public ALCToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * @return the bar of the theme's tabs, filled from the theme if it was not yet
     */
    public View getTabBarView() {
        fillTabs();
        return mTabBar;
    }

    /**
     * Inflates the named layout into the content area.
     */
    public void addActivityLayout(String layoutName) {
        getLayoutInflater().inflate(ALCUtils.getResourceId("layout", layoutName), mContentView, true);
    }

    public ThemeInfo getThemeInfo() {
        return GlobalVariables.getInstance().getThemeInfo();
    }

    /**
     * Shows a hamburger in the toolbar that opens the slide menu, or removes it and locks the menu.
     */
    public void enableLeftSlideMenuHeaderButton(boolean enable) {
        if (enable) {
            mToolbar.setNavigationIcon(R.drawable.ui_ic_menu);
            mToolbar.getNavigationIcon().mutate().setColorFilter(ALCSettings.HEADER_COLOR, PorterDuff.Mode.SRC_IN);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mToolbar.setNavigationIcon(null);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Shows the message for a code: 2 no network, 3 the server could not be reached, any other a
     * general error.
     */
    public void showToastMessage(int code) {
        int message;
        switch (code) {
            case 2:
                message = R.string.ui_toast_no_network;
                break;
            case 3:
                message = R.string.ui_toast_server_error;
                break;
            default:
                message = R.string.ui_toast_error;
                break;
        }
        showToastMessage(getString(message));
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public JSONResponseParseHandler getJSONResponseParseHandler() {
        if (mJSONResponseParseHandler == null) {
            mJSONResponseParseHandler = new JSONResponseParseHandler();
        }
        return mJSONResponseParseHandler;
    }

    /**
     * Shows the number of favourites as a badge on the Favorite tab, if the theme has one.
     */
    public void setAndUpdateFavoriteBadges() {
        if (mFavoriteBadge == null) {
            return;
        }
        int count = FileLoader.getFavorites().size();
        mFavoriteBadge.setText(String.valueOf(count));
        mFavoriteBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the screen's title, the tab_name extra or else the screen's own name, in the toolbar
     * and the content area. Used by the screens that show nothing more yet.
     */
    protected void showPlainTitle() {
        String title = getIntent().getStringExtra(NavigationUtils.TAB_NAME);
        if (TextUtils.isEmpty(title)) {
            title = getClass().getSimpleName().replace("Activity", "");
        }
        mToolbar.setTitle(title);
        addActivityLayout("activity_plain_screen");
        TextView titleView = (TextView) findViewById(R.id.plain_screen_title);
        titleView.setText(title);
        titleView.setTextColor(ALCSettings.TITLE_FONT_COLOR);
    }

    private void applyThemeColors() {
        mToolbar.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        mToolbar.setTitleTextColor(ALCSettings.HEADER_COLOR);
        mContentView.setBackgroundColor(ALCSettings.BG_COLOR);
        mTabBar.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
    }

    /**
     * Builds the tab bar and the slide menu from the theme, once a theme with tabs is there.
     */
    private void fillTabs() {
        ThemeInfo themeInfo = getThemeInfo();
        if (mTabBar.getChildCount() > 0 || themeInfo == null || themeInfo.getTabsList() == null) {
            return;
        }
        // The theme may have arrived after onCreate, so its colours are applied again.
        applyThemeColors();

        LayoutInflater inflater = getLayoutInflater();
        TextView header = (TextView) inflater.inflate(R.layout.item_slide_menu_header, mSlideMenu, false);
        header.setBackgroundColor(ALCUtils.getColorInt(themeInfo.getSlideHeaderBG()));
        header.setTextColor(ALCUtils.getColorInt(themeInfo.getSlideHeaderFont()));
        mSlideMenu.addView(header);
        mSlideMenu.addView(newLine(themeInfo.getSlideHeaderLine()));
        mSlideMenu.setBackgroundColor(ALCUtils.getColorInt(themeInfo.getSlideCellBG()));

        for (final Tab tab : themeInfo.getTabsList()) {
            View.OnClickListener openTab = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.closeDrawers();
                    openTab(tab);
                }
            };

            View tabView = inflater.inflate(R.layout.item_tab_bar, mTabBar, false);
            ImageView icon = (ImageView) tabView.findViewById(R.id.tab_bar_icon);
            TextView title = (TextView) tabView.findViewById(R.id.tab_bar_title);
            title.setText(tab.getTitle());
            title.setTextColor(ALCSettings.HEADER_COLOR);
            icon.setImageResource(R.drawable.ui_tab_placeholder);
            String imageURL = NavigationUtils.getTabImageURL(tab);
            if (imageURL.length() > 0) {
                String fileName = NavigationUtils.getTabIconName(tab);
                icon.setTag(fileName);
                ImageLoader.getInstance().DisplayImage(imageURL, this, icon, fileName, new SimpleImageLoadingListener());
            }
            if (tab.getType().equalsIgnoreCase("Favorite")) {
                mFavoriteBadge = (TextView) tabView.findViewById(R.id.tab_bar_badge);
            }
            tabView.setOnClickListener(openTab);
            mTabBar.addView(tabView);

            TextView cell = (TextView) inflater.inflate(R.layout.item_slide_menu_cell, mSlideMenu, false);
            cell.setText(tab.getTitle());
            cell.setTextColor(ALCUtils.getColorInt(themeInfo.getSlideCellFont()));
            cell.setOnClickListener(openTab);
            mSlideMenu.addView(cell);
            mSlideMenu.addView(newLine(themeInfo.getSlideCellLine()));
        }
        setAndUpdateFavoriteBadges();
    }

    private View newLine(String color) {
        View line = getLayoutInflater().inflate(R.layout.item_slide_menu_line, mSlideMenu, false);
        line.setBackgroundColor(ALCUtils.getColorInt(color));
        return line;
    }

    private void openTab(Tab tab) {
        Intent intent = new Intent(this, NavigationUtils.getRequiredActivity(tab));
        intent.putExtra(KEY_TAB, tab);
        intent.putExtra(NavigationUtils.TAB_NAME, tab.getTitle());
        intent.putExtra(NavigationUtils.TAB_TYPE, tab.getType());
        startActivity(intent);
    }
}
