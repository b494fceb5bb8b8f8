package com.telmelor.spacethreefaculty.lib.base.mvpbase;

/**
 * 接口collection
 * 包含两类：
 * 1.View类接口
 * 2.Activity类接口
 */
public class Contracts {

    /**
     * View的Contract接口一律继此接口
     */
    public interface ViewContract extends MvpView {

    }

    /**
     * Activity的Contract接口一律继此接口
     */
    public interface ActivityContract extends ContractMarker {

    }

}
