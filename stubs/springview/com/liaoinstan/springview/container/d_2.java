// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the base of the
// pull header/footer views (BaseHeader) with the callbacks SpringView makes, under the app's names.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class d_2 {
    /** getView: create the view inside viewGroup; return it (or viewGroup if already attached). */
    public abstract View f(LayoutInflater inflater, ViewGroup viewGroup);

    /** onDropAnim: the view has been pulled dy pixels. */
    public abstract void b(View rootView, int dy);

    /** onStartAnim: the refresh / load has started. */
    public abstract void g();

    /** onLimitDes: the pull crossed the trigger distance; upOrDown false = went past it, true = back. */
    public abstract void h(View rootView, boolean upOrDown);

    /** onPreDrag: a pull is starting. */
    public abstract void i(View rootView);

    /** onFinishAnim: the refresh / load has finished. */
    public abstract void d();
}
