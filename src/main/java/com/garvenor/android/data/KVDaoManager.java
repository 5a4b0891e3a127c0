/*
 * Stores string values by string key in the KV table, acting as a small persistent map.
 */
package com.garvenor.android.data;

import android.content.Context;

import com.garvenor.android.data.model.KV;

/**
 * 缓存各种数据，用于持久化
 * @see KV
 */
public class KVDaoManager {

    public static void put(Context context, String key, String value) {
        KVDao dao = DaoFactory.getKVDao(context);
        // An existing key is updated in place rather than inserted again.
        KV load = dao.load(key);
        if (load == null) {
            KV kv = new KV();
            kv.setKey(key);
            kv.setValue(value);
            dao.insert(kv);
        } else {
            load.setValue(value);
            dao.update(load);
        }
    }


    public static String get(Context context, String key)  {
        KVDao dao = DaoFactory.getKVDao(context);
        KV kv = dao.load(key);
        if (kv == null ) {
            // A missing key gives an empty string, while a stored null value is returned as null.
            return "";
        }
        return kv.getValue();
    }

}
