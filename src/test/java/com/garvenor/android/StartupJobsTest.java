/*
 * Tests the app's start-up jobs end to end: the config fetch and version wipe in App.onCreate, the
 * first-run and ad paths of the splash screen, the main screen's sync, ad prefetch, deep links and
 * pop-up, and the logging of the shua list. The tests share state that outlives a single test: the
 * backend's request log, read through AppHost.requests, the AppConfig singleton and the image
 * loader's disk cache. Tests therefore count requests before acting, take the latest request
 * rather than the first, and reset AppConfig when they change it. The @After method removes the
 * two cached image URLs so a later splash or pop-up test does not find them.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.activity.SplashActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.Persist;
import com.garvenor.backend.StandInServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Start-up jobs: App.onCreate, the splash screen, the main screen's start-up work, the shua list. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * The ad list written by cacheSplashAd points at this image; the ad is shown only when the
     * image is in the disk cache.
     */
    private static final String AD_IMAGE = "https://c.garvenor.com/ad/spring.jpg";
    /**
     * Target of the ad and of the current pop-up; tests expect it as the "url" extra of the opened
     * DetailActivity.
     */
    private static final String AD_URL = "https://www.garvenor.com/act/spring";
    /**
     * Picture URL of both pop-ups in the pop-up test; it is saved into the disk cache there and
     * removed after each test.
     */
    private static final String POPUP_PIC = "https://c.garvenor.com/popup/spring.jpg";

    @BeforeClass
    public static void backend() {
        // Started once per class, before any launch can send requests.
        AppHost.startBackend();
    }

    /** The image loader outlives a test: later starts must not find these images cached. */
    @After
    public void forgetCachedImages() {
        // The cache entries are keyed by URL, so removing these two keys undoes what cacheSplashAd
        // and the pop-up test saved.
        ImageLoader.getInstance().getDiskCache().remove(AD_IMAGE);
        ImageLoader.getInstance().getDiskCache().remove(POPUP_PIC);
    }

    private static Application app() {
        // The Application Robolectric created for the running test; Persist and AppConfig are read
        // against it.
        return RuntimeEnvironment.getApplication();
    }

    // ---- App.onCreate ----

    @Test
    public void appStartFetchesConfigIntoAppConfigAndRecordsVersion() {
        // The request log keeps earlier requests, so the count is taken first; the ">" check below
        // then proves this start sent its own config request.
        int before = AppHost.requests("/v3/app/config").size();
        Activity main = AppHost.launch();

        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.requests("/v3/app/config").size() > before);
        // Persist keeps the raw config answer; the key name in it shows the whole answer was
        // stored.
        assertTrue(Persist.getAppConfig().contains("hot_slide_search_word"));
        // The same answer was also parsed into the AppConfig singleton.
        assertEquals("搜索好物、文章和话题", AppConfig.getInstance(app()).getSearch().hint_word);
        assertTrue(Persist.getString("worth_buy_json", "").length() > 0);
        // After start-up the current version code is recorded, which is the value the version wipe
        // compares against on the next start.
        assertEquals(DeviceInfo.getAppVersionCode(app()), Persist.getInt("app_last_version_code", -1));
    }

    @Test
    public void versionWipeRunsOnlyWhenUpgradingFromBelow63() throws Exception {
        // A marker file in the files directory; whether it survives shows whether the wipe ran.
        File kept = new File(app().getFilesDir(), "user.dat");

        write(kept);
        // 62 is just below the threshold, so calling onCreate again deletes the marker.
        Persist.set("app_last_version_code", 62);
        app().onCreate(); // the process starts again after an upgrade
        assertFalse(kept.exists());

        write(kept);
        // 63 is the first value that skips the wipe, so the marker survives; the pair pins the
        // boundary at 63.
        Persist.set("app_last_version_code", 63);
        app().onCreate();
        assertTrue(kept.exists());
    }

    private static void write(File file) throws Exception {
        // mkdirs makes sure the files directory exists before the write.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
    }

    // ---- splash ----

    @Test
    public void firstRunSplashInitialisesDatabaseThenOpensMain() {
        // Precondition: each test starts with fresh app data, so the first-load flag is still set.
        assertTrue(Persist.isFirstLoadMeta());
        // Resolved from the package manager, so the activity started is the one the manifest marks
        // as launcher.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = AppHost.start(launcher);

        assertTrue(splash instanceof SplashActivity);
        // The first-run path shows this loading text while it builds the database.
        assertEquals("首次启动，正在初始化数据…", ((android.widget.TextView) splash.findViewById(R.id.splash_load_tv)).getText().toString());

        Activity main = AppHost.follow(splash);
        assertTrue(main instanceof MainActivity);
        // The flag is cleared once the first run has finished, so the next start takes the ad
        // path.
        assertFalse(Persist.isFirstLoadMeta());
    }

    @Test
    public void cachedSplashAdShowsAndSkipGoesToMain() throws Exception {
        // With first load off and the ad image cached, the splash screen takes the ad path.
        cacheSplashAd();
        Activity splash = AppHost.start(new Intent(app(), SplashActivity.class));

        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_layout).getVisibility());
        // While the ad shows, the splash screen has not started anything yet.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.findViewById(R.id.splash_ad_skip_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debouncing re-enables clicks on the next pass
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Skipping carries no url extra; tapping the ad does, which the next test checks.
        assertNull(next.getStringExtra("url"));
    }

    @Test
    public void tappingSplashAdOpensItsPageFromMain() throws Exception {
        cacheSplashAd();
        Activity splash = AppHost.start(new Intent(app(), SplashActivity.class));
        splash.findViewById(R.id.splash_ad_iv).performClick();

        // follow goes from the splash screen through the main screen to the page, and the ad's url
        // arrives as the page's extra.
        Activity page = AppHost.follow(splash);
        assertTrue(page instanceof DetailActivity);
        assertEquals(AD_URL, page.getIntent().getStringExtra("url"));
    }

    @Test
    public void splashAdWithoutDownloadedImageGoesStraightToMain() {
        // First load off, so the splash screen goes to the ad path rather than database setup.
        Persist.setFirstLoadMeta(false);
        // This ad names an image that was never saved in the disk cache.
        Persist.setLastSplashAd("{\"ad_list_version\":1,\"ad_list\":[{\"image_url\":\"https://c.garvenor.com/ad/none.jpg\",\"url\":\"" + AD_URL + "\"}]}");
        Activity splash = AppHost.start(new Intent(app(), SplashActivity.class));

        // With no cached image the ad layout stays hidden and the main screen is started at once.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_ad_layout).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** What MainActivity's prefetch leaves behind on a phone: the ad list in Persist and its image in UIL's disk cache. */
    private static void cacheSplashAd() throws Exception {
        Persist.setFirstLoadMeta(false);
        Persist.setLastSplashAd("{\"is_new_ad_list\":true,\"ad_list_version\":1,\"ad_list\":[{\"image_url\":\"" + AD_IMAGE + "\",\"url\":\"" + AD_URL + "\"}]}");
        // An 8×8 bitmap is enough to put a disk-cache entry under the ad's URL.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ImageLoader.getInstance().getDiskCache().save(AD_IMAGE, bitmap);
    }

    // ---- main-screen start-up ----

    @Test
    public void mainStartSyncsAndPrefetchesSplashAdOnce() {
        AppHost.launch();
        // The backend's ad list was stored by the launch's prefetch.
        assertTrue(Persist.getLastSplashAd().contains("spring.jpg"));
        assertFalse(AppHost.requests("/v2/sync").isEmpty());

        // the next start sends the list version it holds and keeps its list
        AppHost.start(new Intent(app(), MainActivity.class));
        // The log also holds the first start's requests, so the last entry belongs to the second
        // start.
        List<StandInServer.Request> ads = AppHost.requests("/startup_advertisement");
        // The second start reports version 1, the ad_list_version of the list it already holds.
        assertTrue(ads.get(ads.size() - 1).body.contains("\"client_ad_list_version\":1"));
        assertTrue(Persist.getLastSplashAd().contains("spring.jpg"));
    }

    @Test
    public void hotSearchWordsFewerThanTheMainScreenAsksForAreEachPickedOnce() throws Exception {
        AppConfig config = AppConfig.getInstance(app());
        // Three words with one duplicate, so only two distinct words are available for the 7 the
        // main screen asks for.
        config.init("{\"search\":{\"hot_slide_search_word\":[\"咖啡\",\"围巾\",\"咖啡\"]}}");
        final List<List<String>> picked = new java.util.ArrayList<>();
        // the main screen asks for 7; a pick that never ends would hold the main thread
        Thread pick = new Thread(() -> picked.add(config.getRandomSearch(7)));
        // A daemon thread does not keep the JVM alive if the pick never returns.
        pick.setDaemon(true);
        pick.start();
        pick.join(5000);
        // The shared config is reset before the assertions, so a failing assertion does not leave
        // these words for later tests.
        config.init("{}");
        // One result means the pick returned within the 5 s.
        assertEquals(1, picked.size());
        // Set equality with a size of 2 means each distinct word comes back exactly once and the
        // duplicate is dropped.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("咖啡", "围巾")), new java.util.HashSet<>(picked.get(0)));
        assertEquals(2, picked.get(0).size());
    }

    @Test
    public void diaodiaoDeepLinkOpensItsHttpsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("diaodiao://www.garvenor.com/act/spring"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest accepts the diaodiao
        // scheme for a BROWSABLE view intent.
        android.content.pm.ActivityInfo target = app().getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(target.packageName, target.name);

        Activity page = AppHost.follow(AppHost.start(link)); // splash -> main -> the page
        assertTrue(page instanceof DetailActivity);
        // The diaodiao scheme is replaced by https while the host and path stay.
        assertEquals("https://www.garvenor.com/act/spring", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void otherSchemesAndBareDiaodiaoOpenNoPage() {
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://www.garvenor.com/act/spring"));
        // Null means no activity in the manifest takes this scheme.
        assertNull(app().getPackageManager().resolveActivity(other, 0));

        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("diaodiao://"));
        // setClass bypasses resolution, so the bare link reaches the splash screen directly.
        bare.setClass(app(), SplashActivity.class);
        // AppHost.follow goes on into any page the main screen opens: it stops at the main screen
        assertTrue(AppHost.follow(AppHost.start(bare)) instanceof MainActivity);
    }

    @Test
    public void startupPopupInItsTimeWindowShowsOnceAndOpensItsPage() throws Exception {
        AppHost.settle(); // the config answer of the start has arrived
        // In seconds, matching the ontime and offtime values below. The first window (now+3600 to
        // now+7200) has not opened; the second (now−60 to now+3600) contains now, so only that one
        // may show.
        long now = System.currentTimeMillis() / 1000;
        // The picture is cached so the pop-up has an image to show.
        ImageLoader.getInstance().getDiskCache().save(POPUP_PIC, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // a config whose pop-ups are: one in an hour, one now (what the config answer would carry)
        AppConfig.getInstance(app()).init("{\"popup_config\":["
                + "{\"ontime\":" + (now + 3600) + ",\"offtime\":" + (now + 7200) + ",\"pic\":\"" + POPUP_PIC + "\",\"type\":\"url\",\"value\":\"https://www.garvenor.com/act/later\"},"
                + "{\"ontime\":" + (now - 60) + ",\"offtime\":" + (now + 3600) + ",\"pic\":\"" + POPUP_PIC + "\",\"type\":\"url\",\"value\":\"" + AD_URL + "\"}]}");
        try {
            Activity main = AppHost.launch();
            // The most recently shown dialog, which is the pop-up if one appeared during the
            // launch.
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup != null && popup.isShowing());
            popup.findViewById(R.id.to_activity_page_iv).performClick();
            Activity page = AppHost.follow(main);
            assertTrue(page instanceof DetailActivity);
            assertEquals(AD_URL, page.getIntent().getStringExtra("url"));

            // the next start of the main screen shows it no more
            int shown = ShadowDialog.getShownDialogs().size();
            AppHost.start(new Intent(app(), MainActivity.class));
            AppHost.settle();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            // Runs even if an assertion fails, so later tests do not see these pop-ups in the
            // shared config.
            AppConfig.getInstance(app()).init("{\"popup_config\":[]}");
        }
    }

    // ---- shua list ----

    @Test
    public void shuaUrlsFromAppConfigAreOnlyLoggedOnForeground() {
        AppHost.settle(); // App.onCreate's config request is answered: AppConfig holds the stand-in's shua list
        // Clears earlier logs so only what the launch logs is searched.
        ShadowLog.clear();
        AppHost.launch(); // the first activity comes to the front

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any one log item with the exact URL and v=2 is enough.
            logged |= item.msg.contains("shua: https://c.garvenor.com/shua/1 v=2");
        }
        assertTrue(logged);
    }
}
