/*
 * Builds each ticketing screen as a fragment whose arguments Bundle carries the values that screen
 * reads, and builds the Intent that opens the membership view from ticketing. Most builders share
 * the "RID", "DEVICE" and "THEME" keys and add screen-specific extras such as a ticket, a ticket
 * list or a transaction id. The key strings here must match the ones each fragment reads back. The
 * factory holds no state, so every call returns a new instance.
 */
package com.belvinor.ui.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvinor.API.OrderInfo;
import com.belvinor.API.Ticket;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.ui.TicketReceiptDetailFragment;
import com.belvinor.ui.TicketReceiptFragment;
import com.belvinor.ui.TicketingCartFragment;
import com.belvinor.ui.TicketingCartOptionFragment;
import com.belvinor.ui.TicketingCheckoutFragment;
import com.belvinor.ui.TicketingDescriptionFragment;
import com.belvinor.ui.TicketingListFragment;
import com.belvinor.util.ALCUtils;
import com.moacreative.membership.PuttiMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketingFactory {
    /**
     * Bundle key under which getTicketingOptionFragment stores its fromCart flag.
     */
    public static final String OPTION_IS_FROM_CART = "FROM_CART";
    public static final String OPTION_IS_FROM_ORDER_HISTORY = "FROM_HIST";
    public static final String FINISH_ON_BACK = "finish_on_back";
    /**
     * Extra that getMembershipView sets to true on the return Intent.
     */
    public static final String KEY_FROM_CHECKOUT = "is_from_checkout";
    /**
     * Holds the same string as the literal key that getTicketReceiptDetailFragment uses for the
     * transaction id.
     */
    public static final String KEY_TRANSACTION_ID = "TRANS_ID";


    /**
     * The theme travels through putParcelable, so ThemeInfo must implement Parcelable for this to
     * compile.
     */
    public static TicketingListFragment getTicketingFragment(final String rId, String device, @NonNull final ThemeInfo themeInfo){
        final TicketingListFragment fragment = new TicketingListFragment();
        final Bundle args = new Bundle();
        args.putString("RID", rId);
        args.putString("DEVICE", device);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);

        return fragment;
    }

    public static TicketingDescriptionFragment getTicketingDescriptionFragment(final String rId, String device, @NonNull final ThemeInfo themeInfo, Ticket ticket){
        TicketingDescriptionFragment fragment = new TicketingDescriptionFragment();
        final Bundle args = new Bundle();
        args.putParcelable("TICKET", ticket);
        args.putString("RID", rId);
        args.putString("DEVICE", device);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static TicketingCartFragment getTicketingCartFragment(final String rId, String device, @NonNull final ThemeInfo themeInfo, @Nullable ArrayList<Ticket> tickets){
        TicketingCartFragment fragment = new TicketingCartFragment();
        final Bundle args = new Bundle();
        // A null list leaves out the "TICKETS" key entirely rather than storing null, so the
        // fragment finds the key absent.
        if(tickets != null)
            args.putParcelableArrayList("TICKETS", tickets);
        args.putString("RID", rId);
        args.putString("DEVICE", device);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);
        return  fragment;
    }

    public static TicketingCheckoutFragment getTicketingCheckoutFragment(final String rId, String device, @NonNull final ThemeInfo themeInfo, ArrayList<Ticket> _tickets){
        TicketingCheckoutFragment fragment = new TicketingCheckoutFragment();
        // When _tickets is null no arguments are set at all, so the fragment also gets no RID,
        // device or theme. Callers must pass a list for those values to arrive.
        if(_tickets != null){
            Bundle args = new Bundle();
            args.putParcelableArrayList("TICKETS", _tickets);
            args.putString("RID", rId);
            args.putString("DEVICE", device);
            args.putParcelable("THEME", themeInfo);
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static TicketingCartOptionFragment getTicketingOptionFragment(final String rId, String device, @NonNull final ThemeInfo themeInfo, int _ticketID, ArrayList<Ticket> _tickets, boolean fromCart){
        TicketingCartOptionFragment fragment = new TicketingCartOptionFragment();
        final Bundle args = new Bundle();
        // The ticket id picks which of the passed tickets the option screen is for, and the whole
        // list travels with it.
        args.putInt("TICKET_ID", _ticketID);
        args.putParcelableArrayList("TICKETS", _tickets);
        args.putBoolean(OPTION_IS_FROM_CART, fromCart);
        args.putString("RID", rId);
        args.putString("DEVICE", device);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static TicketReceiptFragment getTicketingReceiptFragment(String transRef, @NonNull final ThemeInfo themeInfo){
        TicketReceiptFragment fragment = new TicketReceiptFragment();
        final Bundle args = new Bundle();
        // Stored under "transactionReference", which is a different key from the "TRANS_ID" used
        // by the detail fragment.
        args.putString("transactionReference", transRef);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);

        return fragment;
    }

    public static TicketReceiptDetailFragment getTicketReceiptDetailFragment(@Nullable String transID, ArrayList<OrderInfo.UsableTicket> usableTickets, @NonNull final ThemeInfo themeInfo){
        TicketReceiptDetailFragment fragment = new TicketReceiptDetailFragment();
        final Bundle args = new Bundle();
        // Uses the lowercase key "tickets", unlike the "TICKETS" key of the cart and checkout
        // builders. The detail fragment must read this exact spelling.
        args.putParcelableArrayList("tickets", usableTickets);
        args.putString("TRANS_ID", transID);
        args.putParcelable("THEME", themeInfo);
        fragment.setArguments(args);
        return  fragment;
    }

    /**
     * Converts eight theme colours to int values under fixed key names, then asks PuttiMember for
     * its view Intent, passing rID with an "R-" prefix. For example, an rID of "42" is passed as
     * "R-42".
     */
    public static Intent getMembershipView(Context context, String rID, ThemeInfo themeInfo, Intent returnIntent){
        Map<String, Integer> theme = new HashMap<>();
        theme.put("header_bg", ALCUtils.getColorInt(themeInfo.getHeaderBGColor()));
        theme.put("header_font", ALCUtils.getColorInt(themeInfo.getHeaderColor()));

        theme.put("menu_header_bg", ALCUtils.getColorInt(themeInfo.getSlideHeaderBG()));
        theme.put("menu_header_font", ALCUtils.getColorInt(themeInfo.getSlideHeaderFont()));
        theme.put("menu_header_line", ALCUtils.getColorInt(themeInfo.getSlideHeaderLine()));

        theme.put("menu_cell_bg", ALCUtils.getColorInt(themeInfo.getSlideCellBG()));
        theme.put("menu_cell_font", ALCUtils.getColorInt(themeInfo.getSlideCellFont()));
        theme.put("menu_cell_line", ALCUtils.getColorInt(themeInfo.getSlideCellLine()));

        Intent intent = PuttiMember.getMemberView(context, "R-" + rID, theme, true);
        // Mutates the caller's returnIntent before nesting it as an extra, so whichever component
        // later receives that Intent reads KEY_FROM_CHECKOUT as true.
        returnIntent.putExtra(KEY_FROM_CHECKOUT, true);
        intent.putExtra("key_return_intent", returnIntent);
        intent.putExtra("is_from_ticketing", true);
        return intent;
    }
}
