package com.telmelor.spacethreefaculty.lib.base.mvpbase;

/**
 * 基本View接口
 */
public interface BaseView {
}
