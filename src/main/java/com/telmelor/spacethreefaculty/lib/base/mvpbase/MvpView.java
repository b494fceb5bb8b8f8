package com.telmelor.spacethreefaculty.lib.base.mvpbase;

/**
 * View的Contract接口一律继此接口
 */
public interface MvpView extends BaseView {

}
