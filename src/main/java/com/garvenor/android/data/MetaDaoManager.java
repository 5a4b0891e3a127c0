/*
 * Reads cached Meta rows from a greenDAO MetaDao, looked up by cid lists, title, URL or cid, and
 * fetches meta data from the server through HttpManager, reporting results to an
 * OnGetMetasFromWebListener. The batched cid lookups split cid IN queries into groups at every
 * 400th index, collect the hits, then rebuild the caller's order and drop rows whose ctype is 0.
 * The network methods share state in Persist: the latest meta version is sent as version_id and
 * replaced by the server's meta_version, and feed orders and the device id are stored from
 * responses. getMetas parses on a worker thread and returns results to the main thread through
 * LoadMetasHandler, while getShopFeedMetas calls the listener directly from the HTTP callback.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDaoManager {

    public static final String METAS_COUNT = "metas_count";
    /**
     * Delivers results to the listener on whatever looper it is built with; getMetas passes the
     * main looper, so callbacks run on the UI thread even though parsing happens on a worker
     * thread. The what codes are -1 for failure, 0 for the init list, 1 for the feed order object
     * and 2 for the specified list, and msg.obj must hold the matching type or the cast fails.
     */
    static class LoadMetasHandler extends Handler{
        /**
         * Must be set before a message is sent; while it is null every message is dropped without
         * a call.
         */
        public OnGetMetasFromWebListener listener;

        public LoadMetasHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case -1:
                if(listener != null) listener.onFailed();
                break;
            case 0:
                if(listener != null) listener.onComplateInit((List<Meta>) msg.obj);
                break;
            case 1:
                if(listener != null) listener.onComplateOrder((JSONObject) msg.obj);
                break;
            case 2:
                if(listener != null) listener.onComplateSpecifie((List<Meta>) msg.obj);
                break;
            }
        }
    }

    /**
     * Returns every cached row, highest latest_version first and, among equal versions, highest
     * cid first; no ctype filter is applied here.
     */
    public static  List<Meta> getAllMeta(Context context) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        return metaDao.queryBuilder().orderDesc(MetaDao.Properties.Latest_version, MetaDao.Properties.Cid).list();
    }

    /**
     * Loads each cid with its own primary-key lookup, so the result keeps the order of the array.
     * Entries may be plain numbers or objects with a cid field; anything that yields 0, such as a
     * non-numeric string, is skipped, as are rows that are missing or have ctype 0.
     */
    public static  List<Meta> getMetaByCids(Context context,JSONArray cids) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        List<Meta> metas = new ArrayList<Meta>();
        for (int i = 0; i < cids.length(); i++) {
            Object obj = cids.opt(i);
            // optLong gives 0 for an object element, so the object branch below supplies the real
            // cid in that case.
            Long cid = cids.optLong(i);
            if(obj instanceof JSONObject){
                cid = ((JSONObject)obj).optLong("cid");
            }
            if(cid == null || cid == 0) continue;
            Meta meta = metaDao.load(cid);
            if (meta != null && meta.getCtype() != 0) {
                metas.add(meta);
            }
        }
        return metas;
    }

    /**
     * 通过cid获取meta,先取得传递顺序，再按传递顺数从缓存本 获取,处理400个cid限制
     * @param context
     * @param cids
     * @return
     */
    public static  List<Meta> getMetaByCids(Context context,String[] cids){
        // Uses batched IN queries instead of one load per cid, then restores the input order
        // through a map from cid to row.
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        List<Meta> metas = new ArrayList<Meta>();
        List<Meta> tempMetas = new ArrayList<Meta>();
        if(cids != null && cids.length > 0){
            List<Long> cidList = new ArrayList<Long>();
            for(int i=0;i<cids.length;i++){
                // Empty entries are skipped before the batch check, so an empty entry at a
                // multiple of 400 skips that flush and the next batch keeps growing until the
                // following multiple. Any other non-numeric entry makes Long.parseLong throw
                // NumberFormatException.
                if(TextUtils.isEmpty(cids[i])) continue;
                cidList.add(Long.parseLong(cids[i]));
                // The batch is flushed whenever the index is a multiple of 400. For 1000 non-empty
                // cids the queries hold 1 id (index 0), 400 ids (1 to 400), 400 ids (401 to 800),
                // and the last 199 go through the flush after the loop.
                if(i % 400 == 0){
                    if(cidList.size()>0){
                        QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                        queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                        tempMetas.addAll(queryBuilder.list());
                        cidList.clear();
                    }
                }
            }
            // Flushes whatever the loop left in the batch.
            if(cidList.size()>0){
                QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                tempMetas.addAll(queryBuilder.list());
                cidList.clear();
            }
            // Keyed by cid, so a cid returned by more than one batch keeps only the last row;
            // ctype 0 rows never enter the map and so never reach the result.
            Map<Long, Meta> finalMeta = new HashMap<Long, Meta>();
            for(Meta meta : tempMetas){
                if (meta != null && meta.getCtype() != 0) {
                    finalMeta.put(meta.getCid(), meta);
                }
            }
            
            // Walks the original strings so the output follows the caller's order; a cid listed
            // twice yields the same row twice, and cids with no stored row are left out.
            for(String cid : cids){
                if(TextUtils.isEmpty(cid)) continue;
                if(finalMeta.containsKey(Long.parseLong(cid))){
                    metas.add(finalMeta.get(Long.parseLong(cid)));
                }
            }
            return metas;
        }
        // Null or empty input returns the empty list.
        return tempMetas;
    }
    
    
    
    
    /**
     * 通过cid获取不存在的cid 处理400个cid限制
     * @param context
     * @param cids
     * @return
     */
    public static  JSONArray getLoseMetaByCids(Context context,List<Long> cids){
        // Returns, in input order, each cid that needs fetching: one with no cached row, or one
        // whose row has ctype 10 and no positive tid. tempMetas is filled with the same batching
        // as getMetaByCids.
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        JSONArray losemetas = new JSONArray();
        List<Meta> tempMetas = new ArrayList<Meta>();
        if(cids != null && cids.size() > 0){
            List<Long> cidList = new ArrayList<Long>();
            for(int i=0;i<cids.size();i++){
                cidList.add(cids.get(i));
                // Same rule as the String version: queries run at index 0, 400, 800 and so on, and
                // the remainder is flushed after the loop.
                if(i % 400 == 0){
                    if(cidList.size()>0){
                        QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                        queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                        tempMetas.addAll(queryBuilder.list());
                        cidList.clear();
                    }
                }
            }
            if(cidList.size()>0){
                QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                tempMetas.addAll(queryBuilder.list());
                cidList.clear();
            }
            // sb lists every cached cid that is zero or more, sbimageAlbum the subset with ctype
            // 10 and no positive tid, each as the cid followed by a semicolon.
            StringBuilder sb = new StringBuilder();
            StringBuilder sbimageAlbum = new StringBuilder();

            for(Meta meta : tempMetas){
                if(meta.getCid() >= 0) {
                    sb.append(meta.getCid());
                    sb.append(";");
                    if (meta.getCtype() == 10 && (meta.getTid() == null || meta.getTid() <= 0)) {
                        sbimageAlbum.append(meta.getCid());
                        sbimageAlbum.append(";");
                    }
                }
            }
            
            for(Long cid : cids){
                String cidS = cid.toString();
                // Prepending a semicolon bounds every cid on both sides, so only a whole token
                // matches: with sb as "5;112;" the search text is ";5;112;", where ";12;" does not
                // match but ";112;" does.
                if((";" + sb).contains(";" + cidS + ";")){
                    if((";" + sbimageAlbum).contains(";" + cidS + ";")){
                        // Cached, but its row is in sbimageAlbum, so it is still reported.
                        losemetas.put(cid);
                    }
                }else{
                    // No cached row with a non-negative cid was found.
                    losemetas.put(cid);
                }
                
            }
            
            return losemetas;
        }
        // Null or empty input gives an empty array.
        return losemetas;
    }
    
    
    
    /**
     * 解析精品采购 通过cids 获取最新
     * @param context
     * @param cids
     * @return
     */
    public static  List<Meta> getMetaByCidsForWorth(Context context,JSONArray cids) {
        // Expects each element to be an array of cid then flag; elements that are not arrays or
        // are empty are skipped. Each hit gets its flag from index 1, which optString turns into
        // an empty string when absent. Missing rows and ctype 0 rows are dropped, and the input
        // order is kept.
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        List<Meta> metas = new ArrayList<Meta>();
        for (int i = 0; i < cids.length(); i++) {
        	if(cids.optJSONArray(i) != null && cids.optJSONArray(i).length()>0){
	            JSONArray item = cids.optJSONArray(i);
	            Meta meta = metaDao.load(item.optLong(0));
	            if (meta != null && meta.getCtype() != 0) {
	                meta.flag = item.optString(1);
	                metas.add(meta);
	            }
        	}
        }
        return metas;
    }
    
    
    
    /**
     * 通过cid获取meta,先取得传递顺序，再按传递顺数从缓存本获取,处理400个cid限制
     * @param context
     * @param cids
     * @return
     */
    public static  List<Meta> getMetaByCidsForWorth(Context context,JSONArray cids,String category){
        // Keeps only batched rows whose category contains one of the requested categories, then
        // returns them in the order of cids with each flag attached. Every element of cids is read
        // as an array of cid then flag.
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        List<Meta> metas = new ArrayList<Meta>();
        if(cids != null && cids.length() > 0){
        	List<Long> cidList = new ArrayList<Long>();
            List<Meta> tempMetas = new ArrayList<Meta>();
            for(int i=0;i<cids.length();i++){
                cidList.add(cids.optJSONArray(i).optLong(0));
                // Same index-based batching as the other batched lookups.
                if(i % 400 == 0){
                    if(cidList.size()>0){
                        QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                        queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                        tempMetas.addAll(queryBuilder.list());
                        cidList.clear();
                    }
                }
            }
            if(cidList.size()>0){
                QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
                queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
                tempMetas.addAll(queryBuilder.list());
                cidList.clear();
            }
            Map<Long, Meta> finalMeta = new HashMap<Long, Meta>();
            for(Meta meta : tempMetas){
                if (meta.getCtype() != 0) {
                	boolean isCategory = false;
                	// Rows with an empty category never match and are left out.
                	if(!TextUtils.isEmpty(meta.getCategory())){
                		try {
							// category is parsed as a JSON array of names once for each row; if it
							// is not valid JSON the row counts as not matching.
							JSONArray jsonArray = new JSONArray(category);
							for(int i=0;i<jsonArray.length();i++){
								// Stored categories are matched as pipe-bounded tokens: a
								// requested name "a" becomes "|a|", which matches a stored value
								// such as "|b|a|" but not "|ab|".
								String cate = "|"+jsonArray.optString(i)+"|";
								if(meta.getCategory().contains(cate)){
									isCategory = true;
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                		
                	}
                	if(isCategory){
                		finalMeta.put(meta.getCid(), meta); 
                	}
                    
                }
            }
            
            // Second pass in input order. If a cid appears twice, the same Meta object is added
            // twice, and both list slots show the flag of the later entry because they share one
            // object.
            for(int i=0;i<cids.length();i++){
            	JSONArray item = cids.optJSONArray(i);
            	Long cid = item.optLong(0);
            	String flag = item.optString(1);
            	if(finalMeta.containsKey(cid)){
            		Meta meta = finalMeta.get(cid);
            		meta.flag = flag;
            		metas.add(meta);
            	}
            }
            return metas;
        }
        // Null or empty cids return the empty list.
        return metas;
    }
   
    
    
   
   /**
    * Each element must be an object with a cid field, and the key looked up is that cid placed in
    * both the high and the low 32 bits. For cid 7 the key is 7 shifted left by 32, which is
    * 30064771072, plus 7, giving 30064771079. Matching rows with nonzero ctype get the whole
    * source object as ext_info. A null array returns null rather than an empty list.
    */
   public static  List<Meta> getMetasByCidsForShopFeed(Context context,JSONArray cids) {
	   MetaDao metaDao = DaoFactory.getMetaDao(context);
	   List<Meta> metas = new ArrayList<Meta>();
	   if(cids == null) return null;
	   for (int i = 0; i < cids.length(); i++) {
		   JSONObject item = cids.optJSONObject(i);
		   Long monicid = item.optLong("cid");
		   Long cid = (monicid << 32) + monicid;
		   Meta meta = metaDao.load(cid);
		   if (meta != null && meta.getCtype() != 0) {
			   meta.ext_info = item;
			   metas.add(meta);
		   }
	   }
	   return metas;
   }
   
    
    /**
     * 通过cid获取meta列表,不处理400个的限制
     * @param context
     * @param cids
     * @return
     */
    public static  List<Meta> getMetasByCids(Context context,long[] cids){
        // Runs a single IN query over all cids with no batching, so the rows come in whatever
        // order the database returns and nothing is filtered by ctype.
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        List<Meta> metas = new ArrayList<Meta>();
        QueryBuilder<Meta> queryBuilder = metaDao.queryBuilder();
        List<Long> cidList = new ArrayList<Long>();
        for(long cid : cids) cidList.add(cid);
        queryBuilder.where(MetaDao.Properties.Cid.in(cidList));
        return queryBuilder.list();
    }

    /**
     * Substring match on title. The title is put into the LIKE pattern unchanged, so a % or _
     * inside it acts as a wildcard. Newest pub_time comes first, then highest cid.
     */
    public static  List<Meta> getMetaByTitle(Context context,String title){
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        return metaDao.queryBuilder().where(MetaDao.Properties.Title.like("%"+title+"%")).orderDesc(MetaDao.Properties.Pub_time, MetaDao.Properties.Cid).list();
    }

    /**
     * Runs the same query as getMetaByTitle.
     */
    public static  List<Meta> getMetaByTitleForBoutique(Context context,String title){
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        return metaDao.queryBuilder().where(MetaDao.Properties.Title.like("%"+title+"%")).orderDesc(MetaDao.Properties.Pub_time, MetaDao.Properties.Cid).list();
    }

    /**
     * Returns null for an empty value, the literal text "null", or anything that does not start
     * with http.
     */
    public static  Meta getByUrl(Context context,String url) {
        if(TextUtils.isEmpty(url)) return null;
        if("null".equals(url)) return null;
        if(!url.startsWith("http")) return null;
        // url2 is a normalized copy: the #diaodiao suffix is cut, then the article host is
        // removed, so a row whose url is stored without that host can still match.
        String url2 = "" + url;
        final String diaodiao = "#diaodiao";
        if (url2.endsWith(diaodiao)) {
            url2 = url2.substring(0, url2.length() - diaodiao.length());
        }
        AppConfig appConfig = AppConfig.getInstance(context);
        if(url2.startsWith(appConfig.url_prefix.article_host)){
            // replaceAll takes the host as a regular expression and removes every occurrence of
            // it, not only the leading one.
            url2 = url2.replaceAll(appConfig.url_prefix.article_host,"");
        }
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        if(metaDao == null) return null;
        QueryBuilder<Meta> qb2 = metaDao.queryBuilder();
        
        // 活动链接
        String activityUrl = url.substring(url.lastIndexOf("/"));

        // A row matches on the raw or normalized url, on extend_url equal to the raw url, or on
        // the activities text. When several rows match, the highest latest_version wins, then the
        // highest cid.
        List<Meta> metaList2 = qb2.where(qb2.or(MetaDao.Properties.Url.eq(url), MetaDao.Properties.Url.eq(url2),MetaDao.Properties.Extend_url.eq(url), MetaDao.Properties.Activities.like("%" + activityUrl + "%"))).orderDesc(MetaDao.Properties.Latest_version, MetaDao.Properties.Cid).list();
        if (metaList2 != null && !metaList2.isEmpty()) {
            Meta meta = metaList2.get(0);
            return meta;
        }
        return null;
    }
    
    
    

    public static  Meta getByCid(Context context,long cid) {
    MetaDao metaDao = DaoFactory.getMetaDao(context);
    // Sorted as in getByUrl, so if several rows share the cid, the one with the highest
    // latest_version is returned.
    List<Meta> metaList = metaDao.queryBuilder().where(MetaDao.Properties.Cid.eq(cid)).orderDesc(MetaDao.Properties.Latest_version, MetaDao.Properties.Cid).list();
        if (metaList != null && !metaList.isEmpty()) {
            Meta meta = metaList.get(0);
            return meta;
        }
        return null;
    }

    /**
     * Looks up the stored copy by cid when the cid is positive, otherwise by URL, and returns true
     * when no copy is stored. When a copy exists, it returns true if latest_version differs or if
     * the incoming meta has a non-empty category, coverv3, tag or banner, and false only when none
     * of these hold.
     */
    public static  boolean checkMetaIsNew(Context context,Meta wmeta) {
        Meta old;
        if(wmeta.getCid() != null && wmeta.getCid() > 0){
            old = MetaDaoManager.getByCid(context, wmeta.getCid());
        }else{
            old = MetaDaoManager.getByUrl(context, wmeta.getUrl());
        }
        if (old == null) {
            return true;
        } else {
            if(wmeta.getLatest_version() != old.getLatest_version())
                return true;
            if(!TextUtils.isEmpty(wmeta.getCategory())){
                return true;
            }
            if(old.getLatest_version() < wmeta.getLatest_version()){
                return true;
            }
            if(!TextUtils.isEmpty(wmeta.getCoverv3())){
                return true;
            }
            if(!TextUtils.isEmpty(wmeta.getTag())){
                return true;
            }
            if(!TextUtils.isEmpty(wmeta.getBanner())){
                return true;
            }

        }
        return false;
    }


    /**
     * Counts every row, whatever its ctype.
     */
    public static  long getMetaCount(Context context) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        long count = metaDao.count();
        return count;
    }

    /**
     * Builds an init_meta_data part whose version_id is the stored latest meta version, together
     * with its key list.
     */
    public static  void getInitMetas(final Context context,final OnGetMetasFromWebListener listener){
        try {
            JSONObject param = new JSONObject();
            JSONObject initmeta = new JSONObject();
            initmeta.put("version_id",Persist.getLatestMeta());
            param.put("init_meta_data",initmeta);
            JSONArray keys = new JSONArray();
            keys.put("init_meta_data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same init_meta_data part plus a feed_order_data part asking for entries from 0,
     * at most 1500. A JSON error is reported through onFailed.
     */
    public static  void getOrderMetas(final Context context,final OnGetMetasFromWebListener listener){
        try {
            JSONObject param = new JSONObject();
            JSONObject initmeta = new JSONObject();
            initmeta.put("version_id",Persist.getLatestMeta());
            param.put("init_meta_data",initmeta);
            JSONObject orderdata = new JSONObject();
            orderdata.put("start",0);
            orderdata.put("count",1500);
            param.put("feed_order_data",orderdata);
            JSONArray keys = new JSONArray();
            keys.put("init_meta_data");
            keys.put("feed_order_data");
        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null) listener.onFailed();
        }
    }

    /**
     * Builds an init_meta_data part with count -1 and a specified_meta_data part holding the given
     * cids, each named in the key list.
     */
    public static  void getLoseMetas(final Context context,final JSONArray cids,final OnGetMetasFromWebListener listener){
        try {
            JSONObject param = new JSONObject();
            JSONObject initmeta = new JSONObject();

            initmeta.put("version_id",Persist.getLatestMeta());
            initmeta.put("count",-1);
            param.put("init_meta_data",initmeta);

            JSONObject specifiedmeta = new JSONObject();
            specifiedmeta.put("cids",cids);
            param.put("specified_meta_data",specifiedmeta);

            JSONArray keys = new JSONArray();
            keys.put("init_meta_data");
            keys.put("specified_meta_data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /**
     * 请求文档信息
     * @param context
     * @param cids
     * @param metaparam
     * @param listener
     */
    public static  void getMetas(final Context context,final JSONArray cids,final JSONObject metaparam,final OnGetMetasFromWebListener listener){
        // Sends the request through HttpManager and handles the reply. One response can produce
        // onComplateInit, onComplateOrder and onComplateSpecifie in that order, each only when its
        // section is present.
        HttpManager.getMetaData(context, cids, metaparam, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, Header[] headers, final String responseString) {

                L.d(responseString);
                // Parsing runs on a new thread, off the HTTP callback thread. Because of this, the
                // listener's onFinish, forwarded from onFinish below when the request ends, can
                // arrive before the result callbacks posted from this thread.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            JSONObject resJson = new JSONObject(responseString);
                            // The device id is stored whenever the device report succeeded,
                            // whatever the main result is.
                            if("SUCCESS".equals(resJson.optString("device_report_result"))){
                                Persist.setDid(resJson.optString("device_report_did"));
                            }
                            String result = resJson.optString("result");
                            if("SUCCESS".equals(result)){
                                JSONObject res = resJson.optJSONObject("res");
                                if(res != null){
                                	// One handler on the main looper carries every result message
                                	// of this response, so they are delivered there in the order
                                	// they were sent.
                                	LoadMetasHandler handler = new LoadMetasHandler(Looper.getMainLooper());
                                    if(res.has("init_meta_data")){
                                        JSONObject init_meta_data = res.optJSONObject("init_meta_data");
                                        // The new version is saved before the list is parsed or
                                        // delivered, so a later request sends it even when this
                                        // parse yields nothing.
                                        Persist.setLatestMeta(init_meta_data.optLong("meta_version"));
                                        if(init_meta_data.has("meta_infos")){
                                            JSONArray meta_infos = init_meta_data.optJSONArray("meta_infos");
                                            List<Meta> metaList = AllParser.parserMetas(context,meta_infos);
                                            // A null or empty parse result sends no message, so
                                            // the listener hears nothing for this section.
                                            if(metaList != null && metaList.size() > 0){
                                            	if(listener != null){
                                            		Message message = new Message();
                                                    message.what = 0;
                                                    message.obj = metaList;
                                                    handler.listener = listener;
                                                    handler.sendMessage(message);
                                            	}
                                            }
                                        }
                                    }
                                    if(res.has("feed_order_data")){
                                        JSONObject feed_order_data = res.optJSONObject("feed_order_data");
                                        // length() counts keys, so the order is saved and sent
                                        // only when the object has more than two keys. It is
                                        // stored even when the listener is null; the handler then
                                        // drops the message.
                                        if(feed_order_data != null && feed_order_data.length() > 2){
                                            Persist.setFeedOrderDatas(feed_order_data.toString());
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = feed_order_data;
                                            handler.listener = listener;
                                            handler.sendMessage(message);
                                        }
                                    }
                                    if(res.has("specified_meta_data")){
                                        JSONObject specified_meta_data = res.optJSONObject("specified_meta_data");
                                        if(specified_meta_data.has("meta_infos")){
                                            JSONArray meta_infos = specified_meta_data.optJSONArray("meta_infos");
                                            List<Meta> metaList = AllParser.parserMetas(context,meta_infos);
                                            if(metaList != null && metaList.size() > 0){
                                            	if(listener != null){
                                            		Message message = new Message();
                                                    message.what = 2;
                                                    message.obj = metaList;
                                                    handler.listener = listener;
                                                    handler.sendMessage(message);
                                            	}
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON error, including one raised after some messages were
                            // already sent, posts a failure message to the main thread.
                            LoadMetasHandler handler = new LoadMetasHandler(Looper.getMainLooper());
                            handler.listener = listener;
                            handler.sendEmptyMessage(-1);
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, final String responseString, Throwable throwable) {
                L.d("Failed:" + statusCode + " " + responseString);
                // Runs on the HTTP library's callback thread and does not go through the handler.
                if(listener != null) listener.onFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Forwards the end of the request to the listener.
                if(listener != null)  listener.onFinish();
            }
        });
    }


    /**
     * In check mode it asks only whether a newer shop feed exists, sending the version field of
     * the stored shop order JSON, or 0 when none is stored. Otherwise it requests init data from
     * the latest meta version plus the sale_feed_data key. Replies are parsed and delivered
     * directly in the HTTP callback, not on a separate thread.
     */
    public static  void getShopFeedMetas(final Context context,boolean checkOnly,final OnGetMetasFromWebListener listener){
        JSONObject param = new JSONObject();
        JSONObject itemParam = new JSONObject();
        JSONArray keys = new JSONArray();
        String orderJson;
        long latestmeta = Persist.getLatestMeta();

        try {
            if(checkOnly) {
                orderJson= Persist.getShopFeedOrderDatas();
                itemParam.put("client_feed_version", !TextUtils.isEmpty(orderJson)?new JSONObject(orderJson).optLong("version"):0);
                param.put("sale_feed_check", itemParam);
                keys.put("sale_feed_check");
            }
            else {
                itemParam.put("version_id", latestmeta);
                param.put("init_meta_data", itemParam);
                keys.put("init_meta_data");
                // Only the key is listed for sale_feed_data; param holds no object for it.
                keys.put("sale_feed_data");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManager.getBoutiquePurchase(context, param, keys, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                JSONObject resJson;
                try {
                    resJson = new JSONObject(responseString);
                    String result = resJson.optString("result");
                    if("SUCCESS".equals(result)){
                        JSONObject res = resJson.optJSONObject("res");
                        if(res != null){
                            if(res.has("init_meta_data")){
                                JSONObject init_meta_data = res.optJSONObject("init_meta_data");
                                // Saved before parsing, as in getMetas.
                                Persist.setLatestMeta(init_meta_data.optLong("meta_version"));
                                if(init_meta_data.has("meta_infos")){
                                    JSONArray meta_infos = init_meta_data.optJSONArray("meta_infos");
                                    List<Meta> metaList = AllParser.parserMetas(context,meta_infos);
                                    if(metaList != null && metaList.size() > 0){
                                        if(listener != null) listener.onComplateInit(metaList);
                                    }
                                }
                            }
                            if(res.has("sale_feed_data")){
                                JSONObject feed_order_data = res.optJSONObject("sale_feed_data");
                                // When the section wraps a shop_order object, that inner object is
                                // stored and delivered; otherwise the section itself is used.
                                if(feed_order_data.has("shop_order")){
                                    feed_order_data = feed_order_data.optJSONObject("shop_order");
                                }
                                    if(feed_order_data != null){
                                        // The stored shop order supplies client_feed_version for
                                        // the next check-mode call.
                                        Persist.setShopFeedOrderDatas(feed_order_data.toString());
                                        if(listener != null)  listener.onComplateOrder(feed_order_data);
                                    }
                            }

                            if(res.has("sale_feed_check")){
                                JSONObject checkNewFeed_order_data = res.optJSONObject("sale_feed_check");
                                // Reports has_new_feedlist, which is false when the field is
                                // missing.
                                if(listener != null)
                                    listener.onComplateCheckNew(checkNewFeed_order_data.optBoolean("has_new_feedlist"));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response reports failure; this path does not call the listener's
                    // onFinish.
                    if(listener != null) listener.onFailed();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d("Failed:" + statusCode + " " + responseString);
                // Only the failure path calls the listener's onFinish in this request; a
                // successful response ends with the section callbacks.
                if(listener != null) listener.onFailed();
                if(listener != null) listener.onFinish();
            }


        });
    }


    /**
     * Builds a specified_meta_data part holding the cids, with its key. A JSON error is reported
     * through onFailed.
     */
    public static  void getMetasFromWebByCids(final Context context,final JSONArray cids,final  OnGetMetasFromWebListener listener) {
        try {
            JSONObject param = new JSONObject();
            JSONObject specifiedmeta = new JSONObject();
            specifiedmeta.put("cids",cids);
            param.put("specified_meta_data",specifiedmeta);
            JSONArray keys = new JSONArray();
            keys.put("specified_meta_data");

        } catch (JSONException e) {
            e.printStackTrace();
            if(listener != null) listener.onFailed();
        }
    }





    /**
     * Callbacks with empty bodies, so a caller overrides only the ones it needs. Depending on the
     * request, they run on the main thread through LoadMetasHandler or on the HTTP callback
     * thread.
     */
    public abstract static class OnGetMetasFromWebListener{
        public void onComplateInit(List<Meta> metaList){}
        public void onComplateSpecifie(List<Meta> metaList){}
        public void onComplateOrder(JSONObject orders){}
        public void onComplateCheckNew(boolean newFeed){}
        public void onFailed(){}
        public void onFinish(){}
    }


    /**
     * Requests init meta data from version 0 and writes the returned meta_infos, together with the
     * meta_version, as one JSON object with version and data fields to initData.json in the app
     * data path. No listener is involved, and failures are only logged.
     */
    public  static void getInitMetaToFile(final Context context){
    	JSONObject param = new JSONObject();
        JSONObject initmeta = new JSONObject();
        JSONArray keys = new JSONArray();
        try {
        	initmeta.put("version_id", 0);
        	param.put("init_meta_data", initmeta);
        	keys.put("init_meta_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        HttpManager.getMetaData(context, keys, param, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				L.d(responseString);
                JSONObject resJson;
                FileWriter fW = null;
                try {
                    resJson = new JSONObject(responseString);
                    // As in getMetas, the device id is stored whenever the device report
                    // succeeded.
                    if("SUCCESS".equals(resJson.optString("device_report_result"))){
                        Persist.setDid(resJson.optString("device_report_did"));
                    }
                    String result = resJson.optString("result");
                    if("SUCCESS".equals(result)){
                        JSONObject res = resJson.optJSONObject("res");
                        if(res != null){
                            if(res.has("init_meta_data")){
                                JSONObject init_meta_data = res.optJSONObject("init_meta_data");
                                long version = init_meta_data.optLong("meta_version");
                                if(init_meta_data.has("meta_infos")){
                                	JSONObject writeObject = new JSONObject();
                                	writeObject.put("version", version);
                                	writeObject.put("data", init_meta_data.optJSONArray("meta_infos"));
                                	String filepath = FileUtil.getDataPath(context)+"/initData.json";
                                	// The writer opens in append mode, so each successful call
                                	// adds another object after any already in the file instead of
                                	// replacing it.
                                	fW = new FileWriter(filepath, true);
                                    fW.append(writeObject.toString());
                                    fW.flush();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (IOException e){
                	e.printStackTrace();
                } finally {
                    // Closed in finally so that a JSON or IO error after opening still releases
                    // the file; an error while closing is ignored.
                    if(fW != null){
                        try {
                            fW.close();
                        } catch (IOException e) {
                        }
                    }
                }

			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				L.d("Failed:" + statusCode + " " + responseString);
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
    }

}
