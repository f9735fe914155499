/*
 * Robolectric tests that open the Events, News and Blog tabs against the stub server and check the
 * listed rows. They check row text, video overlays, thumbnails and date formatting, plus the toast
 * shown when a tab or feed cannot be loaded. Each test first calls AppTestSupport.startApp, which
 * starts the server and waits for the theme, so later screens see the loaded theme. Lists fill
 * asynchronously, so every row check follows an idleUntil on the adapter count.
 */
package com.belvinor.ui;

import static com.belvinor.ui.ScreenTestSupport.row;
import static com.belvinor.ui.ScreenTestSupport.start;
import static com.belvinor.ui.ScreenTestSupport.startNext;
import static com.belvinor.ui.ScreenTestSupport.tapTab;
import static com.belvinor.ui.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belvinor.AppTestSupport;
import com.belvinor.R;
import com.belvinor.parse.Tab;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EventAndFeedTest {

    /**
     * Captured when the test instance is built, before a test changes the default zone, so
     * restoreZone can put it back and later tests do not run in the Auckland zone.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void eventsOfTheTabAreListed() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        tapTab(home, "Events");
        final EventActivity events = startNext(home, EventActivity.class).get();
        // The adapter fills only after the network callback runs, so waiting for three rows keeps
        // row() from reading an empty list.
        AppTestSupport.idleUntil(() -> events.getListAdapter().getCount() == 3);

        View shark = row(events.getListView(), 0);
        assertEquals("Shark Feeding Talk", text(shark, R.id.list_title));
        assertEquals("Daily at 11am in the deep tank gallery.", text(shark, R.id.list_desc));
        assertEquals(View.GONE, shark.findViewById(R.id.video_overlay_img).getVisibility());
        // Row 0 hides the overlay while row 2 shows it, so the overlay must differ per row rather
        // than being fixed for the list.
        assertEquals(View.VISIBLE, row(events.getListView(), 2).findViewById(R.id.video_overlay_img).getVisibility());
        final ImageView thumbnail = row(events.getListView(), 0).findViewById(R.id.list_thumbnail);
        // Thumbnails load after the rows, so the test waits until the image view holds a bitmap
        // instead of checking it straight away.
        AppTestSupport.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void rssAndWordpressTabsListTheirFeedsArticles() {
        // A zone far from UTC makes the shown date depend on conversion to the device zone; the
        // expected rss_date text below is the feed time as shown in that zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        FreestyleActivity home = AppTestSupport.startApp().get();
        tapTab(home, "News");
        final RSSActivity news = startNext(home, RSSActivity.class).get();
        AppTestSupport.idleUntil(() -> news.getListAdapter().getCount() == 3);

        View holidays = row(news.getListView(), 2);
        assertEquals("School Holiday Programme", text(holidays, R.id.rss_title));
        assertEquals("Touch pools & daily talks for the holidays.", text(holidays, R.id.rss_description));
        assertEquals("2024-07-02 08:15", text(holidays, R.id.rss_date));
        final ImageView thumbnail = holidays.findViewById(R.id.rss_thumbnail);
        AppTestSupport.idleUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

        // The Blog tab's module is a path on the API host.
        tapTab(news, "Blog");
        // Started from the News screen rather than from home, since the Blog tab is tapped on that
        // screen's tab bar.
        final WPArticlesActivity blog = startNext(news, WPArticlesActivity.class).get();
        AppTestSupport.idleUntil(() -> blog.getListAdapter().getCount() == 3);
        assertEquals("New Penguin Enclosure Opens", text(row(blog.getListView(), 0), R.id.rss_title));
        // Each list inflates its rows in its own screen.
        assertSame(news, news.getListAdapter().getView(0, null, news.getListView()).getContext());
    }

    @Test
    public void failedLoadsShowAMessage() {
        AppTestSupport.startApp();
        // An unrecognised tab name should give the "Unknown tab" toast instead of a list.
        start(EventActivity.class, new Intent().putExtra(NavigationUtils.TAB_NAME, "Closed"));
        AppTestSupport.idleUntil(() -> "Unknown tab".equals(ShadowToast.getTextOfLatestToast()));

        // A Tab built from JSON with a module path that the test expects to fail, passed under
        // key_tab, so the load ends with the server-error toast.
        Tab missing = new Gson().fromJson("{\"type\": \"RSS\", \"module\": \"/feeds/none.xml\"}", Tab.class);
        final RSSActivity feed = start(RSSActivity.class, new Intent().putExtra("key_tab", missing));
        AppTestSupport.idleUntil(() -> feed.getString(R.string.ui_toast_server_error)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
