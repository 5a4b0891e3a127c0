/*
 * Parses the discover configuration JSON, either passed in or read from the copy kept by Persist,
 * into a version number, two Category trees and a list of Activity tiles. loadCategory is the only
 * place the fields are set. Category.parse turns each of tags and category into ordered groups of
 * ids plus a map from each id to its raw display object, and Activity items keep their background
 * as raw JSON. Missing parts stay null or take defaults rather than failing, so callers must check
 * each getter's result.
 */
package com.garvenor.android.data.model;

import android.text.TextUtils;

import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discover page configuration, the "res" object of v2/discover:
 * {"discover_version": 3, "tags": {...}, "category": {...}, "activity": [{"title", "target",
 * "action", "background": {"type", "url"}}]}, where tags and category each are
 * {"layout": [{"l1": "id", "l2": ["id", ...]}], "meta": {"id": {"name", "background", ...}}}.
 */
public class DiscoverCategory {

    /**
     * Stays -1 both before parsing and when the json has no discover_version.
     */
    private int discover_version = -1;
    private Category tags;
    private Category category;
    private List<Activity> activity;

    /**
     * The copy cached by Persist.setDiscoverCategory, or null when there is none.
     */
    public static DiscoverCategory loadCategory() {
        return loadCategory(Persist.getDiscoverCategory());
    }

    /**
     * Null for an empty or malformed json.
     */
    public static DiscoverCategory loadCategory(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only this constructor can throw, for text that is not a JSON object. The opt calls
            // below return defaults instead, so a valid object with missing keys still yields an
            // instance.
            JSONObject obj = new JSONObject(json);
            DiscoverCategory discoverCategory = new DiscoverCategory();
            discoverCategory.discover_version = obj.optInt("discover_version", -1);
            discoverCategory.tags = Category.parse(obj.optJSONObject("tags"));
            discoverCategory.category = Category.parse(obj.optJSONObject("category"));
            // activity stays null, not empty, when the key is missing or is not an array.
            // Non-object items are skipped, and missing strings become empty strings through
            // optString.
            JSONArray activityArray = obj.optJSONArray("activity");
            if (activityArray != null) {
                discoverCategory.activity = new ArrayList<Activity>();
                for (int i = 0; i < activityArray.length(); i++) {
                    JSONObject item = activityArray.optJSONObject(i);
                    if (item == null) continue;
                    Activity activity = new Activity();
                    activity.title = item.optString("title");
                    activity.target = item.optString("target");
                    activity.action = item.optString("action");
                    activity.background = item.optJSONObject("background");
                    discoverCategory.activity.add(activity);
                }
            }
            return discoverCategory;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getDiscover_version() {
        return discover_version;
    }

    public Category getTags() {
        return tags;
    }

    public Category getCategory() {
        return category;
    }

    public List<Activity> getActivity() {
        return activity;
    }

    /**
     * Groups (layout) of ids, and each id's display data (meta).
     */
    public static class Category {
        private List<Layout> layout;
        private Map<String, JSONObject> meta;

        static Category parse(JSONObject json) {
            // A missing or non-object section yields a null Category, so getTags or getCategory
            // can return null.
            if (json == null) {
                return null;
            }
            Category category = new Category();
            // Past the null check, layout and meta are always created, so at worst they are empty.
            category.layout = new ArrayList<Layout>();
            JSONArray layoutArray = json.optJSONArray("layout");
            if (layoutArray != null) {
                for (int i = 0; i < layoutArray.length(); i++) {
                    JSONObject item = layoutArray.optJSONObject(i);
                    if (item == null) continue;
                    Layout layout = new Layout();
                    layout.l1 = item.optString("l1");
                    layout.l2 = new ArrayList<String>();
                    JSONArray l2Array = item.optJSONArray("l2");
                    if (l2Array != null) {
                        for (int j = 0; j < l2Array.length(); j++) {
                            // optString turns a non-string id into its string form and a missing
                            // one into an empty string, so l2 keeps the array's length.
                            layout.l2.add(l2Array.optString(j));
                        }
                    }
                    category.layout.add(layout);
                }
            }
            category.meta = new HashMap<String, JSONObject>();
            JSONObject metaJson = json.optJSONObject("meta");
            // names() is null for an empty object, hence the check before iterating.
            if (metaJson != null && metaJson.names() != null) {
                JSONArray names = metaJson.names();
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i);
                    // A value that is not an object is stored as null under its id, so lookups
                    // must check for a null value as well as for a missing key.
                    category.meta.put(name, metaJson.optJSONObject(name));
                }
            }
            return category;
        }

        public List<Layout> getLayout() {
            return layout;
        }

        public Map<String, JSONObject> getMeta() {
            return meta;
        }
    }

    /**
     * One group: its own id (l1) and the ids inside it (l2).
     */
    public static class Layout {
        private String l1;
        private ArrayList<String> l2;

        public String getL1() {
            return l1;
        }

        public ArrayList<String> getL2() {
            return l2;
        }
    }

    /**
     * A header tile: action "search" searches for target, otherwise target is a page url.
     */
    public static class Activity {
        private String title;
        private String target;
        private String action;
        /**
         * Kept as the raw background object; it is null when the item has none or when it is not
         * an object.
         */
        private JSONObject background;

        public String getTitle() {
            return title;
        }

        /**
         * Only title and target have setters; action and background are fixed once parsed.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getAction() {
            return action;
        }

        public JSONObject getBackground() {
            return background;
        }
    }
}
