package com.telmelor.spacethreefaculty.lib.base.mvpbase;

/**
 * Model基类
 */
public class BaseModel {
}
