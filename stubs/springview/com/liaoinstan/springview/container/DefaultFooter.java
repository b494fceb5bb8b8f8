// Stand-in for SpringView (com.liaoinstan.springview), written for this project: the plain pull-up
// footer, a status text built in code.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.utils.DensityUtil;

public class DefaultFooter extends BaseHeader {
    private final Context context;
    private TextView text;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14);
        int pad = DensityUtil.dip2px(context, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText("上拉加载更多");
        return text;
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onPreDrag(View rootView) {
        text.setText("上拉加载更多");
    }

    @Override
    public void onLimitDes(View rootView, boolean upOrDown) {
        text.setText(upOrDown ? "上拉加载更多" : "松开加载更多");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在加载…");
    }

    @Override
    public void onFinishAnim() {
        text.setText("上拉加载更多");
    }
}
