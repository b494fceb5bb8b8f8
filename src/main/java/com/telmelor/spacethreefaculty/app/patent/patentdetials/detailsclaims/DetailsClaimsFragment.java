/*
 * Shows a patent's claims text in up to three languages, with one tab for each language.
 * onCreateView reads the patent number from the "pn" argument, binds the views and then calls
 * loadClaims, which requests the detail JSON through IndexRepository.showDetail with the user id
 * and token. parseClaims flattens the response into a string map. onNext hides tabs that have no
 * text, picks the first visible tab and wires the click listeners. The three show*Tab methods then
 * restyle all tabs so that only the chosen one looks selected. bindViews must run before
 * loadClaims, because the subscriber writes straight to the bound TextViews.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsclaims;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import rx.Subscriber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsClaimsFragment extends BaseFragment {


    public DetailsClaimsFragment() {
        // Required empty public constructor
    }

    private View rootView;
    private String patentNumber = "";
    private TextView claimText, originalTab, englishTab, chineseTab;
    /**
     * Holds the most recent parsed response. The click listeners read it when a click happens, so
     * a later onNext changes what the next click shows.
     */
    private Map<String, String> claimsMap;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_details_claims, container, false);
        // The fragment must be created with a "pn" argument; it reads no other argument.
        patentNumber = getArguments().getString("pn");
        bindViews();
        loadClaims();
        return rootView;
    }



    private void loadClaims() {
        // The response string goes to onNext. onError and onCompleted do nothing, so a failed
        // request leaves the tabs and text as the layout inflated them.
        IndexRepository.getInstance().showDetail(patentNumber, AccountUtils.getUserId(getActivity()), AccountUtils.getToken(getActivity()), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // This is null when the response is null, is not valid JSON, or its "success" is
                // not "true"; in that case nothing on screen changes.
                claimsMap = parseClaims(s);
                if (claimsMap != null) {
                    // A tab is GONE when its text is null or "". For example, if claimEn is "" the
                    // English tab is hidden while the others may stay.
                    originalTab.setVisibility(TextUtils.isEmpty(claimsMap.get("claimOri")) ? View.GONE:View.VISIBLE);
                    englishTab.setVisibility(TextUtils.isEmpty(claimsMap.get("claimEn")) ? View.GONE:View.VISIBLE);
                    chineseTab.setVisibility(TextUtils.isEmpty(claimsMap.get("claimCn")) ? View.GONE:View.VISIBLE);

                    // The tab to preselect is chosen in the order original, English, Chinese,
                    // using the visibility just set. If claimOri is "" and claimEn is not, English
                    // is shown. If all three are hidden, claimText keeps its layout text.
                    if (originalTab.getVisibility() == View.VISIBLE) {
                        claimText.setText(claimsMap.get("claimOri"));
                        showOriginalTab();
                    } else if (englishTab.getVisibility() == View.VISIBLE) {
                        claimText.setText(claimsMap.get("claimEn"));
                        showEnglishTab();
                    } else if (chineseTab.getVisibility() == View.VISIBLE) {
                        claimText.setText(claimsMap.get("claimCn"));
                        showChineseTab();
                    }
                    // Listeners are attached even to hidden tabs. Each one shows its text and
                    // restyles all three tabs.
                    originalTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            claimText.setText(claimsMap.get("claimOri"));
                            showOriginalTab();
                        }
                    });
                    englishTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            claimText.setText(claimsMap.get("claimEn"));
                            showEnglishTab();
                        }
                    });
                    chineseTab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            claimText.setText(claimsMap.get("claimCn"));
                            showChineseTab();
                        }
                    });
                }
            }
        });
    }

    private void bindViews() {
        claimText = (TextView) rootView.findViewById(R.id.claim_a);
        originalTab = (TextView) rootView.findViewById(R.id.clia_ori);
        englishTab = (TextView) rootView.findViewById(R.id.clia_en);
        chineseTab = (TextView) rootView.findViewById(R.id.clia_cn);
    }

    /**
     * Each show method sets all three tabs. The chosen tab gets a #29A9FB fill with white text and
     * the other two get a white fill with #29A9FB text, so the previous selection is always
     * cleared.
     */
    private void showChineseTab() {
        originalTab.setBackgroundColor(Color.parseColor("#ffffff"));
        originalTab.setTextColor(Color.parseColor("#29A9FB"));

        chineseTab.setBackgroundColor(Color.parseColor("#29A9FB"));
        chineseTab.setTextColor(Color.WHITE);

        englishTab.setBackgroundColor(Color.parseColor("#ffffff"));
        englishTab.setTextColor(Color.parseColor("#29A9FB"));
    }

    private void showEnglishTab() {
        originalTab.setBackgroundColor(Color.parseColor("#ffffff"));
        originalTab.setTextColor(Color.parseColor("#29A9FB"));

        englishTab.setBackgroundColor(Color.parseColor("#29A9FB"));
        englishTab.setTextColor(Color.WHITE);

        chineseTab.setBackgroundColor(Color.parseColor("#ffffff"));
        chineseTab.setTextColor(Color.parseColor("#29A9FB"));
    }

    private void showOriginalTab() {
        originalTab.setBackgroundColor(Color.parseColor("#29A9FB"));
        originalTab.setTextColor(Color.WHITE);

        chineseTab.setBackgroundColor(Color.parseColor("#ffffff"));
        chineseTab.setTextColor(Color.parseColor("#29A9FB"));

        englishTab.setBackgroundColor(Color.parseColor("#ffffff"));
        englishTab.setTextColor(Color.parseColor("#29A9FB"));
    }
    /**
     * Returns "success", "errorType" and "message", plus the claim and summary keys of the data
     * entries. It uses no fragment state.
     */
    public Map<String, String> parseClaims(String source){
        if(source!= null){
            try {
                JSONObject jsonObject = new JSONObject(source);
                Map<String, String> claims = new HashMap<>();
                claims.put("success", jsonObject.optString("success"));
                claims.put("errorType", jsonObject.optString("errorType"));
                claims.put("message", jsonObject.optString("message"));

                // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or a
                // missing field makes this return null.
                if ( Boolean.parseBoolean(jsonObject.optString("success")) ) {

                    JSONArray data = jsonObject.optJSONArray("data");
                    // Every entry writes the same keys, so with two entries the second entry's
                    // values are kept. With an empty array only the three status keys exist, claim
                    // lookups in onNext return null, and all tabs are hidden.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        JSONObject claimMap = object.optJSONObject("claimMap");
                        JSONObject desMap = object.optJSONObject("desMap");
                        // Empty objects stand in for missing maps so the optString calls below
                        // need no null checks.
                        if (claimMap == null) claimMap = new JSONObject();
                        if (desMap == null) desMap = new JSONObject();
                        claims.put("pnc", object.optString("pnc"));
                        // optString gives "" for a missing key (or a missing claimMap or desMap),
                        // which is what makes the tab hide in onNext.
                        claims.put("claimCn", claimMap.optString("claimCn"));
                        claims.put("claimEn", claimMap.optString("claimEn"));
                        claims.put("claimOri", claimMap.optString("claimOri"));
                        claims.put("summaryCn", desMap.optString("summaryCn"));
                        claims.put("summaryEn", desMap.optString("summaryEn"));
                        claims.put("summaryOri", desMap.optString("summaryOri"));
                    }
                    return claims;
                }else {
                    return null;
                }
            } catch (JSONException e) {
                // A malformed response is logged and reported as null, the same as an unsuccessful
                // one.
                e.printStackTrace();

                return null;
            }
        }
        return null;
    }

}
