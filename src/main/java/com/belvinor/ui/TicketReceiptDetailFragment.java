/*
 * Shows the usable tickets of a purchase in a list; each row holds the name, type, expiry, usages
 * left and a QR image. onCreateView picks the source. A tickets list in the arguments is shown at
 * once. Otherwise, a non-empty reference under TicketingFactory.KEY_TRANSACTION_ID creates a
 * TicketingTransactionDetailPresenter, which reports back through showLoadingView, hideLoadingView
 * and transactionsUpdated. With neither, the list stays empty and nothing is requested.
 */
package com.belvinor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinor.API.OrderInfo;
import com.belvinor.R;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingTransactionDetailPresenter;
import com.belvinor.util.ALCSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the usable tickets of a purchase, each with its QR code. The tickets come in the "tickets"
 * argument, or, when that is absent, are loaded by the "TRANS_ID" transaction reference.
 */
public class TicketReceiptDetailFragment extends TicketingBaseFragment
        implements TicketingTransactionDetailPresenter.View {

    /**
     * Argument key for tickets passed in directly, stored as a Parcelable ArrayList.
     */
    public static final String KEY_TICKETS = "tickets";

    private View mLoadingView;
    private UsableTicketAdapter mTicketAdapter;
    /**
     * Stays null when the tickets come from the arguments; it is created only on the reference
     * path.
     */
    private TicketingTransactionDetailPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_ticket_receipt_detail, container, false);
        rootView.setBackgroundColor(ALCSettings.BG_COLOR);
        mLoadingView = rootView.findViewById(R.id.usable_ticket_loading);
        mTicketAdapter = new UsableTicketAdapter(getActivity());
        ((ListView) rootView.findViewById(R.id.usable_ticket_list)).setAdapter(mTicketAdapter);

        // No cart button and no done button on this screen.
        setToolBar(TicketingCartHelper.CART_BADGE_HIDE, getString(R.string.ui_ticket_detail_title), false, false);

        // The fragment needs an arguments Bundle, because getArguments() is used without a null
        // check.
        ArrayList<OrderInfo.UsableTicket> tickets = getArguments().getParcelableArrayList(KEY_TICKETS);
        String reference = getArguments().getString(TicketingFactory.KEY_TRANSACTION_ID);
        // When both are present, the passed tickets win and no request is made.
        if (tickets != null) {
            transactionsUpdated(tickets);
        } else if (!TextUtils.isEmpty(reference)) {
            mPresenter = new TicketingTransactionDetailPresenter();
            // initialize must come before setView, since setting the view starts the request that
            // needs the reference and context.
            mPresenter.initialize(reference, getActivity().getApplicationContext());
            // The loading view is shown before setView, so any hideLoadingView from the presenter
            // comes after it.
            showLoadingView();
            // Setting the view starts the request.
            mPresenter.setView(this);
        }
        return rootView;
    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void transactionsUpdated(List<OrderInfo.UsableTicket> tickets) {
        // clear followed by addAll replaces every row; ArrayAdapter notifies the list on each
        // change by default.
        mTicketAdapter.clear();
        mTicketAdapter.addAll(tickets);
    }

    /**
     * One row per usable ticket: name, type, expiry, usages left and the QR code.
     */
    private static class UsableTicketAdapter extends ArrayAdapter<OrderInfo.UsableTicket> {

        UsableTicketAdapter(Context context) {
            // A mutable ArrayList backs the adapter so that clear and addAll work; an adapter
            // built from an array would reject them.
            super(context, R.layout.item_usable_ticket, new ArrayList<OrderInfo.UsableTicket>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and styled once; recycled rows reuse the holder kept in their
            // tag, which skips the findViewById and styling calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_usable_ticket, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.usable_ticket_name);
                holder.type = (TextView) convertView.findViewById(R.id.usable_ticket_type);
                holder.expiry = (TextView) convertView.findViewById(R.id.usable_ticket_expiry);
                holder.usagesLeft = (TextView) convertView.findViewById(R.id.usable_ticket_usages_left);
                holder.qrCode = (ImageView) convertView.findViewById(R.id.usable_ticket_qr_code);
                styleTextView(holder.name, TextViewStyle.Title);
                styleTextView(holder.type, TextViewStyle.Body);
                styleTextView(holder.expiry, TextViewStyle.Body);
                styleTextView(holder.usagesLeft, TextViewStyle.Body);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderInfo.UsableTicket ticket = getItem(position);
            holder.name.setText(ticket.getName());
            holder.type.setText(ticket.getTypeString());
            holder.expiry.setText(ticket.getExpiryString());
            // The count fills the ui_usages_left format string; for example, 3 left is put into
            // that string's placeholder.
            holder.usagesLeft.setText(getContext().getString(R.string.ui_usages_left, ticket.getUsagesLeft()));
            // The QR image is loaded by URL through the shared ImageLoader, which must be
            // initialised before displayImage is called.
            ImageLoader.getInstance().displayImage(ticket.getQrCodeUrl(), holder.qrCode);
            return convertView;
        }

        /**
         * Caches a row's child views so getView looks them up only when the row is inflated.
         */
        private static class ViewHolder {
            private TextView name;
            private TextView type;
            private TextView expiry;
            private TextView usagesLeft;
            private ImageView qrCode;
        }
    }
}
