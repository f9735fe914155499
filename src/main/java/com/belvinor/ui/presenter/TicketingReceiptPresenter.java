/*
 * Loads the order confirmation for a transaction reference and shows it on the receipt screen. The
 * view is given at construction, and the current cart id is cleared once the server answers.
 */
package com.belvinor.ui.presenter;

import android.content.Context;

import com.belvinor.API.OrderInfo;
import com.belvinor.API.OrderInfoResponse;
import com.belvinor.util.ALCUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingReceiptPresenter extends TicketingBasePresenter {
    private View mView;

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    public interface View {
        void showLoadingView(boolean shouldShow);
        void onReceiptDetailsLoaded(OrderInfo orderInfo);
        void showError(String message);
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

    public TicketingReceiptPresenter(View view) {
        this.mView = view;
    }

    /**
     * Shows the loading view and then fetches the confirmation; both callbacks hide the loading
     * view again before reporting.
     */
    public void loadReceiptDetails(final String transactionReference) {
        mView.showLoadingView(true);
        mTicketingApi.getConfirmation(transactionReference, ALCUtils.getTicketingUserAgent(),
                new Callback<OrderInfoResponse>() {
            @Override
            public void success(OrderInfoResponse orderInfoResponse, Response response) {
                // The cart id is cleared whenever a response arrives, whether or not it is
                // successful, but it is kept on a network failure.
                TicketingCartHelper.clearCartId();
                mView.showLoadingView(false);
                if(orderInfoResponse.isSuccess()){
                    mView.onReceiptDetailsLoaded(orderInfoResponse.getOrderInfo());
                } else {
                    // A server-side failure is wrapped as a RetrofitError and passed to failure,
                    // which shows its message.
                    failure(RetrofitError.unexpectedError(response.getUrl(), new Throwable("internal issue")));
                }
            }

            // An unsuccessful response also reaches here, carrying the error built above, so the
            // server's own message is not shown in that case.
            @Override
            public void failure(RetrofitError error) {
                mView.showLoadingView(false);
                mView.showError(error.getMessage());
            }
        });
    }
}
