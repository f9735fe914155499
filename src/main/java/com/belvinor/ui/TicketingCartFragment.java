package com.belvinor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinor.API.Ticket;
import com.belvinor.R;
import com.belvinor.ui.adapter.TicketingCartListAdapter;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingCartPresenter;
import com.belvinor.ui.widget.TicketingLinearLayoutManager;
import com.belvinor.util.ALCSettings;

import java.util.ArrayList;
import java.util.Locale;

/**
 *
 * This is the fragment for the shopping cart. It shows a recycler view with all the tickets that have
 * already been chosen.
 *
 */

public class TicketingCartFragment extends TicketingBaseFragment implements TicketingCartPresenter.View,
        TicketingCartListAdapter.Callbacks {

    // Array of all the items in the cart
    ArrayList<Ticket> mCartTickets;
    /**
     * The full ticket list, handed on to the checkout and option screens. mCartTickets holds only
     * what is in the cart, and its positions match the adapter rows.
     */
    ArrayList<Ticket> mTickets;

    // Label for the total number of tickets
    private TextView totalQuantityLabel;

    // Label for the cost of the cart
    private TextView totalPriceLabel;

    // Recycler view for the list of tickets
    private RecyclerView mRecycler;

    // Adapter for the recycler view
    TicketingCartListAdapter mAdapter;

    // Button to send the user to checkout
    private Button mCheckoutButton;

    // The view that is shown while the data is loading
    LinearLayout mLoadingView;

    // A message that is only shown when the cart is empty
    private TextView mEmptyCartMessage;

    // The top layout of the view that is hidden when the cart is empty
    private RelativeLayout mTopContainer;

    // The top separator
    private LinearLayout topSeparator;


    // The presenter for this view
    TicketingCartPresenter presenter;

    /**
     *
     * Creates a new presenter for this fragment when it is attached.
     *
     * @param activity The activity the fragment is being attached to
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new presenter is created on every attach, so it keeps no state across a detach and
        // reattach.
        presenter = new TicketingCartPresenter();
    }

    /**
     *
     * Restores the tickets from the saved state, sets up the toolbar and inflates the layout.
     *
     * @param inflater The inflater to generated the views
     * @param container The nullable view group container for the fragment
     * @param savedInstanceState the nullable saved instance state
     * @return the view for the cart view, or null if there is no container
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = null;
        if (container != null) {

            // Restore the tickets from the saved instance
            if (savedInstanceState != null) {
                // onCreate has already read the arguments, so a saved list replaces that value
                // here. If the saved list was null, mTickets becomes null.
                mTickets = savedInstanceState.getParcelableArrayList("TICKETS");
            }
            // Set up the action bar
            setToolBar(TicketingCartHelper.CART_BADGE_HIDE, "Shopping Cart", true, false);
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootview = inflater.inflate(R.layout.fragment_ticketing_cart, container, false);
        }
        return rootview;
    }

    /**
     *
     * Save the tickets to the instance
     *
     * @param outState The bundle to save to
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the list of tickets
        outState.putParcelableArrayList("TICKETS", mTickets);
    }

    /**
     *
     * Fetches the data from the arguments
     *
     * @param savedInstanceState Saved data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Read the tickets from the arguments if any were provided
        if (args != null) {
            mTickets = args.getParcelableArrayList("TICKETS");
        }
    }

    /**
     *
     * This method sets up and styles the views. It also ensures the data is loaded in.
     *
     * @param savedInstanceState SavedState for the view
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Create the adapter for the list of tickets
        mAdapter = new TicketingCartListAdapter(this);

        // Style the view
        View backgroundView = getView().findViewById(R.id.ticketing_cart_background);
        backgroundView.setBackgroundColor(ALCSettings.BG_COLOR);

        totalQuantityLabel = (TextView)getView().findViewById(R.id.ticketing_cart_items_label);
        totalPriceLabel = (TextView)getView().findViewById(R.id.ticketing_cart_price_label);
        topSeparator = (LinearLayout)getView().findViewById(R.id.separator0);
        topSeparator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        Button startOverButton = (Button)getView().findViewById(R.id.ticketing_cart_start_over);
        startOverButton.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        startOverButton.setTextColor(ALCSettings.HEADER_COLOR);
        startOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCartPressed();
            }
        });
        // A null transformation method stops the theme's all-caps transform, so the label shows
        // exactly as set.
        startOverButton.setTransformationMethod(null);
        totalQuantityLabel.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        totalPriceLabel.setTextColor(ALCSettings.TITLE_FONT_COLOR);

        mCheckoutButton = (Button)getView().findViewById(R.id.ticketing_cart_check_out);
        mCheckoutButton.setTransformationMethod(null);
        mCheckoutButton.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        mCheckoutButton.setTextColor(ALCSettings.HEADER_COLOR);
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutPressed();
            }
        });

        mLoadingView = (LinearLayout) getView().findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.GONE);

        mTopContainer = (RelativeLayout) getView().findViewById(R.id.ticketing_cart_top_container);
        mEmptyCartMessage = (TextView) getView().findViewById(R.id.ticketing_cart_empty);

        mRecycler = (RecyclerView)getView().findViewById(R.id.ticketing_cart_recycler);
        // The cast requires the recycler's layout background to be a shape drawable; any other
        // drawable type throws ClassCastException. The stroke width is 3 pixels.
        GradientDrawable gradientDrawable = (GradientDrawable) mRecycler.getBackground();
        gradientDrawable.setStroke(3, ALCSettings.DESCRIPTION_FONT_COLOR);
        gradientDrawable.setColor(ALCSettings.BG_COLOR);

        mRecycler.setLayoutManager(new TicketingLinearLayoutManager(getView().getContext(), LinearLayoutManager.VERTICAL,false));
        mRecycler.setAdapter(mAdapter);

        // Initialize the presenter
        presenter.setView(this);
        // mTickets can be null at this point. The empty-cart check below is skipped in that case,
        // and ticketListSuccess runs the same check once a list arrives.
        presenter.initialize(mTickets, mRID,getActivity().getApplicationContext());
        // Show the empty cart if there are no items in it
        if (mTickets != null && !presenter.requestCart()) {
            cartEmpty();
        }
    }

    /**
     *
     * The clear cart method is called when the start over button is pressed.
     *
     */
    private void clearCartPressed() {
        presenter.clearCart();
    }

    /**
     *
     * This is the action taken when the checkout button is pressed. The app is taken to the
     * checkout screen.
     *
     */
    private void checkoutPressed() {

        // Checkout gets the full ticket list, not the cart subset.
        TicketingCheckoutFragment fragment = TicketingFactory.getTicketingCheckoutFragment(mRID, mDevice, mThemeInfo, mTickets);
        showFragment(fragment, true, false, false);
    }

    /**
     *
     * The loading view is visible
     *
     */
    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     *
     * The loading view is hidden
     *
     */
    @Override
    public void hideLoadingView() { mLoadingView.setVisibility(View.GONE); }

    /**
     *
     * Obtain the tickets so that the cart may be populated. If the cart is empty
     * it is displayed as such
     *
     * @param ticketArrayList The tickets that are available
     */
    @Override
    public void ticketListSuccess(ArrayList<Ticket> ticketArrayList) {
        mTickets = ticketArrayList;
        if (!presenter.requestCart()) {
            cartEmpty();
        }

    }

    /**
     *
     * This updates the cart list view to reflect the current shopping cart
     *
     * @param tickets The tickets in the shopping cart
     * @param quantity The total quantity for the tickets
     * @param price The total price of the tickets
     * @param decimalFormat The number of decimals of the price label
     */
    @Override
    public void cartListUpdated(ArrayList<Ticket> tickets, int quantity, float price, int decimalFormat) {
        // Make sure the cart is visible
        topSeparator.setVisibility(View.VISIBLE);
        mTopContainer.setVisibility(View.VISIBLE);
        mRecycler.setVisibility(View.VISIBLE);
        mEmptyCartMessage.setVisibility(View.GONE);

        // Set the labels to the current cart cost and quantity
        mCartTickets = tickets;
        mAdapter.setTickets(tickets);
        // For 1 this gives "1 item"; for 0 or 3 it gives "0 items" or "3 items".
        totalQuantityLabel.setText(String.format("%d %s", quantity, quantity == 1 ? "item" : "items"));
        // The decimal count is spliced into the pattern, so decimalFormat 2 and price 12.5 give
        // "Total: $12.50". Locale.US keeps "." as the separator on every device.
        totalPriceLabel.setText(String.format(Locale.US,"Total: $%." + decimalFormat + "f", price));
    }

    /**
     *
     * The edit button in the TicketingCartListAdapter is pressed. This goes to the option fragment
     * for the selected ticket so its quantity can be edited.
     *
     * @param index The position of the item that needs to be edited
     */
    @Override
    public void editPressed (int index){
        // The ticket ID is needed to show the options
        TicketingCartOptionFragment fragment = TicketingFactory.getTicketingOptionFragment(mRID, mDevice, mThemeInfo, mCartTickets.get(index) .id, mTickets, true);
        // The index looked up above is a position in mCartTickets, the list last given to the
        // adapter, not in mTickets. The true flag opens the option screen in from-cart mode.
        showFragment(fragment, true, true, false);
    }

    /**
     *
     * A cart item is deleted. The presenter is told which item to remove using the
     * index variable
     *
     * @param index The item that was selected for deletion
     */
    @Override
    public void deletePressed (int index){
        // The index is the adapter position, which lines up with mCartTickets.
        presenter.deleteCartItem(index);
    }

    /**
     *
     * If the cart is empty the view is empty. This hides the list of items and makes the user
     * unable to check out. A message is shown that the cart is empty
     *
     */
    @Override
    public void cartEmpty () {
        topSeparator.setVisibility(View.GONE);
        mRecycler.setVisibility(View.GONE);
        final int disabledColor = Color.GRAY;
        // SRC_IN repaints the whole background grey, and setEnabled(false) then blocks clicks.
        mCheckoutButton.getBackground().setColorFilter(disabledColor, PorterDuff.Mode.SRC_IN);
        mCheckoutButton.setEnabled(false);
        mTopContainer.setVisibility(View.GONE);
        mEmptyCartMessage.setVisibility(View.VISIBLE);
    }
}
