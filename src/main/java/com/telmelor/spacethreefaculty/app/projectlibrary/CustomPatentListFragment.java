/*
 * Shows one category of patents as a paged list with pull-to-refresh and load-more. The category
 * comes from the NodeBean formula passed through newInstance arguments. A pull resets pageIndex to
 * 0 and load-more increments it, and both call loadPatents. That method sends the page, category
 * and filterQuery to IndexRepository.search, parses the reply with FourInOneLibPresenter and hands
 * the rows to the adapter. Tapping a row opens PatentDetailsActivity with that patent's fields in
 * a Bundle. onCreateView must run before loadPatents, refreshLater or setFilterQuery, since they
 * use the views it builds.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.index.adapter.PatentListAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailsActivity;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.NodeBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.PatentPage;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class CustomPatentListFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    private View rootView;
    private int position;
    private ListView listView;
    private PatentListAdapter adapter;
    private SpringView springView;
    private TextView totalCountView;
    /**
     * Replaced in onCreate by the NodeBean from the arguments; this empty default only survives
     * when the fragment has no arguments, and its formula then becomes the category.
     */
    private NodeBean node = new NodeBean();
    private LinearLayout totalCountLayout;
    /**
     * Category sent to search; onCreateView overwrites it with the node's formula, so this default
     * only holds before the view exists.
     */
    private String category = "all";
    /**
     * Zero-based page counter sent to search as text; loadPatents tells the adapter whether a
     * reply is page 0 or a later page.
     */
    private int pageIndex = 0;
    /**
     * The list handed to the adapter; the click handler and onResume read rows and the row count
     * straight from it.
     */
    private List<PatentBean> patents = new ArrayList<>();
    private String filterQuery = "";
    /**
     * True from a pull or load-more until its reply or error arrives; onError uses it to decide
     * whether to end the animation and step pageIndex back.
     */
    private boolean loading = false;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed refresh and
     * is emptied in onDestroyView.
     */
    private Handler handler = new Handler();

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.prolib_listview);
        totalCountLayout = (LinearLayout) rootView.findViewById(R.id.total_count_root);
        totalCountView = (TextView) rootView.findViewById(R.id.total_count);
        adapter = new PatentListAdapter(getActivity(), patents);
        listView.setAdapter(adapter);
        springView = (SpringView) rootView.findViewById(R.id.prolib_spring);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            // load the next page
            @Override
            public void onLoadmore() {
                loading = true;
                // Incremented before the request is sent; onError steps it back if this page
                // fails.
                pageIndex++;
                loadPatents();
            }

            @Override
            public void onRefresh() {
                loading = true;
                // A pull always restarts from the first page, which the reply handler passes to
                // the adapter as page 0.
                pageIndex = 0;
                loadPatents();

            }
        });
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setHeader(new DefaultHeader(getActivity(), R.drawable.flush_loading
                , R.drawable.flusharrow));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), PatentDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The patent for the tapped row is read by position from patents, so row order
                // must match that list.
                bundle.putString("pn", patents.get(position).getPn());
                bundle.putString("tio", patents.get(position).getTio());
                bundle.putString("pd", patents.get(position).getPd());
                bundle.putString("pnc", patents.get(position).getPnc());
                bundle.putString("image", "http://" + patents.get(position).getImage());
                bundle.putString("pdfUrl", patents.get(position).getPdfUrl());
                bundle.putString("status", patents.get(position).getStatus());
                bundle.putString("ap_or", patents.get(position).getApOr());
                bundle.putString("an", patents.get(position).getApplicant());
                bundle.putString("pdy", patents.get(position).getPublishYear());
                bundle.putLong("pdfSize", patents.get(position).getPdfSize());
                bundle.putBoolean("favorite",patents.get(position).isFavorited());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public static CustomPatentListFragment newInstance(int position,NodeBean node) {
        CustomPatentListFragment fragment = new CustomPatentListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        // The node travels as a Parcelable in the arguments, so onCreate can read it back when the
        // system recreates the fragment.
        args.putParcelable("node",node);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Starts the spring view refresh after 100 ms on the current thread's looper, giving the view
     * time to be laid out first; a refresh still pending when the view goes is dropped.
     */
    public void refreshLater(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        },100);
    }

    public void loadPatents() {
        // The total-count row stays hidden for the whole request and is shown again only in
        // onNext, so a failed load leaves it hidden.
        totalCountLayout.setVisibility(View.GONE);
        LogUtils.debug(category);
        LogUtils.debug(filterQuery);
        IndexRepository.getInstance()
                .search("", category, filterQuery, "PD", "desc", "", pageIndex + "", "20",
                        AccountUtils.getUserId(getActivity()), AccountUtils.getToken(getActivity()), new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        PatentPage patentPage = new FourInOneLibPresenter()
                                .parsePatentList(s);
                        if (adapter != null) {
                            // Page 0 is passed with true and any later page with false, so the
                            // adapter can tell a reload from a further page.
                            if (pageIndex == 0) {
                                adapter.updateData(patentPage.getDatas(), true);
                            } else {
                                adapter.updateData(patentPage.getDatas(), false);
                            }
                            // The total count is taken from the first row of the page; an empty
                            // page leaves the previous total on screen.
                            if (patentPage.getDatas().size() > 0) {
                                totalCountView.setText(patentPage.getDatas().get(0).getTotalCount());
                            }
                        }
                        loading = false;
                        springView.onFinishFreshAndLoad();
                        totalCountLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        // Ends the spring animation again when the stream completes, which also
                        // covers a completion that delivered no reply.
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the spring animation when a load was started from pull
                        // or load-more; otherwise the view is left as it is. A failed load-more
                        // steps pageIndex back, so the next pull asks for the same page again.
                        if(loading){
                            springView.onFinishFreshAndLoad();
                            loading = false;
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    }
                });
    }


    /**
     * Changing the filter query triggers a delayed refresh, so springView must already exist;
     * calling this before onCreateView fails.
     */
    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
        refreshLater();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: position 0 and an empty NodeBean.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            node = getArguments().getParcelable("node");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_custom_patent_list, container, false);
        // Every later search uses this formula as its category, so newInstance must be given a
        // non-null node.
        category = node.getFormula();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any refresh still waiting from refreshLater, so callFresh never runs on a view
        // that has been torn down.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads only while nothing has been shown yet, so returning to a filled list does not
        // reload it.
        if(patents.size()==0){
            refreshLater();
        }
    }
}
