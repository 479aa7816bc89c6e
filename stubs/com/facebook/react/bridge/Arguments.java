// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        HashMap<String, Object> map = new HashMap<>();
        return new WritableMap() {
            @Override
            public void putString(String key, String value) {
                map.put(key, value);
            }

            @Override
            public HashMap<String, Object> toHashMap() {
                return new HashMap<>(map);
            }

            @Override
            public String toString() {
                return map.toString();
            }
        };
    }
}
