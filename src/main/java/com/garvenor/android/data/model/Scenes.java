/*
 * Turns a JSON feed into Scenes entries and flags the ones that changed since they were last
 * marked seen. loadScenes reads "version" and the "feed" array and copies cid, type and
 * last_modified_time into each entry. It attaches the Meta that MetaDaoManager returns for the
 * cid, then compares the timestamp with a JSON object of seen timestamps that Persist stores,
 * keyed by the cid's decimal string. updateLast writes one entry's current timestamp into that
 * same stored object, which keeps that entry from being flagged on later loads.
 */
package com.garvenor.android.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scenes {


    private String type;
    private Meta meta;
    private Long cid;
    private long last_modified_time;
    private int version;
    private boolean isHasNew;

    /**
     * Reads the feed text Persist stores and returns null when it is empty; otherwise the result
     * is whatever the two-argument form returns.
     */
    public static List<Scenes> loadScenes(Context context) {
        String s = Persist.getDiscoverScenes();
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return loadScenes(context, s);
    }

    /**
     * Returns null for empty input or any JSONException, including one from a malformed stored
     * timestamp object. Returns an empty list when "feed" is missing or empty, and in that case
     * the stored object is not rewritten.
     */
    public static List<Scenes> loadScenes(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            boolean isFirst = false;
            JSONObject lastJSONObject;
            String lastScenes = Persist.getLastDiscoverScenes();

            if (TextUtils.isEmpty(lastScenes)) {
                lastJSONObject = new JSONObject();
                isFirst = true;
            } else {
                lastJSONObject = new JSONObject(lastScenes);
            }

            JSONObject scenaesjson = new JSONObject(json);
            List<Scenes> scenesList = new ArrayList<>();

            // optInt and optLong yield 0 for a missing key, so every entry shares this version,
            // and an item without cid or last_modified_time gets 0.
            int version = scenaesjson.optInt("version");
            JSONArray array = scenaesjson.optJSONArray("feed");

            if (array != null && array.length() > 0) {
                scenesList.clear();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject objectItem = array.optJSONObject(j);
                    Scenes scenes = new Scenes();
                    scenes.setCid(objectItem.optLong("cid"));
                    scenes.setVersion(version);
                    scenes.setLast_modified_time(objectItem.optLong("last_modified_time"));
                    scenes.setType(objectItem.optString("type"));
                    scenes.setMeta(MetaDaoManager.getByCid(context, scenes.getCid()));
                    scenes.setHasNew(false);


                    // With no stored object yet, every entry is recorded and none is marked new,
                    // so the very first load never shows a new flag.
                    if (isFirst) {
                        lastJSONObject.put("" + scenes.getCid().longValue(), scenes.getLast_modified_time());
                    } else {
                        // A known cid is new only if its timestamp grew, and the stored value is
                        // left alone. For example, with stored {"7":100} and feed time 150, cid 7
                        // is flagged on each load until updateLast runs.
                        if (lastJSONObject.has("" + scenes.getCid().longValue())) {
                            long lastTimestamp = lastJSONObject.optLong("" + scenes.getCid().longValue());
                            if (scenes.getLast_modified_time() > lastTimestamp) {
                                scenes.setHasNew(true);
                            }
                        } else {
                            // An unseen cid is flagged and recorded at once, so it is flagged only
                            // on this load unless its timestamp rises later.
                            scenes.setHasNew(true);
                            lastJSONObject.put("" + scenes.getCid().longValue(), scenes.getLast_modified_time());
                        }
                    }

                    scenesList.add(scenes);
                }
                Persist.setLastDiscoverScenes(lastJSONObject.toString());
            }
            return scenesList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public long getLast_modified_time() {
        return last_modified_time;
    }

    public void setLast_modified_time(long last_modified_time) {
        this.last_modified_time = last_modified_time;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isHasNew() {
        return isHasNew;
    }

    public void setHasNew(boolean hasNew) {
        isHasNew = hasNew;
    }

    /**
     * cid must be set, or cid.longValue() throws NullPointerException. The flag is cleared before
     * the stored object is read, so it stays false even when parsing fails and nothing is written.
     */
    public void updateLast() {
        this.setHasNew(false);
        try {
            JSONObject lastJSONObject;
            String lastScenes = Persist.getLastDiscoverScenes();

            if (TextUtils.isEmpty(lastScenes)) {
                lastJSONObject = new JSONObject();
            } else {
                lastJSONObject = new JSONObject(lastScenes);
            }

            lastJSONObject.remove("" + cid.longValue());
            lastJSONObject.put("" + cid.longValue(), last_modified_time);
            Persist.setLastDiscoverScenes(lastJSONObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
