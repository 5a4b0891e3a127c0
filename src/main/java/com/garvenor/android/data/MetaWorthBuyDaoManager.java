/*
 * Queries and maintains stored MetaWorthBuy records, and each method gets its DAO from DaoFactory
 * for the given Context. Tags are stored as one "|"-delimited string. A LIKE query or a full scan
 * narrows the rows, and an in-memory check then requires a whole "|tag|" match.
 * getMetaByTagsAndPlatforms filters by platform first and then by tags, and an empty filter falls
 * back to every stored row. getByUrl and getByEntryId return the newest-published match, and
 * checkMetaIsNew only asks whether any match exists.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.MetaWorthBuy;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MetaWorthBuyDaoManager {
    public static List<MetaWorthBuy> getAllMeta(Context context){
        MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        // All rows, latest pub_time first, with the larger entry id first on ties. The filter
        // methods below fall back to this list.
        return metaWorthBuyDao.queryBuilder().orderDesc(MetaWorthBuyDao.Properties.Pub_time , MetaWorthBuyDao.Properties.Entry_id).list();
    }

    public static void removeAllMetas(Context context){
        MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        // Deletes every row while the table itself remains.
        metaWorthBuyDao.deleteAll();
    }

    public static void dropOldTable(Context context){
        // Delegates entirely to the DAO's drapOldTable.
        DaoFactory.getMetaWorthBuyDao(context).drapOldTable();
    }

    public static List<MetaWorthBuy> getMetaByTitle(Context context , String title){
        // An empty title returns null rather than a list, unlike the tag filters, which return
        // every row.
        if(TextUtils.isEmpty(title)){
            return null;
        }
        MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        QueryBuilder qb = metaWorthBuyDao.queryBuilder();
        // Upper-casing both the TITLE column and the pattern makes the match case-insensitive, so
        // "Lamp" finds "desk LAMP".
        List<MetaWorthBuy> metaWorthBuyList = metaWorthBuyDao.queryRaw("where upper(TITLE) like ? order by PUB_TIME desc", "%" + title.toUpperCase() + "%");
        return metaWorthBuyList;
    }

    public static List<MetaWorthBuy> getMetaByTag(Context context , String title){
        MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        List<MetaWorthBuy> metaWorthBuyList = new ArrayList<MetaWorthBuy>();	
        // With no tag, every row is returned without the publish-time cutoff applied below.
        if(TextUtils.isEmpty(title)){
        	metaWorthBuyList = MetaWorthBuyDaoManager.getAllMeta(context);
        }else{
        	QueryBuilder qb = metaWorthBuyDao.queryBuilder();
        	// Pub_time is compared in seconds. Rows dated up to 30 seconds past the current time
        	// still pass, and rows dated later are held back.
        	qb.where(qb.and(MetaWorthBuyDao.Properties.Tags.like("%" + title + "%"),
        			MetaWorthBuyDao.Properties.Pub_time.lt(System.currentTimeMillis()/1000 + 30))).orderDesc(MetaWorthBuyDao.Properties.Pub_time);
        	List<MetaWorthBuy> metas = (List<MetaWorthBuy>) qb.list();
        	if(metas != null){
        		// tags are stored "|"-delimited; require an exact tag match
        		for(MetaWorthBuy item:metas){
        			boolean isLabLegal = false;
					if(!TextUtils.isEmpty(item.getTags())){
        				String labelTmp = "|" + title + "|";
        				// LIKE alone accepts partial tags, but wrapping the tag in "|" rejects
        				// them. Tag "pen" keeps "|pen|ink|" and drops "|pencil|", so only tags
        				// bounded by "|" on both sides can match.
        				if(item.getTags().contains(labelTmp)){
        					isLabLegal = true;
        				}
        			}
					if(isLabLegal){
						metaWorthBuyList.add(item);
					 }
        		}
        	}
        }
        
        return metaWorthBuyList;
    }
    
    
    /**
     * Keeps a row if any of the titles is one of its whole tags. It scans all rows in memory with
     * no publish-time cutoff, and a null or empty list returns every row.
     */
    public static List<MetaWorthBuy> getMetaByTags(Context context , List<String> titles){
    	MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        List<MetaWorthBuy> metaWorthBuyList = new ArrayList<MetaWorthBuy>();
        if(titles != null && titles.size() > 0){
    		List<MetaWorthBuy> metas = MetaWorthBuyDaoManager.getAllMeta(context);
    		if(metas != null){
    			for(MetaWorthBuy item:metas){
    				boolean isLabLegal = false;
    				if(!TextUtils.isEmpty(item.getTags())){
    					for(int i=0;i<titles.size();i++){
    						String labelTmp = "|" + titles.get(i) + "|";
    						// Stops at the first matching title, so each row is added at most
    						// once.
    						if(item.getTags().contains(labelTmp)){
    							isLabLegal = true;
    							break;
    						}
    					}
    				}
    				 if(isLabLegal){
    					 metaWorthBuyList.add(item);
    				 }

    			}
    		}
    	}else{
    		metaWorthBuyList = MetaWorthBuyDaoManager.getAllMeta(context);
    	}

        return metaWorthBuyList;
    }
    
    public static List<MetaWorthBuy> getMetaByPlatforms(Context context , List<String> platforms){
    	MetaWorthBuyDao metaWorthBuyDao;
        metaWorthBuyDao = metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        List<MetaWorthBuy> metaWorthBuyList = new ArrayList<MetaWorthBuy>();

    	if(platforms != null && platforms.size() > 0){
    		QueryBuilder qb = metaWorthBuyDao.queryBuilder();
    		// IN restricts rows to the listed platforms, and the same 30-second future cutoff as
    		// getMetaByTag applies.
    		qb.where(qb.and(MetaWorthBuyDao.Properties.Platform.in(platforms),
    				MetaWorthBuyDao.Properties.Pub_time.lt(System.currentTimeMillis()/1000 + 30))).orderDesc(MetaWorthBuyDao.Properties.Pub_time);
    		metaWorthBuyList = (List<MetaWorthBuy>) qb.list();

    	}else{
    		metaWorthBuyList = MetaWorthBuyDaoManager.getAllMeta(context);
    	}

        return metaWorthBuyList;
    }
    
    
    /**
     * Example: platforms ["a"] with titles ["x","y"] first fetches rows of platform a, then keeps
     * those tagged |x| or |y|.
     */
    public static List<MetaWorthBuy> getMetaByTagsAndPlatforms(Context context , List<String> titles,List<String> platforms){
    	List<MetaWorthBuy> metaWorthBuyList = new ArrayList<MetaWorthBuy>();
        if((titles != null && titles.size() > 0) || (platforms != null && platforms.size() > 0)){
    		// When platforms is empty but titles are present, this call returns every row and the
    		// tag check below does all the filtering.
    		List<MetaWorthBuy> metas = getMetaByPlatforms(context , platforms);
    		if(metas != null){
    			if(titles != null && titles.size() > 0){
    				for(MetaWorthBuy item:metas){
        				boolean isLabLegal = false;
        				if(!TextUtils.isEmpty(item.getTags())){
        					for(int i=0;i<titles.size();i++){
        						String labelTmp = "|" + titles.get(i) + "|";
        						if(item.getTags().contains(labelTmp)){
        							isLabLegal = true;
        							break;
        						}
        					}

        				}
        				if(isLabLegal){
     					  metaWorthBuyList.add(item);
        				}
        			}
    			}else{
    				// With no tags requested, the platform result is returned as it is.
    				metaWorthBuyList = metas;
    			}
    		}
    	}else{
    		metaWorthBuyList = MetaWorthBuyDaoManager.getAllMeta(context);
    	}

        return metaWorthBuyList;
    }
    
    public static MetaWorthBuy getByUrl(Context context, String url){
        if(TextUtils.isEmpty(url))
            return null;

        // Same two-form url lookup as the gift manager: the raw url, and a form with the
        // "#diaodiao" suffix and the article host removed.
        String url_origin = url + "" ;
        if(url_origin.endsWith("#diaodiao")){
            url_origin = url_origin.substring(0 , url_origin.length() - "#diaodiao".length());
        }

        AppConfig config = AppConfig.getInstance(context);
        String replacedHost = config.url_prefix.article_host;

        // stored urls may be relative to the article host
        if(url_origin.startsWith(replacedHost)){
            url_origin = url_origin.replaceAll(replacedHost , "");
        }

        QueryBuilder<MetaWorthBuy> metaQb = DaoFactory.getMetaWorthBuyDao(context).queryBuilder();
        List<MetaWorthBuy> metas = metaQb.where(metaQb.or(MetaWorthBuyDao.Properties.Url.eq(url),
                MetaWorthBuyDao.Properties.Url.eq(url_origin)))
                .orderDesc(MetaWorthBuyDao.Properties.Pub_time).list();
        if(metas == null || metas.isEmpty()){
            return null;
        }

        // The newest pub_time wins when several rows share the url.
        return metas.get(0);
    }

    public static MetaWorthBuy getByEntryId(Context context, long entryId){
        List<MetaWorthBuy> metas = (List<MetaWorthBuy>) DaoFactory.getMetaWorthBuyDao(context).queryBuilder().where(MetaWorthBuyDao.Properties.Entry_id.eq(entryId)).orderDesc(MetaWorthBuyDao.Properties.Pub_time).list();
        if(metas == null || metas.isEmpty()){
            return null;
        }

        return metas.get(0);
    }

    /**
     * Returns true only when no stored row matches, by entry id when it is positive and by url
     * otherwise. Field values are not compared.
     */
    public static boolean checkMetaIsNew(Context context , MetaWorthBuy meta){
        MetaWorthBuy m = null;
        if(meta.getEntry_id() != null && meta.getEntry_id() > 0)
            m = getByEntryId(context, meta.getEntry_id());
        else
            m = getByUrl(context, meta.getUrl());
        if(m == null){
            return true;
        }

        return false;
    }
}
