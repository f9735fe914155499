/*
 * Shows the receipt for one ticketing order. onCreateView builds the views, creates a
 * TicketingReceiptPresenter bound to this fragment and asks it to load the receipt named by the
 * KEY_TRANSACTION_REFERENCE argument. The presenter reports back through showLoadingView and
 * onReceiptDetailsLoaded, and onReceiptDetailsLoaded fills the labels and the TicketAdapter list.
 * Tapping a row gathers the order's usable tickets for that row and pushes a detail fragment,
 * while the bottom button leaves for the order history screen. Because popToRootOnBack is set, the
 * host activity treats back from this screen as a pop of the whole back stack.
 */
package com.belvinor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinor.API.OrderInfo;
import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.parse.Tab;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingReceiptPresenter;
import com.belvinor.ui.widget.ALCToolbar;
import com.belvinor.util.ALCSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TicketReceiptFragment extends TicketingBaseFragment
		implements TicketingReceiptPresenter.View {

	/**
	 * Argument key read in onCreateView; the presenter is asked to load only when arguments exist,
	 * and a missing key passes null.
	 */
	public static final String KEY_TRANSACTION_REFERENCE = "transactionReference";
	private static final String STATE_ORDER_INFO = "orderInfo";

	private View mRootView;
	private TextView mLblOrderDate;
	private TextView mLblOrderReference;
	private TextView mLblPaymentMethod;
	private TextView mLblTotal;
	/**
	 * Set by onReceiptDetailsLoaded; stays null until the presenter reports a result.
	 */
	private OrderInfo mOrderInfo;
	private TicketingReceiptPresenter mPresenter;
	private TicketAdapter mTicketAdapter;
	/**
	 * Rows exist only after onReceiptDetailsLoaded, which sets mOrderInfo before filling the
	 * adapter, so mOrderInfo is non-null whenever a row can be tapped.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id) {
			OrderInfo.TicketTransaction transaction = mTicketAdapter.getItem(position);
			ArrayList<OrderInfo.UsableTicket> tickets = new ArrayList<>();
			// Keeps every usable ticket whose id matches the tapped transaction's; e.g. a row for
			// ticket id A, with two usable tickets of id A and one of id B, yields a list of two.
			// equals is called on the transaction's id, so that id must not be null.
			for (OrderInfo.UsableTicket ticket : mOrderInfo.getUsableTickets()) {
				if (transaction.getTicketId().equals(ticket.getTicketId())) {
					tickets.add(ticket);
				}
			}
			// Passes the matched tickets and no transaction id, the reverse of the host activity's
			// history path, which passes an id and no list. The flags mean animated, not modal and
			// kept on the back stack.
			Fragment fragment = TicketingFactory.getTicketReceiptDetailFragment(
				null, tickets, mThemeInfo);
			showFragment(fragment, true, false, false);
		}
	};

	public TicketReceiptFragment() {
		// Makes the host activity's onBackPressed pop every back-stack entry instead of one while
		// this fragment is showing.
		super.popToRootOnBack = true;
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ticketing_receipt, container, false);
		mRootView = rootView;

		// The load starts only after setupViews, so a callback that arrives during
		// loadReceiptDetails already finds the labels and the adapter in place.
		mPresenter = new TicketingReceiptPresenter(this);
		mPresenter.initialize(getActivity().getApplicationContext());

		setupViews(rootView);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String transactionReference = bundle.getString(KEY_TRANSACTION_REFERENCE);
			mPresenter.loadReceiptDetails(transactionReference);
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores mOrderInfo, which is still null if loading has not finished.
		outState.putParcelable(STATE_ORDER_INFO, mOrderInfo);
	}

	private void setupViews(View inflatedView) {

		mLblOrderDate = (TextView)inflatedView.findViewById(R.id.text_order_date);
		mLblOrderReference = (TextView)inflatedView.findViewById(R.id.text_order_no);
		mLblPaymentMethod = (TextView)inflatedView.findViewById(R.id.text_payment_method);
		mLblTotal = (TextView)inflatedView.findViewById(R.id.text_total);

		((TextView)inflatedView.findViewById(R.id.text_total_title))
			.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		((TextView)
			inflatedView.findViewById(R.id.receipt_thankyou_label)).setTextColor(ALCSettings.TITLE_FONT_COLOR);
		((TextView)
			inflatedView.findViewById(R.id.receipt_order_time_title)).setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

		((TextView)
			inflatedView.findViewById(R.id.text_payment_method_title)).setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

		((TextView)
			inflatedView.findViewById(R.id.text_order_no_title)).setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

		inflatedView.findViewById(R.id.item_ticket_separator0).setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		inflatedView.findViewById(R.id.item_ticket_separator1).setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		Button bottomButton = (Button)inflatedView.findViewById(R.id.order_history_button);
		bottomButton.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
		bottomButton.setTextColor(ALCSettings.HEADER_COLOR);

		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches give OrderHistoryActivity the same tab, with its title and type,
				// as extras.
				Tab rtab = NavigationUtils.getRequiredTab("Order History", NavigationUtils.DEFAULT_TAB_INDEX);
				// In the freestyle interface, CLEAR_TOP with SINGLE_TOP finishes the activities
				// above an existing FreestyleActivity and reuses it instead of creating another;
				// order history is then started on top of it.
				if (GlobalVariables.getInstance().getCurrentInterfaceType().equalsIgnoreCase("freestyle")) {
					Intent i = new Intent(getActivity(), FreestyleActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);

					i = new Intent(getActivity(), OrderHistoryActivity.class);
					i.putExtra("key_tab", rtab);
					i.putExtra("tab_name", rtab.getTitle());
					i.putExtra("tab_type", rtab.getType());
					startActivity(i);
				} else {

					// Otherwise order history starts in a new task that replaces the current one,
					// and this activity is finished as well.
					Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
					intent.putExtra("key_tab", rtab);
					intent.putExtra("tab_name", rtab.getTitle());
					intent.putExtra("tab_type", rtab.getType());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					getActivity().finish();
				}

			}
		});

		mLblOrderDate.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		mLblOrderReference.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		mLblPaymentMethod.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

		ListView lvTickets = (ListView)inflatedView.findViewById(R.id.ticket_list);
		lvTickets.setOnItemClickListener(mOnItemClickListener);
		// The adapter starts empty and gets rows only from onReceiptDetailsLoaded.
		mTicketAdapter = new TicketAdapter(getActivity(), R.layout.item_ticket_transaction,
			new ArrayList<OrderInfo.TicketTransaction>());
		lvTickets.setAdapter(mTicketAdapter);
	}

	@Override
	public void showLoadingView(boolean visible) {
		// INVISIBLE hides the whole screen but keeps its layout, so the content appears only after
		// loading ends.
		mRootView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onReceiptDetailsLoaded(OrderInfo orderInfo) {
		mOrderInfo = orderInfo;
		// The pattern uses the device's default locale, so the month name and the AM/PM marker
		// follow it.
		DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
		mLblOrderDate.setText(dateFormat.format(orderInfo.getDate()));
		mLblOrderReference.setText(orderInfo.getReferenceCode());
		mLblPaymentMethod.setText(orderInfo.getPaymentMethod());
		// The total always uses Locale.US and a dollar sign with two decimals, e.g. 12.5 becomes
		// "$12.50", while each row shows its ticket's own currency code.
		mLblTotal.setText(String.format(Locale.US, "$%.2f", orderInfo.getTotalPrice()));
		mLblTotal.setTextColor(ALCSettings.HEADER_BG_COLOR);

		// Replaces the rows with this order's transactions; set iterates the list, so it must not
		// be null.
		mTicketAdapter.set(orderInfo.getTicketTransactions());
	}

	@Override
	public boolean showBackButton() {
		return false;
	}

	@Override
	public void setupHeader(ALCToolbar toolbar) {
		super.setupHeader(toolbar);
		toolbar.setTitle(getString(R.string.confirmation));
	}

	/**
	 * Lists an order's ticket transactions and reuses row views through a ViewHolder stored in
	 * each view's tag.
	 */
	private static class TicketAdapter extends ArrayAdapter<OrderInfo.TicketTransaction> {
		private LayoutInflater mInflater;
		private int mResourceId;

		public TicketAdapter(Context context, int resource, List<OrderInfo.TicketTransaction> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
			mResourceId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Colors are applied only when a row is inflated, because a recycled row already
			// carries them.
			if (convertView == null) {
				convertView = mInflater.inflate(mResourceId, parent, false);

				holder = new ViewHolder();

				holder.lblName = (TextView)convertView.findViewById(R.id.text_name);
				holder.lblName.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
				holder.lblSubTitle = (TextView)convertView.findViewById(R.id.text_subtitle);
				holder.lblSubTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
				holder.lblQuantity = (TextView)convertView.findViewById(R.id.text_quantity);
				holder.lblQuantity.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
				((ImageView)convertView.findViewById(R.id.transaction_right_arrow))
					.setColorFilter(ALCSettings.DESCRIPTION_FONT_COLOR);
				((LinearLayout)
					convertView.findViewById(R.id.item_ticket_separator))
					.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			OrderInfo.TicketTransaction ticket = getItem(position);
			holder.lblName.setText(ticket.getName());
			// Shows the line total, price times quantity, with two decimals in the default locale;
			// e.g. price 7.5 and quantity 3 give the currency code followed by 22.50.
			holder.lblSubTitle.setText(String.format("%s %.2f", ticket.getCurrencyCode(),
				ticket.getPrice() * ticket.getQuauntity()));
			// The label is the qty string in upper case, a colon and the quantity.
			holder.lblQuantity.setText(String.format("%s: %s",
				mInflater.getContext().getString(R.string.qty).toUpperCase(),
				String.valueOf(ticket.getQuauntity())));

			return convertView;
		}

		public void set(List<OrderInfo.TicketTransaction> tickets) {
			// Clearing first means that loading a second time does not duplicate rows.
			clear();
			for (OrderInfo.TicketTransaction ticket : tickets) {
				add(ticket);
			}
			notifyDataSetChanged();
		}

		private static class ViewHolder {
			private TextView lblName;
			private TextView lblQuantity;
			private TextView lblSubTitle;
		}
	}
}
