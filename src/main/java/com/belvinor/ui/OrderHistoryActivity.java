/*
 * Shows the signed-in member's ticket order history as a list with a "show more" footer.
 * setupViews builds the REST service and the footer, then triggers the first load when the adapter
 * is empty. requestToGetOrderHistory always goes to the ticketing request, whose callback either
 * fills the list through updateOrderHistory or routes to its onFailure helper. The paged JSON path
 * lives in OrderHistoryRequestHandler, which parses a response string and hands it to the same
 * updateOrderHistory. The fields isListLoading, isComingFromShowMoreClick and currentPage are
 * shared between the footer click, the callbacks and the handler, and together they decide whether
 * a new request may start and how the footer looks afterwards.
 */
package com.belvinor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvinor.API.TicketHistoryResponse;
import com.belvinor.API.TicketHistoryTransaction;
import com.belvinor.ganalytics.GAUtils;
import com.belvinor.http.retrofitRestAdapter.RestServiceGenerator;
import com.belvinor.http.retrofitRestAdapter.TicketingAPI;
import com.belvinor.parse.OrderHistory;
import com.belvinor.parse.OrderHistoryItem;
import com.belvinor.ui.adapter.OrderHistoryAdapter;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.moacreative.membership.PuttiMember;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("HandlerLeak")
public class OrderHistoryActivity extends BaseListActivity {

	/**
	 * Tag used for every debug log line written by this screen.
	 */
	private static String LOGID = OrderHistoryActivity.class.getSimpleName();
	
	/**
	 * Intent extra key that carries the order number to OrderHistoryDetailActivity.
	 */
	public static final String KEY_ORDER_NO = "order.no";
	/**
	 * Picks the row type and target screen in onItemClick; with its default of true, rows are read
	 * as TicketHistoryTransaction and open the ticketing wrapper.
	 */
	public boolean IS_TICKETING_HISTORY = true;
	private View mFooterMainLayout;
	private View mFooterView;

	private TextView mLoadingText;
	private ProgressBar mLoadingSpinner;

	/**
	 * Zero-based index of the last page loaded; the footer click increments it before requesting
	 * the next page.
	 */
	private int currentPage = 0;
	/**
	 * Holds the index of the last page (server total minus one), so it can be compared directly
	 * with currentPage.
	 */
	private int totalNumberOfPages = 0;

	/**
	 * Blocks the footer click from starting a second request while one is in flight.
	 */
	private boolean isListLoading = false;
	/**
	 * Lets updateFooterOnError restore the "show more" footer only when the failed request came
	 * from a footer click.
	 */
	private boolean isComingFromShowMoreClick = false;
	
	/**
	 * Ticketing Order History API REST Handler instance 
	 */
	private TicketingAPI mTicketingHistoryApi;
	
	/* (non-Javadoc)
	 * @see com.belvinor.ui.BaseListActivity#onCreate(android.os.Bundle)
	 * 
	 * This method setups all UI components
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setupViews();
	}

	/**
	 * This method set ups all the UI components
	 */
	private void setupViews() {
		
		//Initializing Ticketing Order history retrofit REST API Adapter
		mTicketingHistoryApi = RestServiceGenerator.createService(TicketingAPI.class, getApplicationContext());
		
		//Set background color and background alpha for list view
		getListView().setDivider(new ColorDrawable(ALCSettings.MENU_CATEGORY_BG_COLOR));
		// Height is in pixels, giving a one-pixel line in the category background colour.
		getListView().setDividerHeight(1);
		// An alpha of 127 out of 255 draws the divider at roughly half opacity.
		getListView().getDivider().setAlpha(127);
		
		//Set text on list empty view
		setEmptyText("No Order History");

		// initialize list footer
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; addFooterView attaches it to the list below.
		mFooterView = mLayoutInflater.inflate(ALCUtils.getResourceId("layout", "list_show_more_footer"), null, false);

		// initialize list footer components
		mLoadingSpinner = (ProgressBar) mFooterView.findViewById(ALCUtils.getResourceId("id", "loading_spinner"));
		// The spinner stays hidden until setListFooterStatus switches to LOADING_POSTS.
		mLoadingSpinner.setVisibility(View.GONE);

		mLoadingText = (TextView) mFooterView.findViewById(ALCUtils.getResourceId("id", "footer_text"));
		mLoadingText.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

		mFooterMainLayout = (LinearLayout) mFooterView.findViewById(ALCUtils.getResourceId("id", "footer_layout"));

		// add footer to the list view
		getListView().addFooterView(mFooterView, null, true);

		// Footer dividers are turned off only on API level 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
			getListView().setFooterDividersEnabled(false);
		}
		
		mFooterMainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ALCUtils.debugLog(LOGID, "Footer Click()");

				// The footer text doubles as its state: a click acts only while it reads the "show
				// more" string, so the loading text or a hidden footer ignore clicks.
				String footerText = mLoadingText.getText().toString();
				if (footerText.equalsIgnoreCase(getString(ALCUtils.getResourceId("string", "show_more_text"))) && !isListLoading) {

					setListFooterStatus(ALCUtils.FooterStatus.LOADING_POSTS);
					GAUtils.trackEvent(getIntent().getStringExtra(NavigationUtils.TAB_NAME), "Load More Posts");

					// increase page value by one and load next page data from server
					currentPage++;
					isComingFromShowMoreClick = true;
					requestToGetOrderHistory(currentPage);
				}
			}
		});

		// getOrderHistoryAdapter creates and attaches the adapter on first call, and the initial
		// request is sent only when it holds no rows yet.
		if (getOrderHistoryAdapter().getCount() == 0) {
			requestToGetOrderHistory(currentPage);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		super.onItemClick(l, v, position, id);
		
		// Order rows open the order detail screen with the order number; ticket rows open the
		// ticketing wrapper with the transaction reference.
		if(!IS_TICKETING_HISTORY){
		
			Intent intent = new Intent(this, OrderHistoryDetailActivity.class);
	
			intent.putExtra(KEY_ORDER_NO, ((OrderHistoryItem) l.getItemAtPosition(position)).getOrderNumber());
			intent.putExtra(NavigationUtils.TAB_TYPE, getIntent().getStringExtra(NavigationUtils.TAB_TYPE));
			intent.putExtra(NavigationUtils.TAB_NAME, getIntent().getStringExtra(NavigationUtils.TAB_NAME));
	
			startActivity(intent);
		}else{
			
			Intent ticketingHistoryIntent = new Intent(this, TicketingAdapterBaseActivityWrapper.class);
			
			TicketHistoryTransaction item = ((TicketHistoryTransaction) l
					.getItemAtPosition(position));
			
			// These extras ask the wrapper to open the transaction from history and to finish when
			// Back is pressed.
			ticketingHistoryIntent.putExtra("FROM_HIST", true);
			ticketingHistoryIntent.putExtra("TRANS_ID", item.getReference());
			
			ticketingHistoryIntent.putExtra("finish_on_back", true);
			
			startActivity(ticketingHistoryIntent);
		}
	}

	private void requestToGetTicketingOrderHistory() {
		
		// The loading view is hidden again in both callback paths, success and failure.
		showLoadingView(true);
		
		// The request is identified by the member id from the membership singleton plus the
		// device's ANDROID_ID.
		final String memberId = PuttiMember.getInstance().getMemberData("member_id");
		
		isListLoading = true;
		
		String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID); 
		
		retrofit.Callback<TicketHistoryResponse> resultCallback = new retrofit.Callback<TicketHistoryResponse>() {
			
			// Shared by the error response and the network failure: clears the loading flag, ends
			// pull-to-refresh, restores the footer if needed and shows the message as a toast.
			private void onFailure(String message) {
				isListLoading = false;
				onPullToRefreshComplete();
				updateFooterOnError();
				showToastMessage(message);
			}
			
			@Override
			public void success(TicketHistoryResponse ticketHistoryResponse,
					Response arg1) {
				
				// A failed response ends the loading and pull to refresh in onFailure. The loading
				// view is hidden in every case.
				if(ticketHistoryResponse.isSuccess()){
					
					isListLoading = false;
					
					// Complete pull to refresh if it is running
					if (getPullToRefreshListView().isRefreshing()) {
						onPullToRefreshComplete();
					}
				
					// Passing null for the order history makes updateOrderHistory take its
					// ticketing branch.
					updateOrderHistory(null, ticketHistoryResponse);
				}else{
					this.onFailure(ticketHistoryResponse.getMessage());
				}
				showLoadingView(false);
			}
			
			@Override
			public void failure(RetrofitError error) {
				showLoadingView(false);
				this.onFailure(error.getMessage());
			}
		};
		
		// The call is asynchronous; results arrive only through resultCallback.
		mTicketingHistoryApi.getTicketOrderHistory(memberId, deviceId ,ALCUtils.getTicketingUserAgent(), resultCallback);
	}
	
	/**
	 * This method gets the ticketing order history of the member
	 * 
	 * @param pageNumber The pagination for the order history. 
	 */
	private void requestToGetOrderHistory(int pageNumber) {
		
		//Requesting for user ticketing order history
		requestToGetTicketingOrderHistory();
	}

	/**
	 * This method Set ups the Order history received from server
	 */
	private void updateOrderHistory(OrderHistory orderHistory, TicketHistoryResponse ticketHistory) {

		// Reset first so that a later unrelated failure does not put the "show more" footer back.
		isComingFromShowMoreClick = false;

		//Updating history immediately to list for ticketing
		if(orderHistory == null && (ticketHistory != null & ticketHistory.transactions.size() > 0)){
			
			// A ticketing response replaces the list as a whole: counters go to zero, old rows are
			// cleared and the footer shows NO_MORE_POSTS. For example, three transactions leave
			// exactly three rows.
			currentPage = 0;
			totalNumberOfPages = 0;
			
			getOrderHistoryAdapter().clearOrderHistoryList();
			getOrderHistoryAdapter().notifyDataSetChanged();
			
			setListFooterStatus(ALCUtils.FooterStatus.NO_MORE_POSTS); 
			showEmptyTextView(false);
			
			for(TicketHistoryTransaction th : ticketHistory.transactions){
				getOrderHistoryAdapter().addTicketHistoryItem(th);
			}
			getOrderHistoryAdapter().notifyDataSetChanged();
		} else if(orderHistory != null && orderHistory.getItems().size() > 0){

			// Clear the post data and notify adapter for the first page
			if (orderHistory.getCurrent_page() == 0) {
				
				getOrderHistoryAdapter().clearOrderHistoryList();
				getOrderHistoryAdapter().notifyDataSetChanged();
			}

			showEmptyTextView(false);

			// Example: page 0 with a server total of 3 gives totalNumberOfPages 2, so 0 < 2 shows
			// "show more"; at page 2, 2 < 2 fails and the footer shows NO_MORE_POSTS.
			currentPage = orderHistory.getCurrent_page();
			totalNumberOfPages = orderHistory.getTotalPageNumber() - 1;

			if (currentPage < totalNumberOfPages) {
				setListFooterStatus(ALCUtils.FooterStatus.LOAD_MORE_POSTS);
			}
			else {
				setListFooterStatus(ALCUtils.FooterStatus.NO_MORE_POSTS);
			}

			for (OrderHistoryItem oItems : orderHistory.getItems()) {
				getOrderHistoryAdapter().addOrderHistoryItem(oItems);
			}

			getOrderHistoryAdapter().notifyDataSetChanged();

		} else {

			// An empty result only shows the empty text and drops the footer when the list has no
			// rows; rows that are already loaded are kept.
			if (getOrderHistoryAdapter().getCount() == 0) {
				showEmptyTextView(true);
				// Remove Footer of list view
				if (getListView().getFooterViewsCount() == 1)  {
					getListView().removeFooterView(mFooterView);
				}
			}
		}
		
		// Cleared on every branch so the footer click works again.
		isListLoading = false;
	}

	private void updateFooterOnError() {

		// After other failures the footer keeps its current state.
		if (isComingFromShowMoreClick) {
			setListFooterStatus(ALCUtils.FooterStatus.LOAD_MORE_POSTS);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2#onRefresh(com.belvinor.ui.widget.pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		super.onRefresh(refreshView);

		// Pull-to-refresh restarts from the first page.
		currentPage = 0;
		requestToGetOrderHistory(currentPage);
	}
	
	/**
	 * Getter method for calling OrderHistoryAdapter
	 * 
	 * @return instance of OrderHistoryAdapter
	 */
	private OrderHistoryAdapter getOrderHistoryAdapter() {

		// Created lazily so that any caller, including setupViews, gets the same attached adapter.
		if (getListAdapter() == null) {
			this.setListAdapter(new OrderHistoryAdapter(this));
		}
		return (OrderHistoryAdapter) this.getListAdapter();
	}

	/**
	 * This method hide or show the footer in a list of Order History items.
	 * 
	 * @param loadType The state of the footer such as Loading the page, No more pages available, Load more page status.
	 */
	private void setListFooterStatus(ALCUtils.FooterStatus loadType) {

		ALCUtils.debugLog(LOGID, "setArticleListFooterStatus() : " + loadType);

		// Text is made visible first; NO_MORE_POSTS hides it again but leaves the footer view's
		// own visibility unchanged.
		mLoadingText.setVisibility(View.VISIBLE);

		switch (loadType) {

		case LOADING_POSTS:
			mFooterView.setVisibility(View.VISIBLE);
			
			mLoadingText.setText(ALCUtils.getResourceId("string", "loading_text"));
			mLoadingSpinner.setVisibility(View.VISIBLE);
			break;
		case LOAD_MORE_POSTS:
			mFooterView.setVisibility(View.VISIBLE);
			
			mLoadingText.setText(ALCUtils.getResourceId("string", "show_more_text"));
			mLoadingSpinner.setVisibility(View.GONE);
			break;
		case NO_MORE_POSTS:
			mLoadingText.setVisibility(View.GONE);
			mLoadingSpinner.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request Handler for orderHistory
	 * 
	 */
	private class OrderHistoryRequestHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {

			// Code 0 marks a request start, 2 carries the response body as a String, and 1 and 3
			// are errors that differ only in the toast id they show.
			switch (msg.what) {
			
			case 0:
				isListLoading = true;
				// Show loading view only for first page, if not refreshing from pull-to-refresh
				if (currentPage == 0 && !getPullToRefreshListView().isRefreshing()) {
					showLoadingView(true);
				}
				break;

			case 1:
				isListLoading = false;
				onPullToRefreshComplete();
				showLoadingView(false);
				updateFooterOnError();
				showToastMessage(3);
				break;

			case 2:
				String serverResponse = (String) msg.obj;
				ALCUtils.debugLog(LOGID, "---Order History:---\n" + serverResponse + "\n---End---");
				showLoadingView(false);
				ObjectMapper mapper = new ObjectMapper();
				OrderHistory postList = new OrderHistory();
				try {
					// Unknown JSON fields are ignored instead of failing the parse.
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					postList = mapper.readValue(serverResponse, OrderHistory.class);

					// When the server reports maintenance, its message is shown as a toast and the
					// list is left unchanged.
					if (!postList.getServer_maintenance().isStatus()) {
						updateOrderHistory(postList, null);

					} else {
						isListLoading = false;
						updateFooterOnError();
						showToastMessage(postList.getServer_maintenance().getMessage());
					}
				} catch (JsonGenerationException e) {
					e.printStackTrace();
					updateFooterOnError();
				} catch (JsonMappingException e) {
					e.printStackTrace();
					updateFooterOnError();
				} catch (IOException e) {
					e.printStackTrace();
					updateFooterOnError();
				}
				
				// Complete pull to refresh if it is running
				if (getPullToRefreshListView().isRefreshing()) {
					onPullToRefreshComplete();
				}
				break;

			case 3:
				isListLoading = false;
				onPullToRefreshComplete();
				showLoadingView(false);
				updateFooterOnError();
				showToastMessage(2);
				break;

			default:
				break;
			}
		}
	}
}
