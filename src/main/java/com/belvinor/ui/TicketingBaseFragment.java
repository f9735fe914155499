/*
 * Base class for the ticketing fragments. It keeps the restaurant id, device type and theme:
 * onCreate takes them from the arguments, onSaveInstanceState saves them and onCreateView reads
 * them back after a restore. Its navigation and toolbar helpers forward to the host activity
 * through TicketingAdapterFragmentActivity.FragmentNavigation, and most of them throw
 * UnsupportedOperationException when the activity does not implement it. setupHeader shows a back
 * arrow when the back stack has entries and the hamburger when it has none. styleTextView and the
 * color helpers apply the ALCSettings colors and typefaces.
 */
package com.belvinor.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.API.Ticket;
import com.belvinor.parse.ThemeInfo;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.widget.ALCToolbar;
import com.belvinor.ui.widget.TicketingAdapterFragmentActivity;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

import java.util.ArrayList;

public class TicketingBaseFragment extends Fragment {
	/**
	 * The THEME, DEVICE and RID keys are used both in the arguments and in the saved state bundle.
	 */
	public static final String THEME_KEY = "THEME";
	public static final String DEVICE_TYPE_KEY = "DEVICE";
	public static final String RID_KEY = "RID";
	public static final String AVAILABLE_TICKETS_KEY = "TICKETS";
	public static final String TICKET_KEY = "TICKET";
	public static final String AVAILABLE_PAYMENT_METHODS_KEY = "PAYMENT_METHODS";
	public static final String TICKET_ID_KEY = "TICKET_ID";
	protected ThemeInfo mThemeInfo;
	protected String mDevice;
	protected String mRID;

	/**
	 * Read by the host activity's onBackPressed; when true, back pops the whole back stack rather
	 * than one entry.
	 */
	public boolean popToRootOnBack = false;

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		// Saved state overrides what onCreate took from the arguments, but it is read only when
		// the fragment has a container; returning null leaves view creation to subclasses.
		if (container != null && savedInstanceState != null) {
			mRID = savedInstanceState.getString(RID_KEY);
			mDevice = savedInstanceState.getString(DEVICE_TYPE_KEY);
			mThemeInfo = savedInstanceState.getParcelable(THEME_KEY);
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mRID = args.getString(RID_KEY);
			mDevice = args.getString(DEVICE_TYPE_KEY);
			mThemeInfo = args.getParcelable(THEME_KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(RID_KEY, mRID);
		outState.putString(DEVICE_TYPE_KEY, mDevice);
		outState.putParcelable(THEME_KEY, mThemeInfo);
		super.onSaveInstanceState(outState);
	}

	public void setupHeader(ALCToolbar toolbar) {
		if (showBackButton()) {
			// A tap on the arrow goes through the activity's onBackPressed, so it follows the same
			// rules as the system back key.
			toolbar.setNavigationIcon(ALCUtils.getResourceId("drawable", "ic_arrow_back"));
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} else {
			toolbar.setNavigationIcon(null);
		}
		if (showHamburger())
			((BaseActivity)getActivity()).enableLeftSlideMenuHeaderButton(true);
	}

	/**
	 * Subclasses may override this, as TicketReceiptFragment does by returning false; the host
	 * activity also reads it to decide how back behaves.
	 */
	public boolean showBackButton() {
		return getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;
	}

	protected boolean showHamburger() {
		return getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0;
	}

	/**
	 * Pushes the cart as an animated modal; clearFromBackstack set to true gives the cart no
	 * back-stack entry.
	 */
	public void navigateToCart(String rID, String deviceType, ThemeInfo themeInfo, ArrayList<Ticket> tickets, boolean clearFromBackstack) {
		if (!(
				getActivity() instanceof TicketingAdapterFragmentActivity.FragmentNavigation)) {
			throw new UnsupportedOperationException(
					getActivity().getClass().getSimpleName() +
							" does not implement " +
							TicketingAdapterFragmentActivity.FragmentNavigation.class.
									getSimpleName());
		}

		TicketingCartFragment fragment = TicketingFactory.getTicketingCartFragment(
				rID, deviceType, themeInfo, tickets);
		((
				TicketingAdapterFragmentActivity.FragmentNavigation)getActivity()).
				pushFragment(fragment, clearFromBackstack, true, true);
	}

	public void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message)
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
	}

	protected void setBodyColor(TextView body) {
		body.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
		// The hint color comes from the description color combined with the alpha string "32" by
		// ALCUtils and is then parsed with Color.parseColor.
		body.setHintTextColor(Color.parseColor(ALCUtils.getColorStringWithAlpha(
			ALCSettings.DESCRIPTION_FONT_COLOR, "32")));
	}

	protected void setHeaderColor(TextView title) {
		title.setTextColor(ALCSettings.HEADER_BG_COLOR);
	}

	/**
	 * In TicketingAdapterBaseActivityWrapper, cartNumber may be
	 * TicketingCartHelper.CART_BADGE_DONT_UPDATE or CART_BADGE_HIDE; the cart button opens the
	 * cart with no tickets and keeps it on the back stack.
	 */
	protected void setToolBar(int cartNumber, String title, boolean showDone, boolean canOpenMenu) {

		if (!(getActivity() instanceof TicketingAdapterFragmentActivity.FragmentNavigation)) {
			throw new UnsupportedOperationException(
					getActivity().getClass().getSimpleName() +
							" does not implement " +
							TicketingAdapterFragmentActivity.FragmentNavigation.class.
									getSimpleName());
		}

		Toolbar.OnMenuItemClickListener onCartClicked = new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				navigateToCart(mRID, mDevice, mThemeInfo, null, false);
				return true;
			}
		};

		((TicketingAdapterFragmentActivity.FragmentNavigation)getActivity()).
				setToolbar(cartNumber, onCartClicked, title, showDone, canOpenMenu);
	}

	/**
	 * Unlike the other helpers it casts without a check, so the activity must implement
	 * FragmentNavigation.
	 */
	protected void updateCart(int count) {
		((TicketingAdapterFragmentActivity.FragmentNavigation)getActivity()).setCartCount(
			count);
	}

	/**
	 * The argument order differs from pushFragment's, and this method reorders the flags when it
	 * forwards them.
	 */
	public void showFragment(Fragment fragment, boolean animated, boolean modal, boolean removeFromBackstack) {
		if (!(getActivity() instanceof TicketingAdapterFragmentActivity.FragmentNavigation)) {
			throw new UnsupportedOperationException(
					getActivity().getClass().getSimpleName() +
							" does not implement " +
							TicketingAdapterFragmentActivity.FragmentNavigation.class.
									getSimpleName());
		}
		((
				TicketingAdapterFragmentActivity.FragmentNavigation)getActivity()).
				pushFragment(fragment, removeFromBackstack, animated, modal);
	}

	public enum TextViewStyle {
		Title,
		HeaderColorTitleLbl,
		BodyColorTitleLbl,
		Body
	}

	/**
	 * The three title styles share the title typeface and differ only in color, while Body uses
	 * the description color and typeface.
	 */
	public static void styleTextView(TextView textView, TextViewStyle style) {
		switch (style)
		{
			case Title:
				textView.setTextColor(ALCSettings.TITLE_FONT_COLOR);
				textView.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);
				break;
			case HeaderColorTitleLbl:
				textView.setTextColor(ALCSettings.HEADER_COLOR);
				textView.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);
				break;
			case BodyColorTitleLbl:
				textView.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
				textView.setTypeface(ALCSettings.TITLE_FONT_TYPEFACE);
				break;
			case Body:
				textView.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
				textView.setTypeface(ALCSettings.DESCRIPTION_FONT_TYPEFACE);
				break;
		}
	}
}
