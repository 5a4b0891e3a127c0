/*
 * Reads and updates stored MetaGift records through the DAO from DaoFactory, and each static
 * method gets its own DAO from the Context. Queries that can return several rows sort by latest
 * version and then cid, both descending. Because of that sort, the single-record finders getByUrl
 * and getByCid take the first row as the newest version. checkMetaIsNew builds on those two
 * finders to tell whether an incoming record differs from what is stored.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.MetaGift;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaGiftDaoManager {


    /**
     * Every stored gift, highest latest version first, with ties broken by the larger cid.
     */
    public static List<MetaGift> getAllMeta(Context context){
        MetaGiftDao metaGiftDao;
        metaGiftDao = DaoFactory.getMetaGiftDao(context);
        return metaGiftDao.queryBuilder().orderDesc(MetaGiftDao.Properties.Latest_version , MetaGiftDao.Properties.Cid).list();
    }

    /**
     * Loads gifts by primary key in the order of the array. Entries that are zero, missing from
     * the table, or have ctype 0 are dropped, so the result can be shorter than the input.
     */
    public static List<MetaGift> getMetaByCids(Context context,JSONArray cids){
        MetaGiftDao metaGiftDao;
        metaGiftDao = DaoFactory.getMetaGiftDao(context);
        List<MetaGift> metas = new ArrayList<MetaGift>();
        for(int i = 0 ; i < cids.length() ; i++){
            Long ccid = 0l;
            Object obj = cids.opt(i);
            // optLong yields 0 for a JSONObject entry, so an object entry starts at 0 until its
            // cid field is read below.
            ccid = cids.optLong(i);
            // entries may be plain ids or objects carrying a "cid" field
            if(obj instanceof JSONObject)
                ccid = ((JSONObject) obj).optLong("cid");
            // A zero id comes from a missing or non-numeric value and is skipped rather than
            // loaded.
            if(ccid != null && ccid != 0){
                MetaGift m = metaGiftDao.load(ccid);
                if(m != null && m.getCtype() != 0){
                    metas.add(m);
                }
            }
        }
        return metas;
    }

    public static List<MetaGift> getMetaByCids(Context context,String[] cids){
        MetaGiftDao metaGiftDao;
        metaGiftDao = DaoFactory.getMetaGiftDao(context);
        List<MetaGift> metas = new ArrayList<MetaGift>();
        for(int i = 0 ; i < cids.length ; i++){
            // Blank strings are skipped, but any other non-numeric string makes Long.parseLong
            // throw NumberFormatException out of this method.
            if(TextUtils.isEmpty(cids[i])) continue;
            MetaGift m = metaGiftDao.load(Long.parseLong(cids[i]));
            if(m != null && m.getCtype() != 0){
                metas.add(m);
            }
        }
        return metas;
    }

    public static List<MetaGift> getMetaByTitle(Context context , String title){
        MetaGiftDao metaGiftDao;
        metaGiftDao = DaoFactory.getMetaGiftDao(context);

        // Substring match through SQL LIKE, so the title "tea" finds "Green tea set". A percent or
        // underscore in the title acts as a wildcard.
        return metaGiftDao.queryBuilder().where(MetaGiftDao.Properties.Title.like("%" + title + "%")).orderDesc(MetaGiftDao.Properties.Latest_version , MetaGiftDao.Properties.Cid).list();
    }

    public static void updataMeta(Context context , MetaGift gift){
        MetaGiftDao metaGiftDao;
        metaGiftDao = DaoFactory.getMetaGiftDao(context);
        // update finds the row by the gift's key and writes every field of the entity.
        metaGiftDao.update(gift);
    }

    public static List<MetaGift> getMetaGiftNoRead(Context context){
        // Gifts whose IsShow flag is 0, newest gift id first.
        return DaoFactory.getMetaGiftDao(context).queryBuilder().where(MetaGiftDao.Properties.IsShow.eq(0)).orderDesc(MetaGiftDao.Properties.Gift_id).list();
    }

    public static List<MetaGift> getMetaGiftForLike(Context context){
        // Gifts with IsLike set to 1, most recently published first.
        return DaoFactory.getMetaGiftDao(context).queryBuilder().where(MetaGiftDao.Properties.IsLike.eq(1)).orderDesc(MetaGiftDao.Properties.Pub_time).list();
    }



    public static MetaGift getByUrl(Context context, String url){
        if(TextUtils.isEmpty(url))
            return null;

        // Two forms are searched: the url as given, and a trimmed form without the "#diaodiao"
        // suffix and the article host. For example "x#diaodiao" becomes "x".
        String url_origin = url + "" ;
        if(url_origin.endsWith("#diaodiao")){
            url_origin = url_origin.substring(0 , url_origin.length() - "#diaodiao".length());
        }

        AppConfig config = AppConfig.getInstance(context);
        String replacedHost = config.url_prefix.article_host;

        // stored urls may be relative to the article host
        if(url_origin.startsWith(replacedHost)){
            // Removing the host lets the query also match rows stored with a host-relative url.
            url_origin = url_origin.replaceAll(replacedHost , "");
        }

        QueryBuilder<MetaGift> metaQb = DaoFactory.getMetaGiftDao(context).queryBuilder();
        List<MetaGift> metas = metaQb.where(metaQb.or(MetaGiftDao.Properties.Url.eq(url),
                MetaGiftDao.Properties.Url.eq(url_origin)))
                .orderDesc(MetaGiftDao.Properties.Latest_version , MetaGiftDao.Properties.Cid).list();
        if(metas == null || metas.isEmpty()){
            return null;
        }

        // Several rows can share a url, and the descending sort makes this the one with the
        // highest latest version.
        return metas.get(0);
    }

    public static MetaGift getByCid(Context context, long cid){
        List<MetaGift> metas = (List<MetaGift>) DaoFactory.getMetaGiftDao(context).queryBuilder().where(MetaGiftDao.Properties.Cid.eq(cid)).orderDesc(MetaGiftDao.Properties.Latest_version , MetaGiftDao.Properties.Cid).list();
        if(metas == null || metas.isEmpty()){
            return null;
        }

        return metas.get(0);
    }

    /**
     * Looks up by cid when it is positive and by url otherwise. Returns true when nothing is
     * stored yet, or when the stored latest version differs from meta's in either direction.
     */
    public static boolean checkMetaIsNew(Context context , MetaGift meta){
        MetaGift m = null;
        if(meta.getCid() != null && meta.getCid() > 0)
            m = getByCid(context, meta.getCid());
        else
            m = getByUrl(context, meta.getUrl());
        if(m == null){
            return true;
        }

        if(meta.getLatest_version() != m.getLatest_version()){
            return true;
        }

        if(m.getLatest_version() < meta.getLatest_version()){
            return true;
        }

        return false;
    }
}
