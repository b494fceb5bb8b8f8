// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the plain pull-down
// header, an arrow/spinner image beside a status text, built in code.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.utils.DensityUtil;

public class DefaultHeader extends BaseHeader {
    private final Context context;
    private final int rotationSrc;
    private final int arrowSrc;
    private ImageView image;
    private TextView text;

    public DefaultHeader(Context context, int rotationSrc, int arrowSrc) {
        this.context = context;
        this.rotationSrc = rotationSrc;
        this.arrowSrc = arrowSrc;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        int pad = DensityUtil.dip2px(context, 14);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        image = new ImageView(context);
        image.setImageResource(arrowSrc);
        int size = DensityUtil.dip2px(context, 24);
        row.addView(image, new LinearLayout.LayoutParams(size, size));
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14);
        text.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
        text.setText("下拉刷新");
        row.addView(text);
        return row;
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onPreDrag(View rootView) {
        text.setText("下拉刷新");
    }

    @Override
    public void onLimitDes(View rootView, boolean upOrDown) {
        text.setText(upOrDown ? "下拉刷新" : "松开刷新");
        image.setRotation(upOrDown ? 0 : 180);
    }

    @Override
    public void onStartAnim() {
        text.setText("正在刷新");
        image.setRotation(0);
        image.setImageResource(rotationSrc);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(800);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        image.startAnimation(spin);
    }

    @Override
    public void onFinishAnim() {
        image.clearAnimation();
        image.setImageResource(arrowSrc);
        image.setRotation(0);
        text.setText("下拉刷新");
    }
}
