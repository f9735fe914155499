/*
 * Tests the ticket list, a ticket's description screen and buying from either, using the ticket
 * flow of TicketingTestBase. Rows are checked for title, description, price and a thumbnail that
 * loads late. The toolbar badge counts the cart after a purchase. The description's buy button and
 * a row's buy-now button both add the ticket and open the cart. Each step waits for the expected
 * fragment or view state, since loads are asynchronous.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticket list, a ticket's description, and buying from either. */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest extends TicketingTestBase {

    @Test
    public void listsTheTicketsAndTheToolbarBadgeCountsTheCart() {
        openTickets();

        // Row 2 is the weekend ticket at $39.95.
        View row = row(R.id.ticket_list, 2);
        assertEquals("Weekend Pass", text(row, R.id.ticket_list_title));
        assertEquals("Two days of visits", text(row, R.id.ticket_list_description));
        assertEquals("$39.95", text(row, R.id.item_ticket_price_label));
        // The row shows the thumbnail, which the stand-in server makes half the full image's size.
        ImageView image = row.findViewById(R.id.ticket_list_image);
        // The image counts as loaded only once it is a BitmapDrawable 48 pixels wide.
        until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48);

        // With one ticket in the cart, the badge must read "1" and be visible.
        buyNowAndBack(0);
        TextView badge = (TextView) activity.getToolbar().getMenu().findItem(R.id.ui_toolbar_cart)
                .getActionView().findViewById(R.id.ui_toolbar_cart_badge);
        until(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aRowOpensItsDescriptionAndBuyAddsItAndOpensTheCart() {
        openTickets();
        // Tapping the body of a row, not its buttons, opens the description.
        row(R.id.ticket_list, 1).performClick();
        waitFor(TicketingDescriptionFragment.class);

        assertEquals("Child Entry", text(R.id.ticket_description_title));
        assertEquals("One entry for a child aged 3 to 15.\n\nValid for a single visit.",
                text(R.id.ticket_description_body).trim());
        assertEquals("$12.50", text(R.id.ticket_description_price_label));
        // Waits until the description's image has been shown.
        untilImageShown(screen().getView(), R.id.ticket_description_image);

        // Buy on the description adds the ticket and opens the cart with it as the only row.
        tap(R.id.ticket_description_button_buy);
        waitFor(TicketingCartFragment.class);
        until(() -> text(R.id.ticketing_cart_items_label).equals("1 item"));
        assertEquals("Child Entry", text(row(R.id.ticketing_cart_recycler, 0), R.id.ticket_cart_item_name));
    }

    @Test
    public void buyNowAddsTheTicketAndOpensTheCart() {
        openTickets();
        // The buy-now button of row 3 adds one of that ticket.
        tap(row(R.id.ticket_list, 3).findViewById(R.id.ticket_item_button_buy));
        waitFor(TicketingCartFragment.class);

        until(() -> text(R.id.ticketing_cart_items_label).equals("1 item"));
        // The total equals one ticket at $180.00, and the row shows quantity 1.
        assertEquals("Total: $180.00", text(R.id.ticketing_cart_price_label));
        View row = row(R.id.ticketing_cart_recycler, 0);
        assertEquals("Ten Visit Pass", text(row, R.id.ticket_cart_item_name));
        assertEquals("QTY: 1", text(row, R.id.ticket_cart_item_quantity));
    }
}
