package com.telmelor.spacethreefaculty.lib.base.mvpbase;

/**
 * MVP结构接口标记器
 * Activity的Contract接口一律继此接口
 */
public interface ContractMarker {
}
