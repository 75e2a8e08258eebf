/*
 * Prunes empty entries under the "custom" map of a request data map, in place, and returns the
 * same outer map. Each public clearEmpty* method first checks that the data and its custom map
 * exist and are non-empty, then runs clearCustom on its own keys: batchinfo, the three file keys,
 * or vidlist. clearCustom sends a single-map value to clearItem and a list value to clearListItem.
 * Each of these removes the whole key when nothing usable is left.
 */
package com.alvalin.vctb.business.javascript.plugin.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class MapUtils {
    public static final String BATCH_ITEM_KEY = "datavid";
    public static final String BATCH_KEY = "batchinfo";
    public static final String FILE_ITEM_KEY = "filelocation";
    public static final String VIDLIST_KEY = "vidlist";
    /**
     * A missing key is left alone. A null value, or one that is neither a List nor a HashMap,
     * makes the helpers throw; the exception is caught and printed, and the key stays.
     */
    private static void clearCustom(HashMap<String, ?> custom, String key) {
        if (!custom.containsKey(key)){
            return;
        }
        try {
            Object obj = custom.get(key);
            if (!(obj instanceof List)) {
                HashMap<String, ?> o = (HashMap<String, ?>) obj;
                clearItem(custom, key, o);
            } else {
                List<HashMap<String, ?>> o = (List<HashMap<String, ?>>) obj;
                clearListItem(custom, key, o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"unchecked"})
    public static HashMap<String, ?> clearEmptyBatch(HashMap<String, ?> data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        if (!data.containsKey("custom")) {
            return data;
        }
        // The custom value must be a HashMap or null; anything else makes this cast throw to the
        // caller, because it sits outside clearCustom's try.
        HashMap<String, ?> custom = (HashMap<String, ?>) data.get("custom");
        if (custom == null || custom.isEmpty()) {
            return data;
        }
        clearCustom(custom, BATCH_KEY);
        return data;
    }

    @SuppressWarnings({"unchecked"})
    public static HashMap<String, ?> clearEmptyFile(HashMap<String, ?> data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        if (!data.containsKey("custom")) {
            return data;
        }
        HashMap<String, ?> custom = (HashMap<String, ?>) data.get("custom");
        if (custom == null || custom.isEmpty()) {
            return data;
        }
        clearCustom(custom, "trackimages");
        clearCustom(custom, "files");
        clearCustom(custom, "trackvideo");
        return data;
    }

    @SuppressWarnings({"unchecked"})
    public static HashMap<String, ?> clearEmptyVidList(HashMap<String, ?> data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        if (!data.containsKey("custom")) {
            return data;
        }
        HashMap<String, ?> custom = (HashMap<String, ?>) data.get("custom");
        if (custom == null || custom.isEmpty()) {
            return data;
        }
        clearCustom(custom, VIDLIST_KEY);
        return data;
    }

    /**
     * The outer key picks the inner key: batchinfo looks for datavid, vidlist for vidlist, and
     * anything else for filelocation. The outer key is removed when the item is empty, lacks the
     * inner key, or holds an empty list or an empty or null string there.
     */
    private static void clearItem(HashMap<String, ?> custom, String key, HashMap<String, ?> item) {
        if (item.isEmpty()) {
            custom.remove(key);
            return;
        }
        String k;
        if (TextUtils.equals(key, BATCH_KEY)) {
            k = BATCH_ITEM_KEY;
        } else if (TextUtils.equals(key, VIDLIST_KEY)) {
            k = VIDLIST_KEY;
        } else {
            k = FILE_ITEM_KEY;
        }
        if (item.containsKey(k)) {
            Object o = item.get(k);
            if (o instanceof List) {
                List<String> list = (List) o;
                if (list.isEmpty()) {
                    custom.remove(key);
                }
            } else {
                String val = (String) o;
                if (TextUtils.isEmpty(val)) {
                    custom.remove(key);
                }
            }
        } else {
            custom.remove(key);
        }
    }

    /**
     * For lists, only batchinfo has its own inner key; every other outer key, vidlist included, is
     * checked by filelocation.
     */
    private static void clearListItem(HashMap<String, ?> custom, String key, List<HashMap<String, ?>> list) {
        if (list.isEmpty()) {
            custom.remove(key);
            return;
        }
        String k;
        if (TextUtils.equals(key, BATCH_KEY)) {
            k = BATCH_ITEM_KEY;
        } else {
            k = FILE_ITEM_KEY;
        }
        // Removing an element shifts the rest left, so i steps back to read the new element at the
        // same index. For [{filelocation:""}, {filelocation:"x"}], the first is removed and the
        // second is then read at index 0.
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, ?> item = list.get(i);
            if (item.containsKey(k)) {
                String val = (String) item.get(k);
                if (TextUtils.isEmpty(val)) {
                    list.remove(i);
                    i--;
                }
            } else {
                list.remove(i);
                i--;
            }
        }
        // Drops the key once every element has been pruned.
        if (list.isEmpty()) {
            custom.remove(key);
        }
    }

}
