package com.telmelor.spacethreefaculty.app.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telmelor.spacethreefaculty.app.news.adapter.DragAdapter;

/**
 * The grid of followed columns, as tall as all its rows, whose order the user changes by drag: a
 * long press picks a cell up (it shows blank), moving the finger over another cell moves it there,
 * lifting the finger puts it down. The first column stays first: it can't be picked up and nothing
 * moves before it.
 */
public class DragGrid extends GridView {

    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return false;
                }
                dragPosition = position;
                // Keeps the ScrollView around from taking the move events.
                getParent().requestDisallowInterceptTouchEvent(true);
                ((DragAdapter) getAdapter()).setHiddenPosition(position);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != 0 && target != dragPosition) {
                    adapter.moveItem(dragPosition, target);
                    dragPosition = target;
                    adapter.setHiddenPosition(target);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                adapter.setHiddenPosition(INVALID_POSITION);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
