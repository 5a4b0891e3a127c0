package com.garvenor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvenor.backend.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part for tests and the start command: the backend stand-in, the launch, what the screen shows. */
public final class AppHost {
    /**
     * Shared by every test in this class loader and set once by startBackend.
     */
    public static StandInServer backend;

    private AppHost() {
    }

    /** Starts the backend stand-in once and points the app's clients at it (call before the app starts). */
    public static synchronized StandInServer startBackend() {
        // The lock and the null check make later calls reuse the first server.
        if (backend == null) {
            backend = StandInServer.start(0);
            System.setProperty("garvenor.backend", "127.0.0.1:" + backend.port());
        }
        return backend;
    }

    /** Starts the launcher activity from the manifest and follows the activities it starts, up to the last one. */
    public static Activity launch() {
        try {
            // ButterKnife turns clicks back on from a message posted after each click: a test that ended before
            // the looper ran it would leave clicks off for the next test in this class loader
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry for this package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent));
    }

    /** Follows the activities started from here on; returns the newest one. */
    public static Activity follow(Activity current) {
        // At most 10 hops, so activities that keep starting each other cannot loop forever. After
        // 10 the last one started is returned.
        for (int i = 0; i < 10; i++) {
            settle();
            Intent next = nextStarted(current);
            if (next == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    /** The next activity intent started that this app can show; others (a permission request, another app) are passed over. */
    private static Intent nextStarted(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains the activity's queue first, then the application's, because intents can be
        // started from either context.
        while ((next = shadowOf(current).getNextStartedActivity()) != null
                || (next = shadowOf(app).getNextStartedActivity()) != null) {
            // An implicit intent is kept only when it resolves to an activity of this package. It
            // is then made explicit by class name.
            if (next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                next.setClassName(app, info.activityInfo.name);
            }
            // Explicit intents for other packages are dropped, and the loop reads the next one.
            if (next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() brings the activity to resumed and visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with pauses for the answers of the network threads. */
    public static void settle() {
        // 12 rounds of 500 ms move the looper clock 6 s. The 50 ms real sleeps let network threads
        // post their answers between rounds.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // then, without moving the clock, waits for the requests still on their way and their answers
        for (int i = 0; i < 400 && httpBusy(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread of the app's async-http clients is still working on a request. */
    private static boolean httpBusy() {
        // Each client is read from its static postClient field. A missing field fails loudly
        // instead of counting as idle.
        for (Class<?> owner : new Class<?>[] {com.garvenor.android.network.HttpManager.class,
                com.garvenor.android.search.network.HttpManagerForSearch.class}) {
            try {
                java.lang.reflect.Field field = owner.getDeclaredField("postClient");
                field.setAccessible(true);
                Object pool = ((com.loopj.android.http.AsyncHttpClient) field.get(null)).getThreadPool();
                // Only a ThreadPoolExecutor can report active threads; any other pool counts as
                // idle.
                if (pool instanceof java.util.concurrent.ThreadPoolExecutor
                        && ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** The texts of the visible text views under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The texts of every row of a list, as a user sees them scrolling through it. */
    public static List<String> rows(android.widget.ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, so rows off screen are
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the rest are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the window has no size, so a 1080×1920 canvas is used.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under target/, which must already exist. An existing file of that name is
        // overwritten.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the first visible text view showing this text, or its nearest clickable parent. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            // The message lists what is showing, to tell why the text was not found.
            throw new IllegalStateException("no view shows " + text + " in " + texts(root));
        }
        // Climbs to the nearest clickable ancestor. With none, the topmost view reached is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The first visible text view showing this text, or null. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole trimmed text exactly, not a part of it.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs in as a user does: takes the login dialog the app shows (through its "please log in" question when that
     * shows); when none shows, opens the my-center tab of MainActivity and taps the logged-out name (a login-gated
     * action), or on another screen asks the app's LoginManager as its gated buttons do. Then taps WeChat (or Weibo);
     * the sign-in stand-in authorises with a local identity. Returns whether the app is logged in afterwards.
     */
    public static boolean login(Activity activity, boolean weibo) {
        return login(activity, weibo, false);
    }

    /** Logs in through the login dialog (or its "please log in" question) that a gated control has just shown; fails when none shows. */
    public static boolean loginWhenAsked(Activity activity) {
        return login(activity, false, true);
    }

    private static boolean login(Activity activity, boolean weibo, boolean asked) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            // the "please log in" confirmation: its positive button opens the login dialog
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // After the confirmation's button runs, the login dialog is the newest dialog.
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        // When a control was meant to ask, falling back to the tab or LoginManager would hide that
        // it didn't.
        if (asked && (!(dialog instanceof com.garvenor.android.widget.LoginDialog) || !dialog.isShowing())) {
            throw new AssertionError("the control asked for no login: " + dialog);
        }
        if (!(dialog instanceof com.garvenor.android.widget.LoginDialog) || !dialog.isShowing()) {
            // Only MainActivity has this tab. Other screens go through LoginManager.
            View tab = activity.findViewById(R.id.tab_mycenter_menu_item);
            if (tab != null) {
                tab.performClick();
                settle();
                activity.findViewById(R.id.personal_no_login_name_tv).performClick();
            } else {
                com.garvenor.android.util.LoginManager.login(activity);
            }
            settle();
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        if (!(dialog instanceof com.garvenor.android.widget.LoginDialog) || !dialog.isShowing()) {
            throw new IllegalStateException("no login dialog is showing: " + dialog);
        }
        dialog.findViewById(weibo ? R.id.login_weibo_btn : R.id.login_wechat_btn).performClick();
        settle();
        // Read from LoginManager, so a failed sign-in returns false instead of throwing.
        return com.garvenor.android.util.LoginManager.isLogin();
    }

    /** Puts a photo into the phone's gallery (a MediaStore row and its file), as the camera app would; returns its file. */
    public static File galleryPhoto(String name, int width, int height) throws java.io.IOException {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider assigns the file path. It is read back from the DATA column and the PNG is
        // written there, so the row and its file agree.
        android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File photo;
        try (android.database.Cursor c = resolver.query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            photo = new File(c.getString(0));
        }
        // The folder in that path may not exist yet.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /**
     * In the app's own picture picker (temppic/TestPicActivity) that this activity has just started: taps the
     * gallery's newest photo, then 完成 where the picker takes several, and hands the picker's answer back.
     */
    public static void pickPhoto(Activity from) {
        // The picker is the newest activity started from this one.
        Activity picker = follow(from);
        android.widget.GridView grid = picker.findViewById(R.id.test_pic_grid);
        if (grid.getAdapter().getCount() == 0) {
            throw new AssertionError("the picker shows no photo");
        }
        // Taps position 0 with id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A single-pick picker finishes on the tap. A multi-pick one waits for 完成.
        if (!picker.isFinishing()) {
            View done = picker.findViewById(R.id.test_pic_finish_tv);
            if (!done.isShown() || !done.isEnabled()) {
                throw new AssertionError("the picker's 完成 can't be tapped");
            }
            done.performClick();
        }
        // Hands the picker's result to the starting activity as on finish, with the picker's own
        // intent as the request.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** The requests the stand-in received at this path, oldest first. */
    static List<StandInServer.Request> requests(String path) {
        List<StandInServer.Request> out = new ArrayList<>();
        for (StandInServer.Request r : backend.requests()) {
            // An exact path match, unlike last(), which matches on the suffix.
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The newest request whose path ends with this one; fails the test when there is none. */
    static StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = backend.requests();
        // Searched newest first.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(path)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("the stand-in got no " + path);
    }

    /** The first view of the given type under a view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Unlike findText, hidden views are searched too. The view itself counts, and the
        // depth-first search returns the first match in child order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
