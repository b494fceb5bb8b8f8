/*
 * Binds a list of PatentBean items to rows of the patent_list_item layout for an Android list
 * view. getView inflates a row only when no recycled view is passed, and keeps its child views in
 * a ViewHolder stored as the row's tag. On every call it rebinds all fields: status tags built
 * from a comma-separated string, a percentage from the similarity value, the text fields, a remote
 * image and a banner bitmap read from the app's assets. refresh changes the list given to the
 * constructor and tells the view to redraw.
 */
package com.telmelor.spacethreefaculty.app.patent.creativitymark.adapter;

import android.content.Context;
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

/**
 * 描述:专利管家列表适配器
 */

public class PatentListAdapter extends BaseAdapter {
    /**
     * Holds the row's child views so findViewById runs once per inflated row; getView stores it
     * with setTag and reads it back when a row is recycled.
     */
    public class ViewHolder {
        TextView patentNumber;
        ImageView patentImage;
        ImageView bannerImage;
        TextView applicant;
        TextView title;
        TextView publishDate;
        RatingBar ratingBar;
        TextView similarity;
        FlowLayoutnormal statusLayout;
    }

    private Context context;
    /**
     * Asset stream for the banner being decoded; getView closes it in its finally block after each
     * bind.
     */
    private InputStream stream;
    private List<PatentBean> items;
    private LayoutInflater inflater = null;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * from one row to the next.
     */
    private ViewHolder holder = null;

    /**
     * 适配器构造函数
     *
     * @param context：UI上下文
     * @param datas：专利列表的数据项
     */
    public PatentListAdapter(Context context, List<PatentBean> datas) {
        this.context = context;
        // Keeps the caller's list by reference, so refresh changes that same list.
        items = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * With isRefresh true, datas replaces the current rows; with false it is appended after them,
     * so 10 rows plus 10 more gives 20. notifyDataSetChanged then makes the list view call getView
     * again for visible rows.
     */
    public void refresh(List<PatentBean> datas, boolean isRefresh) {
        if (isRefresh) {
            items.clear();
        }
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // 根据自定义的Item 布局加载布局
            convertView = inflater.inflate(R.layout.patent_list_item, parent, false);
            holder.patentImage = (ImageView) convertView.findViewById(R.id.im_patent);
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.im_banner);
            holder.patentNumber = (TextView) convertView.findViewById(R.id.pn);
            holder.applicant = (TextView) convertView.findViewById(R.id.ap_or);
            holder.title = (TextView) convertView.findViewById(R.id.tio);
            holder.publishDate = (TextView) convertView.findViewById(R.id.pd);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

            holder.similarity = (TextView) convertView.findViewById(R.id.similarity);
            // Set only when the row is first built; no later bind hides it, so recycled rows keep
            // it visible.
            holder.similarity.setVisibility(View.VISIBLE);
            holder.statusLayout = (FlowLayoutnormal) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the status tags of the item it showed before, so they are
        // cleared before the new ones are added.
        holder.statusLayout.removeAllViews();
        if (items.get(position).getStatus().length() > 0) {
            // A value such as 有效,审中 splits into two tokens. Each becomes a small white-text
            // TextView with a 10px right margin in the flow layout.
            String[] status = items.get(position).getStatus().split(",");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            for (int i = 0; i < status.length; i++) {
                TextView patentActualStatus = new TextView(context);
                patentActualStatus.setLayoutParams(params);
                patentActualStatus.setTextSize(9);
                patentActualStatus.setTextColor(Color.parseColor("#ffffff"));
                // The exact-match checks run before the length test below, so the four-character
                // labels 无效宣告, 无效申请 and 中国同族 still show. Drawables: status_green for 有效,
                // status_gary for 失效, status_yellow for 审中, status_blue for the other listed
                // labels.
                if (status[i].equals("有效")) {
                    patentActualStatus.setText("有效");
                    patentActualStatus.setBackgroundResource(R.drawable.status_green);
                } else if (status[i].equals("失效")) {
                    patentActualStatus.setText("失效");
                    patentActualStatus.setBackgroundResource(R.drawable.status_gary);
                } else if (status[i].equals("审中")) {
                    patentActualStatus.setText("审中");
                    patentActualStatus.setBackgroundResource(R.drawable.status_yellow);
                } else if (status[i].equals("诉讼")) {
                    patentActualStatus.setText("诉讼");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("质押")) {
                    patentActualStatus.setText("质押");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("转让")) {
                    patentActualStatus.setText("转让");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("许可")) {
                    patentActualStatus.setText("许可");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("复审")) {
                    patentActualStatus.setText("复审");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("无效宣告")) {
                    patentActualStatus.setText("无效宣告");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("无效申请")) {
                    patentActualStatus.setText("无效申请");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);

                } else if (status[i].equals("中国同族")) {
                    patentActualStatus.setText("中国同族");
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].length() >= 5) {
                    patentActualStatus.setVisibility(View.GONE);
                    patentActualStatus.setBackgroundResource(R.drawable.status_blue);
                } else if (status[i].equals("不确定")) {
                    patentActualStatus.setVisibility(View.GONE);
                } else {
                    patentActualStatus.setVisibility(View.GONE);
                }
                holder.statusLayout.addView(patentActualStatus);
            }
        } else {
            // An empty status string adds a single hidden placeholder TextView, so no tags are
            // visible.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            TextView patentActualStatus = new TextView(context);
            patentActualStatus.setLayoutParams(params);
            patentActualStatus.setTextSize(9);
            patentActualStatus.setVisibility(View.GONE);
            patentActualStatus.setBackgroundResource(R.drawable.status_blue);
            patentActualStatus.setTextColor(Color.parseColor("#ffffff"));
            holder.statusLayout.addView(patentActualStatus);
        }


        // The similarity string is parsed as a fraction and turned into a percentage by
        // truncation, not rounding: 0.857 gives 85.7, which is cast to 85 and shown as 相似度:85%.
        double similarity = Double.parseDouble(items.get(position).getSimilarity());

        int percent = (int) (similarity * 100);
        holder.similarity.setText("相似度:" + percent + "%");
        holder.similarity.setTextColor(Color.RED);

        holder.patentNumber.setText(items.get(position).getPn());

        // Hidden on every bind, so rows of this list never show a rating.
        holder.ratingBar.setVisibility(View.GONE);

        holder.applicant.setText(items.get(position).getApplicant());

        holder.title.setText(items.get(position).getTio());

        holder.publishDate.setText(items.get(position).getPd());
        //加载专利图片
        ImageLoader.load(context, holder.patentImage,
                "http://" + items.get(position).getImage());

        // The banner name is getPnc() with its first and last characters dropped, then
        // lower-cased, so a value of [XY] loads xy.png from assets.
        try {
            //加载专利表示banner
            String bannerCode = items.get(position).getPnc().substring(1, items.get(position).getPnc().length() - 1);
            String assetName = bannerCode.toLowerCase();
            stream = context.getAssets().open(assetName + ".png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            holder.bannerImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            holder.bannerImage.setImageBitmap(null);
        } finally {
            // The stream is closed whether or not decoding succeeded; a failure to close is only
            // logged.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
