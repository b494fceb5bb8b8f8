/*
 * Runs the similarity scoring for an idea passed in through the extras "industry", "problem" and
 * "means", and lists the patents that come back. onCreate wires the buttons and the list, then
 * starts the request through the presenter. The answer arrives in showMarkResult, which parses it
 * into a PatentPage and refreshes the adapter, or in showMarkError. A tap on a row copies that
 * patent's fields into a Bundle and opens PatentDetailsActivity.
 */
package com.telmelor.spacethreefaculty.app.patent.creativitymark;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.patent.creativitymark.adapter.PatentListAdapter;
import com.telmelor.spacethreefaculty.app.patent.findlist.FindListActivity;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.FourInOneLibPresenter;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpActivity;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.MvpView;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores the idea CreativityMarkFragment hands on (extras "industry", "problem", "means"): lists the
 * closest patents with their similarity. A row opens the patent; "找灵感" searches inspiration for the
 * problem.
 */
public class CreativityResultActivity extends MvpActivity<CreativityMarkPresenter> implements CreativityMarkView {
    /**
     * Backing list handed to the adapter; the row click handler reads its item from this same list
     * by position.
     */
    private final List<PatentBean> patents = new ArrayList<>();
    private PatentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creativity_result);
        // Kept final so the "find" button lambda can read "problem" from it after onCreate
        // returns.
        final Bundle extras = getIntent().getExtras();
        findViewById(R.id.creativity_result_back).setOnClickListener(v -> finish());
        // The problem text goes to FindListActivity under the key "sentence", not "problem".
        findViewById(R.id.creativity_result_find).setOnClickListener(v -> startActivity(
                new Intent(context, FindListActivity.class).putExtra("sentence", extras.getString("problem"))));
        adapter = new PatentListAdapter(context, patents);
        ListView listView = (ListView) findViewById(R.id.creativity_result_listview);
        listView.setAdapter(adapter);
        // Each patent field is copied under its own key, and pdfSize and favorite keep their long
        // and boolean types.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PatentBean item = patents.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("pn", item.getPn());
            bundle.putString("tio", item.getTio());
            bundle.putString("pd", item.getPd());
            bundle.putString("pnc", item.getPnc());
            bundle.putString("pdfUrl", item.getPdfUrl());
            bundle.putString("status", item.getStatus());
            bundle.putString("ap_or", item.getApOr());
            bundle.putString("an", item.getApplicant());
            bundle.putString("pdy", item.getPublishYear());
            bundle.putLong("pdfSize", item.getPdfSize());
            bundle.putBoolean("favorite", item.isFavorited());
            startActivity(new Intent(context, PatentDetailsActivity.class).putExtras(bundle));
        });
        // Started only after the list and listeners are set up, so a result that comes back
        // quickly always has an adapter to fill.
        presenter.createMark(extras.getString("industry"), extras.getString("problem"), extras.getString("means"), "100",
                AccountUtils.getToken(context), AccountUtils.getSecretKey(context));
    }

    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public void showMarkResult(String result) {
        PatentPage page = new FourInOneLibPresenter().parsePatentList(result);
        // A page with no datas stands for a failed answer, so its server message is shown instead
        // of changing the list.
        if (page.getDatas() != null) {
            adapter.refresh(page.getDatas(), true);
        } else {
            ToastUtils.show(page.getMessage());
        }
    }

    @Override
    public void showMarkError(String result) {
        LogUtils.w(result);
        ToastUtils.show(getString(R.string.NetError));
    }
}
