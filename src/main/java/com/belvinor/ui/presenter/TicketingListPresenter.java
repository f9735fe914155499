/*
 * Loads the ticket list for rId and the current cart's item count as soon as it is initialised,
 * and caches the tickets so the screen can fetch one by position. setView must come before
 * initialize, because initialize starts both requests and the ticket request calls the view
 * straight away. The two requests run independently, and neither callback checks for a missing
 * view.
 */
package com.belvinor.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.API.Ticket;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.API.TicketListResponse;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingListPresenter extends TicketingBasePresenter {

    /**
     * Filled from the last successful list response; getTicket reads from it.
     */
    private ArrayList<Ticket> mTickets;
    private View view;
    private final String rId;
    private final String device;
    private static String TAG = TicketingListPresenter.class.getSimpleName();

    public interface View {
        void showLoadingView();

        void hideLoadingView();

        void ticketListSuccess(ArrayList<Ticket> tickets);

        void showError(String message);

        void ticketCartUpdate(int numberOfItems);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * rId and device are checked only in initialize, where an empty or null value throws
     * NullPointerException.
     */
    public TicketingListPresenter(String rId, String device) {
        this.rId = rId;
        this.device = device;
    }

    @Override
    public void initialize(Context context) {
        if (TextUtils.isEmpty(rId) || TextUtils.isEmpty(device))
            throw new NullPointerException("Cannot create" + TAG + "with empty/null rID/device");
        super.initialize(context);
        requestTicketList();
        requestCart();
    }

    public Ticket getTicket(int position) {
        // Returns null while nothing is cached or the list is empty; otherwise position must be a
        // valid index.
        return (mTickets != null && mTickets.size() > 0) ? mTickets.get(position) : null;
    }

    private void requestTicketList() {
        view.showLoadingView();
        mTicketingApi.getTickets(rId,
                ALCUtils.getTicketingUserAgent(),
                new Callback<TicketListResponse>() {
                    @Override
                    public void success(TicketListResponse ticketListResponse, Response response) {
                        // The loading view is hidden before the outcome is checked, so it also
                        // goes away on an unsuccessful response.
                        view.hideLoadingView();
                        if (ticketListResponse.isSuccess()) {
                            mTickets = ticketListResponse.tickets;
                            view.ticketListSuccess(ticketListResponse.tickets);
                        } else {
                            onFailure(ticketListResponse.getMessage(), null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        view.hideLoadingView();
                        onFailure(error.getMessage(), error.getCause());
                    }

                    private void onFailure(String message, Throwable e) {
                        view.showError(message);
                    }
                });
    }


    /**
     * resume, pause and destroy do nothing here and do not call the base presenter.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Reports the cart's item count through the base presenter's getCart. An unsuccessful response
     * or a network error reports 0, so the view always gets a count.
     */
    private void requestCart() {
        super.getCart(new Callback<TicketCartResponse>() {
            @Override
            public void success(TicketCartResponse ticketCartResponse, Response response) {
                if (ticketCartResponse.isSuccess()) {
                    view.ticketCartUpdate(ticketCartResponse.cart.cartItems.size());
                } else {
                    view.ticketCartUpdate(0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                view.ticketCartUpdate(0);
            }
        });
    }
}
