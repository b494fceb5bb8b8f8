// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the base of the
// pull header/footer views with the callbacks SpringView makes.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {
    /** Create the view inside viewGroup; return it (or viewGroup if already attached). */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** The view has been pulled dy pixels. */
    public abstract void onDropAnim(View rootView, int dy);

    /** The refresh / load has started. */
    public abstract void onStartAnim();

    /** The pull crossed the trigger distance; upOrDown false = went past it, true = back. */
    public abstract void onLimitDes(View rootView, boolean upOrDown);

    /** A pull is starting. */
    public abstract void onPreDrag(View rootView);

    /** The refresh / load has finished. */
    public abstract void onFinishAnim();
}
