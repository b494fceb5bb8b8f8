/*
 * Shows the patents in one collection folder in a pull-to-refresh list, using the folder ids from
 * the "folderIds" intent extra. The list is fetched on every onResume and again after each
 * successful removal. The reply is parsed into a PatentPage whose data is handed to the adapter.
 * Tapping a row opens the detail screen with that row's fields in a bundle. A long press opens a
 * context menu whose delete item removes the patent from the collection.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.adapter.PatentListAdapter;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibPresenter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseActivity {
    private Context context = this;
    private ListView listView;
    private PatentListAdapter adapter;
    private SpringView springView;
    private List<PatentBean> patents = new ArrayList<>();
    /**
     * Set when the context menu opens and read when one of its items is chosen, so the delete acts
     * on the row that was long-pressed.
     */
    private int selectedPosition;
    /**
     * Replaced in onCreate by the intent extra. If that extra is absent, getStringExtra returns
     * null and null is what the fetch sends.
     */
    private String folderIds = "";

    private void initViews() {
        TitleLayout collectListTitle = findViewById(R.id.collect_list_title);
        collectListTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        springView = findViewById(R.id.collect_patent_spring);
        listView = findViewById(R.id.collect_listview);
        // The adapter is built over the still-empty list; rows appear only after
        // loadCollectionList passes parsed data to updateData.
        adapter = new PatentListAdapter(context, patents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, PatentDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Every value is read from patents at the tapped position and passed under short
                // keys the detail screen reads back.
                bundle.putString("pn", patents.get(i).getPn());
                bundle.putString("tio", patents.get(i).getTio());
                bundle.putString("an", patents.get(i).getApplicant());
                bundle.putString("pd", patents.get(i).getPd());
                bundle.putString("image", "http://" + patents.get(i).getImage());
                bundle.putString("pdfUrl", patents.get(i).getPdfUrl());
                bundle.putString("status", patents.get(i).getStatus());
                bundle.putString("pnc", patents.get(i).getPnc());
                bundle.putString("ap_or", patents.get(i).getApOr());
                bundle.putString("pdy", patents.get(i).getPublishYear());
                bundle.putBoolean("favorite", patents.get(i).isFavorited());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down re-runs the full fetch, which replaces the shown list.
                loadCollectionList();
            }
            @Override
            public void onLoadmore() {
                // No paging is done: pulling up closes the indicator at once and says the end has
                // been reached.
                springView.onFinishFreshAndLoad();
                ToastUtils.show("到底啦");
            }
        });
        springView.setFooter(new DefaultFooter(context));
        springView.setHeader(new DefaultHeader(context, R.drawable.flush_loading, R.drawable.flusharrow));
        // Registering the list makes a long press on a row call onCreateContextMenu below.
        registerForContextMenu(listView);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_context, menu);
        // The cast holds because only the ListView is registered, and its menus carry an
        // AdapterContextMenuInfo with the row position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        selectedPosition = info.position;
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the delete item makes a request, but true is returned for any item, which marks the
        // selection as handled.
        if (item.getItemId() == R.id.delete) {
            // Removing a patent uses the same delete call as the detail screen. Only a reply
            // containing the literal text success":true counts as removed.
            IndexRepository.getInstance().deleteCollect(patents.get(selectedPosition).getPn(), AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {
                    ToastUtils.show("取消失败");
                }
                @Override
                public void onNext(String cancelPatentResult) {
                    LogUtils.v(cancelPatentResult);
                    if (cancelPatentResult.contains("success\":true")) {
                        // On success the whole list is fetched again instead of removing the row
                        // locally, so it matches the server.
                        loadCollectionList();
                        ToastUtils.show("取消成功");
                    } else {
                        ToastUtils.show("取消失败");
                    }
                }
            });
        }
        return true;
    }
    private void loadCollectionList() {
        IndexRepository.getInstance().collectToFolder(AccountUtils.getUserId(context), AccountUtils.getToken(context), folderIds, new Subscriber<String>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                // On a network error the indicator is closed so it does not keep spinning, and the
                // old rows stay.
                springView.onFinishFreshAndLoad();
                ToastUtils.show(getString(R.string.NetError));
            }
            @Override
            public void onNext(String collectJson) {
                LogUtils.v(collectJson);
                // A new presenter is made for each reply just to use its parser.
                FourInOneLibPresenter libPresenter = new FourInOneLibPresenter();
                PatentPage patentPage = libPresenter.parsePatentList(collectJson);
                // A failed reply shows its message only when the code is "2"; any other failure
                // leaves the list unchanged with no feedback. Either way the refresh indicator
                // closes.
                if ( ! Boolean.parseBoolean(patentPage.getSuccess())) {
                    springView.onFinishFreshAndLoad();
                    if ("2".equals(patentPage.getErrorType())) {
                        ToastUtils.show(patentPage.getMessage());
                    }
                } else {
                    adapter.updateData(patentPage.getDatas(), true);
                    springView.onFinishFreshAndLoad();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here instead of in onCreate. Since onResume follows onCreate, this
        // also gives the first load, and the list refreshes after returning from the detail
        // screen.
        loadCollectionList();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionlist);
        // Read before initViews and before the first onResume, so the first fetch already has the
        // folder ids.
        folderIds = getIntent().getStringExtra("folderIds");
        initViews();
    }
}
