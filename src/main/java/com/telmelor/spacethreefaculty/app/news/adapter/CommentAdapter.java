/*
 * Binds a list of comments to rows showing nickname, time, text and avatar, reusing inflated rows
 * through a ViewHolder kept in each row's tag. A username equal to the account is shown masked,
 * while others appear as they are. addComments either replaces or extends the caller's list and
 * redraws.
 */
package com.telmelor.spacethreefaculty.app.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.news.model.CommentItem;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;
import com.telmelor.spacethreefaculty.lib.base.widget.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /** 上下文 */
    private Context context;
    /**
     * A single shared field reassigned on every getView call; it only holds the holder of the row
     * being bound.
     */
    private ViewHolder holder = null;
    private List<CommentItem> comments;

    public CommentAdapter(Context mContext, List<CommentItem> mComments) {
        this.inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.comments = mComments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views looked up only once; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.comment, parent, false);
            // 从layout中找到组件
            holder.nickname = convertView.findViewById(R.id.comment_nickname);
            holder.time = convertView.findViewById(R.id.comment_time);
            holder.content = convertView.findViewById(R.id.comment_content);
            holder.headImg = convertView.findViewById(R.id.user_headimg);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // When the username is the account itself, characters 3 to 7 are masked: "13812345678"
        // gives the substring "12345" and shows "138****678". The name needs at least 8
        // characters, and replace masks every occurrence of that substring.
        if (!comments.get(position).getUsername().equals(comments.get(position).getAccount())){
            // 设置数据
            holder.nickname.setText(comments.get(position).getUsername());
        }else {
            String substring = comments.get(position).getUsername().substring(3, 8);
            String replacement = comments.get(position).getUsername().replace(substring, "****");
            holder.nickname.setText(replacement);
        }

        holder.time.setText(comments.get(position).getTime());
        holder.content.setText(comments.get(position).getContent());
        ImageLoader.load(context,holder.headImg,"http://"+comments.get(position).getHeadImg());
        return convertView;
    }
    public void addComments(List<CommentItem> commentItems,boolean isPull) {
        // isPull true replaces the list, as on a refresh, and false appends the next page; the
        // list is the one passed to the constructor, so the caller's list changes too.
        if(isPull) comments.clear();
        comments.addAll(commentItems);
        notifyDataSetChanged();
    }
    public class ViewHolder{
        TextView nickname;
        TextView time;
        TextView content;
        CircleImageView headImg;
    }
}
