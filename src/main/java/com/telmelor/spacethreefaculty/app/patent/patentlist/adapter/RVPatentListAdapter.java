/*
 * Binds each PatentBean to a row with status tags, a star rating, text fields, a remote patent
 * image and a banner picture from the app assets. The status string is split on commas into
 * coloured tags inside a FlowLayoutnormal, and a numeric star value is mapped onto the rating bar.
 * The banner file name is derived from getPnc, and a missing asset only prints a stack trace.
 */
package com.telmelor.spacethreefaculty.app.patent.patentlist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RVPatentListAdapter extends BaseQuickAdapter<PatentBean, BaseViewHolder> {
    private Context context;
    public RVPatentListAdapter(int layoutResId, @Nullable List<PatentBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;

    }

    private InputStream imageStream = null;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, PatentBean item) {
        FlowLayoutnormal status = helper.getView(R.id.status);
        RatingBar ratingBar = helper.getView(R.id.ratingbar);
        status.setHorizontalSpacing(12);
        status.setVerticalSpacing(4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 0, 10, 0);
        // The row is recycled, so tags from its previous bind are removed before new ones are
        // added.
        status.removeAllViews();
        if (item.getStatus().length()>0) {
            // For example "失效,Extended" gives two tags, the first on status_gary and the second
            // shown as is on status_blue; empty inner pieces are added hidden.
            String[] separated = item.getStatus().split(",");
            for (int i=0;i<separated.length;i++){
                TextView textView = new TextView(context);
                textView.setLayoutParams(params);
                textView.setSingleLine(true);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#ffffff"));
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
            // With no status text a single hidden tag is added, so no tag is visible.
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(params);
            textView.setTextSize(11);
            textView.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.status_blue);
            textView.setTextColor(Color.parseColor("#ffffff"));
            status.addView(textView);
        }
        if (item.getVlStar().length()>0) {
            // The score is raised by one and halved for the bar: "7" gives 8 and then 4.0 stars,
            // and "9" gives 5.0. Text that is not a number makes parseFloat throw
            // NumberFormatException, which nothing here catches.
            float stars = Float.parseFloat(item.getVlStar())+1.0f;
            ratingBar.setRating(stars/2);
        }
        helper.setText(R.id.pn, item.getPn())
                .setText(R.id.ap_or,  item.getApOr())
                .setText(R.id.tio, item.getTio())
                .setText(R.id.pd, item.getPd())
        ;
        //加载到imageview
        ImageView patentImage = helper.getView(R.id.im_patent);
        com.telmelor.spacethreefaculty.lib.base.util.ImageLoader.load(mContext, patentImage, "http://"+item.getImage());
        try {
            ImageView bannerImg = helper.getView(R.id.im_banner);
            String imgname = item.getPnc();
            // Double quotes are stripped and the name is lower-cased before ".png" is added, so a
            // pnc of CN wrapped in quotes opens the asset cn.png.
            imgname = imgname.replace("\"", "");
            imageStream = context.getAssets().open(imgname.toLowerCase() + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            bannerImg.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not decoding worked.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
