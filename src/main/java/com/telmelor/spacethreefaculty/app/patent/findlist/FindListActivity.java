package com.telmelor.spacethreefaculty.app.patent.findlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.adapter.PatentListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibPresenter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.FloatingActionButton;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public final class FindListActivity extends MvpActivity<FindListPresenter> implements FindListView {
    private PatentListAdapter adapter;
    private HashMap viewCache;
    private String keyWord = "";
    private final String filterQueryString;
    private final ArrayList<PatentBean> totallist;

    public FindListActivity() {
        filterQueryString = "1";
        totallist = new ArrayList<>();
    }

    // Triggers a refresh once the main looper is idle, i.e. after the layout is ready.
    private final void autoFresh() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                SpringView view = (SpringView) FindListActivity.this.findCachedView(R.id.find_spring);
                if (view != null) {
                    view.callFresh();
                }
                return false;
            }
        });
    }

    private final void initView() {
        SpringView spring = (SpringView) findCachedView(R.id.find_spring);
        if (spring != null) {
            spring.setType(SpringView.Type.FOLLOW);
        }
        if (spring != null) {
            spring.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onLoadmore() {
                    ToastUtils.show("到底啦");
                    SpringView view = (SpringView) FindListActivity.this.findCachedView(R.id.find_spring);
                    if (view != null) {
                        view.onFinishFreshAndLoad();
                    }
                }

                @Override
                public void onRefresh() {
                    presenter.search(AccountUtils.getUserId(context), AccountUtils.getToken(context),
                            keyWord, filterQueryString, "",
                            "desc", "100");
                }
            });
        }
        if (spring != null) {
            spring.setFooter(new DefaultFooter(context));
        }
        if (spring != null) {
            spring.setHeader(new DefaultHeader(context, R.drawable.flush_loading, R.drawable.flusharrow));
        }
        ImageButton backButton = (ImageButton) findCachedView(R.id.find_list_title_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FindListActivity.this.finish();
                }
            });
        }
        FloatingActionButton fabButton = (FloatingActionButton) findCachedView(R.id.find_fabbutton);
        if (fabButton != null) {
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListView list = (ListView) FindListActivity.this.findCachedView(R.id.find_listview);
                    if (list != null) {
                        list.setSelection(0);
                    }
                }
            });
        }
        adapter = new PatentListAdapter(context, totallist);
        ListView listView = (ListView) findCachedView(R.id.find_listview);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (fabButton != null) {
            fabButton.attachToListView(listView);
        }
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(FindListActivity.this.context, PatentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pn", totallist.get(position).getPn());
                    bundle.putString("tio", totallist.get(position).getTio());
                    bundle.putString("pd", totallist.get(position).getPd());
                    bundle.putString("pnc", totallist.get(position).getPnc());
                    bundle.putString("image",
                            "http://" + totallist.get(position).getImage());
                    bundle.putString("pdfUrl", totallist.get(position).getPdfUrl());
                    bundle.putString("status", totallist.get(position).getStatus());
                    bundle.putString("ap_or", totallist.get(position).getApOr());
                    bundle.putString("an", totallist.get(position).getApplicant());
                    bundle.putString("pdy", totallist.get(position).getPublishYear());
                    bundle.putBoolean("favorite",
                            totallist.get(position).isFavorited());
                    intent.putExtras(bundle);
                    FindListActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showSearchError(@NotNull String e) {
        SpringView view = (SpringView) findCachedView(R.id.find_spring);
        if (view != null) {
            view.onFinishFreshAndLoad();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_list);
        keyWord = getIntent().getStringExtra("sentence");
        initView();
        autoFresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (totallist.size() == 0) {
            autoFresh();
        }
    }

    @Override
    public void showSearchResult(@NotNull String data) {
        LogUtils.w(data);
        PatentPage page = new FourInOneLibPresenter()
                .parsePatentList(data);
        if (adapter != null) {
            adapter.updateData(page.getDatas(), true);
        }
        SpringView view = (SpringView) findCachedView(R.id.find_spring);
        if (view != null) {
            view.onFinishFreshAndLoad();
        }
    }

    @Override
    @NotNull
    public MvpView createView() {
        return this;
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
