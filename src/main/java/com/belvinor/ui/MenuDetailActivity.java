/*
 * Shows the title and synopsis of the SubMenu held in GlobalVariables, with one button whose
 * action depends on the is_favorite extra. With is_favorite true, the button removes the favourite
 * at the position extra through FileLoader and closes the screen. Otherwise it adds the SubMenu to
 * the favourites, refreshes the badges and leaves the screen open. Callers must set the selected
 * SubMenu before starting this screen, as MenuActivity does for items.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.cache.FileLoader;
import com.belvinor.parse.SubMenu;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.util.ALCSettings;

/**
 * Detail of the menu item GlobalVariables holds as selected. Its button adds the item to the
 * favourites or, when opened from the favourites (is_favorite and position extras), removes that
 * favourite and closes.
 */
public class MenuDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivityLayout("activity_item_detail");

        // Read once in onCreate and declared final for the listener, so a later change to the
        // selection does not affect this screen.
        final SubMenu subMenu = GlobalVariables.getInstance().getSelectedSubMenu();
        // The default is false, so an intent without the extra, such as MenuActivity's, opens the
        // screen in add mode.
        final boolean isFavorite = getIntent().getBooleanExtra(FavoriteActivity.IS_FAVORITE, false);

        TextView title = (TextView) findViewById(R.id.item_detail_title);
        title.setText(subMenu.getTitle());
        title.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        TextView text = (TextView) findViewById(R.id.item_detail_text);
        text.setText(subMenu.getSynopsis());
        text.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        MCIconButton button = (MCIconButton) findViewById(R.id.item_detail_button);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        button.setText(isFavorite ? "Remove from Favorites" : "Add to Favorites");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite) {
                    // Removal goes by the passed position, not by the item, and the screen closes
                    // right after.
                    FileLoader.removeFavorite(getIntent().getIntExtra(FavoriteActivity.POSITION, -1));
                    finish();
                } else {
                    FileLoader.addFavorite(subMenu);
                    // The screen stays open after an add, so each further press calls addFavorite
                    // again with the same SubMenu.
                    setAndUpdateFavoriteBadges();
                    showToastMessage("Added to Favorites");
                }
            }
        });
    }
}
