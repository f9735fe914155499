/*
 * Loads the theme for the restaurant id taken from a system property. On success it stores the
 * theme, the id and the interface type in GlobalVariables, then reveals the tab bar. onCreate
 * inflates the layout, colours the two text views and calls loadTheme. The message view then
 * tracks progress: first the loading text, then either the failure text or the prompt to choose a
 * tab. Screens such as EventActivity and MenuActivity read the restaurant id stored here.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.http.retrofitRestAdapter.RestWebService;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.util.ALCSettings;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Start screen of the "freestyle" interface. It loads the theme of the configured restaurant,
 * stores it for the app and shows the theme's tabs.
 */
public class FreestyleActivity extends BaseActivity {

    private static final String INTERFACE_TYPE = "freestyle";

    /**
     * @return the restaurant id from the system property belvinor.restaurant.id, "1001" by default
     */
    public static String getConfiguredRestaurantId() {
        // If the property is unset, the id is "1001".
        return System.getProperty("belvinor.restaurant.id", "1001");
    }

    /**
     * This is a field because the callbacks change its text after onCreate has returned.
     */
    private TextView mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityLayout("activity_freestyle");
        getToolbar().setTitle(R.string.ui_freestyle_title);

        TextView welcome = (TextView) findViewById(R.id.freestyle_welcome);
        welcome.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        mMessage = (TextView) findViewById(R.id.freestyle_message);
        mMessage.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        loadTheme();
    }

    private void loadTheme() {
        // Declared final so the anonymous callback stores the same id that was requested.
        final String restaurantId = getConfiguredRestaurantId();
        mMessage.setText(R.string.ui_freestyle_loading);
        RestWebService.getTheme(restaurantId, "4", "mobile", new Callback<ThemeInfo>() {
            @Override
            public void success(ThemeInfo themeInfo, Response response) {
                GlobalVariables globals = GlobalVariables.getInstance();
                // All four globals are set before showTheme makes the tab bar visible, so tabs
                // opened from it already find the theme and restaurant id.
                globals.setThemeInfo(themeInfo);
                globals.setRestaurantId(restaurantId);
                globals.updateAppContants(themeInfo);
                globals.setCurrentInterfaceType(INTERFACE_TYPE);
                showTheme();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the tab bar stays hidden, because only showTheme makes it visible,
                // and no retry is made.
                mMessage.setText(R.string.ui_freestyle_load_failed);
                showToastMessage(3);
            }
        }, getApplicationContext());
    }

    private void showTheme() {
        getTabBarView().setVisibility(View.VISIBLE);
        enableLeftSlideMenuHeaderButton(true);
        // The colour is read from ALCSettings again here, after updateAppContants has run with the
        // new theme.
        mMessage.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mMessage.setText(R.string.ui_freestyle_choose_tab);
    }
}
