/*
 * Loads the ticket catalogue if needed and fetches the cart, mapping its items onto those tickets
 * for the cart screen. It also handles deleting one item or emptying the whole cart. The ticket
 * list comes either from initialize or from getTickets, and updateCartInfo needs it to match cart
 * items by ticket id. Each successful change calls makeCartRequest again, so the view is refreshed
 * from the server after an edit. When no cart id is stored, the view is told the cart is empty
 * without a network call.
 */
package com.belvinor.ui.presenter;

import android.content.Context;
import android.util.Log;

import com.belvinor.API.APIResponse;
import com.belvinor.API.Ticket;
import com.belvinor.API.TicketCartItem;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.API.TicketListResponse;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * View Presenter for Ticketing Cart
 */
public class TicketingCartPresenter extends TicketingBasePresenter {
    private View view;
    /**
     * The catalogue used to match cart items. It stays null until initialize receives a list or
     * getTickets succeeds.
     */
    private ArrayList<Ticket> mTickets;
    private String mRID;
    /**
     * Cart items from the last successful cart load, in server order. deleteCartItem indexes into
     * this list.
     */
    private List<TicketCartItem> mCartItems;


    public void setView(View aView) {
        view = aView;
    }

    /**
     * A null list fetches the tickets for RID from the server, which needs the view already set.
     * Otherwise the given list is used as it is.
     */
    public void initialize(ArrayList<Ticket> tickets, String RID, Context context){
        super.initialize(context);

        mRID = RID;
        if(tickets == null)
            getTickets();
        else {
            mTickets = tickets;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Returns false and sends no request when no cart id is stored. True means a load has started,
     * and its result arrives through the View callbacks.
     */
    public boolean requestCart(){
        boolean hasCart = false;
        if(TicketingCartHelper.hasCartId()) {
            hasCart = true;
            makeCartRequest();
        }
        return hasCart;
    }

    // region private methods
    private void getTickets() {
        view.showLoadingView();

        this.mTicketingApi.getTickets(mRID, ALCUtils.getTicketingUserAgent(), new Callback<TicketListResponse>() {
            @Override
            public void success(TicketListResponse ticketListResponse, Response response) {
                view.hideLoadingView();
                if (ticketListResponse.isSuccess()) {
                    // Kept so that later cart loads can match items against these tickets.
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

            private void onFailure(String message, Throwable cause) {
                view.showError(message);
            }
        });
    }

    private void makeCartRequest(){
        // Checking hasCartId first avoids getCart, whose getCurrentCartId call would otherwise
        // create a new empty cart id.
        if(!TicketingCartHelper.hasCartId()) view.cartEmpty();
        else {
            view.showLoadingView();
            super.getCart(new Callback<TicketCartResponse>() {
                @Override
                public void success(TicketCartResponse apiResponse, Response response) {
                    view.hideLoadingView();
                    if (apiResponse.isSuccess()) {
                        updateCartInfo(apiResponse);
                    } else {
                        // Any unsuccessful cart response is shown as an empty cart instead of an
                        // error.
                        view.cartEmpty();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    view.hideLoadingView();
                    if(error != null) {
                        view.hideLoadingView();
                    }

                    // If we still have a cart id report the failure, otherwise our cart is empty
                    if (TicketingCartHelper.hasCartId())
                        onFailure(error.getMessage(), null);
                    else
                        view.cartEmpty();


                }

                public void onFailure(String message, Throwable cause) {
                    showError(message, cause);
                }
            });
        }
    }

    /**
     * Needs mTickets to be set before a cart response arrives, because each cart item is matched
     * against it by ticket id.
     */
    private void updateCartInfo(TicketCartResponse apiResponse) {
        ArrayList<Ticket> tickets = new ArrayList<>();
        int total = 0;
        mCartItems = apiResponse.cart.cartItems;
        // Example: cart items (ticket 5, qty 2) and (ticket 7, qty 3), with both tickets in
        // mTickets, give the list [5, 7] and a total of 5. A cart item with no matching ticket is
        // skipped and not counted.
        for(TicketCartItem cItem : apiResponse.cart.cartItems){
            for(Ticket ti : mTickets){
                if(cItem.ticketId == ti.id){
                    // Writes the cart quantity into the Ticket objects held in mTickets, so the
                    // value is also visible to anyone holding that same list.
                    ti.cartQuantity = cItem.quantity;
                    tickets.add(ti);
                    total = total + cItem.quantity;
                }
            }
        }

        // The item count is the sum of the quantities, while the price total and decimal format
        // come straight from the server's cart.
        view.cartListUpdated(tickets, total, apiResponse.cart.cartTotal, apiResponse.cart.decimalFormat);
    }

    /**
     * index is a position in mCartItems from the last cart load. It lines up with the ticket list
     * given to the view only when every cart item matched a ticket.
     */
    public void deleteCartItem(int index){
        view.showLoadingView();
        this.mTicketingApi.removeFromCart(mCartItems.get(index).ticketId, TicketingCartHelper.getCurrentCartId(), ALCUtils.getTicketingUserAgent(), new Callback<APIResponse>() {
            @Override
            public void success(APIResponse apiResponse, Response response) {
                view.hideLoadingView();
                // On success the cart is reloaded, so the view reflects the removal.
                if(apiResponse.isSuccess())
                    TicketingCartPresenter.this.makeCartRequest();
                else
                    onFailure(apiResponse.getMessage(), null);
            }

            @Override
            public void failure(RetrofitError error) {

                view.hideLoadingView();
                Log.d(TicketingCartPresenter.class.getSimpleName(), "delete cart item fail");
                TicketingCartPresenter.this.showError(error.getLocalizedMessage(), error.getCause());
            }


            public void onFailure(String message, Throwable cause) {
                TicketingCartPresenter.this.showError(message, cause);
            }
        });
    }

    public void clearCart(){
        if(!TicketingCartHelper.hasCartId()) {
            view.cartEmpty();
            return;
        }

        view.showLoadingView();
        this.mTicketingApi.emptyCart(TicketingCartHelper.getCurrentCartId(), ALCUtils.getTicketingUserAgent(), new Callback<APIResponse>() {
            @Override
            public void success(APIResponse apiResponse, Response response) {
                view.hideLoadingView();
                if(apiResponse.isSuccess()) {
                    // Clearing the local id also zeroes the badge count. The following
                    // makeCartRequest then finds no id and reports an empty cart without another
                    // request.
                    TicketingCartHelper.clearCartId();
                    makeCartRequest();
                } else {
                    onFailure(apiResponse.getMessage(), null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                view.hideLoadingView();
                onFailure(error.getMessage(), error.getCause());
            }

            public void onFailure(String message, Throwable cause) {
                TicketingCartPresenter.this.showError(message, cause);
            }
        });
    }

    /**
     * Only the message reaches the view.
     */
    private void showError(String message, Throwable cause) {
        view.showError(message);
    }
    // endregion

    public interface View {
        void ticketListSuccess(ArrayList<Ticket> tickets);
        /**
         * cartListUpdated receives the matched tickets, the summed quantity, the server's cart
         * total and its decimal format code.
         */
        void cartListUpdated(ArrayList<Ticket> tickets, int count, float subTot, int format);
        void showLoadingView();
        void hideLoadingView();
        void showError(String message);
        void cartEmpty();
    }
}
