/*
 * Lists the tickets in a cart, one item_cart_ticket row each, showing name, price and quantity
 * with edit and delete buttons. The list is set through setTickets and read by position during
 * binding, and every color comes from ALCSettings. The holder sends button taps straight to the
 * Callbacks object with its current adapter position; the row itself has no click handling.
 */
package com.belvinor.ui.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.API.Ticket;
import com.belvinor.R;
import com.belvinor.util.ALCSettings;

import java.util.ArrayList;
import java.util.Locale;

public class TicketingCartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Indexes are adapter positions into the list last passed to setTickets.
     */
    public interface Callbacks {
        void editPressed(int index);
        void deletePressed(int index);
    }

    /**
     * Stays null until setTickets is called. Until then getItemCount reports zero, so no row is
     * bound.
     */
    private ArrayList<Ticket> tickets;
    private final Callbacks callbacks;

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    public TicketingCartListAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new View
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_ticket, parent, false);

        // The buttons are wired once, when the holder is built, not on every bind.
        return new TicketCartViewHolder(v, callbacks);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Ticket ticket = tickets.get(position);
        TicketCartViewHolder vh = (TicketCartViewHolder) holder;

        vh.itemName.setText(ticket.name);
        vh.itemName.setTextColor(ALCSettings.TITLE_FONT_COLOR);
        vh.itemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);

        vh.separator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        vh.itemPrice.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        vh.quantity.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        vh.editItemButton.setColorFilter(ALCSettings.DESCRIPTION_FONT_COLOR);

        vh.deleteButton.setColorFilter(ALCSettings.HEADER_COLOR);

        // Built the same way as in the ticket list: decimalFormat 0 and a price of 40 give "$%.0f"
        // and "$40".
        vh.itemPrice.setText(String.format(Locale.US,"$%."+ticket.decimalFormat+"f",Float.valueOf(ticket.price)));

        // A cartQuantity of 3 shows as "QTY: 3".
        vh.quantity.setText(String.format("QTY: %d", Integer.valueOf(ticket.cartQuantity)));

        // SRC_IN keeps the button background's shape but replaces its color with HEADER_BG_COLOR.
        vh.deleteButton.getBackground().setColorFilter(ALCSettings.HEADER_BG_COLOR, PorterDuff.Mode.SRC_IN);
        vh.deleteButton.setColorFilter(ALCSettings.HEADER_COLOR);

        // HEADER_COLOR is the last tint applied to the edit icon. It replaces the
        // DESCRIPTION_FONT_COLOR tint set above, so the edit button matches the delete button.
        vh.editItemButton.getBackground().setColorFilter(ALCSettings.HEADER_BG_COLOR, PorterDuff.Mode.SRC_IN);
        vh.editItemButton.setColorFilter(ALCSettings.HEADER_COLOR);

        // Recycled holders need the separator restored on every non-last row; only the final row
        // hides it.
        if (position == tickets.size() - 1) {
            vh.separator.setVisibility(View.GONE);
        } else {
            vh.separator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    /**
     * An inner class, but its callbacks are still passed in explicitly rather than read from the
     * adapter.
     */
    class TicketCartViewHolder extends RecyclerView.ViewHolder {


        private final Callbacks mCallbacks;

        private TextView itemName;
        private TextView quantity;
        private TextView itemPrice;
        private ImageButton deleteButton;
        private ImageButton editItemButton;
        private LinearLayout separator;

        public TicketCartViewHolder(View itemView, Callbacks callbacks) {
            super(itemView);
            this.mCallbacks = callbacks;

            this.itemName = (TextView) itemView.findViewById(R.id.ticket_cart_item_name);
            this.quantity = (TextView) itemView.findViewById(R.id.ticket_cart_item_quantity);
            this.itemPrice = (TextView) itemView.findViewById(R.id.ticket_cart_item_price);
            this.deleteButton = (ImageButton) itemView.findViewById(R.id.ticket_cart_item_button_delete);
            this.editItemButton = (ImageButton) itemView.findViewById(R.id.ticket_cart_item_button_edit);
            this.separator = (LinearLayout) itemView.findViewById(R.id.item_cart_ticket_separator);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the row's index in the
                    // current list. RecyclerView gives NO_POSITION (-1) if the row has none at
                    // that moment.
                    mCallbacks.deletePressed(getAdapterPosition());
                }
            });

            editItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.editPressed(getAdapterPosition());
                }
            });
        }

    }
}
