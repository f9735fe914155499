// Stand-in for a device: Robolectric plays the phone, this class plays its user, its activity
// manager and its web browser, so the app can be started and used without a real device.
package com.belvinor.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belvinor.server.StubServer;
import com.belvinor.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one session of the app: starts the launcher activity, then reads commands (one a line, from
 * the file named by the system property "device.commands", else standard input) and prints each
 * screen after each command, with a PNG of it in "device.screens" (default target/screens).
 * Commands: tap TEXT-OR-ID, type ID TEXT, back, refresh, show; lines starting with # are ignored.
 * Launched with JUnitCore; the name keeps it out of normal test runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
public class Device {

    private static final long QUIET_MS = 1000;
    private static final long DEADLINE_MS = 10000;

    private enum State { RESUMED, PAUSED, STOPPED }

    /** One activity on the back stack, with the request that started it. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Entry caller;
        State state = State.RESUMED;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Entry caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Map<WebView, String> browsedUrls = new WeakHashMap<>();
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private int toastCount;
    private int screenCount;
    private File screensDir;

    @Test
    public void session() throws Exception {
        // The stand-in server runs in this process on a free port; the app's API calls go to it.
        StubServer server = StubServer.start(0);
        System.setProperty("belvinor.api.url", "http://127.0.0.1:" + server.getPort());
        try {
            screensDir = new File(System.getProperty("device.screens", "target/screens"));
            screensDir.mkdirs();
            warmUpGraphics();

            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            if (info == null) {
                System.out.println("error: the manifest names no launcher activity");
                return;
            }
            launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(launcher, -1, null);
            settle();
            show();

            String file = System.getProperty("device.commands");
            BufferedReader in = new BufferedReader(file != null && !file.isEmpty()
                    ? new FileReader(file) : new InputStreamReader(System.in));
            String line;
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                boolean done;
                try {
                    done = command(line);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                    done = true;
                }
                if (done) {
                    settle();
                    show();
                }
            }
            System.out.println(stack.isEmpty() ? "session ended: no activity left" : "session ended: no more commands");
        } finally {
            try {
                while (!stack.isEmpty()) {
                    drop(top());
                }
            } catch (RuntimeException e) {
                System.out.println("error while closing: " + e);
            }
            server.stop();
        }
    }

    /**
     * Does the first bitmap work on the main thread: the native graphics look up their Java
     * classes on first use, which aborts the process when that first use is on an image loader's
     * worker thread.
     */
    private static void warmUpGraphics() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
    }

    // ---- commands

    /** Runs one command; false when nothing was done (an error line is printed). */
    private boolean command(String line) {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                return tap(arg);
            case "type":
                return type(arg);
            case "back": {
                Dialog dialog = dialog(top().activity());
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().activity().onBackPressed();
                }
                return true;
            }
            case "refresh":
                return refresh();
            case "show":
                return true;
            default:
                System.out.println("error: unknown command: " + line);
                return false;
        }
    }

    /** Clicks the view with that text or id name as a finger would: its own click, its row's, or its button's. */
    private boolean tap(String key) {
        View view = find(key, View.class);
        if (view == null) {
            System.out.println("error: no visible view \"" + key + "\"");
            return false;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (isButton(v)) {
                if (!v.isEnabled()) {
                    System.out.println("error: \"" + key + "\" is disabled");
                    return false;
                }
                // The click goes through performClick alone, so touch listeners and pressed states
                // that a finger's touch events would set off on a device are not reached here.
                v.performClick();
                return true;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        View inner = firstButton(view);
        (inner != null ? inner : view).performClick();
        return true;
    }

    /** "ID TEXT": the field is named by its id name, or by its hint when that has spaces. */
    private boolean type(String arg) {
        Matcher space = Pattern.compile("\\s+").matcher(arg);
        while (space.find()) {
            EditText edit = find(arg.substring(0, space.start()), EditText.class);
            if (edit != null) {
                edit.requestFocus();
                // The text is set in one step, so no key events reach the field as they would from
                // a keyboard.
                edit.setText(arg.substring(space.end()));
                return true;
            }
        }
        System.out.println("error: no visible text field for \"" + arg + "\"");
        return false;
    }

    /** Pulls the list down from its top with touch events, as a finger does. */
    private boolean refresh() {
        Activity activity = top().activity();
        PullToRefreshListView list = first(activity.getWindow().getDecorView(), PullToRefreshListView.class);
        if (list == null || list.getHeight() == 0) {
            System.out.println("error: no pull-to-refresh list on this screen");
            return false;
        }
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float density = activity.getResources().getDisplayMetrics().density;
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + 2;
        long down = SystemClock.uptimeMillis();
        float[] ys = {y, y + 40 * density, y + 80 * density, y + 120 * density};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, ys[Math.min(i, ys.length - 1)], 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        if (!list.isRefreshing()) {
            System.out.println("refresh: the list did not start refreshing");
        }
        return true;
    }

    // ---- the activity manager

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts the activity an intent names, with the back stack flags the app uses. */
    private void start(Intent intent, int requestCode, Entry caller) {
        String action = intent.getAction();
        ComponentName component = intent.getComponent();
        // Implicit intents with ACTION_DIAL or ACTION_VIEW are never resolved here, not even to an
        // activity of this app that declares a matching filter, as Android would resolve them;
        // they are printed as external.
        if (component == null && !Intent.ACTION_DIAL.equals(action) && !Intent.ACTION_VIEW.equals(action)) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> cls = null;
        try {
            if (component != null) {
                cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            cls = null;
        }
        if (cls == null) {
            // Where Android's startActivity throws ActivityNotFoundException for an intent that
            // nothing handles, this only prints the intent, and the app goes on as if it had
            // started.
            System.out.println("external intent: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
            return;
        }

        // Only NEW_TASK with CLEAR_TASK, CLEAR_TOP and SINGLE_TOP are honoured; the launch modes
        // and task affinities of the manifest are not read, so, unlike Android, a singleTop or
        // singleTask activity gets a new instance each time.
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                drop(top());
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Entry existing = null;
            for (Entry e : stack) {
                if (e.activity().getClass() == cls) {
                    existing = e;
                }
            }
            if (existing != null) {
                while (top() != existing) {
                    drop(top());
                }
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    if (existing.state == State.RESUMED) {
                        existing.controller.pause();
                        existing.state = State.PAUSED;
                    }
                    comeBack(existing, null, 0, null, intent);
                    System.out.println("new intent: " + cls.getName());
                    return;
                }
                drop(existing);
            }
        }

        Entry below = top();
        if (below != null && below.state == State.RESUMED) {
            below.controller.pause();
            below.state = State.PAUSED;
        }
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode, caller));
        // The activity below is always stopped once the new one is set up, where Android leaves it
        // paused and visible under a translucent or dialog-themed activity.
        if (below != null && below.state == State.PAUSED) {
            below.controller.saveInstanceState(new Bundle()).stop();
            below.state = State.STOPPED;
        }
        System.out.println("started: " + cls.getName());
    }

    /** Brings an activity back to the front; a result or a new intent reaches it before onResume. */
    private void comeBack(Entry e, Intent requestIntent, int resultCode, Intent result, Intent newIntent) {
        if (e.state == State.STOPPED) {
            e.controller.restart();
        }
        if (requestIntent != null) {
            shadowOf(e.activity()).receiveResult(requestIntent, resultCode, result);
        }
        if (newIntent != null) {
            e.controller.newIntent(newIntent);
        }
        if (e.state != State.RESUMED) {
            e.controller.resume();
            e.state = State.RESUMED;
        }
    }

    /** Ends an activity without passing on a result. */
    private void drop(Entry e) {
        if (!e.activity().isFinishing()) {
            e.activity().finish();
        }
        if (e.state == State.RESUMED) {
            e.controller.pause();
        }
        if (e.state != State.STOPPED) {
            e.controller.stop();
        }
        e.controller.destroy();
        stack.remove(e);
    }

    /** Starts what the app asked to start; returns true if anything was asked. */
    private boolean startRequested() {
        if (stack.isEmpty()) {
            return false;
        }
        Entry caller = top();
        ShadowActivity shadow = shadowOf(caller.activity());
        List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
        ShadowActivity.IntentForResult request;
        while ((request = shadow.getNextStartedActivityForResult()) != null) {
            requests.add(0, request); // newest comes first
        }
        while (shadow.getNextStartedActivity() != null) {
            // the same starts, kept in a second list
        }
        for (ShadowActivity.IntentForResult r : requests) {
            start(r.intent, r.requestCode, caller);
        }
        return !requests.isEmpty();
    }

    /** Ends finishing activities; the caller of a finished top activity gets its result and resumes. */
    private boolean endFinished() {
        boolean ended = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            ended = true;
            boolean wasTop = e == top();
            ShadowActivity shadow = shadowOf(e.activity());
            boolean forResult = e.requestCode >= 0 && e.caller != null && stack.contains(e.caller);
            if (e.state == State.RESUMED) {
                e.controller.pause();
                e.state = State.PAUSED;
            }
            stack.remove(e);
            Entry back = top();
            if (wasTop && back != null) {
                if (forResult && e.caller == back) {
                    comeBack(back, e.intent, shadow.getResultCode(), shadow.getResultIntent(), null);
                    forResult = false;
                } else {
                    comeBack(back, null, 0, null, null);
                }
            }
            if (forResult) {
                // Android hands a result over only when the caller comes back to the front; a
                // caller that is not directly below the finished activity gets it here at once,
                // while it is still stopped.
                shadowOf(e.caller.activity()).receiveResult(e.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (e.state != State.STOPPED) {
                e.controller.stop();
            }
            e.controller.destroy();
            System.out.println("finished: " + e.activity().getClass().getName());
        }
        return ended;
    }

    /**
     * Lets the app run until its screen has not changed for a while and no Retrofit call is under
     * way, or the deadline passes. The main looper's clock follows the real one.
     */
    private void settle() throws InterruptedException {
        long now = System.currentTimeMillis();
        long deadline = now + DEADLINE_MS;
        long quietSince = now;
        String last = null;
        while (!stack.isEmpty() && now < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            boolean acted = startRequested() | endFinished() | browse();
            if (stack.isEmpty()) {
                return;
            }
            String signature = signature();
            now = System.currentTimeMillis();
            if (acted || retrofitBusy() || !signature.equals(last)) {
                quietSince = now;
                last = signature;
            } else if (now - quietSince >= QUIET_MS) {
                return;
            }
        }
    }

    /** Retrofit 1 names its worker threads after the call they make, and "Retrofit-Idle" between calls. */
    private static boolean retrofitBusy() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) {
            group = group.getParent();
        }
        Thread[] threads = new Thread[group.activeCount() + 16];
        for (int i = group.enumerate(threads) - 1; i >= 0; i--) {
            Thread t = threads[i];
            if (t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
    }

    private String signature() {
        Activity activity = top().activity();
        List<String> lines = new ArrayList<>();
        dump(activity.getWindow().getDecorView(), "", lines, false);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            dump(dialog.getWindow().getDecorView(), "", lines, false);
        }
        return System.identityHashCode(activity) + " " + stack.size() + " " + ShadowToast.shownToastCount() + " " + lines;
    }

    // ---- the browser

    /** Fetches the pages that the top activity's WebViews were asked to load; true if any. */
    private boolean browse() {
        if (stack.isEmpty()) {
            return false;
        }
        List<WebView> webViews = new ArrayList<>();
        collect(top().activity().getWindow().getDecorView(), WebView.class, webViews);
        boolean loaded = false;
        for (WebView webView : webViews) {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url == null || url.equals(browsedUrls.get(webView))) {
                continue;
            }
            browsedUrls.put(webView, url);
            load(webView, url);
            loaded = true;
        }
        return loaded;
    }

    /** Loads a URL as a browser does: each redirect goes to the WebViewClient first, then is followed. */
    private void load(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Only http and https addresses are fetched; other schemes, which a WebView would hand to
        // its client or load from the device, are printed and left unloaded.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            System.out.println("web: not fetched: " + url);
            return;
        }
        if (client != null) {
            client.onPageStarted(webView, url, null);
        }
        String current = url;
        try {
            for (int hop = 0; hop < 20; hop++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code / 100 == 3 && location != null) {
                    connection.disconnect();
                    String next = new URL(new URL(current), location).toString();
                    System.out.println("web: " + current + " redirects to " + next);
                    if (client != null && client.shouldOverrideUrlLoading(webView, next)) {
                        System.out.println("web: the app handles " + next);
                        return;
                    }
                    current = next;
                    continue;
                }
                // An HTTP error code only changes which stream is read; onReceivedHttpError, which
                // a WebView calls for such responses, is not called here.
                InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String html = body == null ? "" : read(body);
                connection.disconnect();
                // Only the HTML is passed on, so the page's scripts, images and style sheets are
                // not fetched or run as a browser would.
                webView.loadDataWithBaseURL(current, html, "text/html", "utf-8", current);
                pages.put(webView, code + " " + current + " " + pageText(html));
                System.out.println("web: " + code + " " + current);
                if (client != null) {
                    client.onPageFinished(webView, current);
                }
                return;
            }
            System.out.println("web: too many redirects at " + current);
        } catch (IOException e) {
            System.out.println("web: error loading " + current + ": " + e);
            if (client != null) {
                // Every IOException is reported as ERROR_CONNECT, where a WebView gives other
                // codes, such as those for a failed host lookup or a timeout.
                client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), current);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The page's title and visible text, shortened. */
    private static String pageText(String html) {
        Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
        String text = html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", " ")
                .replaceAll("(?s)<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replaceAll("\\s+", " ").trim();
        if (text.length() > 500) {
            text = text.substring(0, 500) + "...";
        }
        return (title.find() ? "\"" + title.group(1).trim() + "\" " : "") + text;
    }

    // ---- the screen

    private void show() throws IOException {
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = top().activity();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        List<String> lines = new ArrayList<>();
        dump(activity.getWindow().getDecorView(), "", lines, false);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            lines.add("--- dialog ---");
            dump(dialog.getWindow().getDecorView(), "", lines, false);
        }
        for (String line : lines) {
            System.out.println(line);
        }
        if (ShadowToast.shownToastCount() != toastCount) {
            toastCount = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        saveScreen(activity, dialog);
    }

    /** Writes the window, with a dialog over it if one is showing, as a PNG. */
    private void saveScreen(Activity activity, Dialog dialog) throws IOException {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            System.out.println("screen: not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f,
                    (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File file = new File(screensDir, String.format("screen-%03d.png", ++screenCount));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }

    /** Adds the lines of the visible views in layout order; inside a button only further buttons. */
    private void dump(View v, String indent, List<String> out, boolean buttonsOnly) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof WebView) {
            if (!buttonsOnly) {
                String page = pages.get(v);
                out.add(indent + "[web: " + (page != null ? page : shadowOf((WebView) v).getLastLoadedUrl()) + "]");
            }
            return;
        }
        if (v instanceof EditText) {
            if (!buttonsOnly) {
                EditText edit = (EditText) v;
                out.add(indent + "[edit" + tag(v) + (edit.length() > 0 ? ": " + text(edit.getText())
                        : " hint: " + text(edit.getHint())) + "]");
            }
            return;
        }
        if (isButton(v)) {
            String state = !v.isEnabled() ? " (disabled)"
                    : v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " (checked)" : "";
            String id = buttonId(v);
            out.add(indent + "[button: " + label(v) + (id.isEmpty() ? "" : " #" + id) + "]" + state);
            if (v instanceof ViewGroup) {
                children((ViewGroup) v, indent + "  ", out, true);
            }
            return;
        }
        if (v instanceof TextView) {
            String text = text(((TextView) v).getText());
            if (!buttonsOnly && !text.isEmpty()) {
                out.add(indent + text);
            }
            return;
        }
        if (v instanceof ViewGroup) {
            children((ViewGroup) v, indent, out, buttonsOnly);
        }
    }

    private void children(ViewGroup group, String indent, List<String> out, boolean buttonsOnly) {
        boolean list = group instanceof AdapterView || group instanceof RecyclerView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (list && !buttonsOnly && child.getVisibility() == View.VISIBLE) {
                int position = group instanceof AdapterView ? ((AdapterView<?>) group).getPositionForView(child)
                        : ((RecyclerView) group).getChildAdapterPosition(child);
                out.add(indent + "row " + position + ":");
                dump(child, indent + "  ", out, false);
            } else {
                dump(child, indent, out, buttonsOnly);
            }
        }
    }

    private static boolean isButton(View v) {
        return v instanceof Button || v.hasOnClickListeners();
    }

    /** A button's text: its own, else its texts inside (not those of buttons in it), else its description or class. */
    private static String label(View v) {
        StringBuilder texts = new StringBuilder();
        texts(v, texts);
        String label = texts.toString().trim();
        if (label.isEmpty()) {
            label = text(v.getContentDescription());
        }
        return !label.isEmpty() ? label : "(" + v.getClass().getSimpleName() + ")";
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(' ').append(text(((TextView) v).getText()));
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!isButton(group.getChildAt(i))) {
                    texts(group.getChildAt(i), out);
                }
            }
        }
    }

    /** A button's id name, or that of the single-child frame around it (compound buttons). */
    private static String buttonId(View v) {
        String name = idName(v);
        for (View p = v; p.getParent() instanceof ViewGroup; p = (View) p.getParent()) {
            ViewGroup parent = (ViewGroup) p.getParent();
            if (parent.getChildCount() != 1 || isButton(parent)) {
                break;
            }
            if (!idName(parent).isEmpty()) {
                name = idName(parent);
            }
        }
        return name;
    }

    private static String tag(View v) {
        return idName(v).isEmpty() ? "" : " #" + idName(v);
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString().replaceAll("\\s+", " ").trim();
    }

    /** The first visible view, dialog first, whose id name, text, label or description is the key. */
    private <T extends View> T find(String key, Class<T> type) {
        Activity activity = top().activity();
        Dialog dialog = dialog(activity);
        T found = dialog != null ? find(dialog.getWindow().getDecorView(), key, type) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), key, type);
    }

    private static <T extends View> T find(View v, String key, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v) && (key.equals(idName(v))
                || v instanceof TextView && key.equals(text(((TextView) v).getText()))
                || v instanceof EditText && key.equals(text(((EditText) v).getHint()))
                || isButton(v) && key.equals(label(v))
                || v.getContentDescription() != null && key.equals(text(v.getContentDescription())))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), key, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstButton(View v) {
        List<View> views = new ArrayList<>();
        collect(v, View.class, views);
        for (View view : views) {
            if (view != v && view.hasOnClickListeners()) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(v, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the visible views of that type in layout order. */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /** The showing dialog of that activity, if any. */
    private static Dialog dialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
