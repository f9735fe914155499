package com.belvinor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.AppTestSupport;
import com.belvinor.R;
import com.belvinor.util.ALCUtils;
import com.moacreative.dps.DPSPaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Steps the ticketing tests share: the Tickets tab opened as a user opens it, taps, and the
 * current screen of TicketingAdapterBaseActivityWrapper.
 */
abstract class TicketingTestBase {

    ActivityController<TicketingAdapterBaseActivityWrapper> controller;
    TicketingAdapterBaseActivityWrapper activity;

    void openTickets() {
        controller = AppTestSupport.startTicketing();
        activity = controller.get();
        // Forgets the start of this activity, so started() sees only what the screens start.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        waitForList();
    }

    void waitForList() {
        until(() -> screen() instanceof TicketingListFragment
                && ((RecyclerView) find(R.id.ticket_list)).getAdapter().getItemCount() == 4);
    }

    static void until(Callable<Boolean> condition) {
        AppTestSupport.idleUntil(condition);
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void waitFor(Class<? extends Fragment> screen) {
        until(() -> screen.isInstance(screen()) && screen().getView() != null);
    }

    /** A view of the current screen. */
    View find(int id) {
        return screen().getView().findViewById(id);
    }

    String text(int id) {
        return text(screen().getView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a view; an MCIconButton takes its clicks on its inner container. */
    static void tap(View view) {
        View inner = view.findViewById(R.id.button_mc_container);
        (inner != null ? inner : view).performClick();
    }

    void tap(int id) {
        tap(find(id));
    }

    View row(int listId, int position) {
        RecyclerView list = (RecyclerView) find(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void tapToolbarCart() {
        activity.getToolbar().getMenu().findItem(R.id.ui_toolbar_cart).getActionView().performClick();
    }

    /** Buy now on a row of the list, then back from the cart to the list. */
    void buyNowAndBack(int position) {
        tap(row(R.id.ticket_list, position).findViewById(R.id.ticket_item_button_buy));
        waitFor(TicketingCartFragment.class);
        activity.onBackPressed();
        waitForList();
    }

    /** As a theme without a members tab leaves the setting. */
    static void withoutMembersTab() {
        ALCUtils.getSharedPreference().edit().putBoolean("ALC_MEMBERSHIP_ENABLED", false).apply();
    }

    /** Buys the rows of the list with buy now, then opens the toolbar's cart once it has loaded. */
    void openCart(int... positions) {
        for (int position : positions) {
            buyNowAndBack(position);
        }
        tapToolbarCart();
        waitFor(TicketingCartFragment.class);
        until(() -> !text(R.id.ticketing_cart_items_label).isEmpty());
    }

    /** Buys the rows of the list with buy now, then checks out from the toolbar's cart. */
    void checkOut(int... positions) {
        openCart(positions);
        tap(R.id.ticketing_cart_check_out);
        waitFor(TicketingCheckoutFragment.class);
        until(() -> !text(R.id.ticketing_cart_price_label).isEmpty()
                && ((RecyclerView) find(R.id.ticketing_checkout_payment_method)).getAdapter().getItemCount() == 2);
    }

    void fillBilling() {
        int[] fields = {R.id.checkout_billing_fName, R.id.checkout_billing_lName, R.id.checkout_billing_email,
                R.id.checkout_billing_address, R.id.checkout_billing_city, R.id.checkout_billing_phone};
        String[] values = {"Jo", "Bloggs", "jo@example.com", "1 Quay Street", "Auckland", "021 555 0199"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) find(fields[i])).setText(values[i]);
        }
    }

    /** Pays with the card stand-in answering paid; returns the card screen's intent. */
    Intent payByCard() throws Exception {
        DPSPaymentActivity.testPaid = true;
        try {
            tap(R.id.ticketing_checkout_bottom_button);
            return runStarted();
        } finally {
            DPSPaymentActivity.testPaid = false;
        }
    }

    /** The activity the current screen started for a result, once it has. */
    ShadowActivity.IntentForResult started() {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** Runs the activity started for a result and hands its result back, as Android does. */
    @SuppressWarnings("unchecked")
    Intent runStarted() throws Exception {
        ShadowActivity.IntentForResult request = started();
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        Activity other = Robolectric.buildActivity(type, request.intent).setup().get();
        deliver(request, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        return request.intent;
    }

    void deliver(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing()
                ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Waits until the image loader has put an image into the view. */
    static void untilImageShown(View view, int imageId) {
        until(() -> ((ImageView) view.findViewById(imageId)).getDrawable() != null);
    }
}
