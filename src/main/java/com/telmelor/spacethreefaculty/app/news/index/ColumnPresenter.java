/*
 * Connects the column screen to ColumnModel and turns column JSON into ColumnItem lists.
 * loadAllColumns only starts the request. The answer comes back later on one of two methods whose
 * tags match the strings ColumnModel posts, and they pass the raw text on to the view. The view
 * then calls the parse methods itself. Both parse methods share one shape: they check the success
 * flag, find an array under data, and build one ColumnItem per element.
 */
package com.telmelor.spacethreefaculty.app.news.index;

import com.telmelor.spacethreefaculty.app.news.model.ColumnItem;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BasePresenter;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.Contracts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ColumnPresenter extends BasePresenter<ColumnModel, NewsView> implements Contracts.ActivityContract {




    /**
     * Returns at once with nothing; the response arrives later through one of the two tagged
     * methods below.
     */
    public void loadAllColumns(String token,String secretKey){
        model.fetchAllColumns(token,secretKey);
    }



    @Subscriber(tag = "getAllColumnSuccess")
    private void getAllColumnSuccess(String s){
        // Forwards the JSON string unparsed; MainActivity.showColumns calls parseFollowedColumns
        // on it.
        getView().showColumns(s);
    }

    @Subscriber(tag = "getAllColumnFail")
    private void getAllColumnFail(String s){
        // s holds the exception text that ColumnModel posted.
        getView().showError(s);
    }


    /**
     * Returns an empty list for null input, invalid JSON, success not true, or no such array.
     */
    public List<ColumnItem> parseFollowedColumns(String columnJson){
        List<ColumnItem> list = new ArrayList<>();
        JSONObject rootJson=null;
        if (columnJson!=null){
            try {
                rootJson=new JSONObject(columnJson);
                // optBoolean yields false when "success" is absent or not true, so such a response
                // gives an empty list.
                if (rootJson.optBoolean("success")){
                    JSONObject dataJson=rootJson.optJSONObject("data");
                    // optJSONObject and optJSONArray return null when the key is missing; a missing
                    // data object or array reads as no columns.
                    JSONArray followedJson=dataJson==null?null:dataJson.optJSONArray("followedColumns");
                    int index=0;
                    while (followedJson!=null&&index<followedJson.length()){
                        // getJSONObject throws if an element is not an object, and the catch then
                        // ends the loop; for [obj, 5, obj] only the first column is returned.
                        JSONObject column = followedJson.getJSONObject(index);
                        ColumnItem columnItem = new ColumnItem();
                        // optString gives an empty string, not null, for a missing key, so every
                        // ColumnItem field set here is non-null.
                        columnItem.setId(column.optString("id"));
                        columnItem.setName(column.optString("columnsName"));
                        columnItem.setType(column.optString("type"));
                        list.add(columnItem);
                        index++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return list;
    }

    /**
     * Same steps as parseFollowedColumns, reading unFollowedColumns instead; data
     * {"unFollowedColumns":[{"id":"7","columnsName":"Sports"}]} gives one item with id "7", name
     * "Sports" and type "".
     */
    public List<ColumnItem> parseUnfollowedColumns(String columnJson){
        List<ColumnItem> list = new ArrayList<>();
        JSONObject rootJson=null;
        if (columnJson!=null){
            try {
                rootJson=new JSONObject(columnJson);
                if (rootJson.optBoolean("success")){
                    JSONObject dataJson=rootJson.optJSONObject("data");
                    JSONArray unfollowedJson=dataJson==null?null:dataJson.optJSONArray("unFollowedColumns");
                    int index=0;
                    while (unfollowedJson!=null&&index<unfollowedJson.length()){
                        JSONObject column = unfollowedJson.getJSONObject(index);
                        ColumnItem columnItem = new ColumnItem();
                        columnItem.setId(column.optString("id"));
                        columnItem.setName(column.optString("columnsName"));
                        columnItem.setType(column.optString("type"));
                        list.add(columnItem);
                        index++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return list;
    }

}
