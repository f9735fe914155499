package com.belvinor.http.retrofitRestAdapter;

import com.belvinor.API.APIResponse;
import com.belvinor.API.MobileCheckoutResponse;
import com.belvinor.API.OrderInfoResponse;
import com.belvinor.API.PayResponse;
import com.belvinor.API.PaymentMethodResponse;
import com.belvinor.API.PrePaymentResponse;
import com.belvinor.API.TicketCartResponse;
import com.belvinor.API.TicketHistoryResponse;
import com.belvinor.API.TicketListResponse;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit interface of the ticketing API, relative to RestServiceGenerator.getApiBaseUrl().
 *
 * Every request carries the ticketing user agent in the "User-Agent" header. POST bodies are
 * form encoded; a null @Field or @Query value is left out of the request. Every answer is JSON
 * with "status": {"code": 200, "message": "..."} (APIResponse) plus the fields of its response
 * class.
 *
 * GET    /api/ticketing/restaurants/{restaurant_id}/tickets          -> TicketListResponse
 * GET    /api/ticketing/restaurants/{restaurant_id}/payment_methods  -> PaymentMethodResponse
 * GET    /api/ticketing/carts/{cart_id}                              -> TicketCartResponse
 * DELETE /api/ticketing/carts/{cart_id}                              -> APIResponse (empties the cart)
 * GET    /api/ticketing/carts/{cart_id}/items/{ticket_id}            -> TicketCartResponse (that item only)
 * POST   /api/ticketing/carts/{cart_id}/items                        -> APIResponse
 *        fields: ticket_id, qty (optional: with qty the item's quantity becomes qty,
 *        without it the quantity goes up by one)
 * DELETE /api/ticketing/carts/{cart_id}/items/{ticket_id}            -> APIResponse
 * POST   /api/ticketing/prepayments                                  -> PrePaymentResponse (reference)
 *        fields: cart_id
 * POST   /api/ticketing/payments                                     -> PayResponse (reference)
 *        fields: member_id ("0" when none), restaurant_id, cart_id, payment_type,
 *        billing_info (TicketingBillingInfo as JSON text), udid, transaction_reference (optional)
 * POST   /api/ticketing/mobilecheckout                               -> MobileCheckoutResponse (url)
 *        fields: product_type, cart_id, success_url, fail_url, restaurant_id, member_id
 *        (optional), payment_type, udid, email, first_name, last_name, address, phone
 * GET    /api/ticketing/transactions/{reference}                     -> OrderInfoResponse
 * GET    /api/ticketing/transactions/{reference}/confirmation        -> OrderInfoResponse
 * GET    /api/ticketing/history                                      -> TicketHistoryResponse
 *        query: member_id (optional), device_id
 */
public interface TicketingAPI {

    @GET("/api/ticketing/restaurants/{restaurant_id}/tickets")
    void getTickets(@Path("restaurant_id") String restaurantId,
                    @Header("User-Agent") String userAgent,
                    Callback<TicketListResponse> callback);

    @GET("/api/ticketing/restaurants/{restaurant_id}/payment_methods")
    void getPaymentMethods(@Path("restaurant_id") String restaurantId,
                           @Header("User-Agent") String userAgent,
                           Callback<PaymentMethodResponse> callback);

    @GET("/api/ticketing/carts/{cart_id}")
    void getCart(@Path("cart_id") String cartId,
                 @Header("User-Agent") String userAgent,
                 Callback<TicketCartResponse> callback);

    @DELETE("/api/ticketing/carts/{cart_id}")
    void emptyCart(@Path("cart_id") String cartId,
                   @Header("User-Agent") String userAgent,
                   Callback<APIResponse> callback);

    @GET("/api/ticketing/carts/{cart_id}/items/{ticket_id}")
    void getCartItem(@Path("cart_id") String cartId,
                     @Path("ticket_id") int ticketId,
                     @Header("User-Agent") String userAgent,
                     Callback<TicketCartResponse> callback);

    /** Sets the ticket's quantity in the cart to quantity. */
    @FormUrlEncoded
    @POST("/api/ticketing/carts/{cart_id}/items")
    void addToCart(@Field("ticket_id") int ticketId,
                   @Path("cart_id") String cartId,
                   @Field("qty") int quantity,
                   @Header("User-Agent") String userAgent,
                   Callback<APIResponse> callback);

    /** Adds one more of the ticket to the cart. */
    @FormUrlEncoded
    @POST("/api/ticketing/carts/{cart_id}/items")
    void addToCart(@Field("ticket_id") int ticketId,
                   @Path("cart_id") String cartId,
                   @Header("User-Agent") String userAgent,
                   Callback<APIResponse> callback);

    @DELETE("/api/ticketing/carts/{cart_id}/items/{ticket_id}")
    void removeFromCart(@Path("ticket_id") int ticketId,
                        @Path("cart_id") String cartId,
                        @Header("User-Agent") String userAgent,
                        Callback<APIResponse> callback);

    @FormUrlEncoded
    @POST("/api/ticketing/prepayments")
    void prePaymentResponse(@Field("cart_id") String cartId,
                            @Header("User-Agent") String userAgent,
                            Callback<PrePaymentResponse> callback);

    @FormUrlEncoded
    @POST("/api/ticketing/payments")
    void getPaymentResponse(@Field("member_id") String memberId,
                            @Field("restaurant_id") String restaurantId,
                            @Field("cart_id") String cartId,
                            @Field("payment_type") String paymentType,
                            @Field("billing_info") String billingInfoJson,
                            @Field("udid") String udid,
                            @Field("transaction_reference") String transactionReference,
                            @Header("User-Agent") String userAgent,
                            Callback<PayResponse> callback);

    @FormUrlEncoded
    @POST("/api/ticketing/mobilecheckout")
    void mobileCheckout(@Field("product_type") String productType,
                        @Field("cart_id") String cartId,
                        @Field("success_url") String successUrl,
                        @Field("fail_url") String failUrl,
                        @Field("restaurant_id") String restaurantId,
                        @Field("member_id") String memberId,
                        @Field("payment_type") String paymentType,
                        @Field("udid") String udid,
                        @Field("email") String email,
                        @Field("first_name") String firstName,
                        @Field("last_name") String lastName,
                        @Field("address") String address,
                        @Field("phone") String phone,
                        @Header("User-Agent") String userAgent,
                        Callback<MobileCheckoutResponse> callback);

    @GET("/api/ticketing/transactions/{reference}")
    void getTransactionDetails(@Path("reference") String reference,
                               @Header("User-Agent") String userAgent,
                               Callback<OrderInfoResponse> callback);

    @GET("/api/ticketing/transactions/{reference}/confirmation")
    void getConfirmation(@Path("reference") String reference,
                         @Header("User-Agent") String userAgent,
                         Callback<OrderInfoResponse> callback);

    @GET("/api/ticketing/history")
    void getTicketOrderHistory(@Query("member_id") String memberId,
                               @Query("device_id") String deviceId,
                               @Header("User-Agent") String userAgent,
                               Callback<TicketHistoryResponse> callback);
}
