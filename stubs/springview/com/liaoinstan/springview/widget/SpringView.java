// Stand-in for SpringView (com.liaoinstan.springview), written for this project: a FrameLayout
// around one content view (the list). Dragging down while the content is at its top (or up while it
// is at its bottom) slides the header (footer) in; releasing past the header's (footer's) height
// starts onRefresh() (a(), load more) until C() ends it. g() starts a refresh from code.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.b.a_2;
import com.liaoinstan.springview.container.d_2;

public class SpringView extends FrameLayout {

    /** Type: OVERLAP leaves the content in place, FOLLOW moves it with the pull. */
    public enum h { OVERLAP, FOLLOW }

    /** OnFreshListener: onRefresh() for a pull down, a() (onLoadmore) for a pull up. */
    public interface g {
        void onRefresh();

        void a();
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private h type = h.FOLLOW;
    private g listener;
    private d_2 header, footer;
    private FrameLayout headerBox, footerBox;
    private View headerView, footerView;
    private int state = IDLE;
    private final int touchSlop;
    private float downY;
    private int dragDir; // 0 none, 1 pulling down (header), -1 pulling up (footer)
    private boolean pastLimit;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setType(h type) {
        this.type = type;
    }

    public void setListener(g listener) {
        this.listener = listener;
    }

    public void setHeader(d_2 header) {
        this.header = header;
        headerBox = replaceBox(headerBox, Gravity.TOP);
        headerView = attach(header, headerBox);
    }

    public void setFooter(d_2 footer) {
        this.footer = footer;
        footerBox = replaceBox(footerBox, Gravity.BOTTOM);
        footerView = attach(footer, footerBox);
    }

    /** callFresh: show the header and call onRefresh(). */
    public void g() {
        if (state != IDLE) {
            return;
        }
        startAction(1);
    }

    /** onFinishFreshAndLoad: end a refresh or load and put everything back. */
    public void C() {
        int was = state;
        state = IDLE;
        moveTo(0);
        if (was == REFRESHING && header != null) {
            header.d();
        } else if (was == LOADING && footer != null) {
            footer.d();
        }
    }

    private FrameLayout replaceBox(FrameLayout old, int gravity) {
        if (old != null) {
            removeView(old);
        }
        FrameLayout box = new FrameLayout(getContext());
        box.setVisibility(INVISIBLE);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return box;
    }

    private static View attach(d_2 handler, FrameLayout box) {
        if (handler == null) {
            return null;
        }
        View v = handler.f(LayoutInflater.from(box.getContext()), box);
        if (v != null && v != box && v.getParent() == null) {
            box.addView(v);
        }
        return v == null ? box : v;
    }

    private View content() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child != headerBox && child != footerBox) {
                return child;
            }
        }
        return null;
    }

    private int limit(FrameLayout box) {
        int height = box == null ? 0 : box.getHeight();
        return height > 0 ? height : a_2.a(getContext(), 60);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return dragDir != 0 || tryStartDrag(ev.getY() - downY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0 && !tryStartDrag(ev.getY() - downY)) {
                    return true;
                }
                float dy = (ev.getY() - downY) / 2;
                drag(dragDir > 0 ? Math.max(0, dy) : Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    int dir = dragDir;
                    dragDir = 0;
                    if (pastLimit && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startAction(dir);
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean tryStartDrag(float dy) {
        View c = content();
        if (state != IDLE || listener == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && (c == null || !c.canScrollVertically(-1))) {
            dragDir = 1;
        } else if (dy < 0 && (c == null || !c.canScrollVertically(1))) {
            dragDir = -1;
        } else {
            return false;
        }
        downY += dy > 0 ? touchSlop : -touchSlop;
        pastLimit = false;
        d_2 handler = dragDir > 0 ? header : footer;
        if (handler != null) {
            handler.i(dragDir > 0 ? headerView : footerView);
        }
        return true;
    }

    private void drag(float offset) {
        moveTo(offset);
        boolean down = dragDir > 0;
        d_2 handler = down ? header : footer;
        View view = down ? headerView : footerView;
        if (handler == null) {
            pastLimit = Math.abs(offset) >= limit(null);
            return;
        }
        if (view.getMeasuredHeight() > 0) {
            handler.b(view, (int) offset);
        }
        boolean past = Math.abs(offset) >= limit(down ? headerBox : footerBox);
        if (past != pastLimit) {
            pastLimit = past;
            handler.h(view, !past);
        }
    }

    /** dir 1: refresh (header), -1: load more (footer). */
    private void startAction(int dir) {
        state = dir > 0 ? REFRESHING : LOADING;
        moveTo(dir > 0 ? limit(headerBox) : -limit(footerBox));
        d_2 handler = dir > 0 ? header : footer;
        if (handler != null) {
            handler.g();
        }
        if (listener != null) {
            if (dir > 0) {
                listener.onRefresh();
            } else {
                listener.a();
            }
        }
    }

    /** Positive offset: header pulled in from the top; negative: footer from the bottom. */
    private void moveTo(float offset) {
        View c = content();
        if (c != null) {
            c.setTranslationY(type == h.FOLLOW ? offset : 0);
        }
        if (headerBox != null) {
            headerBox.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            headerBox.setTranslationY(offset - limit(headerBox));
        }
        if (footerBox != null) {
            footerBox.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            footerBox.setTranslationY(offset + limit(footerBox));
        }
    }
}
