package com.telmelor.spacethreefaculty.lib.base.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telmelor.spacethreefaculty.R;

/**
 * The avatar source chooser: a full-screen popup with a panel at the bottom holding "拍照"
 * (R.id.headimg_take_photo), "从相册选择" (R.id.headimg_select_album) and "取消". The first two
 * go to the listener given, which dismisses the popup itself; "取消" and a tap on the dimmed
 * area close it. Layout: R.layout.base_select_photo.
 */
public class SelectPhoto extends PopupWindow {

    public SelectPhoto(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.base_select_photo, null);
        content.findViewById(R.id.headimg_take_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.headimg_select_album).setOnClickListener(itemsOnClick);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        content.findViewById(R.id.base_select_photo_cancel).setOnClickListener(close);
        content.setOnClickListener(close);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // a background lets the back key and outside touches close the popup
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
