/*
 * Lays a pull to refresh list, with empty text, empty image and loading views, into BaseActivity's
 * content area, and routes its item clicks and refresh pulls back to this activity. Subclasses set
 * an adapter, switch the empty and loading views while data loads, and call
 * onPullToRefreshComplete when a refresh ends.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshListView;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

/**
 * BaseActivity whose content is a pull to refresh list with an empty text, an empty image and a
 * loading view. Subclasses override onItemClick and onRefresh.
 */
public class BaseListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView mPullToRefreshListView;
    private ListAdapter mListAdapter;
    private TextView mEmptyText;
    private ImageView mEmptyImage;
    private View mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: BaseActivity's onCreate creates the content area that addActivityLayout
        // inflates into, and the views looked up below exist only after that inflation.
        super.onCreate(savedInstanceState);
        addActivityLayout("activity_base_list");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.base_list_pull_to_refresh);
        mEmptyText = (TextView) findViewById(R.id.base_list_empty_text);
        mEmptyImage = (ImageView) findViewById(R.id.base_list_empty_image);
        mLoadingView = findViewById(R.id.base_list_loading);

        mEmptyText.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mPullToRefreshListView.setOnRefreshListener(this);
        // The listener is set on the inner ListView, not on the pull to refresh wrapper, so clicks
        // reach onItemClick with the inner list as l.
        getListView().setOnItemClickListener(this);
    }

    public ListView getListView() {
        return mPullToRefreshListView.getRefreshableView();
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /**
     * @return the adapter given to setListAdapter, not the wrapper the list makes for its footers
     */
    public ListAdapter getListAdapter() {
        return mListAdapter;
    }

    /**
     * Keeps the adapter as given, so getListAdapter can return it, then hands it to the inner
     * list.
     */
    public void setListAdapter(ListAdapter adapter) {
        mListAdapter = adapter;
        getListView().setAdapter(adapter);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    /**
     * Sets the image of the empty view by drawable name.
     */
    public void setEmptyViewImage(String drawableName) {
        mEmptyImage.setImageResource(ALCUtils.getResourceId("drawable", drawableName));
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no room and the other views can fill
     * it.
     */
    public void showEmptyTextView(boolean show) {
        mEmptyText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showEmptyImageView(boolean show) {
        mEmptyImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showLoadingView(boolean show) {
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onPullToRefreshComplete() {
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Does nothing here. A subclass that shows items overrides it, and the same holds for
     * onRefresh below.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
