/*
 * Lets the user pick one collection folder and save the patent named by the "pn" intent extra into
 * it. Folders are fetched on every onResume, which also picks up a folder just made on the create
 * screen. Each fetch resets a parallel list of check flags to false. Tapping a row toggles it and
 * unchecks the others, so at most one row stays checked. The title's right button then turns the
 * checked flag into a folder id and calls collectPatent, closing the screen on a reply containing
 * success":true.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.index.adapter.FolderListAdapter;
import com.telmelor.spacethreefaculty.app.index.folder.FolderInfo;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SelectCollectionFolderActivity extends BaseActivity {
    private Context context = this;
    private ListView folderListView;
    private FolderListAdapter folderAdapter;
    private TitleLayout titleLayout;
    private TextView createFolderButton;
    private TextView noFolderView;
    private List<FolderInfo> folders = new ArrayList<>();
    /**
     * One flag per listed folder. This same list object is cleared, refilled and handed to the
     * adapter on each load.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    private String patentNumber = "";
    /**
     * Recomputed from the flags on every save attempt.
     */
    private String folderId = "";

    private void initViews() {
        titleLayout = findViewById(R.id.select_folder_title);
        titleLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToFolder();
            }
        });
        createFolderButton = findViewById(R.id.creat_collection_folder);
        noFolderView = findViewById(R.id.none_folder);
        createFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreatCollectionFolderActivity.class);
                startActivity(intent);
            }
        });
        folderListView = findViewById(R.id.folder_listview);
        folderAdapter = new FolderListAdapter(context, folders);
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<Boolean> states = folderAdapter.getCheckedList();
                // Tapping a checked row only unchecks it. Tapping an unchecked row clears all
                // flags first, then checks that row. Example: [false,true,false] with a tap on row
                // 0 becomes [true,false,false]; a second tap on row 0 gives [false,false,false].
                if (states.get(i)) {
                    states.set(i, !states.get(i));
                } else {
                    for (int j = 0; j < states.size(); j++) {
                        states.set(j, false);
                    }
                    states.set(i, !states.get(i));
                }
                // The adapter is told to redraw so the check marks match the changed flags.
                folderAdapter.notifyDataSetChanged();
            }
        });
    }
    private void loadFolders() {
        IndexRepository.getInstance().queryFolders(AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) {}
            @Override
            public void onNext(String foldersJson) {
                List<FolderInfo> collectFolders = FolderListAdapter.parseFolders(foldersJson);
                // An empty folder list shows the "no folder" view in place of the list.
                if (collectFolders.size() == 0) {
                    noFolderView.setVisibility(View.VISIBLE);
                } else {
                    noFolderView.setVisibility(View.GONE);
                }
                // Each reload starts with one unchecked entry per folder now listed.
                checkedStates.clear();
                for (int i = 0; i < collectFolders.size(); i++) {
                    checkedStates.add(false);
                }
                if (folderAdapter != null) {
                    folderAdapter.updateData(collectFolders, checkedStates);
                }
            }
        });
    }
    private void saveToFolder() { // 保存到哪一个收藏夹
        // The last checked row wins; with no row checked folderId stays empty.
        folderId = "";
        for (int i = 0; i < folderAdapter.getCheckedList().size(); i++) {
            if (folderAdapter.getCheckedList().get(i)) {
                folderId = folders.get(i).getId();
            }
        }
        // An empty id means no folder was chosen, so a toast asks for one and no request is sent.
        if (folderId.length() > 0) {
            LogUtils.v(patentNumber + "   folderid=" + folderId);
            // The patent number comes from the "pn" extra read in onCreate. The user id and token
            // are read fresh for each request.
            IndexRepository.getInstance().collectPatent(patentNumber, AccountUtils.getUserId(context), AccountUtils.getToken(context), folderId, new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.v(e.getMessage());
                    ToastUtils.show("收藏失败");
                }

                @Override
                public void onNext(String s) {
                    LogUtils.v(s);
                    // Success is found by a substring match on the raw reply. The screen closes
                    // only then; any other reply leaves it open for another try.
                    if (s.contains("success\":true")) {
                        ToastUtils.show("收藏成功");
                        finish();
                    } else {
                        ToastUtils.show("收藏失败");
                    }
                }
            });
        } else {
            ToastUtils.show("请选择收藏夹");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_collection_folder);
        // Read once before the first onResume; if the extra is missing this is null and is sent as
        // such.
        patentNumber = getIntent().getStringExtra("pn");
        initViews();
    }
}
