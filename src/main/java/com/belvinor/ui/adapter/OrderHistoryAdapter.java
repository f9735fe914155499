/*
 * Feeds an order-history list from one of two sources, order history items or ticket transactions,
 * each with its own row layout. The two lists start empty, and adding an item of one kind sets the
 * other list to null. From then on getCount, getItem and getView read only the list that remains.
 * Rows are recycled through a holder stored in the row's tag. Order rows show a status icon, a
 * formatted date, the order number, a caption and the cost, while ticket rows show a reference and
 * a dollar total.
 */
package com.belvinor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.API.TicketHistoryTransaction;
import com.belvinor.R;
import com.belvinor.parse.OrderHistoryItem;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;
import com.belvinor.util.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter responsible for displaying list items in Order History screen.
 */
public class OrderHistoryAdapter extends BaseAdapter  {

	public static class ViewHolder {
		public ImageView statusIcon;
		public TextView orderDate;
		public TextView orderNo;
		public TextView orderItems;
		public TextView orderCost;
	}
	
	public static class TicketHistoryViewHolder {
		public TextView orderNumber;
		public TextView orderTotal;
		
	}
	
	/**
	 * Both lists start empty and non-null; the first add of either kind sets the other to null.
	 */
	private ArrayList<OrderHistoryItem> mOrderHistoryList = new ArrayList<OrderHistoryItem>();
	private ArrayList<TicketHistoryTransaction> mTicketHistoryList = new ArrayList<TicketHistoryTransaction>();
	private LayoutInflater inflater = null;
	private Activity activity;

	public OrderHistoryAdapter(Activity a) {
		activity = a;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addTicketHistoryItem(TicketHistoryTransaction item){
		this.mOrderHistoryList = null;
		this.mTicketHistoryList.add(item);
	}
	public void addOrderHistoryItem(OrderHistoryItem orderHistoryItem) {
		this.mTicketHistoryList = null;
		mOrderHistoryList.add(orderHistoryItem);
	}

	/**
	 * Clears whichever lists are still present, and a nulled list stays null, so the adapter keeps
	 * the kind it was switched to.
	 */
	public void clearOrderHistoryList() {
		if(this.mOrderHistoryList!=null){
			mOrderHistoryList.clear();
		}
		
		if(this.mTicketHistoryList!=null){
			mTicketHistoryList.clear();
		}
		
	}

	@Override
	public int getCount() {
		// When both lists exist, as before any add, the ticket list's size is the one returned.
		int total = 0;
		if(this.mOrderHistoryList!=null){
			total = mOrderHistoryList.size();
		}
		if(this.mTicketHistoryList!=null){
			total = mTicketHistoryList.size();
		}
		return total;
	}

	@Override
	public Object getItem(int index) {
		// The ticket list is checked first, matching getCount when both lists are present.
		return (mTicketHistoryList!=null)?mTicketHistoryList.get(index):(mOrderHistoryList!=null)?mOrderHistoryList.get(index):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// When both lists are still present, as before any add, the order branch is the one that
		// runs.
		if (mOrderHistoryList != null) {
			ViewHolder holder;

			if (convertView == null) {
				v = inflater.inflate(
						ALCUtils.getResourceId("layout", "order_history_list_item"),
						null);

				holder = new ViewHolder();
				holder.statusIcon = (ImageView) v.findViewById(ALCUtils.getResourceId("id", "status_icon"));
				holder.orderDate = (TextView) v
						.findViewById(ALCUtils.getResourceId("id", "order_date"));
				holder.orderNo = (TextView) v
						.findViewById(ALCUtils.getResourceId("id", "order_no"));
				holder.orderItems = (TextView) v
						.findViewById(ALCUtils.getResourceId("id", "order_items"));
				holder.orderCost = (TextView) v
						.findViewById(ALCUtils.getResourceId("id", "order_cost"));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			holder.statusIcon.setImageResource(ALCUtils
					.getOrderStatusIconResourceId(mOrderHistoryList.get(position).getStatus()));

			holder.orderDate.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.orderDate.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			
			// Multiplies the stored seconds by 1000 to get the milliseconds the formatter takes,
			// and the long factor keeps the product in long arithmetic. For example, 1500 becomes
			// 1,500,000.
			holder.orderDate.setText(DateUtils.getFormatedSystemTime(
					"dd MMM yyyy, hh:mmaa",
					(mOrderHistoryList.get(position).getOrderDatetime() * (long) 1000)));
			
			holder.orderNo.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.orderNo.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			holder.orderNo.setText(mOrderHistoryList.get(position).getOrderNumber().trim());
			
			holder.orderItems.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.orderItems.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			holder.orderItems.setText(mOrderHistoryList.get(position).getCaption().trim());
			
			holder.orderCost.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			// Joins currency code, symbol and total. For example, "USD", "$" and "12.00" give "USD
			// $12.00".
			holder.orderCost.setText(String.format("%s %s%s", 
					mOrderHistoryList.get(position).getCurrencyCode(), 
					mOrderHistoryList.get(position).getCurrencySymbol(), 
					mOrderHistoryList.get(position).getTotalPrice()));
			
		}else if(mTicketHistoryList!=null){
			TicketHistoryViewHolder holder;
			if (convertView == null) {
				v = inflater.inflate(
						R.layout.item_ticket_history,null);
				holder = new TicketHistoryViewHolder();
				holder.orderNumber = (TextView)v.findViewById(R.id.order_history_order_number);
				holder.orderTotal = (TextView)v.findViewById(R.id.order_history_order_total);
			}else{
				holder = (TicketHistoryViewHolder) v.getTag();
			}

			// The two title views are looked up on every bind rather than cached in the holder.
			TextView orderNumberTitle = (TextView)v.findViewById(R.id.order_history_order_number_title);
			orderNumberTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			orderNumberTitle.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);

			TextView orderTotalTitle = (TextView)v.findViewById(R.id.order_history_order_total_title);
			orderTotalTitle.setTextColor(ALCSettings.HEADER_BG_COLOR);
			orderTotalTitle.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);

			holder.orderNumber.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
			holder.orderNumber.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
			
			holder.orderTotal.setTextColor(ALCSettings.HEADER_BG_COLOR);
			holder.orderTotal.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);

			TicketHistoryTransaction currentTransaction = mTicketHistoryList.get(position);
			// Now plugin order reference and total!
			holder.orderNumber.setText(currentTransaction.getReference());
			// Builds the format pattern from the transaction's decimal count; Locale.US fixes '.'
			// as the decimal separator. For example, a decimal count of 2 and a total of 12.5 give
			// "$12.50".
			String total = String.format(Locale.US, "$%." + currentTransaction.getDecimalFormat() + "f", currentTransaction.getTotal());
			holder.orderTotal.setText(total);

			// The tag is set after binding, so when this row comes back as convertView, its getTag
			// returns this holder.
			v.setTag(holder);
		}

		return v;
	}
	
}
