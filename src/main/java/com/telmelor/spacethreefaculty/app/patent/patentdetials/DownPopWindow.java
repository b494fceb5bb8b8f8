/*
 * A centered popup built from the progress layout, with a title, a numeric progress bar and a
 * cancel button. Callers reach these through the getters to fill them in and wire them up.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.lib.base.widget.NumberProgressBar;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Description：进度Pop
 */

public class DownPopWindow extends CenterPopupView {

    public DownPopWindow(@NonNull Context context) {
        super(context);
    }



    /**
     * Each getter looks the view up again by id in the popup's content, so it returns null if that
     * id is not in the layout.
     */
    public TextView getTitle() {
        return (TextView)findViewById(R.id.down_title);
    }

    public NumberProgressBar getProgressBar() {
        return (NumberProgressBar)findViewById(R.id.progress);
    }

    public TextView getCancleBtn() {
        return  (TextView)findViewById(R.id.progress_cancle);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.progress;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * These overrides return the base class values unchanged.
     */
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

    }
}
