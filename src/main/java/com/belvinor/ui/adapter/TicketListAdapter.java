/*
 * Shows a list of tickets in a RecyclerView, one item_ticket row per ticket, with a thumbnail,
 * name, synopsis, formatted price and two action buttons. The list comes in through setTickets and
 * is read by position on every bind, and colors and title size are reapplied from ALCSettings each
 * time. Taps reach the single TicketListCallbacks object by two routes: a row tap goes through the
 * adapter's onItemClick to ticketSelected, and the two buttons call ticketAddToCart and
 * ticketBuyNow straight from the holder.
 */
package com.belvinor.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.API.Ticket;
import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.ui.TicketingBaseFragment;
import com.belvinor.ui.widget.ClickableViewHolder;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.ui.widget.ViewHolderItemClickListener;
import com.belvinor.util.ALCSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ViewHolderItemClickListener {

    /**
     * Held by reference, not copied, and null until setTickets runs; getItemCount treats null as
     * an empty list.
     */
    private ArrayList<Ticket> tickets;
    private final TicketListCallbacks callbacks;

    /**
     * Each index passed here is an adapter position into the list last given to setTickets.
     */
    public interface TicketListCallbacks {
        void ticketSelected(int index);
        void ticketAddToCart(int index);
        void ticketBuyNow(int index);
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public TicketListAdapter(TicketListCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        // The adapter itself is handed over as the row click listener, which is how row taps reach
        // onItemClick.
        return new TicketItemViewHolder(v, callbacks, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Ticket currentTicket = tickets.get(position);
        TicketItemViewHolder vh = (TicketItemViewHolder) holder;

        vh.separator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        vh.title.setText(currentTicket.name);
        TicketingBaseFragment.styleTextView(vh.title, TicketingBaseFragment.TextViewStyle.Title);

        // Set after styleTextView so that the title ends with ALCSettings.TITLE_FONT_SIZE, in
        // scaled pixels.
        vh.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ALCSettings.TITLE_FONT_SIZE);

        vh.addToCart.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        vh.addToCart.setTextColor(ALCSettings.HEADER_COLOR);
        vh.buyNow.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        vh.buyNow.setTextColor(ALCSettings.HEADER_COLOR);

        TicketingBaseFragment.styleTextView(vh.description, TicketingBaseFragment.TextViewStyle.Body);
        vh.description.setText(currentTicket.synopsis);

        TicketingBaseFragment.styleTextView(vh.price, TicketingBaseFragment.TextViewStyle.BodyColorTitleLbl);
        // The decimal count is spliced into the pattern: decimalFormat 2 and a price of 12.5 give
        // "$%.2f" and "$12.50". Locale.US keeps a period as the decimal point on any device
        // language.
        vh.price.setText(String.format(Locale.US,"$%."+currentTicket.decimalFormat+"f",Float.valueOf(currentTicket.price)));

        vh.rightArrow.setColorFilter(ALCSettings.DESCRIPTION_FONT_COLOR, PorterDuff.Mode.SRC_IN);

        // Holders are recycled, so non-last rows must show the separator again. Only the final row
        // hides it, and GONE also removes its space.
        if (position == tickets.size() - 1) {
            vh.separator.setVisibility(View.GONE);
        } else {
            vh.separator.setVisibility(View.VISIBLE);
        }

        // Shows the shared placeholder first so a recycled row does not keep the previous ticket's
        // picture while ImageLoader fetches the new one. If there is no placeholder, the old
        // bitmap stays.
        Bitmap loadingThumb = GlobalVariables.getInstance().getLoadingThumbImage();
        if (loadingThumb != null) {
            vh.imageView.setImageBitmap(loadingThumb);
        }

        // Rows without a thumbnail URL drop the image view entirely instead of showing the
        // placeholder.
        if (!TextUtils.isEmpty(currentTicket.thumbImageURL)) {
            vh.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentTicket.thumbImageURL, vh.imageView, null, null);
        } else {
            vh.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        callbacks.ticketSelected(position);
    }

    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    static class TicketItemViewHolder extends ClickableViewHolder {

        private final TicketListCallbacks mCallbacks;

        private ImageView imageView;
        private TextView title;
        private TextView description;
        private TextView price;
        private LinearLayout separator;
        private MCIconButton addToCart;
        private MCIconButton buyNow;
        private ImageView rightArrow;

        public TicketItemViewHolder(View itemView, final TicketListCallbacks callbacks, ViewHolderItemClickListener clickListener) {
            super(itemView,clickListener);

            this.mCallbacks = callbacks;
            this.imageView = (ImageView)itemView.findViewById(R.id.ticket_list_image);
            this.title = (TextView)itemView.findViewById(R.id.ticket_list_title);
            this.description = (TextView)itemView.findViewById(R.id.ticket_list_description);
            this.price = (TextView)itemView.findViewById(R.id.item_ticket_price_label);
            this.separator = (LinearLayout) itemView.findViewById(R.id.item_ticket_separator);
            this.addToCart = (MCIconButton) itemView.findViewById(R.id.ticket_item_button_add);
            this.buyNow = (MCIconButton) itemView.findViewById(R.id.ticket_item_button_buy);
            this.rightArrow = (ImageView) itemView.findViewById(R.id.ticket_item_select);

            // The position is read at tap time, so it follows later inserts and removals.
            // RecyclerView returns NO_POSITION (-1) when the row has no current position.
            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallbacks.ticketAddToCart(getAdapterPosition());
                }
            });
            // Uses the constructor parameter rather than mCallbacks, but both refer to the same
            // object.
            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.ticketBuyNow(getAdapterPosition());
                }
            });
        }
    }

}
