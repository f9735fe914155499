/*
 * Runs the ticket checkout screen. It collects billing details, lets the user pick a payment
 * method, hands payment to a card payment activity or a web checkout page, and then opens a
 * receipt. A TicketingCheckoutPresenter makes the requests and calls back through the View methods
 * here: cartRequestComplete fills the total and the billing form, and onPaymentMethodsLoaded fills
 * the method list. onPrepaymentResponse and onMobileCheckoutAPIResponse each start a payment
 * activity, whose result returns through onActivityResult. The selected method, cart id, currency
 * and transaction references are kept in fields between these callbacks, so pay now does nothing
 * until a method has been selected.
 */
package com.belvinor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.API.MemberProfile;
import com.belvinor.API.MemberProfileData;
import com.belvinor.API.PaymentMethod;
import com.belvinor.API.TicketCartItem;
import com.belvinor.R;
import com.belvinor.http.retrofitRestAdapter.TicketingBillingInfo;
import com.belvinor.parse.BillingInfo;
import com.belvinor.parse.MenuOrderSettings;
import com.belvinor.parse.OrderInfo;
import com.belvinor.parse.ShoppingBag;
import com.belvinor.ui.adapter.TicketingCheckoutPaymentMethodsAdapter;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingCheckoutPresenter;
import com.belvinor.ui.widget.TicketingLinearLayoutManager;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.MenuOrderCache;
import com.moacreative.dps.DPSPayment;
import com.moacreative.membership.PuttiMember;
import com.moacreative.membership.util.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the payment list adapter's selection callback, and holds all
 * checkout state between presenter callbacks and activity results.
 */
public class TicketingCheckoutFragment extends TicketingBaseFragment implements TicketingCheckoutPresenter.View, TicketingCheckoutPaymentMethodsAdapter.Callback {

    /**
     * Request code for the web checkout activity. The card payment activity uses 295 and the
     * membership screen uses 1001, and onActivityResult routes on these three values.
     */
    public static final int REQUEST_WEB_CHECKOUT = 294;
    private RecyclerView mPaymentMethodsRecycler;
    private TicketingCheckoutPaymentMethodsAdapter mPaymentMethodsAdapter;
    /**
     * Kept as an ArrayList so it can be written to the instance state bundle under PAYMENT_METHODS
     * and read back in onCreateView.
     */
    private ArrayList<PaymentMethod> mPaymentMethods;
    private LinearLayout mLoadingView;
    private TicketingCheckoutPresenter presenter;
    /**
     * Set only by retrieveAndSetFields from cached billing. getBillingInfo reuses it when present
     * and otherwise starts from a new object.
     */
    private TicketingBillingInfo mTicketingBillingInfo;
    private TextView totalPrice;
    private Button payNow;
    private View ticketingCartTop;
    private EditText fNameField;
    private EditText lNameField;
    private EditText emailField;
    private EditText addressField;
    private EditText cityField;
    private EditText notesField;
    private EditText phoneField;
    private MenuOrderSettings mMenuOrderSettings;
    private String mMemberId;

    private LinearLayout mTopSeparator;
    private View ticketCheckoutBilling;
    private View ticketCeckoutPaymentMehotd;
    /**
     * Set by paymentItemSelected when the user taps a method in the list, and null until then.
     */
    private PaymentMethod mCurrentPaymentMethod;
    /**
     * Transaction id from the card payment result or the web checkout; it goes into the billing
     * info and opens the receipt.
     */
    private String payReference;
    private String mCurrencySymbol;
    /**
     * Transaction reference from the prepayment request, passed to the card payment intent and
     * then to the payment confirmation.
     */
    private String mTref;
    private String mCurrencyCode;
    private String mCartId;
    private OrderInfo orderInfo;
    private String phone;

    /**
     * Restores the payment method list before the view is built so that onActivityCreated can
     * reuse it rather than request it again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {
            return null;
        }
        if (savedInstanceState != null) {

            mPaymentMethods = savedInstanceState.getParcelableArrayList("PAYMENT_METHODS");
            mMenuOrderSettings = savedInstanceState.getParcelable("menuOrderSettings");
            orderInfo = savedInstanceState.getParcelable("orderInfo");
        }
        setToolbar();

        return inflater.inflate(R.layout.fragment_ticketing_checkout, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("PAYMENT_METHODS", mPaymentMethods);
    }

    private void setToolbar() {

        setToolBar(TicketingCartHelper.CART_BADGE_HIDE, "Check out", true, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onActivityCreated and is released here.
        presenter.destroy();
        presenter = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing this as the callback routes list selections to paymentItemSelected.
        mPaymentMethodsAdapter = new TicketingCheckoutPaymentMethodsAdapter(this);

        presenter = new TicketingCheckoutPresenter();

        ticketCheckoutBilling = getView().findViewById(R.id.ticketing_checkout_billing_container);
        ticketCeckoutPaymentMehotd = getView().findViewById(R.id.ticketing_checkout_payment_method_container);

        ticketingCartTop= getView().findViewById(R.id.ticketing_cart_top_container);

        mPaymentMethodsRecycler = (RecyclerView) getView().findViewById(R.id.ticketing_checkout_payment_method);

        TextView paymentMethodTitle = (TextView) getView().findViewById(R.id.ticketing_payment_method);
        paymentMethodTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        TextView billingTitle = (TextView) getView().findViewById(R.id.ticketing_billing);
        billingTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        TextView footerTotal = (TextView) getView().findViewById(R.id.ticketing_checkout_total);
        footerTotal.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        getView().findViewById(R.id.ticketing_checkout_background).setBackgroundColor(ALCSettings.BG_COLOR);

        mTopSeparator = (LinearLayout) getView().findViewById(R.id.separator0);
        mTopSeparator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        mPaymentMethodsRecycler.setLayoutManager(new TicketingLinearLayoutManager(getView().getContext(), LinearLayoutManager.VERTICAL, false));
        mPaymentMethodsRecycler.setAdapter(mPaymentMethodsAdapter);

        totalPrice = (TextView) getView().findViewById(R.id.ticketing_cart_price_label);

        payNow = (Button) getView().findViewById(R.id.ticketing_checkout_bottom_button);
        fNameField = (EditText) getView().findViewById(R.id.checkout_billing_fName);
        lNameField = (EditText) getView().findViewById(R.id.checkout_billing_lName);
        emailField = (EditText) getView().findViewById(R.id.checkout_billing_email);
        addressField = (EditText) getView().findViewById(R.id.checkout_billing_address);
        cityField = (EditText) getView().findViewById(R.id.checkout_billing_city);
        notesField = (EditText) getView().findViewById(R.id.checkout_billing_notes);
        phoneField = (EditText) getView().findViewById(R.id.checkout_billing_phone);

        mLoadingView = (LinearLayout) getView().findViewById(R.id.loading_view);
        // Starts hidden; showLoadingView later swaps it in over the form sections.
        mLoadingView.setVisibility(View.GONE);

        payNow.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        payNow.setTextColor(ALCSettings.HEADER_COLOR);

        totalPrice.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        ticketingCartTop.setBackgroundColor(ALCSettings.BG_COLOR);

        setBodyColor(fNameField);
        setBodyColor(lNameField);
        setBodyColor(emailField);
        setBodyColor(addressField);
        setBodyColor(cityField);
        setBodyColor(notesField);
        setBodyColor(phoneField);

        // Attaches this fragment as the callback target before the presenter is initialised with
        // mRID and the application context.
        presenter.setView(this);
        presenter.initialize(mRID, getActivity().getApplicationContext());

        // After recreation the payment methods come from the saved bundle instead, unless they
        // had not loaded yet.
        if (savedInstanceState == null || mPaymentMethods == null) {
            // load from API
            presenter.requestPaymentMethods(mRID);
        } else {
            mPaymentMethodsAdapter.setItems(mPaymentMethods);
        }

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkFields shows a toast for the first failing field and returns false, so
                // payment starts only when the whole form passes.
                if (checkFields()) {

                    cardPayNow();

                }

           }
        });

    }

    /**
     * Builds the billing info sent with the card payment confirmation from the current form, and
     * also writes names, phone, address, email and city into the cached shopping bag.
     * retrieveAndSetFields can then refill the form when membership is off. The name is joined
     * with one space, so "Mary" and "Lee" give "Mary Lee". Notes and the transaction id go only
     * into the returned object.
     */
    public TicketingBillingInfo getBillingInfo() {

        TicketingBillingInfo ticketingBillingInfo = (mTicketingBillingInfo == null) ? new TicketingBillingInfo() : mTicketingBillingInfo;
        ticketingBillingInfo.setName(fNameField.getText().toString() + " " + lNameField.getText().toString());
        ticketingBillingInfo.setAddress(addressField.getText().toString());
        ticketingBillingInfo.setCity(cityField.getText().toString());
        ticketingBillingInfo.setPhone(phoneField.getText().toString());
        ticketingBillingInfo.setNotes(notesField.getText().toString());
        ticketingBillingInfo.setEmail(emailField.getText().toString());
        ticketingBillingInfo.setTxnID(payReference);

        BillingInfo billingInfo = new BillingInfo();
        try {
            // The names are taken from their own fields, so "Mary Ann" + "Lee" comes back as they
            // were entered.
            billingInfo.setFirstName(fNameField.getText().toString());
            billingInfo.setLastName(lNameField.getText().toString());
        }catch (StringIndexOutOfBoundsException e) {
            // Left from splitting the joined name; reading the fields does not throw this.
            e.printStackTrace();
            billingInfo.setFirstName(ticketingBillingInfo.getName());
            billingInfo.setLastName(ticketingBillingInfo.getName());
        }
        billingInfo.setPhone(ticketingBillingInfo.getPhone());
        billingInfo.setAddress(ticketingBillingInfo.getAddress());
        billingInfo.setEmail(ticketingBillingInfo.getEmail());
        billingInfo.setCity(ticketingBillingInfo.getCity());

        MenuOrderCache menuOrderCache = new MenuOrderCache();
        ShoppingBag shoppingBag = menuOrderCache.getShoppingBagFromCache();
        shoppingBag.setBillingInfo(billingInfo);

        // Writes the bag back to the cache; without this step the entered billing would not be
        // there for the next checkout.
        menuOrderCache.clearAndUpdateShoppingBag(shoppingBag);

        return ticketingBillingInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        setToolbar();
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {


            // Stays empty when no member is logged in, and is passed on as is to the confirmation.
            String memberId = "";

            if (PuttiMember.getInstance().isMemberLoggedIn())
                memberId = PuttiMember.getInstance().getMemberData("member_id");

            if (requestCode == 295) {

                if (data != null)
                    payReference = data.getStringExtra("result_txn_id");

                // getBillingInfo also updates the cached bag, so the cache is written each time a
                // card payment is confirmed.
                presenter.requestPaymentResponse(memberId, mRID, mCurrentPaymentMethod, getBillingInfo(), getUDID(), mTref);

            } else if (requestCode == REQUEST_WEB_CHECKOUT) {

                // The web checkout returns its id under RESPONSE_TRANS_ID, a different key from
                // the card path's result_txn_id.
                String trans = data.getStringExtra("RESPONSE_TRANS_ID");

                onPaymentResponse(trans);

            }

        } else {

            if (resultCode == 101) {

                if (requestCode == 1001) {

                    hideLoadingView();

                    retrieveAndSetFields();

                }

            } else {
                // Reached for every non-OK result except 101. A 101 result for a request other
                // than 1001 does nothing.
                showError("Payment canceled");
            }

        }
    }

    /**
     * Fills the billing form from one of three sources. With membership enabled and a member
     * logged in, it asks the presenter for the profile, which arrives in memberDetailsRetrieved.
     * With membership enabled and no login, it opens the membership screen under 1001, and
     * onActivityResult calls back here on result 101. With membership off, it copies the billing
     * that getBillingInfo cached in the shopping bag.
     */
    private void retrieveAndSetFields() {

        if (ALCUtils.getSharedPreference().getBoolean("ALC_MEMBERSHIP_ENABLED", false)) {

            if (PuttiMember.getInstance().isMemberLoggedIn()) {

                hideLoadingView();

                presenter.requestMemberInfo(
                        PuttiMember.getInstance().getMemberData("member_token"),
                        PuttiMember.getInstance().getMemberData("member_id")
                );

            } else {

                startActivityForResult(
                        TicketingFactory.getMembershipView(getActivity(), mRID, mThemeInfo, getActivity().getIntent()),
                        1001
                );


            }
        }
  else {

            hideLoadingView();

            MenuOrderCache menuOrderCache = new MenuOrderCache();
            ShoppingBag shoppingBag = menuOrderCache.getShoppingBagFromCache();

            BillingInfo billingInfo = shoppingBag.getBillingInfo();
            // Replaced on every call, even when the bag holds no billing, so getBillingInfo then
            // starts from an empty object.
            mTicketingBillingInfo = new TicketingBillingInfo();

            if (billingInfo != null) {

                // These values are overwritten from the form by getBillingInfo before any payment
                // is confirmed.
                mTicketingBillingInfo.setName(billingInfo.getFirstName()+ " "+ billingInfo.getLastName());
                mTicketingBillingInfo.setAddress(billingInfo.getAddress());
                mTicketingBillingInfo.setEmail(billingInfo.getEmail());
                mTicketingBillingInfo.setPhone(billingInfo.getPhone());

                fNameField.setText(billingInfo.getFirstName());
                lNameField.setText(billingInfo.getLastName());
                emailField.setText(billingInfo.getEmail());
                addressField.setText(billingInfo.getAddress());
                phoneField.setText(billingInfo.getPhone());
                cityField.setText(billingInfo.getCity());
            }
        }
    }

    @Override
    public void onPaymentResponse(String reference) {

        payReference = reference;

        Fragment f = TicketingFactory.getTicketingReceiptFragment(payReference, mThemeInfo);

        showFragment(f, true, false, false);
    }

    @Override
    public void membersApiError() {
        // we have an error from the members API we need to log out of the member
        PuttiMember.getInstance().logout();
        // now retrieve data
        retrieveAndSetFields();
    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        ticketCheckoutBilling.setVisibility(View.INVISIBLE);
        ticketCeckoutPaymentMehotd.setVisibility(View.INVISIBLE);
        ticketingCartTop.setVisibility(View.INVISIBLE);
        mTopSeparator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
        ticketCheckoutBilling.setVisibility(View.VISIBLE);
        ticketCeckoutPaymentMehotd.setVisibility(View.VISIBLE);
        ticketingCartTop.setVisibility(View.VISIBLE);
        mTopSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void cartRequestComplete(String total, List<TicketCartItem> ticketCartItems, String cartId, String currencySymbol, String currencyCode) {
        //setup the checkout screen
        totalPrice.setText(total);
        retrieveAndSetFields();

        mCartId = cartId;
        mCurrencySymbol = currencySymbol;
        mCurrencyCode = currencyCode;
    }

    @Override
    public void onPaymentMethodsLoaded(List<PaymentMethod> paymentMethods) {

        // Copied into an ArrayList so onSaveInstanceState can put it in the bundle.
        mPaymentMethods = new ArrayList<>(paymentMethods);

        mPaymentMethodsAdapter.setItems(mPaymentMethods);
    }

    @Override
    public void onMobileCheckoutAPIResponse(String URL) {

        Intent intent = new Intent(getActivity(), WebPaymentActivity.class);
        intent.putExtra("redirectUrl", URL);
        intent.putExtra("successTrigger", "http://api.example/v3/mobilecheckout/success");
        intent.putExtra("failureTrigger", "http://api.example/v3/mobilecheckout/fail");


        startActivityForResult(intent, REQUEST_WEB_CHECKOUT);

    }

    @Override
    public void memberDetailsRetrieved(MemberProfileData profileData) {

        // load in member data
        MemberProfile firstNameProfile = profileData.profiles.get(0);
        fNameField.setText(firstNameProfile.value);

        MemberProfile lastNameProfile = profileData.profiles.get(1);
        lNameField.setText(lastNameProfile.value);

        MemberProfile addressProfile = profileData.profiles.get(3);
        addressField.setText(addressProfile.value);

        emailField.setText(PuttiMember.getInstance().getMemberData("member_email"));

    }

    /**
     * Starts payment for the selected method type. The DPS type first asks for a transaction
     * reference, which comes back in onPrepaymentResponse. The express online type sends the cart,
     * member id, form details and device id to the presenter. Any other type, or no selection,
     * does nothing.
     */
    private void cardPayNow() {

        if (mCurrentPaymentMethod != null) {

            if (mCurrentPaymentMethod.getType() == PaymentMethod.MethodType.METHOD_TYPE_DPS) {

                // request a transaction reference before the DPS payment
                presenter.prepaymentRequest(mCartId);

            } else if (mCurrentPaymentMethod.getType() == PaymentMethod.MethodType.METHOD_TYPE_PAYPAL_EXPRESS ) {

                presenter.makeOnlinePayment(
                        mCurrentPaymentMethod.getTypeString(),
                        mCartId,
                        PuttiMember.getInstance().getMemberData("member_id"),
                        emailField.getText().toString(),
                        fNameField.getText().toString(),
                        lNameField.getText().toString(),
                        addressField.getText().toString(),
                        getUDID()

                );

            }
        }

    }

    @Override
    public void onPrepaymentResponse(String transactionId) {
        mTref = transactionId;
        makeDPSPayment();
    }

    /**
     * Builds the card payment intent from the selected method's username and password, the cart
     * currency code and mTref, and starts it under request 295. The amount is the displayed total
     * with everything but digits and dots removed, so "$12.50" becomes "12.50".
     */
    private void makeDPSPayment() {

        String currency = mCurrencyCode;
        String currencySymbol = mCurrencySymbol;
        String txnID = mTref;

        String dpsUser = mCurrentPaymentMethod.paymentMethods.username;
        String dpsPass = mCurrentPaymentMethod.paymentMethods.password;
        String ticketTotal = totalPrice.getText().toString().replaceAll("[^.0-9]", "");

        Intent paymentIntent = DPSPayment.paymentIntent(
                getActivity(),
                dpsUser,
                dpsPass,
                ticketTotal,
                currency,
                txnID,
                mCurrentPaymentMethod.getCardsToUse()
        );

        startActivityForResult(paymentIntent, 295);

    }

    /**
     * Checks fields in form order and reports only the first failure. The email must match the
     * platform email pattern, and the others only need to be non-empty; notes is not checked.
     */
    private boolean checkFields() {

        if (fNameField.getText().toString().isEmpty()) {
            SingleToast.makeText(getActivity(), "Enter first name.", Toast.LENGTH_LONG).show();
        } else if (lNameField.getText().toString().isEmpty()) {
            SingleToast.makeText(getActivity(), "Enter last name.", Toast.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            SingleToast.makeText(getActivity(), "Invalid email address.", Toast.LENGTH_LONG).show();
        } else if (addressField.getText().toString().isEmpty()) {
            SingleToast.makeText(getActivity(), "Enter address.", Toast.LENGTH_LONG).show();
        } else if (cityField.getText().toString().isEmpty()) {
            SingleToast.makeText(getActivity(), "Enter city.", Toast.LENGTH_LONG).show();
        } else if (phoneField.getText().toString().isEmpty()) {
            SingleToast.makeText(getActivity(), "Enter phone.", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void paymentItemSelected(PaymentMethod paymentMethod) {

        mCurrentPaymentMethod = paymentMethod;
    }

    /**
     * The device's Android ID, sent with payments as the device identifier.
     */
    private String getUDID() {
        return Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


}
