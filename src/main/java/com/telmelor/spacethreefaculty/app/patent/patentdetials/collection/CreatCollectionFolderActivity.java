/*
 * Lets the user name a new collection folder and create it. The OK button checks that the name is
 * not empty. It then sends the name to saveFolder along with the user's id and token. A reply
 * containing success":true closes the screen; any other reply or error shows a failure toast and
 * leaves the screen open. Cancel simply closes it.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

public class CreatCollectionFolderActivity extends BaseActivity {
    private Context context = this;
    private TextView okButton;
    private TextView cancelButton;
    private EditText folderNameEdit;

    private void initViews() {
        okButton = findViewById(R.id.creat_colder_ok);
        cancelButton = findViewById(R.id.creat_colder_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty name is refused; a name made of spaces passes the check and is
                // sent as typed.
                if (folderNameEdit.getText().toString().length() > 0) {
                    createFolder();
                } else {
                    ToastUtils.show("收藏夹名字不能为空");
                }
            }
        });
        // This is assigned after the OK listener is attached. That works because the listener
        // reads the field only on a click, and a click comes after initViews has returned.
        folderNameEdit = findViewById(R.id.edittext_folder_name);
    }
    private void createFolder() {
        // The name is read again from the text field when the request is built, so it is the text
        // shown at the moment of the click.
        IndexRepository.getInstance().saveFolder(AccountUtils.getUserId(context), AccountUtils.getToken(context), folderNameEdit.getText().toString(), new Subscriber<String>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                ToastUtils.show("创建失败");
            }
            @Override
            public void onNext(String createResult) {
                LogUtils.v(createResult);
                // Success is found by a substring match on the raw reply, not by parsing it. On
                // any other reply or error the screen stays open and says the folder was not made.
                if (createResult.contains("success\":true")) {                // 创建成功，跳转至选择收藏夹页面
                    // When opened from the folder chooser, finishing returns there, and its
                    // onResume reloads the folders so the new one is listed.
                    finish();
                } else {
                    ToastUtils.show("创建失败");
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_collection_folder);
        initViews();
    }
}
