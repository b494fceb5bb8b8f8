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

import com.liaoinstan.springview.b.a_2;

public class DefaultFooter extends d_2 {
    private final Context context;
    private TextView text;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View f(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14);
        int pad = a_2.a(context, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText("上拉加载更多");
        return text;
    }

    @Override
    public void b(View rootView, int dy) {
    }

    @Override
    public void i(View rootView) {
        text.setText("上拉加载更多");
    }

    @Override
    public void h(View rootView, boolean upOrDown) {
        text.setText(upOrDown ? "上拉加载更多" : "松开加载更多");
    }

    @Override
    public void g() {
        text.setText("正在加载…");
    }

    @Override
    public void d() {
        text.setText("上拉加载更多");
    }
}
