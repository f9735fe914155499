package com.belvinor.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.util.ALCSettings;

/**
 * The app's toolbar: an optional right button, a cart button whose count shows as a badge, and a
 * centred header image that can stand in for the title.
 */
public class ALCToolbar extends Toolbar {

    private ImageView mHeaderImageView;
    private OnMenuItemClickListener mRightButton0Listener;
    private MenuItem mCartItem;
    private TextView mCartBadge;

    public ALCToolbar(Context context) {
        super(context);
        init(context);
    }

    public ALCToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ALCToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderImageView = new ImageView(context);
        mHeaderImageView.setVisibility(GONE);
        addView(mHeaderImageView, new Toolbar.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Menu items report here; the right button goes on to the listener given with it.
        super.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.ui_toolbar_right_button0 && mRightButton0Listener != null) {
                    return mRightButton0Listener.onMenuItemClick(item);
                }
                return false;
            }
        });
    }

    /**
     * Shows the right button with the given icon and title, replacing any earlier one.
     */
    public void setToolbarRightButton0(int drawable, String title, OnMenuItemClickListener listener) {
        removeToolbarRightButton0();
        mRightButton0Listener = listener;
        MenuItem item = getMenu().add(Menu.NONE, R.id.ui_toolbar_right_button0, 1, title);
        item.setIcon(drawable);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public void removeToolbarRightButton0() {
        getMenu().removeItem(R.id.ui_toolbar_right_button0);
        mRightButton0Listener = null;
    }

    /**
     * Shows the cart button, or updates the one shown, with count as its badge. A click on it calls
     * listener.
     */
    public void showCartButton(final OnMenuItemClickListener listener, int count) {
        if (mCartItem == null) {
            mCartItem = getMenu().add(Menu.NONE, R.id.ui_toolbar_cart, 2, R.string.ui_cart);
            mCartItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            View cartView = LayoutInflater.from(getContext()).inflate(R.layout.view_toolbar_cart, this, false);
            ((ImageView) cartView.findViewById(R.id.ui_toolbar_cart_icon)).setColorFilter(ALCSettings.HEADER_COLOR);
            mCartBadge = (TextView) cartView.findViewById(R.id.ui_toolbar_cart_badge);
            mCartItem.setActionView(cartView);
        }
        final MenuItem cartItem = mCartItem;
        mCartItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuItemClick(cartItem);
            }
        });
        updateCartNumber(count);
    }

    /**
     * Sets the badge of the cart button; counts below 1 hide the badge.
     */
    public void updateCartNumber(int count) {
        if (mCartBadge == null) {
            return;
        }
        mCartBadge.setText(String.valueOf(count));
        mCartBadge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void removeCartButton() {
        getMenu().removeItem(R.id.ui_toolbar_cart);
        mCartItem = null;
        mCartBadge = null;
    }

    public void showHeaderImageView(boolean show) {
        mHeaderImageView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Puts the default header image into the header image view.
     */
    public void showDefaultImage(Context context) {
        mHeaderImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ui_header_default));
        mHeaderImageView.setColorFilter(ALCSettings.HEADER_COLOR);
    }
}
