/*
 * Process-wide registry behind the MVP classes: one map, keyed by fully qualified class name,
 * holds models and presenters created on first request, plus views that screens put in and take
 * out. Models and presenters are made by reflection from a no-argument constructor and then reused
 * by every caller asking for the same class. setContext has to be called before presenters attach,
 * since BasePresenter copies the context from here.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MvpManager<M extends BaseModel, V extends BaseView, P extends BasePresenter> {

    public Map<String, Object> cache;

    public Context context;

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class; class initialization makes that
         * creation happen once even across threads.
         */
        private final static MvpManager instance = new MvpManager();
    }

    public static MvpManager getInstance() {
        return SingletonHolder.instance;
    }

    private MvpManager() {
    }

    /**
     * 确保有容器可用
     */
    private void ensureCache() {
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
    }

    public Context getContext() {
        return context;
    }

    public M getModel(Class<M> modelClass) {
        ensureCache();
        if (!cache.containsKey(modelClass.getName())) {
            createModel(modelClass);
        }
        // Null when creation failed, since createModel only logs its exceptions.
        return (M) cache.get(modelClass.getName());
    }

    public P getPresenter(Class<P> presenterClass) {
        ensureCache();
        if (!cache.containsKey(presenterClass.getName())) {
            createPresenter(presenterClass);
        }
        return (P) cache.get(presenterClass.getName());
    }

    public V getView(Class<V> viewClass) {
        if (cache == null) {
            // Returns null rather than creating anything: views enter the map only through
            // putView.
            return null;
        }
        if (!cache.containsKey(viewClass.getName())) {
            return null;
        }
        return (V) cache.get(viewClass.getName());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void createModel(Class<M> modelClass) {
        ensureCache();

        if (!cache.containsKey(modelClass.getName())) {
            try {
                // Needs an accessible no-argument constructor; a failure is logged and leaves no
                // entry.
                M m = (M) Class.forName(modelClass.getName()).newInstance();
                cache.put(modelClass.getName(), m);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void createPresenter(Class<P> presenterClass) {
        ensureCache();

        if (!cache.containsKey(presenterClass.getName())) {
            try {
                P p = (P) Class.forName(presenterClass.getName()).newInstance();
                cache.put(presenterClass.getName(), p);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void putView(Class<V> viewClass, V view) {
        ensureCache();

        // Overwrites any earlier view stored under the same class name.
        cache.put(viewClass.getName(), view);
    }

    public void removeView(Class viewClass) {
        if (cache == null) {
            return;
        }
        cache.remove(viewClass.getName());
    }

    public static Class getGenericClass(Object object, int pos) {
        // The object's class must directly extend a parameterized type whose argument at pos is a
        // plain class; for class LoginPresenter extends BasePresenter<LoginModel, LoginView>, pos
        // 0 gives LoginModel. A raw superclass or a type variable fails the casts.
        ParameterizedType parameterizedType = (ParameterizedType) object.getClass().getGenericSuperclass();
        Class cls = (Class) parameterizedType.getActualTypeArguments()[pos];
        return cls;
    }

}
