package com.belvinor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvinor.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Steps the screen tests share: tapping a tab of the tab bar, starting the screen an activity asked
 * for, and reaching list rows.
 */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /** Taps the tab with this title in the activity's tab bar. */
    static void tapTab(Activity from, String title) {
        ViewGroup bar = from.findViewById(R.id.base_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(text(bar.getChildAt(i), R.id.tab_bar_title)))
                bar.getChildAt(i).performClick();
        }
    }

    /** Starts the screen the activity asked for last, after checking its class. */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the window's animations run: advances the clock and draws, as frames would. */
    static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The row at this position, after laying the list out. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
