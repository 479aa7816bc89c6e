// Stand-in for React Native (not served here: react-android is refused, npm's AAR needs a native JS engine).
// createView/updateView/removeView are what the JS renderer asks for: the view is made by its
// manager, props go through the manager's @ReactProp methods, and the view sits in the activity.
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule implements NativeModule {
    private final ReactApplicationContext mReactContext;
    private final List<ViewManager> mViewManagers;
    private final NativeViewHierarchyManager mNativeViewHierarchyManager = new NativeViewHierarchyManager();
    private final Map<Integer, ViewManager> mTagsToManagers = new HashMap<>();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        mReactContext = reactContext;
        mViewManagers = viewManagers;
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public void addUIBlock(UIBlock block) {
        // The block is posted straight to the main looper, unlike React Native, which runs it
        // after the current batch of UI operations is applied.
        new Handler(Looper.getMainLooper()).post(() -> block.execute(mNativeViewHierarchyManager));
    }

    /**
     * Runs at once on the calling thread with a plain props map, whereas React Native takes a
     * ReadableMap and queues the operation for the UI thread.
     */
    public void createView(int tag, String className, Map<String, Object> props) {
        for (ViewManager manager : mViewManagers) {
            if (manager.getName().equals(className)) {
                View view = manager.createViewInstance(new ThemedReactContext(mReactContext, mReactContext.getCurrentActivity()));
                mNativeViewHierarchyManager.mTagsToViews.put(tag, view);
                mTagsToManagers.put(tag, manager);
                ((ViewGroup) mReactContext.getCurrentActivity().findViewById(android.R.id.content)).addView(view);
                updateView(tag, props);
                return;
            }
        }
        throw new IllegalArgumentException("No view manager named " + className);
    }

    public void updateView(int tag, Map<String, Object> props) {
        ViewManager manager = mTagsToManagers.get(tag);
        View view = mNativeViewHierarchyManager.resolveView(tag);
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            Method setter = findSetter(manager, prop.getKey());
            try {
                setter.invoke(manager, view, convert(prop.getValue(), setter.getParameterTypes()[1]));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Error while updating prop " + prop.getKey(), e);
            }
        }
    }

    public void removeView(int tag) {
        View view = mNativeViewHierarchyManager.resolveView(tag);
        ((ViewGroup) view.getParent()).removeView(view);
        mNativeViewHierarchyManager.mTagsToViews.remove(tag);
        mTagsToManagers.remove(tag);
    }

    private static Method findSetter(ViewManager manager, String name) {
        for (Class<?> c = manager.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name)) {
                    return method;
                }
            }
        }
        throw new IllegalArgumentException("No @ReactProp named " + name + " in " + manager.getName());
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class) return number.intValue();
            if (type == float.class) return number.floatValue();
            if (type == double.class) return number.doubleValue();
        }
        return value;
    }
}
