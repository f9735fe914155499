package com.belvinor.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.API.Ticket;
import com.belvinor.R;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.presenter.TicketingCartOptionPresenter;
import com.belvinor.util.ALCSettings;

import java.util.ArrayList;
import java.util.Locale;

/**
 *
 * The option fragment is where the quantity of a ticket can be chosen. The +/- buttons are used to add
 * or remove a ticket. The quantity already in the cart is requested from the presenter.
 *
 */

public class TicketingCartOptionFragment extends TicketingBaseFragment implements TicketingCartOptionPresenter.View{

    // The presenter for the view
    private TicketingCartOptionPresenter presenter;

    // The current amount of this ticket in the cart
    private int mCurrentCartCount;

    // The count of the ticket selected in this view
    private int mCurrentCount;

    // Whether the selection was made from the cart
    private boolean mIsFromCart;

    // The ticket that needs to be modified
    private int mTicketID;

    // The label for the ticket object
    private TextView ticketDescriptionLabel;

    // The button that increments the number of tickets added to the cart
    private ImageButton mPlusButton;

    // The button that decrements a ticket from the cart
    private ImageButton mMinusButton;

    // The number of tickets that have been selected
    private TextView mQuantitySet;

    // The text for quantity
    private TextView mQuantityTitle;

    // The label for the total cost
    private TextView mTotalCost;

    // The text for total cost
    private TextView mTotalCostTitle;

    // The label for the number of tickets in the cart "You have 10 in the cart" for example
    private TextView mCartCountLabel;

    // The separator to separate the top
    private LinearLayout mTopSeparator;

    // This separator is to separate the bottom with the label above it
    private LinearLayout mBottomSeparator;

    // The button to add the ticket to the cart
    private Button mAddToCartButton;

    // All the tickets that are available
    private ArrayList<Ticket> mTickets;

    /**
     *
     * This restores the data from the saved state, sets up the toolbar and inflates the layout.
     *
     * @param inflater The inflated used for the view
     * @param container the nullable container for the fragment
     * @param savedInstanceState The saved instance of the options view
     * @return the view for the options fragment, or null if there is no container
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = null;
        if (container != null) {

            // Restore the values from the saved instance
            if (savedInstanceState != null) {
                // onCreate has already read the arguments, so these saved values replace the
                // argument values.
                mTicketID = savedInstanceState.getInt("TICKET_ID");
                mTickets = savedInstanceState.getParcelableArrayList("TICKETS");
                mIsFromCart = savedInstanceState.getBoolean("FROM_CART");
            }
            // Set up the action bar
            setToolBar(TicketingCartHelper.CART_BADGE_HIDE, "Product Option", true, false);
            rootview = inflater.inflate(R.layout.fragment_ticketing_ticket_options, container, false);
        }
        return rootview;
    }

    /**
     *
     * Initialize an instance of the presenter and set the view to this fragment. This will also obtain
     * the quantity added
     *
     * @param savedInstanceState The saved instance of the options view
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the views
        ticketDescriptionLabel = (TextView) getView().findViewById(R.id.ticket_option_ticket_name);
        styleTextView(ticketDescriptionLabel, TicketingBaseFragment.TextViewStyle.Title);

        mMinusButton = (ImageButton) getView().findViewById(R.id.ticket_option_minus);
        mPlusButton = (ImageButton) getView().findViewById(R.id.ticket_option_plus);

        mQuantitySet = (TextView) getView().findViewById(R.id.ticket_option_ticket_option_count);
        mQuantityTitle = (TextView)getView().findViewById(R.id.ticket_option_ticket_option_title);
        mTotalCost = (TextView)getView().findViewById(R.id.ticket_option_total);
        mTotalCostTitle = (TextView)getView().findViewById(R.id.ticket_option_total_title);
        mTopSeparator = (LinearLayout)getView().findViewById(R.id.ticket_option_top_separator);
        mBottomSeparator = (LinearLayout) getView().findViewById(R.id.ticket_option_bottom_separator);
        mAddToCartButton = (Button) getView().findViewById(R.id.ticket_option_bottom_button);
        // This label is looked up in the activity, not in this fragment's layout. It must exist in
        // the host activity's layout, or setTextColor below throws.
        mCartCountLabel = (TextView) getActivity().findViewById(R.id.cart_count_label);

        // If the selection was made from the cart change the text of the button
        if (mIsFromCart) {
            // Only in from-cart mode does the button read as an update instead of an add.
            mAddToCartButton.setText(getString(R.string.update_cart));
        }

        // Create the style for the buttons
        tintButton(mMinusButton);
        tintButton(mPlusButton);

        mQuantityTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mQuantitySet.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mTotalCost.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mTotalCostTitle.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mTopSeparator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mBottomSeparator.setBackgroundColor(ALCSettings.DESCRIPTION_FONT_COLOR);
        mAddToCartButton.setBackgroundColor(ALCSettings.HEADER_BG_COLOR);
        mAddToCartButton.setTextColor(ALCSettings.HEADER_COLOR);
        mCartCountLabel.setTextColor(ALCSettings.DESCRIPTION_FONT_COLOR);

        getView().setBackgroundColor(ALCSettings.BG_COLOR);

        // Send the actions to the correct methods when the buttons are pressed
        mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementTicket();
            }
        });
        mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementTicket();
            }
        });
        mAddToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomButtonPress();
            }
        });

        // Initialize the presenter
        presenter = new TicketingCartOptionPresenter();
        presenter.setView(this);
        // The presenter gets the ID and the list before initialize runs, and getTicket is read
        // only after both.
        presenter.setData(mTicketID, mTickets);
        presenter.initialize(getActivity().getApplicationContext());
        Ticket ticket = presenter.getTicket();
        // The returned ticket is used directly, so a null ticket would throw here.
        ticketDescriptionLabel.setText(ticket.name);
    }

    /**
     *
     * Reads the ticket ID, the tickets and whether the view was opened from the cart from the arguments
     *
     * @param savedInstanceState Saved data
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            mTicketID = bundle.getInt("TICKET_ID");
            mTickets = bundle.getParcelableArrayList("TICKETS");
            mIsFromCart = bundle.getBoolean("FROM_CART");
        }
    }

    /**
     *
     * This tints the image of the button
     *
     * @param button The button that needs to be styled
     */
    private void tintButton(ImageButton button) {
        button.setColorFilter(ALCSettings.DESCRIPTION_FONT_COLOR, PorterDuff.Mode.SRC_IN);
        Drawable drawable = button.getDrawable();
        button.setImageDrawable(drawable);
    }

    /**
     *
     * A selection is made and the presenter sets the new quantity of the ticket in the cart
     *
     */
    private void bottomButtonPress() {
        // In both modes the value sent is the new total for the ticket in the cart. From the cart
        // with 3 in it, pressing minus twice gives mCurrentCount -2 and sends 1. From the product
        // screen with 3 in the cart and 2 selected, it sends 5.
        presenter.setItem(mCurrentCartCount + mCurrentCount);
    }

    /**
     *
     * Increments the ticket count. If the count was 0 the add to cart button is enabled again
     * before the ticket variable is incremented.
     *
     */
    private void incrementTicket() {
        int count;
        if (mIsFromCart) {
            // In from-cart mode mCurrentCount is a change relative to the cart amount and can go
            // negative. The shown count is the sum of the two.
            count = mCurrentCount + mCurrentCartCount;
        } else {
            count = mCurrentCount;
        }
        // Leaving 0 re-enables the add button, for example when the shown count goes from 0 to 1.
        if (count == 0) {
            setAddCartDisabled(false);
        }
        mCurrentCount++;
        updateViewQuantity();
    }

    /**
     *
     * Decrements the count and disables the add to cart button if the count reaches 0. The count
     * will not go below 0
     *
     */
    private void decrementTicket() {
        int count;
        if (mIsFromCart) {
            count = mCurrentCount + mCurrentCartCount;
        } else {
            count = mCurrentCount;
        }
        // The shown count never drops below 0. Going from 1 to 0 disables the add button, so a
        // zero total cannot be sent from this screen.
        if (count > 0) {
            if (count == 1) {
                setAddCartDisabled(true);
            }
            mCurrentCount--;
            updateViewQuantity();
        }

    }

    /**
     *
     * The ticket count is set. This is called when the count is decremented/incremented. This
     * also sets the cost to the ticket count*price
     *
     */
    private void updateViewQuantity() {
        int count;
        if (mIsFromCart) {
            count = mCurrentCount + mCurrentCartCount;
        } else {
            count = mCurrentCount;
        }
        mQuantitySet.setText(String.format("%d", count));
        Ticket ticket = presenter.getTicket();
        // The float price is multiplied by the count, and the decimal count is spliced into the
        // pattern. For example, count 3, price 4.5 and decimalFormat 2 give "$13.50".
        mTotalCost.setText(String.format(Locale.US,"$%." + ticket.decimalFormat + "f", count * ticket.price));
    }

    /**
     *
     * The add to cart button is disabled if there are no tickets. The button styled and disabled
     * if needed. The disabled parameter is true to disable the button
     *
     * @param disabled Whether the button is disabled
     */
    private void setAddCartDisabled(boolean disabled) {
        if (disabled) {
            // SRC_IN replaces the background colour with a solid tint: grey when disabled, the
            // header colour when enabled.
            mAddToCartButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        } else {
            mAddToCartButton.getBackground().setColorFilter(ALCSettings.HEADER_BG_COLOR, PorterDuff.Mode.SRC_IN);
        }
        mAddToCartButton.setEnabled(!disabled);
    }

    /**
     *
     * The quantity of the current ticket is obtained
     *
     * @param quantity The quantity of the current ticket
     */
    @Override
    public void cartTicketQuantity(int quantity) {
        // In from-cart mode the shown value starts at the cart amount, because mCurrentCount
        // begins at 0 as a change.
        mCurrentCartCount = quantity;
        if (mIsFromCart) {
            mQuantitySet.setText(String.format("%d", quantity));
        } else {
            // On the product screen the selection defaults to 1. A count the user already changed
            // is kept if this callback arrives again.
            if (mCurrentCount == 0) {
                mCurrentCount = 1;
            }
            mQuantitySet.setText(String.format("%d", mCurrentCount));
            // The "in the cart" note is only written when the cart already holds this ticket.
            if (quantity > 0) {
                mCartCountLabel.setText("You have " + quantity + " in the cart");
            }
        }
        updateViewQuantity();
        hideLoadingView();
    }

    /**
     *
     * Saves the instance data for rotation and other orientation changes
     *
     * @param outState the saved state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ID, the list and the mode are saved. The selected counts are not saved and
        // start again at 0 after the fragment is recreated, until cartTicketQuantity supplies the
        // cart amount.
        outState.putInt("TICKET_ID", mTicketID);
        outState.putParcelableArrayList("TICKETS", mTickets);
        outState.putBoolean("FROM_CART", mIsFromCart);
    }

    /**
     *
     * Show the loading view and hide the quantity container
     *
     */
    @Override
    public void showLoadingView() {
        getView().findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        // INVISIBLE keeps the container's space in the layout, so nothing shifts while loading.
        getView().findViewById(R.id.ticketing_option_quantity_container).setVisibility(View.INVISIBLE);
    }

    /**
     *
     * Show the quantity container again and hide the loading view
     *
     */
    @Override
    public void hideLoadingView() {
        getView().findViewById(R.id.loading_view).setVisibility(View.GONE);
        getView().findViewById(R.id.ticketing_option_quantity_container).setVisibility(View.VISIBLE);
    }

    /**
     *
     * When the cart has been updated go back to the previous screen
     *
     */
    @Override
    public void cartUpdated() {
        // Both branches return to the previous screen.
        if (!mIsFromCart) {
            getActivity().onBackPressed();
        } else {
            getActivity().onBackPressed();
        }
    }
}
