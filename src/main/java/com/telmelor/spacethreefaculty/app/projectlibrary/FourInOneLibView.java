/*
 * Callbacks the presenter uses to hand a raw search result or an error message to the screen.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

/**
 * 四合一视图层接口
 */

public interface FourInOneLibView extends Contracts.ViewContract {
  void showFindResult(String rst);

  void showError(String error);

}
