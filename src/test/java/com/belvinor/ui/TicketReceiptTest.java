/*
 * Drives the ticketing screens through the TicketingTestBase helpers, which wait on the current
 * fragment of the activity held in the base class. The first test checks out list rows 0 and 1,
 * pays by card, checks the receipt, opens a row's usable tickets, goes back and opens the order
 * history. The second pushes a receipt fragment for the reference TK999999 and waits for a showing
 * dialog with a message. The third builds the activity with order-history extras, so it opens
 * straight on the usable tickets of one order.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvinor.AppTestSupport;
import com.belvinor.R;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The receipt after a payment, and the usable tickets of a purchase. */
@RunWith(RobolectricTestRunner.class)
public class TicketReceiptTest extends TicketingTestBase {

    /**
     * The receipt's lists are ListViews, unlike the RecyclerView ticket list of TicketingTestBase,
     * so rows are read through the adapter instead of the base class's row().
     */
    private ListView list(int id) {
        return (ListView) find(id);
    }

    /**
     * Asks the adapter for a new row with no view to recycle, so a row can be read without laying
     * out the list; the result is not the view shown on screen.
     */
    private static View rowOf(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theReceiptShowsTheOrderAndItsRowsOpenTheUsableTickets() throws Exception {
        openTickets();
        withoutMembersTab();
        checkOut(0, 1);
        fillBilling();
        payByCard();
        waitFor(TicketReceiptFragment.class);
        // The order number is filled in only after the receipt has loaded, so every assertion
        // below waits for it.
        until(() -> !text(R.id.text_order_no).isEmpty());

        // Expects a two-digit day, a three-letter month, a four-digit year and a 12-hour time
        // ending in AM or PM.
        assertTrue(text(R.id.text_order_date).matches("\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d [AP]M"));
        assertTrue(text(R.id.text_order_no).startsWith("TK"));
        assertEquals("dps", text(R.id.text_payment_method));
        assertEquals("$37.50", text(R.id.text_total));
        assertEquals(2, list(R.id.ticket_list).getCount());
        View row = rowOf(list(R.id.ticket_list), 1);
        assertEquals("Child Entry", text(row, R.id.text_name));
        // Rows show the price as a currency code and amount, while the total above uses a dollar
        // sign.
        assertEquals("NZD 12.50", text(row, R.id.text_subtitle));
        assertEquals("QTY: 1", text(row, R.id.text_quantity));
        // After the payment the cart id is no longer held.
        assertFalse(TicketingCartHelper.hasCartId());

        // Clicks the adapter-built row at position 1 with id 1; the list only reports the click,
        // so the view passed does not have to be on screen.
        list(R.id.ticket_list).performItemClick(row, 1, 1);
        waitFor(TicketReceiptDetailFragment.class);
        assertEquals(1, list(R.id.usable_ticket_list).getCount());
        assertEquals("Child Entry", text(rowOf(list(R.id.usable_ticket_list), 0), R.id.usable_ticket_name));

        // Back from the detail returns to the receipt, where the order history button is.
        activity.onBackPressed();
        waitFor(TicketReceiptFragment.class);
        tap(R.id.order_history_button);
        // The button starts an activity without asking for a result, so it is read from the
        // shadow's plain start list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My Orders", next.getStringExtra("tab_name"));
    }

    @Test
    public void aReceiptTheServerCannotFindSaysSo() {
        openTickets();
        activity.pushFragment(TicketingFactory.getTicketingReceiptFragment("TK999999", activity.getThemeInfo()),
                false, false, false);
        waitFor(TicketReceiptFragment.class);
        until(() -> dialogMessage() != null);
    }

    @Test
    public void usableTicketsOfAnOrderLoadByItsReference() {
        // The app is started before the activity is built; the activity here is built directly and
        // not through openTickets.
        AppTestSupport.startApp();
        // As the order history opens an order.
        Intent intent = new Intent().putExtra("FROM_HIST", true).putExtra("TRANS_ID", "TK000042")
                .putExtra("finish_on_back", true);
        // Replaces the base class's activity, so find, text and waitFor read this activity's
        // screens.
        activity = Robolectric.buildActivity(TicketingAdapterBaseActivityWrapper.class, intent).setup().get();
        waitFor(TicketReceiptDetailFragment.class);
        // The tickets load after the screen is shown, so the test waits until the list has all
        // three.
        until(() -> list(R.id.usable_ticket_list).getCount() == 3);

        View ticket = rowOf(list(R.id.usable_ticket_list), 0);
        assertEquals("Adult Entry", text(ticket, R.id.usable_ticket_name));
        assertEquals("Single entry", text(ticket, R.id.usable_ticket_type));
        assertEquals("Expires 1 Jul 2024", text(ticket, R.id.usable_ticket_expiry));
        assertEquals("Usages left: 0", text(ticket, R.id.usable_ticket_usages_left));
        // The QR code is put in by the image loader after the row exists, so the test waits for
        // it.
        untilImageShown(ticket, R.id.usable_ticket_qr_code);
    }
}
