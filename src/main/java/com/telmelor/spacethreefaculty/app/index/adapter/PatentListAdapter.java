/*
 * Fills each patent row from a PatentBean: the pn, apOr, bold tio and pd text, a star rating, a
 * remote image, a banner bitmap loaded from bundled assets, and a flow layout of colored status
 * tags. Rows are recycled through the view tag, so getView rebuilds every per-row part. It clears
 * the old tags and resets the banner on failure so a row never shows a previous item's data.
 * updateData either replaces or appends to the backing list and then redraws.
 */
package com.telmelor.spacethreefaculty.app.index.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;
import com.telmelor.spacethreefaculty.lib.base.widget.FlowLayoutnormal;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PatentListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private List<PatentBean> patents;
    /**
     * Shared scratch reference that is reassigned at the start of each getView; each row's own
     * holder is kept in its view tag.
     */
    private PatentViewHolder holder = null;
    private SharedPreferences prefs;
    /**
     * Holds the asset stream of the most recent banner load so that the finally block in getView
     * can close it.
     */
    private InputStream imageStream;

    public PatentListAdapter(Context context, List<PatentBean> patents) {
        super();
        this.context = context;
        this.patents = patents;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return patents.size();
    }

    @Override
    public Object getItem(int position) {
        return patents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PatentViewHolder();
            convertView = inflater.inflate(R.layout.patent_list_item, parent,
                    false);
            holder.patentImage = (ImageView) convertView
                    .findViewById(R.id.im_patent);
            holder.bannerImage = (ImageView) convertView
                    .findViewById(R.id.im_banner);
            holder.numberView = (TextView) convertView.findViewById(R.id.pn);
            holder.apView = (TextView) convertView.findViewById(R.id.ap_or);
            holder.titleView = (TextView) convertView.findViewById(R.id.tio);
            holder.titleView.getPaint().setFakeBoldText(true);
            holder.dateView = (TextView) convertView.findViewById(R.id.pd);
            holder.statusLayout = (FlowLayoutnormal) convertView
                    .findViewById(R.id.status);
            // Spacing is set once, when the row is inflated, and recycled rows keep it.
            holder.statusLayout.setHorizontalSpacing(12);
            holder.statusLayout.setVerticalSpacing(4);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (PatentViewHolder) convertView.getTag();
        }
        // 动态生成text
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 动态生成text的间距
        params.setMargins(1, 0, 10, 0);
        // A recycled row still holds the previous item's tags, so they are removed before new ones
        // are added.
        holder.statusLayout.removeAllViews();
        if (patents.get(position).getStatus().length() > 0) {
            // The status string is split on commas, with one TextView per piece. The three fixed
            // labels get green, gray and yellow backgrounds, an empty piece is hidden, and any
            // other text is shown on blue. For example, "有效,,审中" gives a green tag, a hidden view
            // and a yellow tag. String.split drops trailing empty pieces, so "有效," gives only one
            // tag.
            for (int k = 0, count = patents.get(position).getStatus().split(",").length; k < count; k++) {
                TextView statusText = new TextView(context);
                statusText.setLayoutParams(params);
                statusText.setSingleLine(true);
                statusText.setTextSize(11f);
                statusText.setTextColor(Color.parseColor("#ffffff"));
                if (patents.get(position).getStatus().split(",")[k].equals("有效")) {
                    statusText.setText("有效");
                    statusText.setBackgroundResource(R.drawable.status_green);
                } else if (patents.get(position).getStatus().split(",")[k].equals("失效")) {
                    statusText.setText("失效");
                    statusText.setBackgroundResource(R.drawable.status_gary);
                } else if (patents.get(position).getStatus().split(",")[k].equals("审中")) {
                    statusText.setText("审中");
                    statusText.setBackgroundResource(R.drawable.status_yellow);
                } else if (patents.get(position).getStatus().split(",")[k].equals("")) {
                    statusText.setVisibility(View.GONE);
                } else {
                    statusText.setText(patents.get(position).getStatus()
                            .split(",")[k]);
                    statusText.setBackgroundResource(R.drawable.status_blue);
                }
                holder.statusLayout.addView(statusText);
            }
        } else {
            // An empty status still adds one hidden view, so the layout is never left without
            // children.
            TextView statusText = new TextView(context);
            statusText.setLayoutParams(params);
            statusText.setTextSize(11f);
            statusText.setVisibility(View.GONE);
            statusText.setBackgroundResource(R.drawable.status_blue);
            statusText.setTextColor(Color.parseColor("#ffffff"));
            holder.statusLayout.addView(statusText);
        }
        // vlStar is read as a number and mapped by (v + 1) / 2, so "9" gives 5 stars and "3" gives
        // 2. An empty value sets the rating to zero.
        if (patents.get(position).getVlStar().length() > 0) {
            holder.ratingBar.setRating((Float.parseFloat(patents.get(position)
                    .getVlStar()) + 1) / 2);
        } else {
            holder.ratingBar.setRating(0);
        }
        holder.numberView.setText(patents.get(position).getPn());
        holder.apView.setText(patents.get(position).getApOr());
        holder.titleView.setText(patents.get(position).getTio());
        holder.dateView.setText(patents.get(position).getPd());
        ImageLoader.load(context, holder.patentImage, "http://" + patents.get(position).getImage());

        try {
            // The banner asset name is the pnc value with double quotes removed, lowercased, plus
            // .png. For example, "CN" in quotes opens cn.png.
            String pnc = patents.get(position).getPnc();
            pnc = pnc.replace("\"", "");
            imageStream = context.getAssets().open(pnc.toLowerCase() + ".png");
            Bitmap img_bitmap = BitmapFactory.decodeStream(imageStream);
            holder.bannerImage.setImageBitmap(img_bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset clears the banner so that a recycled row does not keep the previous
            // item's image.
            holder.bannerImage.setImageBitmap(null);
        } finally {
            // Releases the asset stream once the bitmap has been decoded.
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    public void updateData(List<PatentBean> patents, boolean clearBeforeAdd) {
        // true replaces the current items; false appends after them. The backing list is the one
        // given to the constructor, so the caller's list changes as well.
        if (clearBeforeAdd) {
            this.patents.clear();
        }
        this.patents.addAll(patents);
        try {
            // A NullPointerException thrown while observers are notified is caught and printed
            // rather than propagated.
            notifyDataSetChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public class PatentViewHolder {
        ImageView patentImage;
        ImageView bannerImage;
        TextView numberView;
        TextView apView;
        TextView titleView;
        TextView dateView;
        RatingBar ratingBar;
        FlowLayoutnormal statusLayout;
    }

}
