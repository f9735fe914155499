package com.belvinor.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.belvinor.GlobalVariables;
import com.belvinor.R;
import com.belvinor.parse.ThemeInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketingAdapterBaseActivityWrapperTest {

    @Test
    public void startsOnTheTicketList() {
        GlobalVariables.getInstance().setRestaurantId("1001");
        GlobalVariables.getInstance().setThemeInfo(new Gson().fromJson(
                "{\"header_bg_color\":\"#202040\",\"header_font_color\":\"#FFFFFF\","
                        + "\"slide_header_bg_color\":\"#202040\",\"slide_header_font_color\":\"#FFFFFF\","
                        + "\"slide_header_line_color\":\"#888888\",\"slide_cell_bg_color\":\"#FFFFFF\","
                        + "\"slide_cell_font_color\":\"#202020\",\"slide_cell_line_color\":\"#DDDDDD\",\"tabs\":[]}",
                ThemeInfo.class));

        TicketingAdapterBaseActivityWrapper activity =
                Robolectric.buildActivity(TicketingAdapterBaseActivityWrapper.class).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof TicketingListFragment);
        assertNotNull(fragment.getView().findViewById(R.id.loading_view));
    }
}
