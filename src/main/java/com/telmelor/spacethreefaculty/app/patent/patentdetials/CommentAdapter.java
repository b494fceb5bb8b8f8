/*
 * Binds comment beans to rows of a list view and handles each row's buttons. getView fills a
 * recycled row from the bean at its position. The like button asks the repository to add or cancel
 * a like and, on a success reply, updates that bean and redraws. The delete button goes through
 * DeleteClickListener and its confirm and result callbacks, which end in removeItem. The list is
 * shared with whoever created the adapter and is edited in place.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.CommentBean;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.ImageLoader;
import com.telmelor.spacethreefaculty.lib.base.widget.CircleImageView;

import rx.Subscriber;

import java.util.List;

/**
 * One row per comment: user name, date, text, like count and avatar, with a delete button on the
 * comments the user may delete and a like button that shows whether the user liked it.
 */
public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Shared by every getView call and meaningful only during one: it points at the holder of the
     * row being bound, and no click listener reads it.
     */
    private ViewHolder holder = null;
    /**
     * Holds the caller's list itself, so setComments and removeItem change the contents the
     * creating activity sees too.
     */
    List<CommentBean> comments;
    Context context;
    public CommentAdapter(Context context, List<CommentBean> comments) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.comments=comments;
    }

    /**
     * List.remove(Object) drops the first element equal to the bean; a bean no longer in the list
     * changes nothing but still triggers a redraw.
     */
    final void removeItem(CommentBean comment){
        comments.remove(comment);
        notifyDataSetChanged();
    }

    /**
     * With replace true the list is replaced; otherwise entries are appended.
     */
    public void setComments(List<CommentBean> list, boolean replace) {
        // Clearing runs before adding, so passing the adapter's own list with replace true leaves
        // it empty; with replace false, three shown plus two new gives five rows.
        if (replace)
        {
            comments.clear();
        }
         comments.addAll(list);
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift down once a row above is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means a fresh row: it is inflated, its views are found once, and the
        // holder is stored as the row's tag for reuse.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.patent_comment_item, parent, false);
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_nick);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.likeCount = (TextView) convertView.findViewById(R.id.feel_good_count);
            holder.likeButton = (ImageButton) convertView.findViewById(R.id.feel_good_btn);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_avatar);
            holder.deleteButton=(TextView)convertView.findViewById(R.id.delete_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set on every bind, because a recycled row still shows whichever comment it
        // held before.
        holder.nickname.setText(comments.get(position).getUserName());
        holder.time.setText(comments.get(position).getShowDate());
        holder.content.setText(comments.get(position).getContent());
        holder.likeCount.setText(comments.get(position).getLikeCount());
        ImageLoader.load(context,holder.avatar, comments.get(position).getAvatarUrl());
        // Visibility is set both ways so that a reused row never keeps another comment's delete
        // button.
        holder.deleteButton.setVisibility(comments.get(position).isDeletable()?View.VISIBLE:View.GONE);
        // A new listener is made per bind, and it takes the bean at this position now.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
        holder.likeButton.setBackgroundResource(comments.get(position).isLiked() ? R.drawable.feelgood : R.drawable.feelgood_normal);
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count and bean are read at tap time, and the count text must parse as an int:
                // "7" becomes "8" after a successful like or "6" after a successful cancel.
                final int like = Integer.parseInt(comments.get(position).getLikeCount());
                // The reply updates the comment tapped, wherever it sits in the list by then.
                final CommentBean comment = comments.get(position);
                if (comments.get(position).isLiked()) {
                    IndexRepository.getInstance().cancelComment(comments.get(position).getId(), AccountUtils.getToken(context), AccountUtils.getUserId(context), new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only a toast shows; the bean and the row stay as they
                            // were.
                            ToastUtils.show("取消点赞失败");
                        }

                        @Override
                        public void onNext(String s) {

                            // Success is judged from the raw reply text containing success":true;
                            // any other reply changes nothing and shows no message.
                            if (s.contains("success\":true")) {
                                comment.setLiked(false);
                                comment.setLikeCount(like - 1 + "");
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    IndexRepository.getInstance().updateComment(comments.get(position).getId(), AccountUtils.getToken(context), AccountUtils.getUserId(context), new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show("点赞失败");
                        }

                        @Override
                        public void onNext(String s) {
                            if (s.contains("success\":true")) {
                                comment.setLiked(true);
                                comment.setLikeCount(like + 1 + "");
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, so rebinding skips the lookups.
     */
    public class ViewHolder {
        TextView nickname;
        TextView time;
        TextView content;
        TextView likeCount;
        ImageButton likeButton;
        CircleImageView avatar;
        TextView deleteButton;
    }

}
