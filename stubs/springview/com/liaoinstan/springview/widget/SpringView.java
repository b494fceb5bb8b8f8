// Stand-in for SpringView (com.liaoinstan.springview), written for this project: a FrameLayout
// around one content view (the list). Dragging down while the content is at its top (or up while it
// is at its bottom) slides the header (footer) in; releasing past the header's (footer's) height
// starts onRefresh() (onLoadmore()) until onFinishFreshAndLoad() ends it. callFresh() starts a
// refresh from code.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseHeader;
import com.liaoinstan.springview.utils.DensityUtil;

public class SpringView extends FrameLayout {

    /** OVERLAP leaves the content in place, FOLLOW moves it with the pull. */
    public enum Type { OVERLAP, FOLLOW }

    /** onRefresh() for a pull down, onLoadmore() for a pull up. */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private BaseHeader header, footer;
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

    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        this.header = header;
        headerBox = replaceBox(headerBox, Gravity.TOP);
        headerView = attach(header, headerBox);
    }

    public void setFooter(BaseHeader footer) {
        this.footer = footer;
        footerBox = replaceBox(footerBox, Gravity.BOTTOM);
        footerView = attach(footer, footerBox);
    }

    /** Show the header and call onRefresh(). */
    public void callFresh() {
        if (state != IDLE) {
            return;
        }
        startAction(1);
    }

    /** End a refresh or load and put everything back. */
    public void onFinishFreshAndLoad() {
        int was = state;
        state = IDLE;
        moveTo(0);
        if (was == REFRESHING && header != null) {
            header.onFinishAnim();
        } else if (was == LOADING && footer != null) {
            footer.onFinishAnim();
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

    private static View attach(BaseHeader handler, FrameLayout box) {
        if (handler == null) {
            return null;
        }
        View v = handler.getView(LayoutInflater.from(box.getContext()), box);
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
        return height > 0 ? height : DensityUtil.dip2px(getContext(), 60);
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
        BaseHeader handler = dragDir > 0 ? header : footer;
        if (handler != null) {
            handler.onPreDrag(dragDir > 0 ? headerView : footerView);
        }
        return true;
    }

    private void drag(float offset) {
        moveTo(offset);
        boolean down = dragDir > 0;
        BaseHeader handler = down ? header : footer;
        View view = down ? headerView : footerView;
        if (handler == null) {
            pastLimit = Math.abs(offset) >= limit(null);
            return;
        }
        if (view.getMeasuredHeight() > 0) {
            handler.onDropAnim(view, (int) offset);
        }
        boolean past = Math.abs(offset) >= limit(down ? headerBox : footerBox);
        if (past != pastLimit) {
            pastLimit = past;
            handler.onLimitDes(view, !past);
        }
    }

    /** dir 1: refresh (header), -1: load more (footer). */
    private void startAction(int dir) {
        state = dir > 0 ? REFRESHING : LOADING;
        moveTo(dir > 0 ? limit(headerBox) : -limit(footerBox));
        BaseHeader handler = dir > 0 ? header : footer;
        if (handler != null) {
            handler.onStartAnim();
        }
        if (listener != null) {
            if (dir > 0) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    /** Positive offset: header pulled in from the top; negative: footer from the bottom. */
    private void moveTo(float offset) {
        View c = content();
        if (c != null) {
            c.setTranslationY(type == Type.FOLLOW ? offset : 0);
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
