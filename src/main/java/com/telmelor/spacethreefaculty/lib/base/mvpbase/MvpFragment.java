/*
 * Fragment base that ties a page to a presenter cached in MvpManager: onCreate opens the userinfo
 * preferences and attaches the presenter, onResume attaches it again and onDestroy detaches it
 * only if it still points at this page's view.
 */
package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    public P presenter;
    public SharedPreferences preferences = null;
    public SharedPreferences.Editor editor = null;

    public abstract MvpView createView();

    public void initPresenter() {
        MvpManager manager = MvpManager.getInstance();
        manager.putView(this.getClass(), this);
        // The presenter class is the fragment's first type argument, so a subclass must extend
        // MvpFragment with a concrete presenter class directly; every page naming that class gets
        // the same instance.
        presenter = (P) manager.getPresenter(MvpManager.getGenericClass(this, 0));
        presenter.attachView(createView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same userinfo file BaseActivity opens, so both read and write one set of values.
        preferences = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE);
        editor = preferences.edit();
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // As in MvpActivity, the page in front takes the shared presenter back.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MvpManager.getInstance().removeView(this.getClass());
        // Detaches the shared presenter only while it still serves this page; the presenter itself
        // stays cached in MvpManager.
        if (presenter.viewRef != null && presenter.viewRef.get() == createView()) {
            presenter.detachView();
        }
    }

}
