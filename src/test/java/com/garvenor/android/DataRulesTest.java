/*
 * Checks the storage rules of the favourite, meta and notice managers directly against
 * Robolectric's SQLite, with no screens involved. Each test takes the Robolectric application as
 * its context, writes rows through a manager or parser, and asserts what the lookups return. The
 * two helpers at the end reduce favourite lists to titles or cids so that assertions can test
 * membership.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.DaoFactory;
import com.garvenor.android.data.FavoriteDao;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.FavoriteNewDaoManager;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.NoticeDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Favorite;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.Notice;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.util.Persist;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAO managers' rules the jobs rest on, through DaoFactory on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @BeforeClass
    public static void backend() {
        // FavoriteDaoManager's add and delete start a favourites sync: keep it on the stand-in.
        AppHost.startBackend();
    }

    @Test
    public void articleFavouritesAddQueryAndRemove() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears first so that the size checks below count only this test's rows.
        FavoriteNewDaoManager.clearAll(app);
        FavoriteNewDaoManager.add(app, new FavoriteNew(100L, 1, 11, "AR", null, 1000L, 1));
        FavoriteNewDaoManager.add(app, new FavoriteNew(101L, 1, 12, "AR", null, 2000L, 1));
        // Adds cid 11 a second time with a later time, and then adds null; the size of 2 below
        // shows that neither call adds a row.
        FavoriteNewDaoManager.add(app, new FavoriteNew(100L, 1, 11, "AR", null, 3000L, 1));
        FavoriteNewDaoManager.add(app, null);

        List<FavoriteNew> all = FavoriteNewDaoManager.getFavoriteAllList(app);
        assertEquals(2, all.size());
        // The list puts cid 11 ahead of cid 12.
        assertEquals(Integer.valueOf(11), all.get(0).getFav_obj());
        assertTrue(FavoriteNewDaoManager.isFavorite(app, 12));
        assertFalse(FavoriteNewDaoManager.isFavorite(app, 13));
        // The lookup by cid returns cid 12's own row, with time 2000, not the time of another row.
        assertEquals(Long.valueOf(2000L), FavoriteNewDaoManager.getFavoriteByCid(app, 12).getFav_time());

        // Deletes by the favourited object id (11), the same key that isFavorite and
        // getFavoriteByCid use.
        FavoriteNewDaoManager.delete(app, 11);
        assertNull(FavoriteNewDaoManager.getFavoriteByCid(app, 11));
        assertEquals(1, FavoriteNewDaoManager.getFavoriteAllList(app).size());

        FavoriteNewDaoManager.clearAll(app);
        assertTrue(FavoriteNewDaoManager.getFavoriteAllList(app).isEmpty());
        // The -1 default separates a stored 0 from a missing key, so this checks that clearAll
        // also writes the count.
        assertEquals(0, Persist.getInt(FavoriteNewDaoManager.FAVORITES_COUNT, -1));
    }

    @Test
    public void metaFavouritesAreSoftDeletedAndRevived() {
        Application app = RuntimeEnvironment.getApplication();
        Meta meta = new Meta();
        meta.setCid(701L);
        meta.setCtype(1);
        meta.setTitle("机械键盘");
        meta.setUrl("https://c.garvenor.com/view/app/?id=701");
        // Has a url but no cid, so favouriting can work by url alone.
        Meta byUrl = new Meta();
        byUrl.setUrl("https://www.garvenor.com/active/spring");

        FavoriteDaoManager.add(app, meta);
        FavoriteDaoManager.add(app, byUrl);
        assertTrue(FavoriteDaoManager.isFavorite(app, meta));
        assertTrue(FavoriteDaoManager.isFavorite(app, byUrl));

        FavoriteDaoManager.delete(app, meta);
        assertFalse(FavoriteDaoManager.isFavorite(app, meta));
        // After delete the favourite is also gone from the list, not only from isFavorite.
        assertFalse(titles(FavoriteDaoManager.getFavoriteAllList(app)).contains("机械键盘"));

        FavoriteDaoManager.add(app, meta);
        assertTrue(FavoriteDaoManager.isFavorite(app, meta));
        FavoriteDao dao = DaoFactory.getFavoriteDao(app);
        // Exactly one row for cid 701 after delete and re-add shows that re-adding left no second
        // row.
        assertEquals(1, dao.queryBuilder().where(FavoriteDao.Properties.Cid.eq(701L)).count());
    }

    @Test
    public void favouriteByCidTakesItsTitleFromTheMetaTableOrIsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No meta for cid 801 exists yet, so the favourite has no title to show.
        FavoriteDaoManager.add(app, 801L);
        assertTrue(FavoriteDaoManager.isFavorite(app, 801L));
        // It counts as a favourite but stays out of the list until its meta arrives.
        assertFalse(cids(FavoriteDaoManager.getFavoriteAllList(app)).contains(801L));

        // Once the meta is parsed, the list shows the favourite with the meta's title.
        AllParser.parserMetas(app, new JSONArray("[{\"cid\":801,\"ctype\":1,\"title\":\"空气炸锅\",\"url\":\"https://c.garvenor.com/view/app/?id=801\"}]"));
        List<Favorite> all = FavoriteDaoManager.getFavoriteAllList(app);
        assertTrue(titles(all).contains("空气炸锅"));
    }

    @Test
    public void metasAreStoredAndLookedUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Metas keep their page address relative to the article host.
        String url = "view/app/?id=501";
        AllParser.parserMetas(app, new JSONArray("["
                + "{\"cid\":501,\"ctype\":1,\"title\":\"降噪耳机评测\",\"url\":\"" + url + "\",\"latest_version\":3},"
                + "{\"cid\":502,\"ctype\":0,\"title\":\"下线文章\"},"
                + "{\"cid\":503,\"ctype\":2,\"title\":\"咖啡机\"}]"));
        // Parses cid 501 again with a new title and version; the lookup below gets the later
        // title, so the row is overwritten rather than duplicated.
        AllParser.parserMetas(app, new JSONArray("[{\"cid\":501,\"ctype\":1,\"title\":\"降噪耳机长评\",\"url\":\"" + url + "\",\"latest_version\":4}]"));

        assertEquals("降噪耳机长评", MetaDaoManager.getByCid(app, 501).getTitle());
        // A full address made of the config's article host, the stored relative url and a trailing
        // fragment still resolves to 501.
        assertEquals(Long.valueOf(501), MetaDaoManager.getByUrl(app, AppConfig.getInstance(app).url_prefix.article_host + url + "#diaodiao").getCid());
        // An address in the app's own scheme matches no meta.
        assertNull(MetaDaoManager.getByUrl(app, "garvenor://501"));

        // Asks for 503, 999, 501 and 502 in that order; the result keeps that order, drops the
        // unknown 999, and also leaves out 502, which was stored with ctype 0.
        List<Meta> ordered = MetaDaoManager.getMetaByCids(app, new String[]{"503", "999", "501", "502"});
        assertEquals(2, ordered.size());
        assertEquals(Long.valueOf(503), ordered.get(0).getCid());
        assertEquals(Long.valueOf(501), ordered.get(1).getCid());

        // Returns only the requested cids that have no stored meta: here just 999.
        assertEquals("[999]", MetaDaoManager.getLoseMetaByCids(app, java.util.Arrays.asList(501L, 999L)).toString());
        // The title search matches the substring, so only 501's title qualifies.
        List<Meta> found = MetaDaoManager.getMetaByTitle(app, "耳机");
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(501), found.get(0).getCid());
    }

    @Test
    public void currentNoticeIsTheNewestActiveOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seconds, because the notices' begin and end times below are in seconds.
        long now = System.currentTimeMillis() / 1000;
        BaseTabFragment.parseMessage(app, new JSONObject().put("result", "SUCCESS").put("res", new JSONObject()
                .put("has_new_notice", true)
                .put("notice", new JSONObject().put("notice_id", 7).put("begin_time", now - 60).put("end_time", now + 3600)
                        .put("content", "今日上新").put("digest", "d7"))));
        // A message with has_new_notice false carries notice 10, yet the current notice stays 7,
        // so this notice does not take over.
        BaseTabFragment.parseMessage(app, new JSONObject().put("result", "SUCCESS").put("res", new JSONObject()
                .put("has_new_notice", false)
                .put("notice", new JSONObject().put("notice_id", 10).put("begin_time", now - 60).put("end_time", now + 3600))));
        assertEquals(Long.valueOf(7), NoticeDaoManager.getCurrentNotice(app).getNoticeId());
        assertEquals("d7", Persist.getNoticeDigest());

        // 8 has ended and 9 has not begun, so neither may be current.
        NoticeDaoManager.insert(app, new Notice(8L, now - 7200, now - 10, "过期", "d8", null, 0));
        NoticeDaoManager.insert(app, new Notice(9L, now + 600, now + 7200, "未开始", "d9", null, 0));
        NoticeDaoManager.insert(app, new Notice(6L, now - 60, now + 60, "较早", "d6", null, 0));
        // Re-inserts id 7 with new content; the lookup below returns the new content, so the
        // insert replaces the stored row.
        NoticeDaoManager.insert(app, new Notice(7L, now - 60, now + 3600, "今日上新（更新）", "d7", null, 0));
        Notice current = NoticeDaoManager.getCurrentNotice(app);
        // Of the active notices 6 and 7, the lookup picks 7.
        assertEquals(Long.valueOf(7), current.getNoticeId());
        assertEquals("今日上新（更新）", current.getContent());

        NoticeDaoManager.remove(app, current);
        // With 7 removed, 6 is the only active notice left and becomes current.
        assertEquals(Long.valueOf(6), NoticeDaoManager.getCurrentNotice(app).getNoticeId());
    }

    /**
     * Lets tests check favourites by title, as the UI shows them.
     */
    private static List<String> titles(List<Favorite> favorites) {
        List<String> out = new java.util.ArrayList<String>();
        for (Favorite f : favorites) {
            out.add(f.getTitle());
        }
        return out;
    }

    /**
     * Used where a favourite has no title yet, so it can only be matched by cid.
     */
    private static List<Long> cids(List<Favorite> favorites) {
        List<Long> out = new java.util.ArrayList<Long>();
        for (Favorite f : favorites) {
            out.add(f.getCid());
        }
        return out;
    }
}
