/*
 * Binds each PatentBean to a text-only row: status tags built from the item's comma-separated
 * status, then its pn, apOr and tio strings. Each bind empties the FlowLayoutnormal and adds one
 * TextView per status piece, with a background chosen by the piece's value.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;

import java.io.InputStream;
import java.util.List;

public class RVPatentTextListAdapter extends BaseQuickAdapter<PatentBean, BaseViewHolder> {
    private Context context;
    public RVPatentTextListAdapter(int layoutResId, @Nullable List<PatentBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    private InputStream imageStream = null;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PatentBean item) {
        FlowLayoutnormal status = helper.getView(R.id.status);

        status.setHorizontalSpacing(12);
        status.setVerticalSpacing(4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 10, 0);
        // The row is recycled, so the previous item's tags are removed before the new ones are
        // added.
        status.removeAllViews();
        if (item.getStatus().length()>0) {
            // split keeps inner empty pieces and drops trailing ones: "审中,,X" gives three pieces
            // and "审中," gives one.
            String[] separated = item.getStatus().split(",");
            for (int i=0;i<separated.length;i++){
                TextView textView = new TextView(context);
                textView.setLayoutParams(params);
                textView.setSingleLine(true);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#ffffff"));
                // The three known status words get the status_green, status_gary and status_yellow
                // backgrounds; an empty piece is added hidden, and any other text is shown as is
                // on status_blue.
                if (separated[i].equals("有效")) {
                    textView.setText("有效");
                    textView.setBackgroundResource(R.drawable.status_green);
                } else if (separated[i].equals("失效")) {
                    textView.setText("失效");
                    textView.setBackgroundResource(R.drawable.status_gary);
                } else if (separated[i].equals("审中")) {
                    textView.setText("审中");
                    textView.setBackgroundResource(R.drawable.status_yellow);
                } else if (separated[i].equals("")) {
                    textView.setVisibility(View.GONE);
                }else {
                    textView.setText(separated[i]);
                    textView.setBackgroundResource(R.drawable.status_blue);
                }
                status.addView(textView);
            }
        } else {
            // With no status text a single hidden tag is added, so the row shows no tag.
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setTextSize(11);
            textView.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.status_blue);
            textView.setTextColor(Color.parseColor("#ffffff"));
            status.addView(textView);
        }
        // Each setText returns the holder, which lets the three text fields be set in one chain.
        helper.setText(R.id.pn, item.getPn())
                .setText(R.id.ap_or, item.getApOr())
                .setText(R.id.tio, item.getTio())
        ;
    }
}
