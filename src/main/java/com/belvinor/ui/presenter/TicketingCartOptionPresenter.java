/*
 * Drives the screen for choosing how many of one ticket are in the cart. setView and setData must
 * come before initialize, because initialize at once asks the server for the cart entry of
 * mTicketId and reports its quantity to the view. setItem then sends the chosen count for that
 * ticket. It either tells the view the cart is updated or shows the error message.
 */
package com.belvinor.ui.presenter;

import android.content.Context;

import com.belvinor.API.APIResponse;
import com.belvinor.API.Ticket;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingCartOptionPresenter extends TicketingBasePresenter{
    /**
     * Callbacks the presenter drives. cartTicketQuantity receives the current count of the
     * selected ticket in the cart.
     */
    public interface View {
        void cartTicketQuantity(int quantity);
        void cartUpdated();
        void showError(String message);
        void showLoadingView();
        void hideLoadingView();
    }

    private View view;
    private ArrayList<Ticket> mTickets;
    private int mTicketId;

    public void setView(View aView) {
        view = aView;
    }

    @Override
    public void initialize(Context ctx) {
        super.initialize(ctx);
        retrieveCartItemCount();
    }

    public void setData(int ticketID, ArrayList<Ticket> tickets)
    {
        mTicketId = ticketID;
        mTickets = tickets;
    }

    /**
     * Does a linear search of the list given to setData and returns null when no ticket has
     * mTicketId.
     */
    public Ticket getTicket(){
        for(Ticket t : mTickets) if(t.id == mTicketId) return t;
        return null;
    }

    public void setItem(final int count){
        view.showLoadingView();

        // Sends count as the ticket's quantity through the addToCart overload that takes one.
        // getCurrentCartId first creates a cart id if none exists.
        this.mTicketingApi.addToCart(mTicketId, TicketingCartHelper.getCurrentCartId(), count, ALCUtils.getTicketingUserAgent(),new Callback<APIResponse>() {
            @Override
            public void success(APIResponse apiResponse, Response response) {
                // A call that reaches the server can still fail at the API level. isSuccess is
                // therefore checked, and a failure's message is shown the same way as a network
                // error.
                if(apiResponse.isSuccess())
                    view.cartUpdated();
                else
                    onFailure(apiResponse.getMessage(), null);
            }

            @Override
            public void failure(RetrofitError error) {
                onFailure(error.getMessage(), error.getCause());
            }

            private void onFailure(String message, Throwable cause) {
                view.hideLoadingView();
                view.showError(message);
            }
        });
    }

    public void retrieveCartItemCount() {
        view.showLoadingView();

        // With no stored cart the view gets 0 at once. The request below still runs, and
        // getCurrentCartId creates a new cart id for it.
        if(!TicketingCartHelper.hasCartId()) view.cartTicketQuantity(0);

        this.mTicketingApi.getCartItem(TicketingCartHelper.getCurrentCartId(), mTicketId, ALCUtils.getTicketingUserAgent(),new Callback<TicketCartResponse>() {
            @Override
            public void success(TicketCartResponse apiResponse, Response response) {
                view.hideLoadingView();
                if(apiResponse.isSuccess()) {
                    // Reads only the first cart item, since the request asks for the single entry
                    // of mTicketId.
                    view.cartTicketQuantity(apiResponse.cart.cartItems.get(0).quantity);
                } else {
                    // An unsuccessful response is shown as the ticket not being in the cart.
                    view.cartTicketQuantity(0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                view.hideLoadingView();
                view.showError(error.getMessage());
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
