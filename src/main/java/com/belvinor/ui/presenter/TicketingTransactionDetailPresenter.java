/*
 * Fetches the details of one transaction and hands its usable tickets to the view. initialize
 * stores the reference and setView then starts the request, so the two calls must come in that
 * order. When no reference is set, setView starts nothing.
 */
package com.belvinor.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.API.OrderInfo;
import com.belvinor.API.OrderInfoResponse;
import com.belvinor.util.ALCUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingTransactionDetailPresenter extends TicketingBasePresenter {
    private String mTransactionReference;
    private View view;

    public interface View{
        void showLoadingView();
        void hideLoadingView();
        void showError(String message);
        void transactionsUpdated(List<OrderInfo.UsableTicket> tickets);
    }

    public void initialize(String transactionReference, Context context) {
        super.initialize(context);
        // Stored after super.initialize, and only read later when setView triggers the request.
        this.mTransactionReference = transactionReference;
    }

    public void setView(View view) {
        this.view = view;
        // A null or empty reference skips the request, so calling setView before initialize loads
        // nothing.
        if (!TextUtils.isEmpty(mTransactionReference)) requestTransactionInfo();
    }

    @Override
    public void resume() {
        super.resume();

    }

    @Override
    public void pause() {
        super.pause();

    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * The loading view is only hidden here, never shown. Success passes the order info's usable
     * tickets to the view, and an unsuccessful response or a network error shows its message.
     */
    private void requestTransactionInfo() {
        mTicketingApi.getTransactionDetails(mTransactionReference,ALCUtils.getTicketingUserAgent(),
                new Callback<OrderInfoResponse>() {
            @Override
            public void success(OrderInfoResponse orderInfoResponse, Response response) {
                view.hideLoadingView();
                if(orderInfoResponse.isSuccess()){
                    view.transactionsUpdated(orderInfoResponse.getOrderInfo().getUsableTickets());
                } else {
                    onFailure(orderInfoResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                view.hideLoadingView();
                onFailure(error.getMessage());
            }

            private void onFailure(String message) {
                view.showError(message);
            }
        });
    }
}
