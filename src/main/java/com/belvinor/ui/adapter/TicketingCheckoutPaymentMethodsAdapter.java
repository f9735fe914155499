/*
 * Shows payment methods as a single-choice radio list and reports the chosen method through
 * Callback. selectedIndex is the only state: setItems resets it to the first row and reports that
 * method, a row tap moves it, and binding draws each radio on or off by comparing its position
 * with it. The adapter registers itself as each holder's click listener, so taps arrive in
 * onItemClick.
 */
package com.belvinor.ui.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.API.PaymentMethod;
import com.belvinor.R;
import com.belvinor.ui.widget.ClickableViewHolder;
import com.belvinor.ui.widget.ViewHolderItemClickListener;
import com.belvinor.util.ALCSettings;

import java.util.ArrayList;

public class TicketingCheckoutPaymentMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ViewHolderItemClickListener {

    /**
     * Position of the checked row. It starts at 0 and changes only in setItems and onItemClick.
     */
    private int selectedIndex;
    private ArrayList<PaymentMethod> paymentMethods;

    public interface Callback {
        void paymentItemSelected(PaymentMethod paymentMethod);
    }

    private Callback callback;

    public TicketingCheckoutPaymentMethodsAdapter(Callback callback) {
        this.callback = callback;
    }

    /**
     * items must be non-null. A non-empty list reports its first method at once and checks its
     * first row. An empty list reports nothing.
     */
    public void setItems(ArrayList<PaymentMethod> items) {
        this.paymentMethods = items;
        // Reset before the redraw so that the first row is drawn checked.
        selectedIndex = 0;
        notifyDataSetChanged();

        if (items.size() > 0) {
            callback.paymentItemSelected(items.get(0));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_payment_method, parent, false);
        return new TicketingCheckoutViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = paymentMethods.get(position).getCaption();
        TicketingCheckoutViewHolder vh = (TicketingCheckoutViewHolder) holder;
        vh.name.setText(item);
        vh.name.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        if (position == selectedIndex) {
            vh.image.setImageResource(R.drawable.ticketing_radio_on);
        } else {
            vh.image.setImageResource(R.drawable.ticketing_radio_off);
        }
        // MULTIPLY tints both radio images with HEADER_BG_COLOR while keeping their own light and
        // dark areas.
        vh.image.setColorFilter(ALCSettings.HEADER_BG_COLOR, PorterDuff.Mode.MULTIPLY);
        vh.separator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        // INVISIBLE hides the last separator but keeps its space, so the last row keeps the same
        // height as the others.
        if (position == paymentMethods.size() - 1) {
            vh.separator.setVisibility(View.INVISIBLE);
        } else {
            vh.separator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return paymentMethods == null ? 0 : paymentMethods.size();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Redraws only when the selection moves, but the callback fires on every tap, so tapping
        // the checked row reports the same method again. For example, with row 0 checked, tapping
        // row 2 sets selectedIndex to 2, redraws row 0 off and row 2 on, then reports method 2.
        if (position != selectedIndex) {
            selectedIndex = position;
            notifyDataSetChanged();
        }
        callback.paymentItemSelected(paymentMethods.get(position));
    }

    class TicketingCheckoutViewHolder extends ClickableViewHolder {

        public TextView name;
        public ImageView image;
        public LinearLayout separator;

        public TicketingCheckoutViewHolder(View itemView, ViewHolderItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            name = (TextView) itemView.findViewById(R.id.ticketing_payment_item_name);
            image = (ImageView) itemView.findViewById(R.id.ticketing_payment_method_radio);
            separator = (LinearLayout) itemView.findViewById(R.id.ticketing_payment_separator);
        }
    }
}
