/*
 * Tests the ticket checkout screen. It shows the total, the payment methods and billing details
 * from the cache, survives being recreated and drops answers that arrive after it closes. It
 * refuses bad billing fields in order, sends an invalid token to sign-in and refills the form from
 * the profile. It pays by card or through a web payment page. Screens started for a result are
 * built with Robolectric from the recorded intent, and their result code and intent are passed
 * back with deliver, as the framework would do on return.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.parse.BillingInfo;
import com.belvinor.parse.ShoppingBag;
import com.belvinor.server.StubServer;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.MenuOrderCache;
import com.moacreative.membership.PuttiMember;
import com.moacreative.membership.ui.MembershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Checkout: billing details, payment methods, and paying by card or by PayPal Express. */
@RunWith(RobolectricTestRunner.class)
public class TicketCheckoutTest extends TicketingTestBase {

    /**
     * The dialog message shown when a payment is cancelled or fails.
     */
    private static final String CANCELED = "Payment canceled";

    /**
     * Gives the resource the radio image of a payment row was made from, so a selected row
     * (radio_on) can be told from one that isn't (radio_off).
     */
    private int radioOf(int position) {
        View row = row(R.id.ticketing_checkout_payment_method, position);
        return shadowOf(((ImageView) row.findViewById(R.id.ticketing_payment_method_radio)).getDrawable())
                .getCreatedFromResId();
    }

    /** Opens the checkout of the first ticket as a theme without members would, billing filled in. */
    private void checkOutFilled() {
        openTickets();
        withoutMembersTab();
        checkOut(0);
        fillBilling();
    }

    /** Chooses PayPal, pays, and opens the payment page the checkout asked for. */
    private WebPaymentActivity openPayPalPage(ShadowActivity.IntentForResult[] request) {
        // Row 1 is the second payment method. Paying then starts the page for a result, and that
        // request goes into request[0] so the caller can deliver the page's result back.
        row(R.id.ticketing_checkout_payment_method, 1).performClick();
        tap(R.id.ticketing_checkout_bottom_button);
        request[0] = started();
        // The page is built from the very intent the checkout started, so it gets the checkout's
        // extras.
        return Robolectric.buildActivity(WebPaymentActivity.class, request[0].intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.payment_webview);
    }

    /** Plays the browser: fetches the page the WebView was given and hands on its redirect. */
    private static String followPage(Activity page) throws Exception {
        WebView web = webView(page);
        // The last loaded URL is the page the checkout gave the WebView, fetched here over a real
        // connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are left unfollowed so the Location header, where the page would move next,
        // can be read and handed to the WebView client as a browser would.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        return location;
    }

    @Test
    public void checkoutShowsTheTotalThePaymentMethodsAndTheCachedBillingDetails() {
        // These details go into the cache before the checkout opens, and the form must show each
        // of them.
        BillingInfo billing = new BillingInfo();
        billing.setFirstName("Mary");
        billing.setLastName("Ann Lee");
        billing.setEmail("mary@example.com");
        billing.setAddress("2 Bay Road");
        billing.setCity("Napier");
        billing.setPhone("06 555 0100");
        ShoppingBag bag = new ShoppingBag();
        bag.setBillingInfo(billing);
        new MenuOrderCache().clearAndUpdateShoppingBag(bag);

        openTickets();
        withoutMembersTab();
        checkOut(0);

        // $25.00 is the first ticket's price.
        assertEquals("$25.00", text(R.id.ticketing_cart_price_label));
        assertEquals("Credit card", text(row(R.id.ticketing_checkout_payment_method, 0), R.id.ticketing_payment_item_name));
        assertEquals("PayPal", text(row(R.id.ticketing_checkout_payment_method, 1), R.id.ticketing_payment_item_name));
        // The credit card, listed first, is selected by default.
        assertEquals(R.drawable.ticketing_radio_on, radioOf(0));
        assertEquals(R.drawable.ticketing_radio_off, radioOf(1));
        assertEquals("Mary", text(R.id.checkout_billing_fName));
        assertEquals("Ann Lee", text(R.id.checkout_billing_lName));
        assertEquals("mary@example.com", text(R.id.checkout_billing_email));
        assertEquals("2 Bay Road", text(R.id.checkout_billing_address));
        assertEquals("Napier", text(R.id.checkout_billing_city));
        assertEquals("06 555 0100", text(R.id.checkout_billing_phone));
    }

    @Test
    public void aRecreatedCheckoutKeepsItsScreenAndPaymentMethods() {
        checkOutFilled();

        // recreate destroys and rebuilds the activity; the field is reassigned because the old
        // instance is gone.
        activity = controller.recreate().get();
        waitFor(TicketingCheckoutFragment.class);
        // After rebuilding, the method list reloads to its two entries and the first stays
        // selected.
        until(() -> ((RecyclerView) find(R.id.ticketing_checkout_payment_method)).getAdapter().getItemCount() == 2);
        assertEquals(R.drawable.ticketing_radio_on, radioOf(0));
    }

    @Test
    public void answersThatArriveAfterTheCheckoutClosesAreDropped() {
        openTickets();
        withoutMembersTab();
        openCart(0);

        // Opens the checkout and closes the screen at once, before the looper delivers its answers.
        tap(R.id.ticketing_cart_check_out);
        // Running the pending transaction now adds the checkout fragment, so its requests start
        // before the destroy.
        activity.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // Nothing is asserted: the test passes if waiting a second after the destroy throws
        // nothing.
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void eachMissingOrWrongFieldIsRefusedInTurn() {
        checkOutFilled();

        int[] fields = {R.id.checkout_billing_fName, R.id.checkout_billing_lName, R.id.checkout_billing_email,
                R.id.checkout_billing_address, R.id.checkout_billing_city, R.id.checkout_billing_phone};
        String[] toasts = {"Enter first name.", "Enter last name.", "Invalid email address.", "Enter address.",
                "Enter city.", "Enter phone."};
        // Each pass breaks one field, taps pay, checks the toast and restores the value, so only
        // one field is wrong at a time and the fields are checked in this order.
        for (int i = 0; i < fields.length; i++) {
            TextView field = (TextView) find(fields[i]);
            CharSequence value = field.getText();
            // Index 2 is the email; a value without "@" checks its format rather than whether it
            // is present.
            field.setText(i == 2 ? "jo.example.com" : "");
            tap(R.id.ticketing_checkout_bottom_button);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            field.setText(value);
        }
        // No refused attempt may start a payment screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void anInvalidTokenSignsOutAndTheSignInFillsTheFormFromTheProfile() {
        // A member id with a refused token is stored before the checkout opens.
        ALCUtils.getSharedPreference().edit().putString(PuttiMember.KEY_PREFIX + "member_id", "501")
                .putString(PuttiMember.KEY_PREFIX + "member_token", "expired").apply();
        openTickets();
        checkOut(0);

        ShadowActivity.IntentForResult request = started();
        assertEquals(MembershipActivity.class.getName(), request.intent.getComponent().getClassName());
        // The refused token signs the member out before sign-in is shown.
        assertFalse(PuttiMember.getInstance().isMemberLoggedIn());

        MembershipActivity signIn = Robolectric.buildActivity(MembershipActivity.class, request.intent).setup().get();
        // The form's first four children are taken as the id, token and email fields and the
        // submit button, in this order.
        ViewGroup form = (ViewGroup) shadowOf(signIn).getContentView();
        ((TextView) form.getChildAt(0)).setText("501");
        ((TextView) form.getChildAt(1)).setText("token-501");
        ((TextView) form.getChildAt(2)).setText("sam.carter@example.com");
        form.getChildAt(3).performClick();
        // The sign-in's result code and intent are handed to the checkout's pending request.
        deliver(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // The name and address come from the profile loaded after sign-in; the email comes from
        // the sign-in form.
        until(() -> text(R.id.checkout_billing_fName).equals("Sam"));
        assertEquals("Carter", text(R.id.checkout_billing_lName));
        assertEquals("12 Wharf Road, Auckland", text(R.id.checkout_billing_address));
        assertEquals("sam.carter@example.com", text(R.id.checkout_billing_email));
    }

    @Test
    public void payingByCardTakesAPrepaymentThenTheCardScreen() throws Exception {
        checkOutFilled();

        tap(R.id.ticketing_checkout_bottom_button);
        runStarted();
        // The first pay tap must end in the cancelled message before the card payment below
        // succeeds.
        until(() -> CANCELED.equals(dialogMessage()));

        Intent card = payByCard();
        // The amount is passed as a plain decimal without a currency sign.
        assertEquals("25.00", card.getStringExtra("amount"));
        waitFor(TicketReceiptFragment.class);
        until(() -> !text(R.id.text_order_no).isEmpty());
        // The receipt shows the card transaction id as the order number, and "dps" as the method.
        assertEquals(card.getStringExtra("txn_id"), text(R.id.text_order_no));
        assertEquals("dps", text(R.id.text_payment_method));
    }

    @Test
    public void payPalExpressPaidOpensTheReceiptOfItsReference() throws Exception {
        checkOutFilled();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WebPaymentActivity page = openPayPalPage(request);

        // The static flag is set before the page is followed, so the server's redirect is the paid
        // one.
        StubServer.paid = true;
        String location = followPage(page);
        deliver(request[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        waitFor(TicketReceiptFragment.class);
        until(() -> !text(R.id.text_order_no).isEmpty());
        // The order number shown is the "tr" query parameter of that redirect.
        assertEquals(Uri.parse(location).getQueryParameter("tr"), text(R.id.text_order_no));
        assertEquals("paypal_express", text(R.id.text_payment_method));
    }

    @Test
    public void thePayPalPageMovesThroughItsHistoryAndItsFailUrlOrCloseCancel() throws Exception {
        checkOutFilled();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        WebPaymentActivity page = openPayPalPage(request);

        WebView web = webView(page);
        String first = shadowOf(web).getLastLoadedUrl();
        String second = System.getProperty("belvinor.api.url") + "/images/logo.png";
        // A URL that is not a payment result returns false, leaving the WebView to load it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
        // Two history entries give the back and forward buttons somewhere to go.
        shadowOf(web).pushEntryToHistory(first);
        shadowOf(web).pushEntryToHistory(second);
        tap(page.findViewById(R.id.btn_goBack));
        assertEquals(first, web.getUrl());
        tap(page.findViewById(R.id.btn_goForward));
        assertEquals(second, web.getUrl());

        // This test sets no paid flag, and the redirect must lead to the cancelled message.
        followPage(page);
        deliver(request[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        until(() -> CANCELED.equals(dialogMessage()));
        // The cancelled dialog is dismissed before paying again.
        ShadowDialog.getLatestDialog().dismiss();

        page = openPayPalPage(request);
        // Closing the page must also end in the cancelled message.
        tap(page.findViewById(R.id.btn_close));
        deliver(request[0], shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        until(() -> CANCELED.equals(dialogMessage()));
    }
}
