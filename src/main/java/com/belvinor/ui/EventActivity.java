/*
 * Lists the events that the REST service returns for the current restaurant and for the tab name
 * passed in the intent. onCreate turns pull-to-refresh off, fills the list with an empty
 * EventAdapter, shows the loading view and sends one getEvents request. The callback hides the
 * loading view, then either fills the adapter or shows a toast. The restaurant id comes from
 * GlobalVariables, which FreestyleActivity fills after the theme loads.
 */
package com.belvinor.ui;

import android.os.Bundle;

import com.belvinor.GlobalVariables;
import com.belvinor.http.retrofitRestAdapter.RestWebService;
import com.belvinor.ui.adapter.EventAdapter;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen of the "Event" tabs: the tab's events, loaded by the tab's title.
 */
public class EventActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pull-to-refresh disabled, the list loads only once for each onCreate.
        getPullToRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        setEmptyText("No Events");

        final EventAdapter adapter = new EventAdapter(this);
        setListAdapter(adapter);

        showLoadingView(true);
        RestWebService.getEvents(GlobalVariables.getInstance().getRestaurantId(),
                getIntent().getStringExtra(NavigationUtils.TAB_NAME), new Callback<RestWebService.EventsResponse>() {
                    @Override
                    public void success(RestWebService.EventsResponse response, Response raw) {
                        showLoadingView(false);
                        // A response that arrives but reports no success only shows its message,
                        // so the list and the empty text stay as they were.
                        if (!response.isSuccess()) {
                            showToastMessage(response.getMessage());
                            return;
                        }
                        adapter.setListData(response.events);
                        adapter.notifyDataSetChanged();
                        // The empty text appears only after a successful load with zero events;
                        // for example, an empty response.events gives a count of 0, so "No Events"
                        // becomes visible.
                        showEmptyTextView(adapter.getCount() == 0);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoadingView(false);
                        // A RetrofitError carries no service message, so showToastMessage is
                        // called with 3 instead.
                        showToastMessage(3);
                    }
                }, getApplicationContext());
    }
}
