/*
 * Hosts the ticketing fragments in R.id.container and acts as their FragmentNavigation: it pushes
 * fragments, fills the toolbar and handles back. onCreate registers a back-stack listener and then
 * shows the first fragment, chosen from intent extras: a receipt detail for a history transaction,
 * or the ticketing screen for the current restaurant. Each back-stack change has the fragment then
 * in the container set up the toolbar header. onBackPressed checks that fragment's popToRootOnBack
 * and showBackButton to choose between finishing, popping one entry and popping every entry.
 */
package com.belvinor.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.ui.factory.TicketingFactory;
import com.belvinor.ui.presenter.TicketingCartHelper;
import com.belvinor.ui.widget.TicketingAdapterFragmentActivity;

public class TicketingAdapterBaseActivityWrapper extends BaseActivity
        implements TicketingAdapterFragmentActivity.FragmentNavigation {
    /**
     * Read from the finish_on_back extra; when true, back finishes the activity whatever the back
     * stack holds.
     */
    private boolean mOnFinishOnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTabBarView().setVisibility(View.GONE);

        this.getToolbar().setTitle(null);

        addActivityLayout("activity_ticketing");

        getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

        showFragment();
    }

    private void showFragment() {
        mOnFinishOnBack = getIntent().getBooleanExtra("finish_on_back", false);
        String rId = GlobalVariables.getInstance().getRestaurantId();
        Fragment fragment;
        // FROM_HIST with TRANS_ID opens the receipt detail for that transaction; otherwise the
        // ticketing screen opens for the global restaurant id with device type "mobile".
        if (getIntent().getBooleanExtra("FROM_HIST", false)) {
            String trn = getIntent().getStringExtra("TRANS_ID");
            fragment = TicketingFactory.getTicketReceiptDetailFragment(trn, null, getThemeInfo());

        } else {
            fragment = TicketingFactory.getTicketingFragment(rId, "mobile", getThemeInfo());
        }
        // The first fragment is not added to the back stack. At the root the entry count is 0, so
        // the back button is hidden and the hamburger is shown. A recreated activity keeps the
        // fragments it restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
            replaceFragment(R.id.container, fragment, true, false, false);
        // The root fragment changes no back stack, so its header is set up here.
        getSupportFragmentManager().executePendingTransactions();
        mOnBackStackChangedListener.onBackStackChanged();

    }

    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            TicketingBaseFragment fragment;
            // The cast requires the container fragment to be a TicketingBaseFragment; before
            // anything is added it is null, and that case is skipped.
            fragment = (TicketingBaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.setupHeader(getToolbar());
            }
        }
    };

    @Override
    public void pushFragment(Fragment fragment, boolean removeFromBackstack, boolean animated, boolean modal) {
        // removeFromBackstack comes before animated and modal here, while
        // TicketingBaseFragment.showFragment takes animated, modal, removeFromBackstack and
        // reorders them when it calls this.
        replaceFragment(R.id.container, fragment, removeFromBackstack, animated, modal);
    }

    @Override
    public void onPaymentCompletion(boolean paymentProcessed) {
    }

    @Override
    public void popFragment() {

    }

    @Override
    public void onBackPressed() {
        // Checks run in order: finish_on_back, then popToRootOnBack, then whether the fragment
        // shows a back button. E.g. a fragment with a back button and one entry on the stack pops
        // that one entry; a fragment without one but with entries pops all of them; with no
        // entries the superclass handling runs.
        if (mOnFinishOnBack) {
            finish();
        } else {
            TicketingBaseFragment fragment;
            fragment = (TicketingBaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (fragment.popToRootOnBack) {
                popToRoot();
            } else if (!fragment.showBackButton()) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    popToRoot();
                } else {
                    super.onBackPressed();
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void popToRoot() {
        // Pops every back-stack entry at once, leaving the fragment that was added without an
        // entry; with no entries nothing changes.
        getSupportFragmentManager().popBackStackImmediate(
                null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // Callback to set the toolbar on the fragments.
    @Override
    public void setToolbar(int cartCount, Toolbar.OnMenuItemClickListener cartClick, String title, boolean showDone, boolean canOpenMenu) {
        if (showDone) {

            // Add done menu item
            getToolbar().setToolbarRightButton0(R.drawable.ic_done_new,
                    "", new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The done button returns to the root fragment by popping every entry.
                            popToRoot();
                            return true;
                        }
                    });
        } else {
            getToolbar().removeToolbarRightButton0();
        }

        // CART_BADGE_DONT_UPDATE re-shows the stored count, CART_BADGE_HIDE hides the cart button,
        // and any other value is shown and stored.
        if(cartCount == TicketingCartHelper.CART_BADGE_DONT_UPDATE){
            getToolbar().showCartButton(cartClick, TicketingCartHelper.getCartCount());
        }else if(cartCount == TicketingCartHelper.CART_BADGE_HIDE){
            getToolbar().removeCartButton();
        }
        else {
            getToolbar().showCartButton(cartClick, cartCount);
            TicketingCartHelper.setCartCount(cartCount);
        }

        if (!TextUtils.isEmpty(title)){
            getToolbar().showHeaderImageView(false);
            getToolbar().setTitle(title);
        } else {
            getToolbar().setTitle("");
            getToolbar().showDefaultImage(this);
            getToolbar().showHeaderImageView(true);
        }
    }

    // Updates the carts number.
    @Override
    public void setCartCount(int cartCount) {
        getToolbar().updateCartNumber(cartCount);
        // Keeps the stored count current so a later CART_BADGE_DONT_UPDATE shows this value.
        TicketingCartHelper.setCartCount(cartCount);
    }

    private void replaceFragment(
            @IdRes int containerViewId,
            Fragment fragment,
            boolean removeFromBackstack,
            boolean animated,
            boolean modal) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // When a push is both modal and animated, only enter and exit animations are set, so
        // popping it runs none; other animated pushes also get pop animations.
        if (modal && animated) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
        } else if (animated) {
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        }
        fragmentTransaction.replace(containerViewId, fragment, null);

        // A fragment that is replaced without a back-stack entry cannot be returned to with back.
        if (!removeFromBackstack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commit runs asynchronously, which is why showFragment calls executePendingTransactions
        // before it reads the container.
        fragmentTransaction.commit();
    }
}
