/*
 * Pull-to-refresh header for the springview library that draws a frame-by-frame figure: a still
 * first frame at rest, a forward pull animation, a reversed release animation and a looping
 * refresh animation. The constructor builds all three AnimationDrawables up front from drawable
 * ids. getView inflates the layout and has to run before any callback that touches imageView.
 * onDropAnim widens the image with the drag, onLimitDes plays pull or release, onStartAnim loops
 * the refresh frames and onFinishAnim returns to the still frame.
 */
package com.telmelor.spacethreefaculty.lib.base.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.liaoinstan.springview.R;
import com.liaoinstan.springview.container.BaseHeader;
import com.liaoinstan.springview.utils.DensityUtil;

public class MTHeader extends BaseHeader {
    private int[] pullFrames = {R.drawable.mt_pull, R.drawable.mt_pull01, R.drawable.mt_pull02, R.drawable.mt_pull03, R.drawable.mt_pull04, R.drawable.mt_pull05};
    private int[] refreshFrames = {R.drawable.mt_refreshing01, R.drawable.mt_refreshing02, R.drawable.mt_refreshing03, R.drawable.mt_refreshing04, R.drawable.mt_refreshing05, R.drawable.mt_refreshing06};
    private AnimationDrawable pullAnimation, releaseAnimation, refreshAnimation;
    private ImageView imageView;
    private Context context;

    public MTHeader(Context context) {
        this(context, null, null);
    }

    /**
     * A null frame array keeps the default set. Frame 0 of pullFrames is the idle image shown by getView
     * and onFinishAnim, so a replacement array should start with it.
     */
    public MTHeader(Context context, int[] pullFrames, int[] refreshFrames) {
        this.context = context;
        if (pullFrames != null) {
            this.pullFrames = pullFrames;
        }
        if (refreshFrames != null) {
            this.refreshFrames = refreshFrames;
        }
        pullAnimation = new AnimationDrawable();
        releaseAnimation = new AnimationDrawable();
        refreshAnimation = new AnimationDrawable();
        // Starts at index 1 because frame 0 is already shown as the still image, so pulling plays
        // frames 1 to the last at 100 ms each.
        for (int m = 1; m < this.pullFrames.length; m++) {
            Drawable frame = ContextCompat.getDrawable(context, this.pullFrames[m]);
            pullAnimation.addFrame(frame, 100);
            refreshAnimation.setOneShot(true);
        }
        // Plays every pull frame in reverse, ending on frame 0, so the header settles back on its
        // resting image.
        for (int m = this.pullFrames.length - 1; m >= 0; m--) {
            Drawable frame = ContextCompat.getDrawable(context, this.pullFrames[m]);
            releaseAnimation.addFrame(frame, 100);
            refreshAnimation.setOneShot(true);
        }
        for (int id : this.refreshFrames) {
            Drawable frame = ContextCompat.getDrawable(context, id);
            refreshAnimation.addFrame(frame, 150);
            // This loop runs last, so the refresh animation repeats; with an empty refreshFrames
            // array the one-shot setting from the earlier loops stays.
            refreshAnimation.setOneShot(false);
        }
    }

    @Override
    public void onDropAnim(View rootView, int headerHeight) {
        int maxHeight = DensityUtil.dip2px(context, 45);
        // All integer arithmetic: with a 135 px maximum (45 dp at 3x density), a 200 px drag and a
        // 600 px tall root, 200 * 135 / 600 gives 45 px. The result passes the maximum only once
        // the drag exceeds the root's height, and then the last width is kept. The root must
        // already be measured with a non-zero height.
        float scale = Math.abs(headerHeight) * maxHeight / rootView.getMeasuredHeight();
        if (scale > maxHeight) {
            return;
        }
        ViewGroup.LayoutParams viewParams = imageView.getLayoutParams();
        viewParams.width = (int) scale;
        imageView.setLayoutParams(viewParams);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true the call returns the parent itself, so findViewById searches the
        // whole parent for the image.
        View view = inflater.inflate(R.layout.meituan_header, viewGroup, true);
        imageView = (ImageView) view.findViewById(R.id.meituan_header_img);
        if (pullFrames != null && pullFrames.length > 0) {
            imageView.setImageResource(pullFrames[0]);
        }
        return view;
    }

    @Override
    public void onStartAnim() {
        imageView.setImageDrawable(refreshAnimation);
        refreshAnimation.start();
    }

    @Override
    public void onLimitDes(View rootView, boolean isPullDown) {
        if (!isPullDown) {
            imageView.setImageDrawable(pullAnimation);
            pullAnimation.setOneShot(true);
            pullAnimation.start();
        } else {
            imageView.setImageDrawable(releaseAnimation);
            releaseAnimation.setOneShot(true);
            releaseAnimation.start();
        }
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onFinishAnim() {
        if (pullFrames != null && pullFrames.length > 0) {
            imageView.setImageResource(pullFrames[0]);
        }
    }
}
