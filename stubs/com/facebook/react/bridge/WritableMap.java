// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
    void putString(String key, String value);

    HashMap<String, Object> toHashMap();
}
