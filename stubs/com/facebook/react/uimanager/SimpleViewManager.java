// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
package com.facebook.react.uimanager;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
    @ReactProp(name = "borderRadius")
    public void setBorderRadius(T view, float borderRadius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), borderRadius);
            }
        });
        view.setClipToOutline(borderRadius > 0);
    }
}
