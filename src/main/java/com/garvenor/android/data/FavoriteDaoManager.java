/*
 * Keeps a local table of favorites in step with a server: it reads, adds and removes favorite rows
 * and merges the server's sync reply back into the table. Local adds and deletes only change a
 * row's state, set its update sequence number to 0 and then start a sync. getSyncData later
 * collects exactly those rows with sequence 0 into the request fields. dealSyncResponse applies
 * the server's reply and stamps each row it touches with the server's latest sequence number,
 * which takes the row out of the pending set. The static requestHandle and the Persist keys are
 * shared by all callers, and they hold the first-run flag, the stored sequence and the cached
 * favorites count.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garvenor.android.App;
import com.garvenor.android.data.model.Favorite;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteDaoManager
{

    /**
     * Persist key holding the cached number of favorite rows, written after inserts, hard deletes
     * and clearAll.
     */
    public static final String FAVORITES_COUNT = "favorites_count";

    /**
     * State value for a favorite removed on this device: the row is kept as a soft delete until
     * the server confirms the change.
     */
    public final static int STATE_DELETED   = 0;
    public final static int STATE_ADD       = 1;

    /**
     * Handle of the last sync request; while it is unfinished, new sync calls return at once.
     */
    private static RequestHandle requestHandle;


    /**
     * Removes every row, soft-deleted ones included, and resets the cached count to 0 without
     * telling the server.
     */
    public static void clearAll(Context context)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        dao.deleteAll();
        Persist.set(FAVORITES_COUNT, 0);
    }

    /**
     * Returns the rows that are not soft-deleted, newest first by favorite time. A row with no
     * title is filled in from the meta table, or left out of the result when no meta exists for
     * its cid.
     */
    public static List<Favorite> getFavoriteAllList(Context context)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> list = dao.queryBuilder()
                                 .where(FavoriteDao.Properties.State.notEq(STATE_DELETED))
                                 .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                 .list();
        int len = list != null ? list.size() : 0;
        // Walks backwards so that removing the current element never shifts an entry that has not
        // been visited yet.
        for (int i = len - 1; i >= 0; i--)
        {
            Favorite fav = list.get(i);

            if (TextUtils.isEmpty(fav.getTitle()))
            {// 标题为空
                Meta meta = MetaDaoManager.getByCid(context, fav.getCid());
                if (meta != null)
                {// 根据cid在meta表中找到出标题
                    fav.setTitle(meta.getTitle());
                    fav.setUrl(meta.getUrl());
                    fav.setThumbUrl(meta.getThumb_image_url());
                    dao.update(fav);
                }
                else
                {// 在meta表中找不到，认为是无效的收藏源
                    // The row is only dropped from the returned list and stays in the table; the
                    // cached count is set from the full table row count.
                    list.remove(fav);
                    Persist.set(FAVORITES_COUNT, dao.count());
                }
            }

        }

        return list;
    }


    /**
     * True when at least one row for this cid is not soft-deleted.
     */
    public static boolean isFavorite(Context context, long cid)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> favs = dao.queryBuilder()
                                 .where(FavoriteDao.Properties.Cid.eq(cid), FavoriteDao.Properties.State.notEq(STATE_DELETED))
                                 .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                 .list();
        return favs != null && !favs.isEmpty();
    }

    /**
     * Prefers a positive cid and falls back to the URL. A meta with a null or zero cid and an
     * empty URL gives false.
     */
    public static boolean isFavorite(Context context, Meta meta)
    {
        if (meta.getCid() != null && meta.getCid() > 0)
        {
            return isFavorite(context, meta.getCid());
        }
        else if (!TextUtils.isEmpty(meta.getUrl()))
        {
            return isFavorite(context, meta.getUrl());
        }
        return false;
    }

    public static boolean isFavorite(Context context, String url)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> favs = dao.queryBuilder()
                                 .where(FavoriteDao.Properties.Url.eq(url), FavoriteDao.Properties.State.notEq(STATE_DELETED))
                                 .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                 .list();
        return favs != null && !favs.isEmpty();
    }


    /**
     * Has no state filter, so a soft-deleted row can be returned; among duplicates the one with
     * the newest favorite time wins.
     */
    public static Favorite getFavoriteByCid(Context context, long cid)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> list = dao.queryBuilder()
                                 .where(FavoriteDao.Properties.Cid.eq(cid))
                                 .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                 .list();
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;

    }

    public static Favorite getFavoriteByUrl(Context context, String url)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        // An empty or null URL returns null before any query is made, so URL-less rows are never
        // matched by URL.
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        List<Favorite> list = dao.queryBuilder()
                                 .where(FavoriteDao.Properties.Url.eq(url))
                                 .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                 .list();
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }


    /**
     * Soft delete: a newer time, state 0 and sequence 0 mark the row as a pending deletion, which
     * getNewDeletedFavorites then sends on the next sync.
     */
    public static void delete(Context context, Favorite fav)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);

        fav.setFavoriteTime(System.currentTimeMillis());
        fav.setState(STATE_DELETED);
        fav.setUpdateSn(0);

        dao.update(fav);
        sync(context);
        return;
    }

    /**
     * Does nothing, and skips the sync, when no row has this cid; the row found may already be
     * soft-deleted.
     */
    public static void delete(Context context, long cid)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        Favorite favByCid = getFavoriteByCid(context, cid);

        if (favByCid != null)
        {
            favByCid.setFavoriteTime(System.currentTimeMillis());
            favByCid.setState(STATE_DELETED);
            favByCid.setUpdateSn(0);

            dao.update(favByCid);
            sync(context);
        }

        return;
    }

    /**
     * Same as the cid variant but matches by URL; an empty URL finds nothing, so no sync is
     * started.
     */
    public static void delete(Context context, String url)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        Favorite favByUrl = getFavoriteByUrl(context, url);

        if (favByUrl != null)
        {
            favByUrl.setFavoriteTime(System.currentTimeMillis());
            favByUrl.setState(STATE_DELETED);
            favByUrl.setUpdateSn(0);

            dao.update(favByUrl);
            sync(context);
        }

        return;
    }


    /**
     * Looks up by a positive cid, otherwise by URL. Unlike the other delete variants it starts a
     * sync even when no row was found.
     */
    public static void delete(Context context, Meta meta)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        Favorite favoriteByCid = null;
        if (meta.getCid() != null && meta.getCid() > 0)
        {
            favoriteByCid = FavoriteDaoManager.getFavoriteByCid(context, meta.getCid());
        }
        else if (!TextUtils.isEmpty(meta.getUrl()))
        {
            favoriteByCid = FavoriteDaoManager.getFavoriteByUrl(context, meta.getUrl());
        }

        if (favoriteByCid != null)
        {
            favoriteByCid.setFavoriteTime(System.currentTimeMillis());
            favoriteByCid.setState(STATE_DELETED);
            favoriteByCid.setUpdateSn(0);

            dao.update(favoriteByCid);
        }
        sync(context);
        return;
    }


    /**
     * Either inserts a new row or revives an existing one, so one cid or URL maps to one row. A
     * cid of 0 or null skips the cid lookup, and an existing row found by cid or by URL is reused.
     */
    public static void add(Context context, Meta meta)
    {
        // Records a statistics event for the add before any database work.
        Stat.onEvent(context, "uf");
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        Favorite favoriteByCid = null;
        if (meta.getCid() != null && meta.getCid() != 0)
        {
            favoriteByCid = FavoriteDaoManager.getFavoriteByCid(context, meta.getCid());
        }
        if (favoriteByCid == null && !TextUtils.isEmpty(meta.getUrl()))
        {
            favoriteByCid = FavoriteDaoManager.getFavoriteByUrl(context, meta.getUrl());
        }

        // Insert path: the mapped row already has state ADD and sequence 0, and the two setters
        // repeat that explicitly.
        if (favoriteByCid == null)
        {// cid和url都不重复才加
            Favorite fav = content2Favorite(meta);
            fav.setState(STATE_ADD);
            fav.setUpdateSn(0);

            dao.insert(fav);
        }
        else
        {
            // Reusing the row moves it to the top of the time-ordered lists and marks it pending
            // again with sequence 0.
            favoriteByCid.setFavoriteTime(System.currentTimeMillis());
            favoriteByCid.setState(STATE_ADD);
            favoriteByCid.setUpdateSn(0);

            dao.update(favoriteByCid);
        }
        sync(context);
        return;
    }

    /**
     * Adds by cid alone. Without a meta row the new favorite holds only the cid and a time, and
     * getFavoriteAllList later fills in its title or drops it.
     */
    public static void add(Context context, long cid)
    {
        Stat.onEvent(context, "uf");
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        Favorite favByCid = getFavoriteByCid(context, cid);

        if (favByCid == null)
        {
            Meta metaByCid = MetaDaoManager.getByCid(context, cid);
            Favorite fav;
            if (metaByCid == null)
            {
                fav = new Favorite();
                fav.setCid(cid);
                fav.setFavoriteTime(System.currentTimeMillis());
            }
            else
            {
                fav = content2Favorite(metaByCid);

            }
            fav.setState(STATE_ADD);
            fav.setUpdateSn(0);

            dao.insert(fav);
            // Only the insert path refreshes the cached count; reviving an existing row leaves the
            // count as it is.
            Persist.set(FAVORITES_COUNT, dao.count());
        }
        else
        {// 已经存在，更新收藏时间即可
            favByCid.setFavoriteTime(System.currentTimeMillis());
            favByCid.setState(STATE_ADD);
            favByCid.setUpdateSn(0);

            dao.update(favByCid);
        }
        sync(context);
        return;
    }


    /**
     * Builds a new row from a meta. A null cid or ctype becomes 0, and a cid of 0 is what puts the
     * row into the URL list of getNewAddFavoriteUrls. Returns null for a null meta.
     */
    private static Favorite content2Favorite(Meta content)
    {
        if (content == null)
        {
            return null;
        }
        Favorite fav = new Favorite();
        fav.setCid(content.getCid() == null ? 0 : content.getCid());
        fav.setCtype(content.getCtype() == null ? 0 : content.getCtype());
        fav.setFavoriteTime(System.currentTimeMillis());
        fav.setState(STATE_ADD);
        fav.setTitle(content.getTitle());
        fav.setUrl(content.getUrl());
        fav.setAuthor(content.getAuthor());
        fav.setUpdateSn(0);
        fav.setThumbUrl(content.getThumb_image_url());
        return fav;
    }

    /**
     * Overwrites an existing row with meta fields but keeps its favorite time when it is set and
     * positive. It does not touch the sequence number, so callers decide whether the row stays
     * pending. State is always set to ADD, so a soft-deleted row passed in becomes active.
     */
    private static Favorite content2Favorite(Favorite fav, Meta content)
    {
        if (content == null)
        {
            return null;
        }

        fav.setCid(content.getCid() == null ? 0 : content.getCid());
        fav.setCtype(content.getCtype() == null ? 0 : content.getCtype());
        if (fav.getFavoriteTime() == null || fav.getFavoriteTime() <= 0)
            fav.setFavoriteTime(System.currentTimeMillis());
        fav.setState(STATE_ADD);
        fav.setTitle(content.getTitle());
        fav.setUrl(content.getUrl());
        fav.setAuthor(content.getAuthor());

        fav.setThumbUrl(content.getThumb_image_url());
        return fav;
    }


    /**
     * Callback for the outcome of sync(context, listener); it is not called when the sync is
     * skipped because a request is already running.
     */
    public interface OnSyncListener
    {

        public void onSyncSuccess();

        public void onSyncFailed();
    }

    /**
     * Bound to the main looper, so the listener runs on the main thread. Message 1 means success
     * and -1 means failure.
     */
    static class SyncFavoriteHandler extends Handler
    {

        public OnSyncListener listener;

        public SyncFavoriteHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Case -1 has no break and falls into default, which only breaks, so each message
            // calls at most one listener method.
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    if (listener != null)
                        listener.onSyncSuccess();
                    break;

                case -1:
                    if (listener != null)
                        listener.onSyncFailed();


                default:
                    break;
            }
        }
    }


    /**
     * Ignores the given context and uses App.mAppInstance, with no listener.
     */
    public static void sync(Context context)
    {
        sync(App.mAppInstance, null);
    }

    public static void sync(final Context context, final OnSyncListener listener)
    {
        // A second call while a request is running returns without calling the listener, so the
        // caller gets no outcome for that call.
        if (requestHandle != null && !requestHandle.isFinished())
            return;

        requestHandle = HttpManager.sync(context, new TextHttpResponseHandler()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                L.d(responseString);
                // Parsing and the database writes run on a new thread. Their result is then posted
                // through a handler on the main looper, so the listener is always called there.
                new Thread()
                {

                    @Override
                    public void run()
                    {

                        super.run();

                        SyncFavoriteHandler handler = new SyncFavoriteHandler(Looper.getMainLooper());

                        boolean result = dealSyncResponse(context, responseString);
                        // The listener is attached before the message is sent, so handleMessage
                        // always sees it.
                        handler.listener = listener;
                        if (result)
                            handler.sendEmptyMessage(1);
                        else
                            handler.sendEmptyMessage(-1);
                    }
                }.start();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // On failure the listener is called directly on the HTTP callback thread, not
                // through the handler.
                L.d(responseString);

                if (listener != null)
                    listener.onSyncFailed();
            }
        });
    }




    /**
     * Applies a server reply in a fixed order: status checks, device id, sequence number, meta
     * refresh, favorite diffs, then URL-to-cid links. It returns false on any failed status check
     * or JSON error, and true otherwise, even when nothing was applied.
     */
    public static boolean dealSyncResponse(Context context, String responseString)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);

        try
        {
            JSONObject json = new JSONObject(responseString);

            Object result = json.opt("result");
            // opt returns the raw value, so only a JSON string exactly equal to SUCCESS passes; a
            // missing key gives null and fails.
            if (!"SUCCESS".equals(result))
            {
                return false;
            }

            String report_result = json.optString("device_report_result");
            if ("SUCCESS".equals(report_result))
                Persist.setDid(json.optString("device_report_did"));

            String latest_vdate = "";
            if (json.has("latest_vdate"))
            {// 数据版本时间
                latest_vdate = json.optString("latest_vdate");
            }

            JSONObject s2c_sync_result = json.optJSONObject("s2c_sync_result");
            if (s2c_sync_result == null)
                return false;

            String sync_status_str = s2c_sync_result.optString("sync_status");
            if (!"SUCCESS".equals(sync_status_str))
                return false;

            // A missing or non-positive sequence returns true before the stored sequence or any
            // row is changed.
            int update_sn = s2c_sync_result.optInt("latest_update_sn");
            if (update_sn <= 0)
                return true;

            Persist.setUpdateSn(update_sn);

            // While the first-run flag is unset, getSyncData sends sequence 0. The first accepted
            // reply therefore wipes the local table once before applying the server's data, and
            // then clears the flag.
            if (Persist.getBoolean("temp_is_new_v2_first", true))
            {
                //本地首先清空
                clearAll(context);
                Persist.set("temp_is_new_v2_first", false);
            }

            int cnt_meta_infos = 0;
            JSONArray meta_infos = s2c_sync_result.optJSONArray("meta_infos");
            if (meta_infos != null)
            {
                cnt_meta_infos = meta_infos.length();
            }

            // Only refreshes rows that already exist, matched by cid first and then by URL; metas
            // with no local row are skipped.
            if (cnt_meta_infos > 0)
            {
                List<Meta> metaList = AllParser.parserMetas(context, meta_infos);
                Favorite fav = null;
                Favorite favByCid = null;
                Favorite favByUrl = null;
                for (Meta content : metaList)
                {
                    favByCid = FavoriteDaoManager.getFavoriteByCid(context, content.getCid());
                    if (favByCid == null)
                    {
                        favByUrl = FavoriteDaoManager.getFavoriteByUrl(context, content.getUrl());
                    }
                    if (favByCid != null || favByUrl != null)
                    {
                        fav = null;
                        if (favByCid != null)
                        {
                            fav = favByCid;
                        }
                        else
                        {
                            fav = favByUrl;
                        }
                        fav = content2Favorite(fav, content);

                        // Setting the server sequence moves the row out of the pending set that
                        // getSyncData collects.
                        fav.setUpdateSn(update_sn);
                        dao.update(fav);
                    }
                }
            }

            int cnt_favo_diffs = 0;
            JSONArray favo_diffs = s2c_sync_result.optJSONArray("favo_diffs");
            if (favo_diffs != null)
            {
                cnt_favo_diffs = favo_diffs.length();
            }

            // Each diff is applied by cid. State 0 deletes the row from the table outright, not as
            // a soft delete, and state 1 revives or creates it; any other state is ignored.
            for (int i = 0; i < cnt_favo_diffs; i++)
            {
                JSONObject favo_diff = favo_diffs.optJSONObject(i);
                int state = favo_diff.optInt("state");
                long cont_id = favo_diff.optLong("cont_id");

                if (state == 0)
                {// delete
                    Favorite favByCid = getFavoriteByCid(context, cont_id);

                    if (favByCid != null)
                    {
                        dao.delete(favByCid);
                        Persist.set(FAVORITES_COUNT, dao.count());
                    }

                }
                else if (state == 1)
                {// add
                    Favorite favByCid = getFavoriteByCid(context, cont_id);
                    if (favByCid != null)
                    {
                        favByCid.setState(STATE_ADD);
                        favByCid.setUpdateSn(update_sn);
                        dao.update(favByCid);
                    }
                    else
                    {// 本地找不到对应的cid
                        Meta metaByCid = MetaDaoManager.getByCid(context, cont_id);
                        if (metaByCid == null)
                        {
                            Favorite f1 = new Favorite();
                            f1.setCid(cont_id);
                            f1.setCtype(0);
                            f1.setFavoriteTime(System.currentTimeMillis());
                            f1.setState(STATE_ADD);
                            f1.setUpdateSn(update_sn);

                            dao.insert(f1);
                            Persist.set(FAVORITES_COUNT, dao.count());
                        }
                        else
                        {
                            // A meta exists for the cid, so a row for its URL is looked up first
                            // and merged into, which avoids keeping a URL-only row and a cid row
                            // for the same item.
                            Favorite f2 = getFavoriteByUrl(context, metaByCid.getUrl());
                            if (f2 == null)
                            {
                                f2 = content2Favorite(metaByCid);
                                f2.setState(STATE_ADD);
                                f2.setUpdateSn(update_sn);
                                dao.insert(f2);
                                Persist.set(FAVORITES_COUNT, dao.count());
                            }
                            else
                            {
                                f2 = content2Favorite(f2, metaByCid);
                                f2.setState(STATE_ADD);
                                f2.setUpdateSn(update_sn);
                                dao.update(f2);
                            }
                        }
                    }
                }
            }

            int cnt_favo_url = 0;
            JSONArray cids_of_favo_url = s2c_sync_result.optJSONArray("cids_of_favo_url");
            if (cids_of_favo_url != null)
            {
                cnt_favo_url = cids_of_favo_url.length();
            }

            // Each entry is read by key order: the first key name is taken as the URL and the
            // value under the second key name as the cid, so the result depends on the order
            // names() returns. For keys [u, k], url is u and cont_id is o1.optLong(k).
            for (int i = 0; i < cnt_favo_url; i++)
            {
                JSONObject o1 = cids_of_favo_url.optJSONObject(i);
                JSONArray names = o1.names();
                if (names != null)
                {
                    String url = names.optString(0);
                    String url_2_cid = names.optString(1);
                    long cont_id = o1.optLong(url_2_cid);

                    // Matches by URL first and then by cid; the matched row gets the server's URL
                    // and sequence and becomes active.
                    Favorite favorite = getFavoriteByUrl(context, url);
                    if (favorite == null)
                    {
                        favorite = getFavoriteByCid(context, cont_id);
                    }
                    if (favorite != null)
                    {
                        favorite.setUrl(url);
                        favorite.setState(STATE_ADD);
                        favorite.setUpdateSn(update_sn);
                        dao.update(favorite);

                    }
                    else
                    {// 本地找不到对应的cid
                        Favorite fav = null;

                        Meta metaByCid = MetaDaoManager.getByCid(context, cont_id);
                        if (metaByCid == null)
                        {
                            fav = new Favorite();
                            fav.setCid(cont_id);
                            fav.setUrl(url);
                            fav.setFavoriteTime(System.currentTimeMillis());
                        }
                        else
                        {
                            fav = content2Favorite(metaByCid);
                            fav.setUrl(url);
                        }
                        fav.setState(STATE_ADD);
                        fav.setUpdateSn(update_sn);

                        dao.insert(fav);
                    }

                }
            }

            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Only a JSON error reaches this path, so a listener gets onSyncFailed.
        return false;
    }


    /**
     * Builds the request body for a sync. When not logged in it returns an empty object; otherwise
     * it sends the stored sequence, or 0 on first run so the server sends the full state. Each
     * array is added only when it has pending rows.
     */
    public static JSONObject getSyncData(Context context)
    {
        JSONObject json = new JSONObject();
        if (!LoginManager.isLogin())
        {
            return json;
        }

        try
        {

            FavoriteDao dao = DaoFactory.getFavoriteDao(context);
            dao.count();
            if (Persist.getBoolean("temp_is_new_v2_first", true))
            {
                json.put("client_update_sn", 0);
            }
            else
            {
                json.put("client_update_sn", Persist.getUpdateSn());
            }

            JSONArray favo_del_ids = getNewDeletedFavorites(context);
            if (favo_del_ids != null)
                json.put("favo_del_ids", favo_del_ids);

            JSONArray favo_add_ids = getNewAddFavorites(context);
            if (favo_add_ids != null)
                json.put("favo_add_ids", favo_add_ids);

            JSONArray favo_add_urls = getNewAddFavoriteUrls(context);
            if (favo_add_urls != null)
                json.put("favo_add_urls", favo_add_urls);


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns the cids of soft-deleted rows with sequence 0, newest first, or null when there are
     * none so the key is left out.
     */
    private static JSONArray getNewDeletedFavorites(Context context)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> favoriteList = dao.queryBuilder()
                                         .where(FavoriteDao.Properties.State.eq(STATE_DELETED), FavoriteDao.Properties.UpdateSn.eq(0))
                                         .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                         .list();
        if (favoriteList != null && !favoriteList.isEmpty())
        {
            JSONArray favo_del_ids = new JSONArray();
            for (int i = 0; i < favoriteList.size(); i++)
            {
                favo_del_ids.put(favoriteList.get(i).getCid());
            }
            return favo_del_ids;
        }
        return null;
    }

    /**
     * Pending adds with a positive cid. The per-row cid check repeats the query's filter, so every
     * row found is included.
     */
    private static JSONArray getNewAddFavorites(Context context)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> favoriteList = dao.queryBuilder()
                                         .where(FavoriteDao.Properties.State.eq(STATE_ADD), FavoriteDao.Properties.UpdateSn.eq(0), FavoriteDao.Properties.Cid.gt(0))
                                         .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                         .list();

        if (favoriteList != null && !favoriteList.isEmpty())
        {

            JSONArray favo_add_ids = new JSONArray();
            for (int i = 0; i < favoriteList.size(); i++)
            {
                if (favoriteList.get(i).getCid() > 0)
                    favo_add_ids.put(favoriteList.get(i).getCid());
            }

            return favo_add_ids;
        }

        return null;
    }

    /**
     * Pending adds with cid 0, each sent as a two-element array of URL and title. Two such rows
     * give [[url1, title1], [url2, title2]].
     */
    private static JSONArray getNewAddFavoriteUrls(Context context)
    {
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        List<Favorite> favoriteList = dao.queryBuilder()
                                         .where(FavoriteDao.Properties.State.eq(STATE_ADD), FavoriteDao.Properties.UpdateSn.eq(0), FavoriteDao.Properties.Cid.eq(0))
                                         .orderDesc(FavoriteDao.Properties.FavoriteTime)
                                         .list();
        if (favoriteList != null && !favoriteList.isEmpty())
        {
            JSONArray favo_add_urls = new JSONArray();
            for (int i = 0; i < favoriteList.size(); i++)
            {
                if (favoriteList.get(i).getCid() <= 0)
                {
                    JSONArray favo_url = new JSONArray();

                    favo_url.put(favoriteList.get(i).getUrl());
                    favo_url.put(favoriteList.get(i).getTitle());

                    favo_add_urls.put(favo_url);
                }
            }

            return favo_add_urls;
        }


        return null;
    }


    /**
     * Refreshes rows matched by cid only and leaves their sequence unchanged, so pending rows stay
     * pending. No sync is started, and an empty or null list does nothing.
     */
    public static void updateFavorites(Context context, List<Meta> metas)
    {
        if (metas == null || metas.size() <= 0)
        {
            return;
        }
        Favorite favoriteByCid = null;
        FavoriteDao dao = DaoFactory.getFavoriteDao(context);
        for (Meta m : metas)
        {
            favoriteByCid = getFavoriteByCid(context, m.getCid());
            if (favoriteByCid != null)
            {
                favoriteByCid = content2Favorite(favoriteByCid, m);
                dao.update(favoriteByCid);
            }
        }
    }

}
