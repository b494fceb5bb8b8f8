package com.telmelor.spacethreefaculty.lib.base.mvpbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.simple.eventbus.EventBus;

/**
 * Base for all fragments, the counterpart of BaseActivity: the fragment is registered with
 * EventBus from onCreate to onDestroy, so its @Subscriber methods receive posts (e.g.
 * "ReflushSelectTab" after a login). Subclasses that override onCreate or onDestroy must call
 * through.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
