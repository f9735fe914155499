/*
 * Builds the ticketing activity with no extras and checks that its container first holds the
 * ticket list, still showing its loading view.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.belvinor.AppTestSupport;
import com.belvinor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketingAdapterBaseActivityWrapperTest {

    @Test
    public void startsOnTheTicketList() {
        AppTestSupport.startApp();

        TicketingAdapterBaseActivityWrapper activity =
                Robolectric.buildActivity(TicketingAdapterBaseActivityWrapper.class).setup().get();

        // The fragment is read straight after setup, before any data is awaited.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof TicketingListFragment);
        // The loading view is still found in the list's layout, since nothing has been loaded yet.
        assertNotNull(fragment.getView().findViewById(R.id.loading_view));
    }
}
