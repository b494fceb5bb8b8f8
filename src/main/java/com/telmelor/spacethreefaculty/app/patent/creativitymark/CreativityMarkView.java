/*
 * Callbacks that show a mark result string or an error text.
 */
package com.telmelor.spacethreefaculty.app.patent.creativitymark;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

public interface CreativityMarkView extends Contracts.ViewContract {
    void showMarkResult(String result);

    void showMarkError(String result);
}
