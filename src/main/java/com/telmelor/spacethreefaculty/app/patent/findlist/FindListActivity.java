package com.telmelor.spacethreefaculty.app.patent.findlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import kotlin.Metadata;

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

@Metadata(bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u00012\u00020\u0002B\u0007\u00a2\u0006\u0004\b\u001f\u0010\u0005J\u000f\u0010\u0004\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u0004\u0010\u0005J\u0017\u0010\b\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\u0017\u0010\u000b\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u000b\u0010\tJ\u000f\u0010\r\u001a\u00020\fH\u0016\u00a2\u0006\u0004\b\r\u0010\u000eJ\u000f\u0010\u000f\u001a\u00020\u0003H\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0005J\u0019\u0010\u0012\u001a\u00020\u00032\b\u0010\u0011\u001a\u0004\u0018\u00010\u0010H\u0014\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u000f\u0010\u0014\u001a\u00020\u0003H\u0014\u00a2\u0006\u0004\b\u0014\u0010\u0005R\u0018\u0010\u0016\u001a\u0004\u0018\u00010\u00158\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0017R\u0016\u0010\u0018\u001a\u00020\u00068\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0019R\u0016\u0010\u001a\u001a\u00020\u00068\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u0019R\u001c\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001c0\u001b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u001d\u0010\u001e\u00a8\u0006 ", d2 = {"Lcom/telmelor/spacethreefaculty/app/patent/findlist/FindListActivity;", "Lcom/telmelor/spacethreefaculty/app/patent/findlist/c;", "Lcom/telmelor/spacethreefaculty/lib/base/mvpbase/MvpActivity;", "", "autoFresh", "()V", "", "data", "findInspiration", "(Ljava/lang/String;)V", "e", "findInspiration_error", "Lcom/telmelor/spacethreefaculty/lib/base/mvpbase/BaseView;", "getBaseView", "()Lcom/telmelor/spacethreefaculty/lib/base/mvpbase/BaseView;", "initView", "Landroid/os/Bundle;", "savedInstanceState", "onCreate", "(Landroid/os/Bundle;)V", "onResume", "Lcom/telmelor/spacethreefaculty/app/index/adapter/PatentListAdapter;", "adapter", "Lcom/telmelor/spacethreefaculty/app/index/adapter/PatentListAdapter;", "filterQueryString", "Ljava/lang/String;", "keyWord", "Ljava/util/ArrayList;", "Lcom/telmelor/spacethreefaculty/app/projectlibrary/bean/PatentItemBean;", "totallist", "Ljava/util/ArrayList;", "<init>", "app.main_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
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

    public static final String getFilterQueryString(FindListActivity activity) {
        return activity.filterQueryString;
    }

    public static final String getKeyWord(FindListActivity activity) {
        return activity.keyWord;
    }

    public static final ArrayList getTotallist(FindListActivity activity) {
        return activity.totallist;
    }

    public static final void setKeyWord(FindListActivity activity, String keyWord) {
        activity.keyWord = keyWord;
    }

    // Triggers a refresh once the main looper is idle, i.e. after the layout is ready.
    private final void autoFresh() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                SpringView view = (SpringView) FindListActivity.this.findCachedView(R.id.find_spring);
                if (view != null) {
                    view.g();
                }
                return false;
            }
        });
    }

    private final void initView() {
        SpringView spring = (SpringView) findCachedView(R.id.find_spring);
        if (spring != null) {
            spring.setType(SpringView.h.FOLLOW);
        }
        SpringView spring1 = (SpringView) findCachedView(R.id.find_spring);
        if (spring1 != null) {
            spring1.setListener(new SpringView.g() {
                @Override
                public void a() {
                    ToastUtils.show("到底啦");
                    SpringView view = (SpringView) FindListActivity.this.findCachedView(R.id.find_spring);
                    if (view != null) {
                        view.C();
                    }
                }

                @Override
                public void onRefresh() {
                    FindListActivity activity = FindListActivity.this;
                    activity.presenter.search(AccountUtils.getUserId(activity.context), AccountUtils.getToken(FindListActivity.this.context),
                            FindListActivity.getKeyWord(FindListActivity.this), FindListActivity.getFilterQueryString(FindListActivity.this), "",
                            "desc", "100");
                }
            });
        }
        SpringView spring2 = (SpringView) findCachedView(R.id.find_spring);
        if (spring2 != null) {
            spring2.setFooter(new DefaultFooter(context));
        }
        SpringView spring3 = (SpringView) findCachedView(R.id.find_spring);
        if (spring3 != null) {
            spring3.setHeader(new DefaultHeader(context, R.drawable.flush_loading, R.drawable.flusharrow));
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
        View fabView = (FloatingActionButton) findCachedView(R.id.find_fabbutton);
        if (fabView != null) {
            fabView.setOnClickListener(new View.OnClickListener() {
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
        FloatingActionButton fabButton = (FloatingActionButton) findCachedView(R.id.find_fabbutton);
        if (fabButton != null) {
            fabButton.attachToListView((ListView) findCachedView(R.id.find_listview));
        }
        ListView listView1 = (ListView) findCachedView(R.id.find_listview);
        if (listView1 != null) {
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(FindListActivity.this.context, PatentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    Object item = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("pn", ((PatentBean) item).getPn());
                    Object item1 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("tio", ((PatentBean) item1).getTio());
                    Object item2 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("pd", ((PatentBean) item2).getPd());
                    Object item3 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("pnc", ((PatentBean) item3).getPnc());
                    Object item4 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("image",
                            "http://" + ((PatentBean) item4).getImage());
                    Object item5 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("pdfUrl", ((PatentBean) item5).getPdfUrl());
                    Object item6 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("status", ((PatentBean) item6).getStatus());
                    Object item7 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("ap_or", ((PatentBean) item7).getApOr());
                    Object item8 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("an", ((PatentBean) item8).getApplicant());
                    Object item9 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putString("pdy", ((PatentBean) item9).getPublishYear());
                    Object item10 = FindListActivity.getTotallist(FindListActivity.this).get(position);
                    bundle.putBoolean("favorite",
                            ((PatentBean) item10).isFavorited());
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
            view.C();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_list);
        String stringExtra = getIntent().getStringExtra("sentence");
        keyWord = stringExtra;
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
        PatentPage statusBean = new FourInOneLibPresenter()
                .parsePatentList(data);
        PatentListAdapter listAdapter = adapter;
        if (listAdapter != null) {
            listAdapter.updateData(statusBean.getDatas(), true);
        }
        SpringView view = (SpringView) findCachedView(R.id.find_spring);
        if (view != null) {
            view.C();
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
