// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
// Tags live in SharedPreferences; the server allows 64 per device.
package com.umeng.message.tag;

import android.content.SharedPreferences;

import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TagManager {
    private static final int MAX_TAGS = 64;
    private final SharedPreferences mPreferences;

    public TagManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public void addTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        Set<String> all = load();
        all.addAll(Arrays.asList(tags));
        boolean ok = all.size() <= MAX_TAGS;
        if (ok) {
            mPreferences.edit().putStringSet("tags", all).apply();
        }
        // Remain is worked out on the device as 64 minus the stored tags, so 60 tags give 4,
        // rather than coming back from Umeng's server.
        callback.onMessage(ok, new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - load().size()));
    }

    public void deleteTags(UPushTagCallback<ITagManager.Result> callback, String... tags) {
        Set<String> all = load();
        all.removeAll(Arrays.asList(tags));
        mPreferences.edit().putStringSet("tags", all).apply();
        callback.onMessage(true, new ITagManager.Result("ok", MAX_TAGS - all.size()));
    }

    public void getTags(UPushTagCallback<List<String>> callback) {
        callback.onMessage(true, new ArrayList<>(load()));
    }

    private Set<String> load() {
        return new TreeSet<>(mPreferences.getStringSet("tags", new TreeSet<>()));
    }
}
