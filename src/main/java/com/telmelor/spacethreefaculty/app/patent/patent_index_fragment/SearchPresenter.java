package com.telmelor.spacethreefaculty.app.patent.patent_index_fragment;

import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Asks the model for the search history and hands the answer to SearchView.
 */
public class SearchPresenter extends BasePresenter<SearchModel, SearchView> implements Contracts.ActivityContract {
    public void search(String token, String secretKey) {
        model.findTopSearchHistory(token, secretKey);
    }

    @Subscriber(tag = "searchHistory")
    private void searchHistory(String s) {
        getView().showHistory(s);
    }

    @Subscriber(tag = "searchHistory_error")
    private void searchHistory_error(String s) {
        getView().showError(s);
    }

    /**
     * The keywords in "data" of the history answer, newest first; none when the answer is not a
     * success.
     */
    public static List<String> parseHistory(String history) {
        List<String> keywords = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(history);
            JSONArray data = obj.optJSONArray("data");
            if (obj.optBoolean("success") && data != null) {
                for (int i = 0; i < data.length(); i++) {
                    keywords.add(data.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keywords;
    }
}
