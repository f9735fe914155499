/*
 * Base class for ticketing presenters that owns the Retrofit TicketingAPI client and offers the
 * shared cart calls. initialize must run before any call, because the client is created only
 * there. Every request is tagged with the cart id from TicketingCartHelper and the ticketing user
 * agent. Results arrive asynchronously through Retrofit callbacks.
 */
package com.belvinor.ui.presenter;

import android.content.Context;

import com.belvinor.API.APIResponse;
import com.belvinor.API.Ticket;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.http.retrofitRestAdapter.RestServiceGenerator;
import com.belvinor.http.retrofitRestAdapter.TicketingAPI;
import com.belvinor.util.ALCUtils;

import retrofit.Callback;

/**
 * Base Presenter for Ticketing stuff
 */
public abstract class TicketingBasePresenter implements Presenter{

    public TicketingAPI mTicketingApi;

    public void initialize(Context ctx) {
        mTicketingApi = RestServiceGenerator.createService(TicketingAPI.class, ctx);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void destroy() {}


    protected void getCart(Callback<TicketCartResponse> ticketCartResponseCallback){
        // getCurrentCartId creates and stores a new cart id if none exists, so this call never
        // sends an empty id.
        mTicketingApi.getCart(TicketingCartHelper.getCurrentCartId(), ALCUtils.getTicketingUserAgent(), ticketCartResponseCallback);
    }

    public final void addItemToCart(Ticket ticket, int quantity, Callback<APIResponse> apiResponseCallback){
        // A positive quantity is sent explicitly. Zero or a negative value uses the addToCart
        // overload that sends no quantity.
        if(quantity > 0) {
            this.mTicketingApi.addToCart(ticket.id, TicketingCartHelper.getCurrentCartId(), quantity, ALCUtils.getTicketingUserAgent(), apiResponseCallback);
        }
        else {
            this.mTicketingApi.addToCart(ticket.id, TicketingCartHelper.getCurrentCartId(), ALCUtils.getTicketingUserAgent(), apiResponseCallback);
        }
    }
}
