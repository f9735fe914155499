/*
 * Tests the ticket option screen, where a quantity is picked, and the cart, using the ticket flow
 * of TicketingTestBase. The tests add a ticket from a list row with a chosen quantity, edit a cart
 * row's quantity, delete rows and start over, and open an empty cart. Screens load asynchronously,
 * so each step waits for the expected fragment or label text before asserting. The expected totals
 * follow from the unit prices shown, as traced below.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.belvinor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quantity option screen and the cart. */
@RunWith(RobolectricTestRunner.class)
public class TicketCartTest extends TicketingTestBase {

    /**
     * Taps the add button of the list row at this position, then waits for the option fragment and
     * for its loading view to hide, so its fields hold loaded values.
     */
    private void openOptionsOfRow(int position) {
        tap(row(R.id.ticket_list, position).findViewById(R.id.ticket_item_button_add));
        waitFor(TicketingCartOptionFragment.class);
        until(() -> find(R.id.loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void addToCartChoosesAQuantityAddsItAndGoesBack() {
        openTickets();
        openOptionsOfRow(1);
        // Row 1 is the child ticket at $12.50, and the screen starts at a quantity of 1.
        assertEquals("Child Entry", text(R.id.ticket_option_ticket_name));
        assertEquals("1", text(R.id.ticket_option_ticket_option_count));
        assertEquals("$12.50", text(R.id.ticket_option_total));

        // Two taps on plus take the count from 1 to 3, and the total follows at 3 × $12.50 =
        // $37.50.
        tap(R.id.ticket_option_plus);
        tap(R.id.ticket_option_plus);
        assertEquals("3", text(R.id.ticket_option_ticket_option_count));
        assertEquals("$37.50", text(R.id.ticket_option_total));
        tap(R.id.ticket_option_bottom_button);
        // Submitting returns to the ticket list.
        waitForList();

        openOptionsOfRow(1);
        // Reopening the same ticket shows the quantity already in the cart.
        assertEquals("You have 3 in the cart", text(R.id.cart_count_label));
    }

    @Test
    public void openedFromTheCartItUpdatesTheQuantityNeverBelowZero() {
        openTickets();
        // One of the first ticket goes into the cart before the cart is opened.
        buyNowAndBack(0);
        tapToolbarCart();
        waitFor(TicketingCartFragment.class);
        until(() -> text(R.id.ticketing_cart_items_label).equals("1 item"));
        tap(row(R.id.ticketing_cart_recycler, 0).findViewById(R.id.ticket_cart_item_button_edit));
        waitFor(TicketingCartOptionFragment.class);
        until(() -> text(R.id.ticket_option_ticket_option_count).equals("1"));
        // Opened from a cart row, the bottom button reads "Update cart" rather than adding.
        assertEquals("Update cart", text(R.id.ticket_option_bottom_button));

        // Two taps on minus from 1 stop at 0 rather than −1, and at 0 the submit button is
        // disabled.
        tap(R.id.ticket_option_minus);
        tap(R.id.ticket_option_minus);
        assertEquals("0", text(R.id.ticket_option_ticket_option_count));
        assertFalse(find(R.id.ticket_option_bottom_button).isEnabled());

        tap(R.id.ticket_option_plus);
        tap(R.id.ticket_option_plus);
        // Two taps on plus from 0 give 2; $50.00 means the first ticket costs $25.00.
        assertEquals("$50.00", text(R.id.ticket_option_total));
        tap(R.id.ticket_option_bottom_button);
        waitFor(TicketingCartFragment.class);
        // The update replaces the quantity rather than adding to it: 2 items for $50.00, not 3.
        until(() -> text(R.id.ticketing_cart_items_label).equals("2 items"));
        assertEquals("Total: $50.00", text(R.id.ticketing_cart_price_label));
    }

    @Test
    public void theCartListsItsRowsDeletesAndStartsOver() {
        openTickets();
        // One of ticket 0 and two of ticket 2 make three items.
        buyNowAndBack(0);
        buyNowAndBack(2);
        buyNowAndBack(2);
        tapToolbarCart();
        waitFor(TicketingCartFragment.class);

        until(() -> text(R.id.ticketing_cart_items_label).equals("3 items"));
        // $104.90 = $25.00 + 2 × $39.95.
        assertEquals("Total: $104.90", text(R.id.ticketing_cart_price_label));
        View row = row(R.id.ticketing_cart_recycler, 1);
        assertEquals("Weekend Pass", text(row, R.id.ticket_cart_item_name));
        assertEquals("$39.95", text(row, R.id.ticket_cart_item_price));
        assertEquals("QTY: 2", text(row, R.id.ticket_cart_item_quantity));

        // Deleting row 0, the $25.00 ticket, leaves 2 items and $104.90 − $25.00 = $79.90.
        tap(row(R.id.ticketing_cart_recycler, 0).findViewById(R.id.ticket_cart_item_button_delete));
        until(() -> text(R.id.ticketing_cart_items_label).equals("2 items"));
        assertEquals("Total: $79.90", text(R.id.ticketing_cart_price_label));

        // Start over empties the cart: the empty view shows and check out is disabled.
        tap(R.id.ticketing_cart_start_over);
        until(() -> find(R.id.ticketing_cart_empty).getVisibility() == View.VISIBLE);
        assertFalse(find(R.id.ticketing_cart_check_out).isEnabled());
    }

    @Test
    public void anEmptyCartShowsItsMessageAndNoCheckOut() {
        openTickets();
        tapToolbarCart();
        waitFor(TicketingCartFragment.class);

        // Answered either way: the empty message, or a list of no items.
        until(() -> find(R.id.ticketing_cart_empty).getVisibility() == View.VISIBLE
                || !text(R.id.ticketing_cart_items_label).isEmpty());
        // The wait above ends on either outcome, so a list with no items fails here instead of
        // hanging; only the empty message passes.
        assertEquals(View.VISIBLE, find(R.id.ticketing_cart_empty).getVisibility());
        assertFalse(find(R.id.ticketing_cart_check_out).isEnabled());
    }
}
