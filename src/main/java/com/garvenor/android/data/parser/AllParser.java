/*
 * Turns server JSON into Meta, MetaGift and MetaWorthBuy models and writes them to their local DAO
 * tables. Each method gets its DAO from DaoFactory using the Context, runs the matching shared
 * parser, sometimes filters the result, and stores it in one transactional call. The parsed
 * objects are returned whether or not they were written. The single-Meta and gift-list paths store
 * only records their DAO manager reports as new, then record a table row count through Persist
 * under the key metas_count.
 */
package com.garvenor.android.data.parser;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.data.DaoFactory;
import com.garvenor.android.data.MetaDao;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.MetaGiftDao;
import com.garvenor.android.data.MetaGiftDaoManager;
import com.garvenor.android.data.MetaWorthBuyDao;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaGift;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllParser {
    /**
     * The parsers keep no per-call fields, so one static instance of each serves every call.
     */
    private static MetaParser meataParser = new MetaParser();
    private static MetaGiftParser metaGiftParser = new MetaGiftParser();
    private static MetaWorthBuyParser metaWorthBuyParser = new MetaWorthBuyParser();

    public static List<Meta> parserMetas(Context context, JSONArray array) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        // Null when array is null; elements that are not JSON objects or fail to parse are
        // dropped, so the list can be shorter than the array.
        List<Meta> list = meataParser.parseList(array);
        List<Meta> newDatas = new ArrayList<Meta>();
        if (list != null && list.size() > 0) {
            if (list != null && list.size() > 0) {
                // Every parsed Meta goes to the DAO in one call, without the newness check that
                // the single-object overload applies.
                metaDao.insertOrReplaceInTx(list);
            }
        }
        return list;
    }

    public static Meta parserMetas(Context context, JSONObject jsonObject) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        Meta item = meataParser.parse(jsonObject);
        if (item != null) {
            if (MetaDaoManager.checkMetaIsNew(context, item)) { // 只存新数据
                metaDao.insertOrReplaceInTx(item);
                // The count is read after the insert, so it includes the row just stored.
                Persist.set("metas_count", metaDao.count());
            }
        }
        return item;
    }

    public static List<MetaGift> parserMetaGifts(Context context, JSONArray array) {
        MetaGiftDao metaGiftDao = DaoFactory.getMetaGiftDao(context);
        List<MetaGift> list = metaGiftParser.parseList(array);
        List<MetaGift> newDatas = new ArrayList<MetaGift>();
        if (list != null && list.size() > 0) {
            for (MetaGift item : list) {
                // Items with an empty price or the literal N/A are never stored. For example,
                // prices "199", "" and "N/A" leave only the first as a candidate.
                if (!TextUtils.isEmpty(item.getPrice()) && !"N/A".equals(item.getPrice())) {
                    if (MetaGiftDaoManager.checkMetaIsNew(context, item)) { // 只存新数据
                        newDatas.add(item);
                    }
                }
            }
            if (newDatas != null && newDatas.size() > 0) {
                metaGiftDao.insertOrReplaceInTx(newDatas);
                Persist.set("metas_count", metaGiftDao.count());
            }
        }
        // Returns every parsed gift, including filtered-out ones, or null if array was null.
        return list;

    }

    /**
     * Parses and stores a Meta into the Meta table, the same as parserMetas with a JSONObject.
     */
    public static Meta parserMeta(Context context, JSONObject jsonObject) {
        MetaDao metaDao = DaoFactory.getMetaDao(context);
        Meta item = meataParser.parse(jsonObject);
        if (item != null) {
            if (MetaDaoManager.checkMetaIsNew(context, item)) { // 只存新数据
                metaDao.insertOrReplaceInTx(item);
                Persist.set("metas_count", metaDao.count());
            }
        }
        return item;
    }

    public static List<MetaWorthBuy> parserMetaWorthBuies(Context context, JSONArray array) {
        MetaWorthBuyDao metaWorthBuyDao = DaoFactory.getMetaWorthBuyDao(context);
        List<MetaWorthBuy> list = metaWorthBuyParser.parseList(array);
        List<MetaWorthBuy> newDatas = new ArrayList<MetaWorthBuy>();
        if (list != null && list.size() > 0) {
            for (MetaWorthBuy item : list) {
                // All parsed items are copied across with no filter, so every one is passed to the
                // DAO.
                newDatas.add(item);
            }
            if (newDatas != null && newDatas.size() > 0) {
                metaWorthBuyDao.insertOrReplaceInTx(newDatas);
            }
        }
        return list;
    }
}
