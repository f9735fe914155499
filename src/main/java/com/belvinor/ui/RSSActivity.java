/*
 * Downloads an RSS feed on a worker thread, parses it and lists its articles. onCreate takes the
 * Tab from the key_tab extra, resolves the tab's module against the API base URL and starts a
 * thread that calls readFeed. The result returns to the main thread through runOnUiThread, which
 * hides the loading view and then either fills the ArticlesAdapter or shows a toast. readFeed is a
 * streaming pull parse: each item start tag opens a new Article, and later child tags fill the
 * most recent one.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Xml;

import com.belvinor.cache.FileCache;
import com.belvinor.http.retrofitRestAdapter.RestServiceGenerator;
import com.belvinor.parse.Article;
import com.belvinor.parse.Tab;
import com.belvinor.ui.adapter.ArticlesAdapter;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen of the "RSS" tabs: the articles of the RSS feed whose URL is the tab's module, resolved
 * against the API base URL when relative.
 */
public class RSSActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        setEmptyText("No Articles");

        final ArticlesAdapter adapter = new ArticlesAdapter(this);
        setListAdapter(adapter);
        showLoadingView(true);

        // Declared final so the worker's Runnable can read it.
        final Tab tab = getIntent().getParcelableExtra("key_tab");
        // Android does not allow network I/O on the main thread, so the feed is read on a plain
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Article> articles = null;
                try {
                    // A relative module resolves against the base; for example, base "host/v1/"
                    // with module "feed.xml" gives "host/v1/feed.xml". A base without a trailing
                    // slash has its last segment replaced, and an absolute module URL is used as
                    // it is.
                    articles = readFeed(new URL(new URL(RestServiceGenerator.getApiBaseUrl()), tab.getModule()));
                } catch (Exception e) {
                    // Any failure, whether a bad URL, I/O or parsing, leaves articles null.
                    // Because readFeed throws before returning, a partly parsed feed is dropped.
                    e.printStackTrace();
                }
                final List<Article> result = articles;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(false);
                        // Null means the load failed; an empty list is a successful feed with no
                        // items and shows "No Articles".
                        if (result == null) {
                            showToastMessage(3);
                            return;
                        }
                        adapter.setListData(result);
                        adapter.notifyDataSetChanged();
                        showEmptyTextView(result.isEmpty());
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the items of an RSS 2.0 feed: title, description as plain text, pubDate, guid and the
     * enclosure's URL as the thumbnail.
     */
    private static List<Article> readFeed(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // try-with-resources closes the stream, and the finally block disconnects even when
        // parsing throws.
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the XML declaration.
            parser.setInput(in, null);
            List<Article> articles = new ArrayList<Article>();
            Article article = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                String name = parser.getName();
                if (name.equals("item")) {
                    article = new Article();
                    articles.add(article);
                } else if (article == null) {
                    continue;
                } else if (name.equals("title")) {
                    // nextText returns the element's text and moves the parser to its end tag.
                    article.setTitle(parser.nextText());
                } else if (name.equals("description")) {
                    // HTML markup is turned into plain text and trimmed; for example, "<p>Hi</p>"
                    // becomes "Hi".
                    article.setSynopsis(Html.fromHtml(parser.nextText()).toString().trim());
                } else if (name.equals("pubDate")) {
                    article.setPubDate(parser.nextText());
                } else if (name.equals("guid")) {
                    // The guid (often a URL) names the thumbnail's cache file, so its hash is kept.
                    article.setGuid(FileCache.createFileName(parser.nextText()));
                } else if (name.equals("enclosure")) {
                    // getAttributeValue returns null when the enclosure has no url attribute.
                    article.setFeatureImageSmall(parser.getAttributeValue(null, "url"));
                }
            }
            return articles;
        } finally {
            connection.disconnect();
        }
    }
}
