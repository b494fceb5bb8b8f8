/*
 * Lists the user's folders from IndexRepository and keeps a check flag per folder in the adapter's
 * list, index for index with folders. Whether manage mode is on is read from the edit bar's
 * visibility, which both the row taps and the title button test. Folders reload on every resume
 * and after a delete, each reload clearing the checks.
 */
package com.telmelor.spacethreefaculty.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.index.adapter.FolderListAdapter;
import com.telmelor.spacethreefaculty.app.index.folder.FolderInfo;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.collection.CollectionListActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collection folders with their patent counts. A tap opens a folder; in manage mode
 * (the title's right button) a tap checks a folder instead, and the bar below selects all and
 * deletes the checked folders.
 */
public class CollectionActivity extends BaseActivity {
    /**
     * Handed to the adapter; the tap and delete code read folders and the adapter's checked list
     * by the same position.
     */
    private final List<FolderInfo> folders = new ArrayList<>();
    private FolderListAdapter folderAdapter;
    private TitleLayout title;
    private View editBar;
    private CheckBox selectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        title = findViewById(R.id.collection_title);
        editBar = findViewById(R.id.collection_edit_bar);
        selectAll = findViewById(R.id.collection_select_all);
        ListView folderList = findViewById(R.id.collection_folder_listview);
        folderAdapter = new FolderListAdapter(context, folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            // The edit bar being visible is the only record of manage mode.
            if (editBar.getVisibility() == View.VISIBLE) {
                List<Boolean> checked = folderAdapter.getCheckedList();
                // Flips the flag in the adapter's own list, then redraws so the check box follows.
                checked.set(position, !checked.get(position));
                folderAdapter.notifyDataSetChanged();
            } else {
                startActivity(new Intent(context, CollectionListActivity.class).putExtra("folderIds", folders.get(position).getId()));
            }
        });
        // Switches manage mode on when the bar is hidden and off when it shows.
        title.setRightClickListener(v -> setManaging(editBar.getVisibility() != View.VISIBLE));
        selectAll.setOnClickListener(v -> {
            if (selectAll.isChecked()) {
                folderAdapter.selectAll();
            } else {
                folderAdapter.deselectAll();
            }
        });
        findViewById(R.id.collection_delete).setOnClickListener(v -> deleteCheckedFolders());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts change in the folder screen, so the list is reloaded on every return.
        loadFolders();
    }

    private void setManaging(boolean managing) {
        editBar.setVisibility(managing ? View.VISIBLE : View.GONE);
        title.setTitleRight(managing ? "完成" : "管理");
        // Both entering and leaving clear every check and the select-all box, so no old choice
        // carries into the next mode.
        selectAll.setChecked(false);
        folderAdapter.deselectAll();
    }

    private void loadFolders() {
        IndexRepository.getInstance().queryFolders(AccountUtils.getToken(context), AccountUtils.getSecretKey(context), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load only toasts; the folders shown before stay.
                ToastUtils.show(getString(R.string.NetError));
            }

            @Override
            public void onNext(String s) {
                List<FolderInfo> loaded = FolderListAdapter.parseFolders(s);
                // One false flag per loaded folder keeps the two lists the same length.
                List<Boolean> checked = new ArrayList<>();
                for (int i = 0; i < loaded.size(); i++) {
                    checked.add(false);
                }
                folderAdapter.updateData(loaded, checked);
                selectAll.setChecked(false);
            }
        });
    }

    private void deleteCheckedFolders() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < folders.size(); i++) {
            if (folderAdapter.getCheckedList().get(i)) {
                // Commas go only between ids: folders 0 and 2 checked with ids 7 and 9 give "7,9".
                ids.append(ids.length() > 0 ? "," : "").append(folders.get(i).getId());
            }
        }
        // No request is sent when nothing is checked.
        if (ids.length() == 0) {
            ToastUtils.show("请选择收藏夹");
            return;
        }
        IndexRepository.getInstance().deleteFolders(AccountUtils.getToken(context), AccountUtils.getSecretKey(context), ids.toString(), new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getString(R.string.NetError));
            }

            @Override
            public void onNext(String s) {
                // Success is read from the raw text by looking for the exact characters
                // success":true, without parsing the JSON.
                if (s.contains("success\":true")) {
                    ToastUtils.show("删除成功");
                    // Leaves manage mode before the reload, so the fresh list comes in unchecked.
                    setManaging(false);
                    loadFolders();
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }
}
