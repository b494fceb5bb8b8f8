/*
 * Shows a list of NewsBean items in a BaseAdapter, picking one of two row layouts per item by its
 * type: type 3 uses the b layout, every other type the a layout. getView inflates or recycles a
 * row and caches its child views in a holder kept as the row's tag. It then fills in a day-only
 * date, the click count, the title and an image loaded over http. Titles of items whose id is
 * stored as true in the account preferences are drawn grey. refreshItems replaces or extends the
 * backing list and tells the list view to redraw.
 */
package com.telmelor.spacethreefaculty.lib.base.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.lib.base.R;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新闻资讯
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, so the adapter works on the caller's own list object and
     * refreshItems changes that list too.
     */
    private List<NewsBean> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * View type values returned by getItemViewType; BaseAdapter requires them to stay within 0 to
     * getViewTypeCount() - 1.
     */
    private final int typeB = 0;
    private final int typeA = 1;
    /**
     * Holder of the row being bound; each getView call reassigns it before reading it, so its
     * value carries no meaning between calls.
     */
    private ViewHolderA holderA = null;
    private ViewHolderB holderB = null;
    /**
     * Date text for the row being bound; each getView call sets it, either from the item's time or
     * to an empty string, before showing it.
     */
    private String dateB = "";
    private String dateA = "";


    /**
     * Keeps the given list by reference, so it must not be null; getCount reads its size directly.
     */
    public NewsAdapter(Context context, List<NewsBean> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With isRefresh true the list is cleared first, with false the new items are appended; for
     * example, with 10 items shown, passing 5 items with false gives 15 rows and with true gives
     * 5.
     */
    public void refreshItems(List<NewsBean> newsBeans, boolean isRefresh) {
        if (isRefresh) items.clear();
        items.addAll(newsBeans);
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
        // The position is the id, so ids shift whenever the list is cleared or reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view keeps recycled rows in a separate pool for each value getItemViewType
        // returns, so a convertView handed to getView has the layout for that type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 maps to layout b; 2 and every other value, including the default 0 of an unset
        // bean, map to layout a.
        if (items.get(position).getType() == 3) {
            return typeB;
        } else if (items.get(position).getType() == 2) {
            return typeA;
        } else {
            return typeA;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A new row is inflated without attaching it to the parent, since the list view adds it
        // itself; the holder goes into the tag so a recycled row skips findViewById.
        if (convertView == null) {
            switch (type) {
                case typeA:
                    holderA = new ViewHolderA();
                    convertView = inflater.inflate(R.layout.news_item_a, parent, false);
                    holderA.time = (TextView) convertView.findViewById(R.id.new_time_a);
                    holderA.source = (TextView) convertView.findViewById(R.id.news_laiyuan_a);
                    holderA.title = (TextView) convertView.findViewById(R.id.news_title_a);
                    holderA.picture = (ImageView) convertView.findViewById(R.id.news_pic_a);
                    holderA.flag = (TextView) convertView.findViewById(R.id.news_flag_a);
                    convertView.setTag(holderA);
                    break;
                case typeB:
                    holderB = new ViewHolderB();
                    convertView = inflater.inflate(R.layout.news_item_b, parent, false);
                    holderB.time = (TextView) convertView.findViewById(R.id.new_time_b);
                    holderB.source = (TextView) convertView.findViewById(R.id.news_laiyuan_b);
                    holderB.title = (TextView) convertView.findViewById(R.id.news_title_b);
                    holderB.picture = (ImageView) convertView.findViewById(R.id.news_pic_b);
                    holderB.flag = (TextView) convertView.findViewById(R.id.news_flag_b);
                    convertView.setTag(holderB);
                    break;
            }
        } else {
            // A recycled row's tag holds the matching holder kind because rows are pooled by view
            // type.
            switch (type) {
                case typeA:
                    holderA = (ViewHolderA) convertView.getTag();
                    break;
                case typeB:
                    holderB = (ViewHolderB) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case typeA:
                SimpleDateFormat dayFormatA = new SimpleDateFormat("yyyy-MM-dd");
                Date dayA = null;
                try {
                    // The string is parsed as epoch milliseconds, formatted as yyyy-MM-dd and
                    // parsed back, which drops the time of day: a timestamp at 14:30 becomes a
                    // Date at 00:00 local time that day before DateUtil.formatDate turns it into
                    // text.
                    dayA = dayFormatA.parse(dayFormatA.format(new Long(items.get(position).getTime())));
                    dateA = DateUtil.formatDate(dayA);
                } catch (ParseException | NumberFormatException e) {
                    // A time that is null or not all digits shows no date, not the last row's.
                    dateA = "";
                    e.printStackTrace();
                }

                try {
                    // Read state is a boolean in the account preferences keyed by the item id,
                    // defaulting to false; setting black for false matters because a recycled row
                    // may still carry the grey of its previous item.
                    boolean flag = AccountUtils.getPreferences(context).getBoolean(items.get(position).getId(), false);
                    if (flag) {
                        holderA.title.setTextColor(Color.parseColor("#aeaeae")); // 已点击过的颜色变灰
                    } else {
                        holderA.title.setTextColor(Color.parseColor("#000000")); // 正常颜色
                    }

                    // The source view shows the click count string.
                    holderA.source.setText(items.get(position).getClickNum());
                    holderA.time.setText(dateA);
                    holderA.title.setText(items.get(position).getTitle());
                    ImageLoader.load(context, holderA.picture, "http://" + items.get(position).getImage());
                } catch (NullPointerException e) {
                    // A NullPointerException inside this block is logged and the remaining setters
                    // for this row are skipped, so those views keep what the recycled row showed
                    // before.
                    e.printStackTrace();
                }
                break;
            case typeB:
                SimpleDateFormat dayFormatB = new SimpleDateFormat("yyyy-MM-dd");
                Date dayB = null;
                try {
                    // Same day-only conversion as for layout a.
                    dayB = dayFormatB.parse(dayFormatB.format(new Long(items.get(position).getTime())));
                    dateB = DateUtil.formatDate(dayB);
                } catch (ParseException | NumberFormatException e) {
                    // A time that is null or not all digits shows no date, not the last row's.
                    dateB = "";
                    e.printStackTrace();
                }
                try {
                    boolean flag = AccountUtils.getPreferences(context).getBoolean(items.get(position).getId(), false);
                    if (flag) {
                        holderB.title.setTextColor(Color.parseColor("#aeaeae"));
                    } else {
                        holderB.title.setTextColor(Color.parseColor("#000000"));
                    }
                    holderB.title.setText(items.get(position).getTitle());
                    holderB.source.setText(items.get(position).getClickNum());
                    holderB.time.setText(dateB);
                    ImageLoader.load(context, holderB.picture, "http://" + items.get(position).getImage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the child views of a layout-a row so that each inflated row looks them up only once.
     */
    public class ViewHolderA {
        TextView title;
        TextView source;
        ImageView picture;
        TextView time;
        TextView flag;
    }

    /**
     * Same holder shape for layout-b rows, found under the _b view ids.
     */
    public class ViewHolderB {
        TextView title;
        TextView source;
        ImageView picture;
        TextView time;
        TextView flag;
    }

}
