/*
 * Lists the comments on one patent and lets the user post new ones. onCreate reads the patent
 * number from the "pn" extra, builds the views and requests the comments; each reply is parsed
 * into beans that replace the adapter's contents. A sent comment goes through
 * CommentEditorActionListener and CommentPostCallback, which call loadComments again on success.
 * Likes and deletes are handled inside the adapter's rows.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.CommentBean;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatentCommentActivity extends BaseActivity {


    private ListView commentList;
    private CommentAdapter adapter;
    /**
     * The adapter is given this very list, so its setComments and removeItem change these
     * contents.
     */
    private List<CommentBean> comments = new ArrayList<>();

    /**
     * These two fields are package-private so that the editor listener and the post callback can
     * read the text and the patent number.
     */
    EditText commentEdit;
    String patentNumber;


    final void loadComments() {
        IndexRepository.getInstance().findComments(patentNumber, AccountUtils.getToken(this.context), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            // A failed request is ignored, and the list keeps what it showed.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // A failed or unparsable reply parses to an empty list, and replacing the contents
                // with it empties the screen.
                List<CommentBean> loaded = parseComments(s);
                adapter.setComments(loaded, true);
                LogUtils.json(s);
            }
        });
    }

    private void initViews() {
        final TitleLayout layout = (TitleLayout) findViewById(R.id.patent_comment_titlelayout);
        layout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        // The listener keeps this activity and the title layout; the layout later supplies the
        // window token for hiding the keyboard.
        commentEdit.setOnEditorActionListener(new CommentEditorActionListener(this,layout));
        commentList = (ListView) findViewById(R.id.patent_comment_list);
        adapter = new CommentAdapter(context, comments);
        commentList.setAdapter(adapter);
    }

    /**
     * One CommentBean per "data" element: avatar address (userHeader, with "https://" put in
     * front), text (comments), id, userName, showDate, like count (num), liked (flag) and
     * deletable (deleteFlag).
     */
    private List<CommentBean> parseComments(String s) {
        List<CommentBean> list = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            // A reply whose success is not true yields no beans.
            if (jsonObject.optBoolean("success")) {
                JSONArray data = jsonObject.optJSONArray("data");
                // A success response without a "data" array has no comments to list.
                for (int i = 0; data != null && i < data.length(); i++) {
                    CommentBean bean = new CommentBean();
                    bean.setAvatarUrl("https://" + data.optJSONObject(i).optString("userHeader"));
                    bean.setContent(data.optJSONObject(i).optString("comments"));
                    bean.setId(data.optJSONObject(i).optString("id"));
                    bean.setUserName(data.optJSONObject(i).optString("userName"));
                    bean.setShowDate(data.optJSONObject(i).optString("showDate"));
                    bean.setLikeCount(data.optJSONObject(i).optString("num"));
                    bean.setLiked(data.optJSONObject(i).optBoolean("flag"));
                    bean.setDeletable(data.optJSONObject(i).optBoolean("deleteFlag"));
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is only printed, and the method returns an empty list.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, which looks views up, and initViews before
        // loadComments, whose reply uses the adapter; patentNumber is read first because both the
        // listener and the request use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patent_comment);
        patentNumber = this.getIntent().getStringExtra("pn");
        initViews();
        loadComments();
    }
}
