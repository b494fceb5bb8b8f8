package com.telmelor.spacethreefaculty.app.index.bean;

/**
 * An app update offer (getVersion). MineFragment only declares a field of this type.
 */
public class UpdateBean {
}
