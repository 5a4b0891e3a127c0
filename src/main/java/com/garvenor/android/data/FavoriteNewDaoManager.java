/*
 * Keeps the local favorites table in step with the user's favorites. Static helpers query, insert
 * and remove rows through the DAO from DaoFactory; each lookup matches on Fav_obj and sorts newest
 * Fav_time first. loadFavorite replaces the whole table with the server's list. The only shared
 * state is requestHandle, which marks a sync in progress.
 */
package com.garvenor.android.data;

import android.content.Context;

import com.garvenor.android.App;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 */
public class FavoriteNewDaoManager {

    /**
     * Key under which Persist holds the favorites total; clearAll writes 0 to it.
     */
    public static final String FAVORITES_COUNT = "favorites_count";//Persist中保存收藏总数的key

    public final static int STATE_ADD = 1;   //状态：已经添加
    public final static int STATE_DELETED = 0;   //状态：已删除
    
    /**
     * Non-null while a getUserFavo request is pending; loadFavorite refuses to start another until
     * a callback sets it back to null.
     */
    private static RequestHandle requestHandle;

    public static void clearAll(Context context) {
        FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
        if (dao == null) {
            return;
        }
        dao.deleteAll();
        Persist.set(FAVORITES_COUNT, 0);
    }

    public static List<FavoriteNew> getFavoriteAllList(Context context) {
        FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
        List<FavoriteNew> result = dao.queryBuilder()
                .orderDesc(FavoriteNewDao.Properties.Fav_time).list();
        return result;
    }
    
    public static boolean isFavorite(Context context, int fid) {
    	FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
    	List<FavoriteNew> favorites = dao.queryBuilder()
    			.where(FavoriteNewDao.Properties.Fav_obj.eq(fid))
    			.orderDesc(FavoriteNewDao.Properties.Fav_time).list();
    	if(favorites!=null&& !favorites.isEmpty()) {
    		return true;
    	}
    	return false;
    }

    public static FavoriteNew getFavoriteByCid(Context context, int cid) {
        FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
        List<FavoriteNew> cms = dao.queryBuilder()
                .where(FavoriteNewDao.Properties.Fav_obj.eq(cid))
                .orderDesc(FavoriteNewDao.Properties.Fav_time).list();
        // No match gives null; among several rows for the same object, index 0 has the latest
        // Fav_time because of the descending order.
        if (cms==null || cms.size()<=0) {
            return null;
        }
        return cms.get(0);
    }


    public static void delete(Context context, int cid) {
        FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
        // Only the newest matching row is removed per call, so duplicates for the same cid take
        // repeated calls.
        FavoriteNew cm = getFavoriteByCid(context, cid);
        if (cm!=null) {
            dao.delete(cm);
        }
    }

    public static void add(Context context, FavoriteNew fav) {
        // The event fires even when fav is null; insertOrReplace overwrites any row with the same
        // primary key.
        Stat.onEvent(context, "uf");
        FavoriteNewDao dao = DaoFactory.getFavoriteNewDao(context);
        if (fav!=null) {
            dao.insertOrReplace(fav);
        }
    }
    
    /**
     * 从服务器上加载收藏list到本地数据库
     * @param onSyncListener
     */
	public static void loadFavorite(final FavoriteDaoManager.OnSyncListener onSyncListener){
    	// A call made while a sync is pending returns without ever calling the listener.
    	if(requestHandle!=null){
    		return;
    	}
    	requestHandle = HttpManagerForNew.getUserFavo(App.mAppInstance, new TextHttpResponseHandler() {
    		public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, java.lang.Throwable throwable) {
    			L.d(responseString);
    			requestHandle = null;
    			if(onSyncListener!=null){
    				onSyncListener.onSyncFailed();
    			}
    		}
    		public void onSuccess(int arg0, org.apache.http.Header[] arg1,
    				String json) {
    			L.d(json);
    			requestHandle = null;
    			try {
					JSONObject obj = new JSONObject(json);
					String result = obj.optString("result");
					// Any result other than exactly SUCCESS counts as failure and leaves local
					// data untouched.
					if(!"SUCCESS".equals(result)){
						if(onSyncListener!=null){
		    				onSyncListener.onSyncFailed();
		    			}
						return;
					}
					JSONArray array = obj.optJSONArray("res");
					// A missing res array ends the sync silently: no listener call and no change
					// to the table.
					if(array==null){
						return;
					}
					// The table is wiped before parsing, so an empty array still empties it and
					// then reports success.
					FavoriteNewDaoManager.clearAll(App.mAppInstance);
					List<FavoriteNew> favoList = new ArrayList<FavoriteNew>();
					JsonParser.setJson2Obj(favoList, array, FavoriteNew.class);
					if (favoList.size() > 0) {
						FavoriteNewDao favoDao = DaoFactory.getFavoriteNewDao(App.mAppInstance);
						if(favoDao==null){
							if(onSyncListener!=null){
			    				onSyncListener.onSyncFailed();
			    			}
							return;
						}
						favoDao.insertInTx(favoList);
					}
					if(onSyncListener!=null){
	    				onSyncListener.onSyncSuccess();
	    			}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the listener hears neither success nor
					// failure.
					e.printStackTrace();
				}
			}
		});
    }
}
