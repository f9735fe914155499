/*
 * Tests the order history screen opened from the "My Orders" tab. A signed-in member's purchases
 * are listed, and a row opens its ticket receipt. With no member the empty text shows until a
 * pull-to-refresh after sign-in finds rows, and a load from an unreachable server shows a toast
 * and ends the pull. The list loads asynchronously, so each test idles the loopers until the view
 * changes before asserting. The helpers store a member id in shared preferences and find a row's
 * position by its order reference.
 */
package com.belvinor.ui;

import static com.belvinor.ui.ScreenTestSupport.row;
import static com.belvinor.ui.ScreenTestSupport.startNext;
import static com.belvinor.ui.ScreenTestSupport.tapRow;
import static com.belvinor.ui.ScreenTestSupport.tapTab;
import static com.belvinor.ui.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belvinor.API.TicketHistoryTransaction;
import com.belvinor.AppTestSupport;
import com.belvinor.R;
import com.belvinor.util.ALCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest {

    @Test
    public void historyListsTheMembersPurchasesAndOpensTheirTickets() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        // The id is stored before the tab is tapped, so the screen's first load is made for this
        // member.
        signIn("501");
        tapTab(home, "My Orders");
        final OrderHistoryActivity history = startNext(home, OrderHistoryActivity.class).get();
        // idleUntil runs the loopers until the adapter holds rows, since the load does not finish
        // at setup.
        AppTestSupport.idleUntil(() -> history.getListAdapter().getCount() > 0);

        // The position is looked up by reference, so the test does not depend on the order of the
        // rows.
        int position = positionOf(history, "TK000042");
        // row measures and lays the list out at 480 by 3000, so the row view exists, then offsets
        // the index by the first visible position.
        View row = row(history.getListView(), position);
        assertEquals("TK000042", text(row, R.id.order_history_order_number));
        assertEquals("$62.50", text(row, R.id.order_history_order_total));

        // tapRow passes the position as both the position and the item id of the click.
        tapRow(history.getListView(), position);
        TicketingAdapterBaseActivityWrapper tickets =
                startNext(history, TicketingAdapterBaseActivityWrapper.class).get();
        TicketReceiptDetailFragment detail = (TicketReceiptDetailFragment)
                tickets.getSupportFragmentManager().findFragmentById(R.id.container);
        // The receipt fragment gets the tapped order's reference under "TRANS_ID".
        assertEquals("TK000042", detail.getArguments().getString("TRANS_ID"));

        tickets.onBackPressed();
        // Back from the receipt finishes the whole ticket activity.
        assertTrue(tickets.isFinishing());
    }

    @Test
    public void noHistoryShowsTheEmptyTextUntilAPullFindsSome() {
        FreestyleActivity home = AppTestSupport.startApp().get();
        // No member id is stored here, so the first load finds no history.
        tapTab(home, "My Orders");
        final OrderHistoryActivity history = startNext(home, OrderHistoryActivity.class).get();
        final View emptyText = history.findViewById(R.id.base_list_empty_text);
        AppTestSupport.idleUntil(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals("No Order History", text(history.getWindow().getDecorView(), R.id.base_list_empty_text));

        // The id is stored only after the first load, so only the pull can bring the rows in.
        signIn("501");
        history.getPullToRefreshListView().setRefreshing();
        // isRefreshing turns false once the pull's load has ended.
        AppTestSupport.idleUntil(() -> !history.getPullToRefreshListView().isRefreshing());
        // positionOf throws an AssertionError if the reference is not listed, so this line is
        // itself the check.
        positionOf(history, "TK000042");
        assertEquals(View.GONE, emptyText.getVisibility());
    }

    @Test
    public void aFailedLoadSaysSoAndEndsThePull() throws Exception {
        FreestyleActivity home = AppTestSupport.startApp().get();
        tapTab(home, "My Orders");
        // The current API URL is kept so the finally block can put it back for later tests.
        String api = System.getProperty("belvinor.api.url");
        // Binding port 0 takes a free port; closing it leaves a port where nothing listens, so
        // connections there are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The property is set before startNext builds the activity, so both its loads go to the
        // closed port.
        System.setProperty("belvinor.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            final OrderHistoryActivity history = startNext(home, OrderHistoryActivity.class).get();
            history.getPullToRefreshListView().setRefreshing();
            AppTestSupport.idleUntil(() -> !history.getPullToRefreshListView().isRefreshing());
            // A failed load is reported by a toast, and the previous line already showed that the
            // pull ended.
            assertNotNull(ShadowToast.getLatestToast());
        } finally {
            System.setProperty("belvinor.api.url", api);
        }
    }

    /** Signs the member in, as the membership sign-in stores it. */
    private static void signIn(String memberId) {
        // commit writes synchronously, so the id is stored before the next step reads it.
        ALCUtils.getSharedPreference().edit().putString("membership.member_id", memberId).commit();
    }

    private static int positionOf(OrderHistoryActivity history, String reference) {
        ListView list = history.getListView();
        // Items are read through the list view up to the adapter's count; each must be a
        // TicketHistoryTransaction, or the cast fails.
        for (int i = 0; i < history.getListAdapter().getCount(); i++) {
            if (reference.equals(((TicketHistoryTransaction) list.getItemAtPosition(i)).getReference()))
                return i;
        }
        throw new AssertionError(reference + " not listed");
    }
}
