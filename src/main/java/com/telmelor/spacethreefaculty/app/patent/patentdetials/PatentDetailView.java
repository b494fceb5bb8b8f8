/*
 * Callbacks the patent detail presenter uses to hand each request's outcome to the screen as a
 * string, one success and one error method per request.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

public interface PatentDetailView extends Contracts.ViewContract {
    void onLoadSuccess(String json);

    void onLoadError(String message);

    void onCancelCollectSuccess(String message);

    void onCancelCollectError(String message);

    void onSendPdfSuccess(String message);

    void onSendPdfError(String message);

}
