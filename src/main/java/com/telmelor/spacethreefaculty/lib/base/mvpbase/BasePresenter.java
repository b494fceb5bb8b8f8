/*
 * Base presenter that keeps its model, an application context and a weak reference to its view;
 * attachView fills them and subscribes to EventBus, detachView clears the view and unsubscribes.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.content.Context;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public class BasePresenter<M extends BaseModel, V extends MvpView> {

    public M model;
    public Context context;
    public Reference<V> viewRef;

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
            EventBus.getDefault().unregister(this);
        }
    }

    public V getView() {
        return viewRef.get();
    }

    public void attachView(V view) {
        // The model class is the first type argument of the concrete presenter; MvpManager creates
        // it once and shares it.
        model = (M) MvpManager.getInstance().getModel(MvpManager.getGenericClass(this, 0));
        EventBus.getDefault().register(this);
        viewRef = new WeakReference<>(view);
        context = MvpManager.getInstance().getContext();
    }

}
