/*
 * Static helpers shared by the library-screen tests. They find views by id under a screen's root
 * view, read the tab strip of the SlidingTabLayout, reach the node pager's pages through its
 * BasePagerAdapter, and drive touch gestures and the filter drawer. await joins main-looper time
 * to TestServer.waitFor, so conditions that depend on delayed posts can become true.
 */
package com.telmelor.spacethreefaculty.library;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.TestServer;
import com.telmelor.spacethreefaculty.lib.base.adapter.BasePagerAdapter;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the library screens' tests. */
public final class LibraryTestHelper {
    /**
     * Only static members, so no instances.
     */
    private LibraryTestHelper() {
    }

    /** Waits for the condition while letting delayed posts (the lists' 100 ms refresh) run. */
    static void await(BooleanSupplier condition) {
        TestServer.waitFor(() -> {
            // Each poll moves the main looper 150 ms forward, longer than the 100 ms refresh
            // delay, so a pending refresh runs before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return condition.getAsBoolean();
        });
    }

    static TextView tab(View root, int i) {
        SlidingTabLayout tabs = root.findViewById(R.id.lib_tab_third);
        // The tab views are the children of the layout's first child, the strip, in tab order.
        return (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    static int tabCount(View root) {
        return ((SlidingTabLayout) root.findViewById(R.id.lib_tab_third)).getTabCount();
    }

    static boolean hasBadge(TextView tab) {
        // Compound drawables come as left, top, right, bottom; any drawable at the right (index 2)
        // counts as a badge.
        return tab.getCompoundDrawables()[2] != null;
    }

    /** The root view of page i of the node pager. */
    static View page(View root, int i) {
        ViewPager pager = root.findViewById(R.id.custom_lib_viewpager);
        // Goes through the adapter's fragment; Fragment.getView() is null until that page's view
        // has been created.
        return ((BasePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static ListView list(View root, int i) {
        return page(root, i).findViewById(R.id.prolib_listview);
    }

    /**
     * Returns the text shown, so callers compare it as a String such as "4".
     */
    static String total(View root, int i) {
        return ((TextView) page(root, i).findViewById(R.id.total_count)).getText().toString();
    }

    /** Drags a finger over the view by dy pixels (negative: up, load more; positive: down, refresh). */
    public static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The start point leaves room for the drag: 400 for an upward pull, 10 for a downward one.
        // For dy = -300 the finger goes down at 400, moves to 250, then to 100, and lifts at 100,
        // 10 ms per step.
        float y = dy < 0 ? 400 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** Ticks a status box, taps clear all, then cancels the country choice; both reset the drawer. */
    static void clearAllAndResetCountry(View root) {
        // Opens the drawer and ticks a status box, so that clear all has something to reset.
        root.findViewById(R.id.prolib_filter).performClick();
        CheckBox valid = root.findViewById(R.id.youxiao_lib);
        valid.performClick();
        root.findViewById(R.id.clearall_lib).performClick();
        assertFalse(valid.isChecked());

        root.findViewById(R.id.nation_lib).performClick();
        // The country choice shows as a popup window, found as the application's latest one;
        // cancelling it must leave the country field empty.
        PopupWindow countries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        countries.getContentView().findViewById(R.id.cancle_country).performClick();
        assertEquals("", ((TextView) root.findViewById(R.id.tv_nation_lib)).getText().toString());
    }
}
