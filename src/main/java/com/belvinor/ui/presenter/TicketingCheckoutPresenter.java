/*
 * Drives the ticket checkout screen: it loads the current cart, the member profile and the payment
 * methods, then runs either a direct payment or a mobile checkout whose URL is handed to the view.
 * Each request is asynchronous through Retrofit callbacks, and both success and failure come back
 * through the View interface. Most callbacks drop their result once view has been cleared.
 * initialize must run before any request: it stores mRID and, only when a cart id exists, creates
 * mMembersAPI and fetches the cart. destroy clears the APIs and the view, which ends the
 * presenter's use.
 */
package com.belvinor.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.API.MemberProfileData;
import com.belvinor.API.MemberProfileResponse;
import com.belvinor.API.MobileCheckoutResponse;
import com.belvinor.API.PayResponse;
import com.belvinor.API.PaymentMethod;
import com.belvinor.API.PaymentMethodResponse;
import com.belvinor.API.PrePaymentResponse;
import com.belvinor.API.TicketCartItem;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.http.retrofitRestAdapter.MembersAPI;
import com.belvinor.http.retrofitRestAdapter.RestServiceGenerator;
import com.belvinor.http.retrofitRestAdapter.TicketingBillingInfo;
import com.belvinor.util.ALCUtils;
import com.google.gson.Gson;
import com.moacreative.membership.Settings;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TicketingCheckoutPresenter extends TicketingBasePresenter {
    /**
     * Kept from initialize; it builds the member API id and is sent with the mobile checkout.
     */
    private String mRID;
    /**
     * Created only in initialize and only when a current cart id exists, yet requestMemberInfo
     * always calls through it.
     */
    private MembersAPI mMembersAPI;
    /**
     * Cleared by destroy, which is why the callbacks check it before use.
     */
    public View view;

    /**
     * The screen side of the presenter; each request reports its outcome through one of these
     * methods.
     */
    public interface View {
        void showLoadingView();

        void hideLoadingView();

        void showError(String message);

        void cartRequestComplete(String cartTotal, List<TicketCartItem> cartItems, String cartId,
                                 String currencySymbol, String currency);
        void onPaymentMethodsLoaded(List<PaymentMethod> methods);
        void onPaymentResponse(String message);
        void memberDetailsRetrieved(MemberProfileData profile);
        void onMobileCheckoutAPIResponse(String checkoutURL);
        void membersApiError();
        void onPrepaymentResponse(String tref);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * The order matters here: mRID is set and super.initialize(context) runs before requestCart
     * uses the base presenter's mTicketingApi. With no current cart id, neither the members API
     * nor the cart is requested.
     */
    public void initialize(String rId, Context context) {
        this.mRID = rId;
        super.initialize(context);
        if (TicketingCartHelper.hasCartId()) {
            mMembersAPI = RestServiceGenerator.createService(MembersAPI.class,
                    context);
            requestCart();
        }
    }

    /**
     * Shows the loading view and then asks the members API for the profile. A profile goes to
     * memberDetailsRetrieved, and an unsuccessful response takes the same error path as a network
     * failure.
     */
    public void requestMemberInfo(String memberToken, String memberId) {
        view.showLoadingView();
        // The id is built from mRID, so mRID "42" gives "R-42". Settings is initialised with that
        // id before Settings.API_KEY is read for the call.
        String bId = "R-" + mRID;
        Settings.initSetting(bId, true);
        mMembersAPI.getMemberProfile(Settings.API_KEY, bId, memberId,
                memberToken, new Callback<MemberProfileResponse>() {
                    @Override
                    public void success(MemberProfileResponse memberProfileResponse, Response response) {
                        if (view != null) {
                            view.hideLoadingView();
                            if (memberProfileResponse.isSuccess()) {
                                view.memberDetailsRetrieved(memberProfileResponse.data);
                            } else {
                                onFailure(memberProfileResponse.getMessage(), null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (view != null) {
                            view.hideLoadingView();
                            onFailure(error.getMessage(), error.getCause());
                        }
                    }

                    public void onFailure(String message, Throwable e) {
                        // Only the exact message "Invalid token" leads to membersApiError. Any
                        // other message, null included, shows a fixed generic text instead of the
                        // server's message.
                        if ("Invalid token".equals(message))
                            view.membersApiError();
                        else
                            view.showError("An error occurred");
                    }


                });
    }

    /**
     * Fetches the current cart and passes the formatted total, the items, the cart id and the
     * currency fields to the view. Failures hide the loading view and show the server or network
     * message.
     */
    private void requestCart() {
        view.showLoadingView();
        mTicketingApi.getCart(TicketingCartHelper.getCurrentCartId(),
                ALCUtils.getTicketingUserAgent(),
                new Callback<TicketCartResponse>() {
                    @Override
                    public void success(TicketCartResponse ticketCartResponse, Response response) {
                        if (view == null) return;
                        // On success, the precision of the total comes from the cart:
                        // decimalFormat "2" with cartTotal "12.5" gives the format "$%.2f" and the
                        // result "$12.50". The dollar sign is literal in the format, while
                        // currencySymbol and priceCurrency go on as separate values. Locale.US
                        // keeps the decimal separator a dot.
                        if (ticketCartResponse.isSuccess()) {
                            //cart get success
                            String cartTotal = String.format(Locale.US,
                                    "$%." + ticketCartResponse.cart.decimalFormat + "f",
                                    Float.valueOf(ticketCartResponse.cart.cartTotal));
                            view.cartRequestComplete(cartTotal,
                                    ticketCartResponse.cart.cartItems,
                                    TicketingCartHelper.getCurrentCartId(),
                                    ticketCartResponse.cart.currencySymbol,
                                    ticketCartResponse.cart.priceCurrency);
                        } else {
                            onFailure(ticketCartResponse.getMessage(), null);
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if (view == null) return;
                    onFailure(error.getMessage(), error.getCause());
                }
                public void onFailure(String message, Throwable e) {
                    view.hideLoadingView();
                    view.showError(message);
                }
        });
    }

    /**
     * Loads the user's payment methods without showing a loading view; any failure only shows its
     * message.
     */
    public void requestPaymentMethods(String userId) {
        mTicketingApi.getPaymentMethods(userId, ALCUtils.getTicketingUserAgent(),
                new Callback<PaymentMethodResponse>() {
                    @Override
                    public void success(PaymentMethodResponse paymentMethodResponse, Response response) {
                        if (view == null) return;
                        if(paymentMethodResponse.isSuccess()){
                            view.onPaymentMethodsLoaded(paymentMethodResponse.getMethods());
                        }else{
                            onFailure(paymentMethodResponse.getMessage(), null);
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if (view == null) return;
                        onFailure(error.getMessage(), error.getCause());
                    }

                    private void onFailure(String message, Throwable e){
                        view.showError(message);
                    }
        });
    }

    /**
     * Sends the payment for the current cart. billingInfo travels as a JSON string made by Gson,
     * and the method travels as its type string.
     */
    public void requestPaymentResponse(String memberId, String userId, PaymentMethod method,
                                       TicketingBillingInfo billingInfo, String udid, String tRef) {
        view.showLoadingView();
        Gson gson = new Gson();
        String json = gson.toJson(billingInfo, TicketingBillingInfo.class);

        // An empty or null memberId is sent as "0", and an empty tRef is sent as null rather than
        // as an empty string.
        String memId = TextUtils.isEmpty(memberId) ? "0" : memberId ;
        String transactionReference = TextUtils.isEmpty(tRef) ? null : tRef ;

        mTicketingApi.getPaymentResponse(memId, userId, TicketingCartHelper.getCurrentCartId(),
                method.getTypeString(), json, udid, transactionReference, ALCUtils.getTicketingUserAgent(),
                new Callback<PayResponse>() {
            @Override
            public void success(PayResponse payResponse, Response response) {
                if (view == null) return;
                // A successful response passes its reference to the view. An unsuccessful response
                // or a network error hides the loading view and shows the message.
                if (payResponse.isSuccess()) {
                    String reference = payResponse.getReference();
                    view.onPaymentResponse(reference);
                }else{
                    onFailure(payResponse.getMessage(), null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (view == null) return;
                onFailure(error.getMessage(), error.getCause());
            }

            public void onFailure(String message, Throwable e){
                view.hideLoadingView();
                view.showError(message);
            }

        });
    }

    /**
     * Starts a mobile checkout for the given cart, using product type "tickets", fixed success and
     * fail URLs, and mRID. The view receives checkoutURL on success. No loading view is shown, and
     * errors only show the message.
     */
    public void makeOnlinePayment(String paymentType, String cartId,
                                  String memberId,
                                  String email,
                                  String firstName,
                                  String lastName,
                                  String address,
                                  String UDID) {

        mTicketingApi.mobileCheckout("tickets",
                cartId,
                "http://api.example/v3/mobilecheckout/success",
                "http://api.example/v3/mobilecheckout/fail",
                mRID,
                memberId,
                paymentType,
                UDID,
                email,
                firstName,
                lastName,
                address,
                "",
                ALCUtils.getTicketingUserAgent(),
                new Callback<MobileCheckoutResponse>() {

                    @Override
                    public void success(MobileCheckoutResponse apiResponse, Response response) {
                        if (view == null) return;
                        if(apiResponse.isSuccess()){
                            view.onMobileCheckoutAPIResponse(apiResponse.checkoutURL);
                        } else {
                            onFailure(apiResponse.getMessage(), null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (view == null) return;
                        onFailure(error.getMessage(), error.getCause());
                    }

                    private void onFailure(String message, Throwable e) {
                        view.showError(message);
                    }
        });

    }

    /**
     * Asks for a transaction reference for the cart. The loading view is hidden on both paths
     * before the reference or the error message reaches the view.
     */
    public void prepaymentRequest(String cartId) {
        view.showLoadingView();
        mTicketingApi.prePaymentResponse(cartId, ALCUtils.getTicketingUserAgent(), new Callback<PrePaymentResponse>() {
            @Override
            public void success(PrePaymentResponse prePaymentResponse, Response response) {
                if (view == null) return;
                view.hideLoadingView();
                if (prePaymentResponse.isSuccess()) {
                    view.onPrepaymentResponse(prePaymentResponse.getTransactionReference());
                } else {
                    onFailure(prePaymentResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (view == null) return;
                view.hideLoadingView();
                onFailure(error.getMessage());
            }

            private void onFailure(String message){
                view.showError(message);
            }
        });
    }






    /**
     * resume and pause only defer to the base presenter.
     */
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
        // After destroy, any further request call fails on these null fields. Callbacks that
        // arrive later find no view and are dropped.
        mTicketingApi = null;
        mMembersAPI = null;
        view = null;
    }
}
