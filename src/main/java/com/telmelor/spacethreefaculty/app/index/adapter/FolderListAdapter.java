/*
 * Backs a list of folder rows, each showing a name, an item count and a checkbox. Folder entries
 * come from the caller's list, which parseFolders can build from JSON. checkedList holds one
 * Boolean per folder at the same index, so the two lists must stay the same length. selectAll,
 * deselectAll and updateData change that state and then call notifyDataSetChanged, so getView
 * redraws every row from it.
 */
package com.telmelor.spacethreefaculty.app.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.folder.FolderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderListAdapter extends BaseAdapter {

    /**
     * This is the same list object the caller passed in, so updateData clears and refills the
     * caller's list too.
     */
    private List<FolderInfo> folders;
    /**
     * Check state by position. It starts with one false per folder, and getCheckedList hands out
     * this live list.
     */
    private List<Boolean> checkedList = new ArrayList<Boolean>();
    private LayoutInflater inflater = null;
    private FolderViewHolder holder;

    public FolderListAdapter(Context context, List<FolderInfo> folders) {
        inflater = LayoutInflater.from(context);
        this.folders = folders;
        //初始化checkedList中的数据，每一项默认都为false
        for (int i = 0; i < folders.size(); i++) {
            checkedList.add(false);
        }
    }

    /**
     * 解析收藏夹列表的JSON数据
     *
     * @return 文件夹列表
     */
    public static List<FolderInfo> parseFolders(String data) {
        // Returns an empty list for null or empty input, for a response whose success flag is
        // absent or false, and for text that fails to parse.
        List<FolderInfo> folders = new ArrayList<>();
        if (data != null && data.length() > 0) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                boolean isSuccess = jsonObject.optBoolean("success", false);
                if (isSuccess) {
                    // Expected shape:
                    // {"success":true,"data":[{"folder":{"id":"7","folderName":"A"},"collectSize":"3"}]}
                    // yields one FolderInfo with id 7, name A and size 3. Note that collectSize is
                    // read from the outer element, not from the folder object.
                    JSONArray folderArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < folderArray.length(); i++) {
                        FolderInfo folder = new FolderInfo();
                        JSONObject eachFolderObject = folderArray.optJSONObject(i);
                        JSONObject folderObject = eachFolderObject.optJSONObject("folder");
                        folder.setId(folderObject.optString("id"));
                        folder.setFolderName(folderObject.optString("folderName"));
                        folder.setCollectSize(eachFolderObject.optString("collectSize"));
                        folders.add(folder);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return folders;
    }

    public void selectAll() {
        // Only flips existing entries, so the list length and its match with folders are
        // unchanged.
        for (int i = 0; i < checkedList.size(); ++i) {
            checkedList.set(i, true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < checkedList.size(); ++i) {
            checkedList.set(i, false);
        }
        notifyDataSetChanged();
    }

    public List<Boolean> getCheckedList() {
        return checkedList;
    }

    public void updateData(List<FolderInfo> folders, List<Boolean> checkedList) {
        this.folders.clear();
        // Both lists are emptied and refilled together. The passed checkedList needs one entry per
        // passed folder, or getView can index past its end.
        this.checkedList.clear();
        this.folders.addAll(folders);
        this.checkedList.addAll(checkedList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder field is only scratch for this call; the real holder for a row lives in the
        // recycled view's tag.
        holder = null;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.folders_listview_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.folder_name);
            holder.countView = (TextView) convertView.findViewById(R.id.folder_childnum);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.folder_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        holder.nameView.setText(folders.get(position).getFolderName());
        holder.countView.setText(folders.get(position).getCollectSize());
        // An empty checkedList renders every row unchecked; otherwise it needs an entry at this
        // position.
        if (checkedList.size() > 0) {
            holder.checkBox.setChecked(checkedList.get(position));
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public class FolderViewHolder {
        TextView nameView;
        TextView countView;
        CheckBox checkBox;
    }

}
