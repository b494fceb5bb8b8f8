/*
 * Shows a patent's legal status history and its patent family in two ListViews. onCreateView reads
 * the "pn" and "an" arguments, then sets up each list with an adapter over an empty list and a
 * placeholder empty view, and calls loadFamilies. loadFamilies requests the detail response
 * through IndexRepository.showDetail. parseFamilies flattens the response into the "lgd", "lg" and
 * "cf" strings. onNext splits the "; "-separated dates and statuses into paired rows and the
 * ";"-separated family numbers into list items, then hands both to the adapters with replaceItems.
 */
package com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsfamilies;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsfamilies.adapter.FamilyAdapter;
import com.telmelor.spacethreefaculty.app.patent.patentdetials.detailsfamilies.adapter.LawStatusAdapter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseFragment;
import com.telmelor.spacethreefaculty.lib.base.util.DateUtil;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsFamiliesFragment extends BaseFragment {


    public DetailsFamiliesFragment() {
        // Required empty public constructor
    }

    private ListView lawStatusList;
    private ListView familyList;
    private TextView noFamilyView;
    private TextView noLawView;

    private String patentNumber = "";
    private String applicationNumber = "";
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor = null;

    /**
     * These are the lists the adapters start with. onNext builds new local lists with the same
     * names and passes them through replaceItems instead of changing these.
     */
    private List<Map<String, String>> lawEntities = new ArrayList<>();
    private List<String> familyStrings = new ArrayList<>();
    private LawStatusAdapter lawAdapter;
    private FamilyAdapter familyAdapter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_details_families, container, false);
        patentNumber = getArguments().getString("pn");
        applicationNumber = getArguments().getString("an");
        bindViews();
        // The adapters must exist before loadFamilies, because onNext calls replaceItems on them.
        lawAdapter = new LawStatusAdapter(lawEntities,getActivity());
        lawStatusList.setAdapter(lawAdapter);
        // noLawView appears while the adapter is empty, so the placeholder shows until rows arrive
        // and stays if none are built.
        lawStatusList.setEmptyView(noLawView);
        familyAdapter = new FamilyAdapter(familyStrings,getActivity());
        familyList.setAdapter(familyAdapter);
        familyList.setEmptyView(noFamilyView);
        loadFamilies();
        return rootView;
    }

    private void loadFamilies() {
        // onError and onCompleted are empty, so a failed request leaves both lists empty with
        // their placeholders.
        IndexRepository.getInstance().showDetail(patentNumber, AccountUtils.getUserId(getActivity()), AccountUtils.getToken(getActivity()), new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // Runs only when the parse succeeded, "success" is "true" and "data" held an entry;
                // otherwise both lists keep their current contents.
                Map<String, String> familiesMap = parseFamilies(s);
                if (familiesMap != null && Boolean.parseBoolean(familiesMap.get("success")) && familiesMap.containsKey("lgd")) {
                    // Splits on a semicolon followed by a space. For example, "20150101; 20160302"
                    // gives two dates. Splitting "" gives one empty element, not zero.
                    String[] lgds = familiesMap.get("lgd").split("; ");
                    String[] lgs = familiesMap.get("lg").split("; ");
                    LogUtils.v(familiesMap.get("lg"));
                    // length becomes the smaller of the two counts. With 3 dates and 2 statuses, 2
                    // rows are built and the third date is dropped.
                    int length = 0;
                    List<Map<String, String>> lawEntities = new ArrayList<>();
                    // only pair up as many dates as there are statuses
                    if (lgds.length >= lgs.length) {
                        length = lgs.length;
                    } else {
                        length = lgds.length;
                    }
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            Map<String, String> lawEntity = new HashMap<>();
                            lawEntity.put("lgd", DateUtil.formatDate(lgds[i]));
                            // The "&nbsp;" entities in the status text are turned into plain
                            // spaces for display.
                            lawEntity.put("lg", lgs[i].replace("&nbsp;", " "));
                            lawEntities.add(lawEntity);
                        }
                    }
                    lawAdapter.replaceItems(lawEntities);

                    // An empty "cf" leaves the family adapter as it was, so noFamilyView stays
                    // visible on first load.
                    if (familiesMap.get("cf").length() > 0) {
                        // All spaces are removed before splitting on ";", so "A1; B2" gives "A1"
                        // and "B2".
                        String[] cfs = familiesMap.get("cf").replace(" ", "").split(";");
                        List<String> familyStrings = new ArrayList<>();
                        for (int i = 0; i < cfs.length; i++) {
                            familyStrings.add(cfs[i]);
                        }
                        familyAdapter.replaceItems(familyStrings);
                    }

                }
            }
        });

    }

    private void bindViews() {
        lawStatusList = (ListView) rootView.findViewById(R.id.law_status);
        familyList = (ListView) rootView.findViewById(R.id.familystatus);
        noFamilyView = (TextView) rootView.findViewById(R.id.no_family);
        noLawView = (TextView) rootView.findViewById(R.id.no_law);
    }

    /**
     * Always stores "success", "errorType" and "message". The keys "lgd", "lg" and "cf" are added
     * only when "data" has entries, and the last entry overwrites the earlier ones.
     */
    public Map<String, String> parseFamilies(String source) {
        if (source != null) {
            try {
                JSONObject jsonObject = new JSONObject(source);
                Map<String, String> families = new HashMap<>();
                families.put("success", jsonObject.optString("success"));
                families.put("errorType", jsonObject.optString("errorType"));
                families.put("message", jsonObject.optString("message"));

                // Only "true", in any letter case, counts as success; anything else returns null.
                if ( Boolean.parseBoolean(jsonObject.optString("success")) ) {

                    JSONArray data = jsonObject.optJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject object = data.getJSONObject(i);
                        families.put("lgd", object.optString("lgd"));
                        families.put("lg", object.optString("lg"));
                        families.put("cf", object.optString("cf"));
                    }
                    return families;
                }else {
                    return null;
                }
            } catch (JSONException e) {
                // Invalid JSON is logged and reported as null, so onNext leaves both lists
                // untouched.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
