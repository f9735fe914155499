/*
 * Shows a scrollable list of tickets and sends row actions on to other ticketing screens. When the
 * view is created, the toolbar is set and a presenter is built from mRID and mDevice. Once the
 * activity exists, the list and its adapter are wired up, and the presenter is given this fragment
 * as its view and initialized. The presenter then reports back through ticketListSuccess and the
 * loading-view methods. Row taps, add-to-cart and buy-now come in through the adapter callbacks,
 * look up the ticket by position through the presenter, and push a fragment built by
 * TicketingFactory through the host activity's navigation interface.
 */
package com.belvinor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvinor.API.APIResponse;
import com.belvinor.API.Ticket;
import com.belvinor.R;
import com.belvinor.ui.adapter.TicketListAdapter;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingListPresenter;
import com.belvinor.ui.widget.TicketingAdapterFragmentActivity;
import com.belvinor.util.ALCSettings;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingListFragment extends TicketingBaseFragment implements TicketingListPresenter.View,
		TicketListAdapter.TicketListCallbacks {

	private TicketListAdapter mAdapter;
	private LinearLayout mLoadingView;
	private TicketingListPresenter presenter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With no container the method returns before the presenter is created, yet
		// onActivityCreated uses both getView() and presenter.
		if (container == null) {
			return null;
		}
		super.setToolBar(TicketingCartHelper.CART_BADGE_DONT_UPDATE, "", false, false);

		// The presenter is built here but only gets its view later in onActivityCreated, after the
		// adapter exists.
		presenter = new TicketingListPresenter(mRID, mDevice);
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_ticket_list, container,
				false);
	}

	@Override
	public void ticketCartUpdate(int itemCount) {
		updateCart(itemCount);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mLoadingView = (LinearLayout) getView().findViewById(R.id.loading_view);
		// The loading view starts hidden and is shown only when the presenter or the buy-now flow
		// asks for it.
		hideLoadingView();
		RecyclerView mRecyclerView = (RecyclerView) getView()
				.findViewById(R.id.ticket_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getView()
				.getContext()));
		mRecyclerView.setBackgroundColor(ALCSettings.BG_COLOR);

		mAdapter = new TicketListAdapter(this);
		mRecyclerView.setAdapter(mAdapter);

		// setView comes before initialize so that any results from initializing have a view to
		// report to.
		presenter.setView(this);
		presenter.initialize(getActivity().getApplicationContext());
	}

	@Override
	public void showLoadingView() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoadingView() {
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	public void ticketListSuccess(ArrayList<Ticket> ticketList) {
		mAdapter.setTickets(ticketList);
	}

	@Override
	public void ticketSelected(int position) {
		showTicketDescription(presenter.getTicket(position));
	}

	@Override
	public void ticketAddToCart(int position) {
		// Add-to-cart opens the option screen modally, passing the ticket id and the adapter's
		// whole ticket list.
		TicketingCartOptionFragment fragment = TicketingFactory.getTicketingOptionFragment(
				mRID, mDevice, mThemeInfo, presenter.getTicket(position).id,
				mAdapter.getTickets(), false);
		navigateToFragment(fragment, true, true);
	}

	@Override
	public void ticketBuyNow(int position) {
		showLoadingView();
		// A rejected API response and a network error both end in onFailure, so the loading view
		// is hidden and a message is shown in either case; on success it opens the cart
		// non-modally.
		presenter.addItemToCart(presenter.getTicket(position), 0,
				new Callback<APIResponse>() {
					@Override
					public void success(APIResponse apiResponse, Response response) {
						if (apiResponse.isSuccess()) {
							TicketingCartFragment fragment = TicketingFactory.getTicketingCartFragment(
									mRID, mDevice, mThemeInfo, mAdapter.getTickets());
							navigateToFragment(fragment, true, false);
							hideLoadingView();
						} else {
							// A response with isSuccess false carries no exception, so the cause
							// is null.
							onFailure(apiResponse.getMessage(), null);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						onFailure(error.getMessage(), error.getCause());
					}

					public void onFailure(String message, Throwable cause) {
						hideLoadingView();
						showError(message);
					}
				});
	}

	private void showTicketDescription(Ticket ticket) {
		TicketingDescriptionFragment fragment = TicketingFactory.getTicketingDescriptionFragment(
				mRID, mDevice, mThemeInfo, ticket);
		navigateToFragment(fragment, true, false);
	}

	private void navigateToFragment(Fragment fragment, boolean animated, boolean isModal) {
		// The host activity must implement FragmentNavigation, or this throws with the activity's
		// class name; pushFragment always gets false as its second argument here.
		if (!(getActivity() instanceof TicketingAdapterFragmentActivity.FragmentNavigation)) {
			throw new UnsupportedOperationException(getActivity().getClass().getSimpleName()
					+ " does not implement " + TicketingAdapterFragmentActivity.FragmentNavigation.class.getSimpleName());
		}

		((TicketingAdapterFragmentActivity.FragmentNavigation) getActivity())
				.pushFragment(fragment, false, animated, isModal);
	}
}
