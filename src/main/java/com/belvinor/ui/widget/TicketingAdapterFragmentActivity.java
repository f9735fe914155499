/*
 * Base activity for a ticketing flow that needs a ThemeInfo before showing anything. A subclass
 * calls didOnCreate, which either uses the theme already held in mTicketThemeInfo or requests one
 * through RestWebService and stores it in the success callback. Only then does the subclass's
 * showFirstFragment run. FragmentNavigation declares navigation, cart and toolbar operations for
 * implementers; nothing in this class implements it.
 */
package com.belvinor.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.belvinor.http.retrofitRestAdapter.RestWebService;
import com.belvinor.parse.ThemeInfo;

import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class TicketingAdapterFragmentActivity extends FragmentActivity {

    public interface FragmentNavigation {
        public void pushFragment(Fragment fragment, boolean removeFromBackstack, boolean animated, boolean modal);
        public void popFragment();
        public void onPaymentCompletion(boolean success);
        public void setCartCount(int count);
        public void setToolbar(int cartCount, Toolbar.OnMenuItemClickListener cartClick, String title, boolean showDone, boolean canOpenMenu);
    }

    /**
     * Null makes didOnCreate fetch the theme; once set, it is available to showFirstFragment.
     */
    protected ThemeInfo mTicketThemeInfo;

    /**
     * With a theme already present the flow starts at once; otherwise it starts after the theme
     * request succeeds, and a failed request shows its message.
     */
    protected void didOnCreate(String vId, String deviceType) {
        if (mTicketThemeInfo == null) {
            // Call Webservice
            retrieveTheme(vId, deviceType);
        } else {
            showFirstFragment(vId, deviceType);
        }
    }

    private void retrieveTheme(final String vId, final String deviceType){
        // The request completes asynchronously through the callback, which is why vId and
        // deviceType are final for capture.
        RestWebService.getTheme(vId, "4", deviceType, new retrofit.Callback<ThemeInfo>() {
            @Override
            public void success(ThemeInfo themeInfo, Response response) {
                // Stored before showFirstFragment so the subclass can read the theme there.
                TicketingAdapterFragmentActivity.this.mTicketThemeInfo = themeInfo;
                showFirstFragment(vId, deviceType);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a toast is shown; showFirstFragment is not called and no retry
                // follows, so the flow does not start.
                Toast.makeText(TicketingAdapterFragmentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getApplicationContext());
    }

    protected Toolbar.OnMenuItemClickListener cartPressedListener() {
        return new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returning false reports the cart item click as not handled; subclasses can
                // override this method to supply real handling.
                return false;
            }
        };
    }

    /**
     * Should show its fragment with the first stage of its flow.
     */
    protected abstract void showFirstFragment(String vId, String deviceType);
}
