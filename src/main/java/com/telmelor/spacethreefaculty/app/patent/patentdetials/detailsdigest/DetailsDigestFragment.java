/*
 * Fills a patent summary screen with the application number, filing date, patent number,
 * publication date, priority, applicant, address, inventor, abstract and agency. onCreateView
 * reads "pn", binds the views and calls loadDigest. loadDigest fetches the same detail response
 * through IndexRepository.showDetail and hands parsing to PatentDetailPresenter.parseDetail. The
 * TextViews are filled from its attributes map, which is keyed by short field codes. A response
 * that is not successful shows its message as a toast.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsdigest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.PatentDetailPresenter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.model.PatentDetailExtra;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import rx.Subscriber;

public class DetailsDigestFragment extends BaseFragment {

    private View rootView;
    //专利申请号
    private TextView applicationNumberView;
    //申请日
    private TextView filingDateView;
    //专利号
    private TextView patentNumberView;
    //公开日
    private TextView publicationDateView;
    //优先权
    private TextView priorityView;
    //申请人
    private TextView applicantView;
    //申请人地址
    private TextView applicantAddressView;
    //发明人
    private TextView inventorView;
    //摘要
    private TextView abstractView;
    //专利代理机构
    private TextView agencyView;

    private String patentNumber = "";

    public DetailsDigestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_details_digest, container, false);
        // The fragment needs a "pn" argument, which is the patent number sent to showDetail.
        patentNumber = getArguments().getString("pn");
        // Views must be bound before loadDigest, because onNext writes to them.
        bindViews();
        loadDigest();
        return rootView;
    }

    private void loadDigest() {
        // onError and onCompleted are empty, so a failed request leaves every field as inflated
        // and shows no toast.
        IndexRepository.getInstance().showDetail(patentNumber, AccountUtils.getUserId(getActivity()), AccountUtils.getToken(getActivity()), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // A new presenter is created for each response and is used only for its parsing.
                PatentDetailPresenter patentDetailPresenter = new PatentDetailPresenter();
                PatentDetailExtra detailExtra = patentDetailPresenter.parseDetail(s);
                // A null parse result changes nothing and shows no toast.
                if (detailExtra != null) {
                    // The fields are filled only when getSuccess() parses as "true" and the
                    // attributes are present; otherwise the text from getMessage() is shown as a
                    // toast.
                    if (Boolean.parseBoolean(detailExtra.getSuccess()) && detailExtra.getAttributes() != null) {
                        applicationNumberView.setText(detailExtra.getAttributes().get("an"));
                        // Only the filing date goes through DateUtil.formatDate; the publication
                        // date below is shown as received.
                        filingDateView.setText(DateUtil.formatDate(detailExtra.getAttributes().get("ad")));
                        patentNumberView.setText(detailExtra.getAttributes().get("pn"));
                        publicationDateView.setText(detailExtra.getAttributes().get("pd"));
                        priorityView.setText(detailExtra.getAttributes().get("pr"));
                        applicantView.setText(detailExtra.getAttributes().get("ap_or"));
                        applicantAddressView.setText(detailExtra.getAttributes().get("ap_oradd"));
                        inventorView.setText(detailExtra.getAttributes().get("in"));
                        abstractView.setText(detailExtra.getAttributes().get("abo"));
                        // An empty "agc" blanks the line. Otherwise a label is put in front of it,
                        // so "X" becomes "专利代理机构 : X".
                        agencyView.setText(detailExtra.getAttributes().get("agc").isEmpty() ? "":"专利代理机构 : "+detailExtra.getAttributes().get("agc"));
                    } else {
                        ToastUtils.show(detailExtra.getMessage());
                    }
                }

            }
        });
    }

    private void bindViews() {
        applicationNumberView = (TextView) rootView.findViewById(R.id.an);
        filingDateView = (TextView) rootView.findViewById(R.id.ad);
        patentNumberView = (TextView) rootView.findViewById(R.id.detial_pn);
        publicationDateView = (TextView) rootView.findViewById(R.id.detail_pd);
        priorityView = (TextView) rootView.findViewById(R.id.pr);
        applicantView = (TextView) rootView.findViewById(R.id.detail_ap_or);
        applicantAddressView = (TextView) rootView.findViewById(R.id.ap_add);
        inventorView = (TextView) rootView.findViewById(R.id.in);
        abstractView = (TextView) rootView.findViewById(R.id.details_abo);
        agencyView = (TextView) rootView.findViewById(R.id.agc);
    }

}
