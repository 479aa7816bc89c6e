// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
