package com.belvinor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvinor.server.StubServer;
import com.belvinor.ui.FreestyleActivity;
import com.belvinor.ui.TicketingAdapterBaseActivityWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Test support: the stand-in server on a free port of this machine, the app pointed at it, and the
 * wait for Retrofit callbacks, which are posted to the paused main looper.
 */
public final class AppTestSupport {

    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the server once and points the app's API base URL setting at it. */
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("belvinor.api.url", "http://127.0.0.1:" + server.getPort());
        }
        StubServer.paid = false;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline)
                    throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher the way the app starts, and waits until it has loaded the theme. */
    public static ActivityController<FreestyleActivity> startApp() {
        startServer();
        GlobalVariables.getInstance().setThemeInfo(null);
        ActivityController<FreestyleActivity> controller =
                Robolectric.buildActivity(FreestyleActivity.class, new Intent()).setup();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GlobalVariables.getInstance().getThemeInfo() != null;
            }
        });
        return controller;
    }

    /** Starts the app and opens its first tab, Tickets, the way a tap on it does. */
    public static ActivityController<TicketingAdapterBaseActivityWrapper> startTicketing() {
        FreestyleActivity home = startApp().get();
        ((ViewGroup) home.getTabBarView()).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(TicketingAdapterBaseActivityWrapper.class, intent).setup();
    }
}
