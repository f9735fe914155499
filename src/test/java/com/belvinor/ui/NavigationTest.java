/*
 * Robolectric tests of how the app starts and moves between screens, driven through its tab bar,
 * slide menu and tab-type dispatch. The first test starts the app and checks that the theme's
 * colours were applied. It then checks that the bar's titles match the theme's tab list and how
 * tab icons load, and follows the intents of tapped tabs into the next screens. The other tests
 * call NavigationUtils directly for the activity each tab type maps to and for the image URL under
 * the "large" qualifier. The helpers build a Tab from JSON and read the titles off a view group.
 */
package com.belvinor.ui;

import static com.belvinor.ui.ScreenTestSupport.settle;
import static com.belvinor.ui.ScreenTestSupport.startNext;
import static com.belvinor.ui.ScreenTestSupport.tapTab;
import static com.belvinor.ui.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.AppTestSupport;
import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.parse.Tab;
import com.belvinor.util.ALCSettings;
import com.google.gson.Gson;
import com.moacreative.membership.ui.MembershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * RobolectricTestRunner runs each test against a simulated Android framework in the JVM, so
 * activities are built and driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void startShowsTheThemeTabsWhichOpenTheirScreens() {
        // The colours may be left from an earlier test of this JVM.
        ALCSettings.HEADER_BG_COLOR = ALCSettings.DESCRIPTION_FONT_COLOR = Color.BLACK;
        FreestyleActivity home = AppTestSupport.startApp().get();
        // Both colours were set to black just before, so these checks can only pass if startup
        // overwrote them with the theme's header and description colours.
        assertEquals(Color.parseColor("#1F2A44"), ALCSettings.HEADER_BG_COLOR);
        assertEquals(Color.parseColor("#555555"), ALCSettings.DESCRIPTION_FONT_COLOR);

        List<String> titles = new ArrayList<>();
        // The theme's tab list, in its own order, is the expected order of the bar.
        for (Tab tab : GlobalVariables.getInstance().getThemeInfo().getTabsList())
            titles.add(tab.getTitle());
        ViewGroup bar = home.findViewById(R.id.base_tab_bar);
        // Reading every child from index 0 means the bar must hold exactly one view per tab, in
        // theme order, with nothing between them.
        assertEquals(titles, titles(bar, 0, 1));

        // A tab with an image gets it through the cache; the Blog tab has none and keeps the placeholder.
        final ImageView menuIcon = bar.getChildAt(6).findViewById(R.id.tab_bar_icon);
        // The tag holds the file name the icon asked for.
        assertEquals("Menu_tab_20240101.png", menuIcon.getTag());
        // The drawable becomes a BitmapDrawable only once the image arrives, so the loopers are
        // idled until then rather than asserting at once.
        AppTestSupport.idleUntil(() -> menuIcon.getDrawable() instanceof BitmapDrawable);
        ImageView blogIcon = bar.getChildAt(7).findViewById(R.id.tab_bar_icon);
        // getCreatedFromResId tells which resource the drawable was built from, proving the
        // placeholder is still set.
        assertEquals(R.drawable.ui_tab_placeholder, shadowOf(blogIcon.getDrawable()).getCreatedFromResId());

        // tapTab clicks each bar child whose tab_bar_title matches; the click only records the
        // intent, which getNextStartedActivity then takes.
        tapTab(home, "Cafe Menu");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the tab's title and type as extras, and the whole Tab as a parcelable
        // under "key_tab".
        assertEquals("Cafe Menu", intent.getStringExtra(NavigationUtils.TAB_NAME));
        assertEquals("Menu", intent.getStringExtra(NavigationUtils.TAB_TYPE));
        assertEquals("Cafe Menu", ((Tab) intent.getParcelableExtra("key_tab")).getTitle());

        // The ticket list's hamburger opens the slide menu, which lists the same tabs.
        tapTab(home, "Tickets");
        // startNext fails unless the next intent names this class, then builds the activity
        // through setup, which runs create, start and resume.
        final TicketingAdapterBaseActivityWrapper tickets =
                startNext(home, TicketingAdapterBaseActivityWrapper.class).get();
        // Every ImageButton child of the toolbar is clicked, so the hamburger is reached without
        // knowing its index.
        for (int i = 0; i < tickets.getToolbar().getChildCount(); i++) {
            if (tickets.getToolbar().getChildAt(i) instanceof ImageButton)
                tickets.getToolbar().getChildAt(i).performClick();
        }
        // settle idles the main looper for 50 ms twenty times and draws the window each time,
        // letting the drawer's opening animation finish before isDrawerOpen is asked.
        settle(tickets);
        DrawerLayout drawer = tickets.findViewById(R.id.base_drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewGroup slideMenu = tickets.findViewById(R.id.base_slide_menu);
        // In the slide menu the titles sit at every second child from index 2 (2, 4, 6 …), and
        // they must equal the bar's titles.
        assertEquals(titles, titles(slideMenu, 2, 2));
        // Child 4 is the second title read above, and tapping it must start OrderHistoryActivity.
        slideMenu.getChildAt(4).performClick();
        startNext(tickets, OrderHistoryActivity.class);
    }

    @Test
    public void tabTypesPickTheirScreens() {
        // Each Tab holds only a type; the strings differ in case and form, and "Unknown" matches
        // no type but still yields EventActivity rather than throwing.
        assertEquals(MenuActivity.class, NavigationUtils.getRequiredActivity(tab("directory")));
        assertEquals(WPArticlesActivity.class, NavigationUtils.getRequiredActivity(tab("WordPress")));
        assertEquals(TicketingAdapterBaseActivityWrapper.class, NavigationUtils.getRequiredActivity(tab("tickets_2")));
        assertEquals(MembershipActivity.class, NavigationUtils.getRequiredActivity(tab("members")));
        assertEquals(EventActivity.class, NavigationUtils.getRequiredActivity(tab("Unknown")));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreensTakeTheDoubleSizeTabImages() {
        AppTestSupport.startApp();
        List<Tab> tabs = GlobalVariables.getInstance().getThemeInfo().getTabsList();
        // Under the "large" qualifier the first tab's URL ends in the double-size file name.
        assertTrue(NavigationUtils.getTabImageURL(tabs.get(0)).endsWith("/images/tab_tickets_2x.png"));
        // The eighth tab has no image and gives an empty string, not null.
        assertEquals("", NavigationUtils.getTabImageURL(tabs.get(7)));
    }

    private static Tab tab(String type) {
        // Gson fills just the type field; every other field keeps its default.
        return new Gson().fromJson("{\"type\": \"" + type + "\"}", Tab.class);
    }

    /** The titles shown by the children from first on, taking every step-th child. */
    private static List<String> titles(ViewGroup parent, int first, int step) {
        List<String> titles = new ArrayList<>();
        // For example, with seven children, first 2 and step 2, the loop reads indices 2, 4 and 6.
        for (int i = first; i < parent.getChildCount(); i += step) {
            View child = parent.getChildAt(i);
            // A bare TextView gives its own text; any other child must contain a tab_bar_title
            // TextView, or text() fails.
            titles.add(child instanceof TextView ? ((TextView) child).getText().toString()
                    : text(child, R.id.tab_bar_title));
        }
        return titles;
    }
}
