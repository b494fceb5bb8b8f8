package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    public P presenter;

    public abstract MvpView createView();

    public void initPresenter() {
        MvpManager manager = MvpManager.getInstance();
        manager.putView(this.getClass(), this);
        // Type argument 0 of the direct superclass names the presenter, e.g. LoginActivity extends
        // MvpActivity<LoginPresenter>; one cached instance serves each presenter class.
        presenter = (P) manager.getPresenter(MvpManager.getGenericClass(this, 0));
        presenter.attachView(createView());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so BaseActivity setup is done before the presenter attaches.
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached presenter is shared by every screen that names its class, so the screen in
        // front takes it back (another one may have attached it since this one was created).
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MvpManager.getInstance().removeView(this.getClass());
        // Detached only while it still serves this screen; otherwise another screen has it.
        if (presenter.viewRef != null && presenter.viewRef.get() == createView()) {
            presenter.detachView();
        }
    }

}
