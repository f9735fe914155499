/*
 * Robolectric tests of MCIconButton built from an attribute set. The text, image, background
 * colour and padding attributes must reach the inner label, icon and container. A touch on the
 * container darkens the label while pressed, restores it on release and then delivers the click to
 * the button's listener. A second test checks that an empty text and no image hide both the label
 * and the icon.
 */
package com.belvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.ui.widget.MCIconButton;
import com.belvinor.util.ALCSettings;
import com.belvinor.util.ALCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCIconButtonTest {

    @Test
    public void attributesApplyAndATapDarkensTheTextAndClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Padding is given in px, so the asserted padding of 7 pixels does not depend on screen
        // density.
        MCIconButton button = new MCIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Go")
                .addAttribute(R.attr.image, "@drawable/ic_special")
                .addAttribute(R.attr.backgroundColor, "#FF0000")
                .addAttribute(R.attr.padding, "7px")
                .build());
        activity.setContentView(button);
        View box = button.findViewById(R.id.button_mc_container);
        TextView label = button.findViewById(R.id.button_mc_lbl);
        ImageView icon = button.findViewById(R.id.button_mc_imgView);

        assertEquals("Go", label.getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_special, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The container background is a GradientDrawable coloured from backgroundColor, and
        // "#FF0000" parses to Color.RED.
        assertEquals(Color.RED, ((GradientDrawable) box.getBackground()).getColor().getDefaultColor());
        assertEquals(7, box.getPaddingLeft());
        // A single padding attribute is expected on every side; left and bottom are sampled.
        assertEquals(7, box.getPaddingBottom());
        assertEquals(ALCSettings.HEADER_COLOR, label.getCurrentTextColor());

        // A one-element array lets the lambda record the click, since a lambda can only capture
        // effectively final locals.
        final boolean[] clicked = {false};
        button.setOnClickListener(v -> clicked[0] = true);
        box.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // While pressed, the label takes the header colour with each RGB channel at 80 %, as
        // makeColorDarker computes.
        assertEquals(ALCUtils.makeColorDarker(ALCSettings.HEADER_COLOR), label.getCurrentTextColor());
        box.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The click may be posted to the main looper rather than run during the UP dispatch, so
        // the looper is idled before the listener is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ALCSettings.HEADER_COLOR, label.getCurrentTextColor());
        assertTrue(clicked[0]);
    }

    @Test
    public void anEmptyTextHidesTheLabelAndNoImageTheIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MCIconButton button = new MCIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "").build());
        assertEquals(View.GONE, button.findViewById(R.id.button_mc_lbl).getVisibility());
        assertEquals(View.GONE, button.findViewById(R.id.button_mc_imgView).getVisibility());
    }

    /**
     * A single-pointer event at (5, 5) with both down and event time set to now and no meta state.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 5, 5, 0);
    }
}
