/*
 * Checks the utility rules the start-up and feed jobs rely on: JsonParser filling models from
 * JSON, AppConfig.init, Formater's date parsing and relative times, FileUtil's recursive size and
 * delete, and NetUtil's network type. Each test stands alone and needs no backend; Robolectric
 * supplies the Application, the files directory and shadowed connectivity. The network test drives
 * NetUtil through setNetwork, and the file test builds its tree with write.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The util rules the jobs rest on: JSON into models, dates, cache sizes and deletes, network type. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void jsonParserFillsFieldsSettersAndNestedModels() throws Exception {
        Good good = new Good();
        // The id arrives as the string "12", and no_such_field matches nothing in Good, so it must
        // be skipped without failing the parse.
        JsonParser.setJson2Obj(good, "{\"id\":\"12\",\"title\":\"保温杯\",\"price\":9.9,\"sku\":{\"id\":3},"
                + "\"benefit_list\":[{\"btid\":7,\"bname\":\"满100减10\"}],\"no_such_field\":1}");
        // The string "12" was converted to the int field.
        assertEquals(12, good.id);
        assertEquals("保温杯", good.title);
        assertEquals(9.9f, good.price, 0.001f);
        // The nested sku object is kept as JSON text in a String field, which is why it is parsed
        // again here.
        assertEquals(3, new JSONObject(good.sku).getInt("id"));
        // An array of objects becomes a list of model objects, one per item.
        assertEquals(7, good.benefit_list.get(0).btid);
        assertEquals("满100减10", good.benefit_list.get(0).bname);
        // gid is not in the JSON, so it keeps its default of -1.
        assertEquals(-1, good.gid);

        Experience exp = new Experience();
        // The JSONObject overload: sku becomes a nested model while question stays a JSONObject.
        JsonParser.setJson2Obj(exp, new JSONObject("{\"id\":5,\"show_type\":\"exp\",\"sku\":{\"sid\":8,\"title\":\"耳机\"},\"question\":{\"q\":1}}"));
        assertEquals(5, exp.id);
        assertEquals("exp", exp.show_type);
        assertEquals(8, exp.sku.sid);
        assertEquals("耳机", exp.sku.title);
        assertEquals(1, exp.question.getInt("q"));

        FavoriteNew fav = new FavoriteNew();
        // FavoriteNew is read back through its getters; the values are boxed, and fav_time
        // 1500000000 is held as a Long even though it fits in an int.
        JsonParser.setJson2Obj(fav, new JSONObject("{\"id\":100,\"fav_obj\":42,\"fav_type\":\"AR\",\"fav_time\":1500000000}"));
        assertEquals(Long.valueOf(100), fav.getId());
        assertEquals(Integer.valueOf(42), fav.getFav_obj());
        assertEquals("AR", fav.getFav_type());
        assertEquals(Long.valueOf(1500000000L), fav.getFav_time());
    }

    @Test
    public void jsonParserAppendsOneModelPerArrayItem() throws Exception {
        Good first = new Good();
        first.id = 1;
        List<Good> goods = new ArrayList<Good>();
        // The list already holds id 1, so the checks show that parsing appends rather than
        // replaces.
        goods.add(first);
        JsonParser.setJson2Obj(goods, new JSONArray("[{\"id\":2,\"title\":\"台灯\"},{\"id\":3}]"), Good.class);
        // A null array adds nothing and does not throw.
        JsonParser.setJson2Obj(goods, null, Good.class);
        // 1 existing + 2 array items = 3.
        assertEquals(3, goods.size());
        assertEquals(1, goods.get(0).id);
        assertEquals("台灯", goods.get(1).title);
        assertEquals(3, goods.get(2).id);
    }

    @Test
    public void appConfigInitMapsNestedClassesListsAndMaps() throws Exception {
        Constructor<AppConfig> constructor = AppConfig.class.getDeclaredConstructor();
        // The constructor is private; a fresh instance keeps these checks away from the shared
        // getInstance singleton that other tests use.
        constructor.setAccessible(true);
        AppConfig config = constructor.newInstance();
        config.init("{\"url_prefix\":{\"article_host\":\"https://c.example/\"},\"search\":{\"hot_search_word\":[\"耳机\",\"台灯\"]},"
                + "\"ecom_config\":{\"tb\":\"1\"},\"use_newsearch\":1}");
        assertTrue(config.isInit);
        assertEquals("https://c.example/", config.url_prefix.article_host);
        assertEquals("台灯", config.search.hot_search_word.get(1));
        // An object in the JSON can also land in a map field.
        assertEquals("1", config.ecom_config.get("tb"));
        assertEquals(1, config.use_newsearch);
        // A key missing from the JSON leaves its field null.
        assertNull(config.mine_config);

        AppConfig broken = constructor.newInstance();
        // Malformed JSON leaves isInit false rather than throwing out of init.
        broken.init("{not json");
        assertFalse(broken.isInit);
    }

    @Test
    public void formaterFormatsAndParsesDates() {
        // Parsed with an explicit pattern and formatted with the default, which the assertion
        // shows is yyyy-MM-dd.
        assertEquals("2017-03-05", Formater.format(Formater.getDate("20170305", "yyyyMMdd")));
        assertEquals("14:30", Formater.format(Formater.getDate("2017-03-05 14:30", "yyyy-MM-dd HH:mm"), "HH:mm"));
        // Text that is not a date, and an empty string, both parse to null; formatting null gives
        // "".
        assertNull(Formater.getDate("昨天"));
        assertNull(Formater.getDate(""));
        assertEquals("", Formater.format(null));
    }

    @Test
    public void formaterTellsHowLongAgo() {
        // Argument in seconds. The cases match whole units rounded down: 125 s gives 2 minutes,
        // 10805 s gives 3 hours, 40 days gives 1 month, 800 days gives 2 years.
        assertEquals("刚刚", Formater.getTimeStr(30));
        assertEquals("2分钟前", Formater.getTimeStr(125));
        assertEquals("3小时前", Formater.getTimeStr(3 * 3600 + 5));
        assertEquals("3天前", Formater.getTimeStr(3 * 86400));
        assertEquals("1个月前", Formater.getTimeStr(40L * 86400));
        assertEquals("2年前", Formater.getTimeStr(800L * 86400));

        assertEquals("刚刚", Formater.formatDateTime(System.currentTimeMillis()));
        Calendar old = Calendar.getInstance();
        // Only the date is set, so the time of day stays; a date two years back is shown as a full
        // date.
        old.set(old.get(Calendar.YEAR) - 2, Calendar.JANUARY, 15);
        assertEquals((old.get(Calendar.YEAR)) + "-01-15", Formater.formatDateTime(old.getTimeInMillis()));
    }

    @Test
    public void fileUtilSizesAndDeletesTheDataDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tree is built under the app's data path, which FileUtil both sizes and deletes.
        File dir = new File(FileUtil.getDataPath(app), "rules_cache");
        write(new File(dir, "a.bin"), 1000);
        write(new File(dir, "sub/b.bin"), 536);
        // The size is summed through the subdirectory: 1000 + 536 = 1536.
        assertEquals(1536, FileUtil.getFileLength(dir));
        // 1536 / 1024 = 1.5, shown with two decimals as "1.50KB".
        assertEquals("1.50KB", FileUtil.getFileLength(FileUtil.getFileLength(dir)));
        // Under 1024 the size stays in bytes.
        assertEquals("512B", FileUtil.getFileLength(512));
        // 12.3 × 1024 × 1024 bytes is shown as "12.30MB".
        assertEquals("12.30MB", FileUtil.getFileLength((long) (12.3 * 1024 * 1024)));

        FileUtil.deleteAll(dir);
        assertFalse(dir.exists());
        // deleteAll also removed the directory itself, and a missing directory sizes to 0.
        assertEquals(0, FileUtil.getFileLength(dir));
    }

    @Test
    public void netUtilTellsTheNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, 0, true);
        // Wi-Fi maps to 1, EDGE to 2 and LTE to 3; a disconnected network and no network info both
        // give 0.
        assertEquals(1, NetUtil.getNetworkType(app));
        assertTrue(NetUtil.isNetworkAvailable(app));
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals(2, NetUtil.getNetworkType(app));
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(3, NetUtil.getNetworkType(app));
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, 0, false);
        assertEquals(0, NetUtil.getNetworkType(app));
        assertFalse(NetUtil.isNetworkAvailable(app));
        // No active network at all; NetUtil must not fail on the null info.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, NetUtil.getNetworkType(app));
    }

    private static void setNetwork(ConnectivityManager cm, int type, int subtype, boolean connected) {
        // The detailed state and the state follow the same connected flag, so the two never
        // disagree.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, subtype, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes size zero bytes, so the file length equals size.
        out.write(new byte[size]);
        out.close();
    }
}
