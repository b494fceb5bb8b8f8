/*
 * Lets the user pick nodes from a server-supplied tree and save the picked ids. onCreate wires the
 * tree view, then starts two requests. loadTree turns a flat list of id, pid and name records into
 * LibNode trees and then TreeNode trees for TreeAdapter. loadSelected shows the ids already saved
 * as deletable chips. selectedTags and the chips in selectedLayout are kept in step: the add
 * button and loadSelected append to both, and each chip's delete listener removes from both, while
 * the right title button posts selectedTags and closes with RESULT_SAVED on a success reply.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.toast.ToastUtils;
import com.telmelor.spacethreefaculty.R;
import com.telmelor.spacethreefaculty.app.index.IndexRepository;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.LibNode;
import com.telmelor.spacethreefaculty.app.projectlibrary.bean.NodeBean;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.BaseNodeAdapter;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.DeleteListener;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.NLevelTreeAdapter;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.NLevelTreeView;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.TreeNode;
import com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview.deledeTextView;
import com.telmelor.spacethreefaculty.lib.base.mvpbase.BaseActivity;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;
import com.telmelor.spacethreefaculty.lib.base.util.LogUtils;
import com.telmelor.spacethreefaculty.lib.base.widget.TitleLayout;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizationActivity extends BaseActivity {
    /**
     * Result code set only when the server confirms the save, so the caller can tell a save from a
     * plain back.
     */
    public static final int RESULT_SAVED = 1;
    /**
     * Taken from the libType intent extra and sent with every request, so the tree, the saved ids
     * and the save all refer to one library.
     */
    private String libType;
    private Context context = this;
    /**
     * Ids of the chips now shown, in the order added; the save sends them in this order.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Backing list for TreeAdapter; loadTree adds the root TreeNodes to it and then refreshes the
     * adapter.
     */
    private List<TreeNode> treeData = new ArrayList<>();
    /**
     * Every node from the tree reply keyed by id, used to look up each node's parent.
     */
    private TreeMap<Integer, LibNode> nodeById;
    /**
     * Nodes whose pid is 0, keyed by id; their key order sets the order of the top level.
     */
    private TreeMap<Integer, LibNode> rootNodes;
    private TreeAdapter treeAdapter;
    private FlexboxLayout selectedLayout;


    /**
     * Called on each render of a row whose add button is live, so the listener is rebound to
     * whichever node the recycled row now shows.
     */
    private void bindAddButton(ImageButton addButton, final TreeNode node) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nodes with an empty id never produce a chip.
                if (node.getId().length() > 0) {
                    final deledeTextView tv = new deledeTextView(context);
                    tv.setText(node.getLibNode().getName());
                    tv.setTag(node.getId());
                   // The chip removes the key its delete callback passes from selectedTags and
                   // drops its own view, keeping the list and the layout in step.
                   tv.setOnDelelteListenr(new DeleteListener() {
                       @Override
                       public void onDelete(String key) {
                           selectedTags.remove(key);
                           selectedLayout.removeView(tv);
                       }
                   });

                    // A second tap on the same node only shows a toast; the chip built above is
                    // then discarded.
                    if (!selectedTags.contains(node.getId())) {
                        selectedTags.add(node.getId().toString());
                        selectedLayout.addView(tv);
                        ToastUtils.show("添加成功");
                    } else {
                        ToastUtils.show("已经添加过了");
                    }
                }
            }
        });
    }

    private void saveSelection() {
        try {
            // selectedTags.toString gives e.g. [12, 7]; stripping brackets and spaces sends 12,7,
            // and an empty selection sends an empty string.
            IndexRepository.getInstance().saveBaseGslc(libType + "", AccountUtils.getUserId(context), AccountUtils.getToken(context), "0", selectedTags.toString().replace("[", "").replace("]", "").replace(" ", ""), new Subscriber<String>() {
                @Override
                public void onNext(String s) {
                    LogUtils.info(s);
                    // Success is judged by the reply text containing the success phrase; any other
                    // reply leaves the screen open with no message.
                    if (s.contains("保存成功")) {
                        Intent intent = new Intent();
                        setResult(RESULT_SAVED, intent);
                        finish();
                    }


                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadTree() {
        // The progress dialog is closed in both onNext and onError.
        dialogUtils.show();
        // Fresh maps on each call; both order keys by ascending id, e.g. ids 9, 3, 5 iterate as 3,
        // 5, 9.
        nodeById = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
        rootNodes = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });

        IndexRepository.getInstance().findTreeBaseGslc(libType, AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                // Dismissed before parsing, so a JSON error still closes the dialog.
                dialogUtils.dismiss();
                try {
                    LogUtils.json(s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LibNode node = new LibNode();
                        node.setId(object.getInt("id"));
                        node.setPid(object.getInt("pid"));
                        node.setName(object.getString("name"));
                        // A repeated id replaces the earlier node with the later record.
                        nodeById.put(object.getInt("id"), node);
                    }
                    if (nodeById.size() > 0) {
                        // Parents are linked only after every record is stored, so a child listed
                        // before its parent is still attached.
                        for (LibNode node : nodeById.values()) {
                            if (node.getPid() != 0) {
                                // A node whose pid names no known id is dropped: it is neither
                                // attached to a parent nor made a root.
                                if (nodeById.get(node.getPid()) != null) {
                                    nodeById.get(node.getPid()).addChild(node);
                                }
                            } else {
                                rootNodes.put(node.getId(), node);
                            }
                        }
                        List<TreeNode> treeNodes = new ArrayList<>();
                        for (LibNode node : rootNodes.values()
                                ) {
                            treeNodes.add(buildNode(node));
                        }
                        // Appended to the same list the adapter already wraps; the refresh then
                        // redraws it.
                        treeData.addAll(treeNodes);
                        treeAdapter.refresh();
                    }

                } catch (JSONException e) {
                    LogUtils.info(e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // After a failure the tree stays empty, while chips from loadSelected can still be
                // deleted and saved.
                LogUtils.info(e.toString());
                dialogUtils.dismiss();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void loadSelected() {
        IndexRepository.getInstance().findAllDataByUserIdGslc(libType, AccountUtils.getUserId(context), AccountUtils.getToken(context), new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                // Each parsed node becomes a chip with the same delete behaviour as chips from the
                // add button.
                List<NodeBean> nodes = new FourInOneLibPresenter().parseNodes(s, false);
                for (int i = 0; i < nodes.size(); i++) {
                    final deledeTextView tv = new deledeTextView(context);
                    tv.setText(nodes.get(i).getName());
                    tv.setTag(nodes.get(i).getId());
                    tv.setOnDelelteListenr(new DeleteListener() {
                        @Override
                        public void onDelete(String key) {
                            selectedTags.remove(key);
                            selectedLayout.removeView(tv);
                        }
                    });
                    // Ids already in selectedTags are skipped, so a repeat in the reply or an
                    // earlier add does not make a second chip.
                    if (!selectedTags.contains(nodes.get(i).getId())) {
                        selectedTags.add(nodes.get(i).getId());
                        selectedLayout.addView(tv);
                    }

                }

            }

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // Without the saved ids the tags would start empty and a save would drop them,
                // so the screen closes instead.
                ToastUtils.show("抱歉，服务器暂时不可用，请稍后再试。");
                finish();
            }
        });

    }
    /**
     * Recursive copy of a LibNode subtree into TreeNodes, taking children in the order of the
     * LibNode's child map.
     */
    private TreeNode buildNode(LibNode libNode) {
        TreeNode node = new TreeNode(libNode);
        if (libNode.hasChildren()) {
            for (LibNode child : libNode.getChildren().values()) {
                node.addChild(buildNode(child));
            }
        }
        return node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);
        selectedLayout = (FlexboxLayout) findViewById(R.id.select_layout);

        libType = getIntent().getStringExtra("libType");
        NLevelTreeView treeView = (NLevelTreeView) findViewById(R.id.list_base);
        // The adapter wraps treeData before any data exists; loadTree later fills that same list.
        treeAdapter = new TreeAdapter(this, R.layout.customiazation_item, treeData);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.customization_titlelayout);
        titleLayout.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }

        });
        titleLayout.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        treeAdapter.setNodeClickListener(new NLevelTreeView.OnNodeClickListener() {
            @Override
            public void onNodeClick(TreeNode node) {
                // Only nodes off the clicked node's path are collapsed before toggling, so the
                // clicked node keeps its state and a tap on an open node closes it.
                treeAdapter.collapseAll();
                if (node.isExpanded()) {
                    node.setExpanded(false);
                } else {
                    node.setExpanded(true);
                }
                treeAdapter.refresh();
            }

            @Override
            public void onNodeLongClick(TreeNode node) {

            }
        });
        treeView.setAdapter(treeAdapter);
        // Both requests start together and their replies may arrive in either order; the tree and
        // the chips are filled independently.
        loadTree();
        loadSelected();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 树形结构的Adapter
     */
    private class TreeAdapter extends NLevelTreeAdapter {
        private int lastSelected = -1;

        public TreeAdapter(Context mContext, int itemLayoutId, List<TreeNode> mData) {
            super(mContext, itemLayoutId, mData);
        }

        /**
         * Sets every visible property of the row on each call, because rows are recycled. Leaves
         * show the add button only while the node is marked expanded. Branches use the isExpand
         * flag for the arrow and text colour, and below depth 0 show the button only while the
         * node is expanded.
         */
        @Override
        public void renderNode(BaseNodeAdapter.ItemViewHolder holder, final TreeNode node, boolean isExpand) {
            View view = holder.convertView;
            TextView tv = holder.getTextView(R.id.customization_tv);
            ImageButton btn = holder.getImageButton(R.id.customization_add);
            ImageView imageView = holder.getImageView(R.id.customization_expand_img);

            // A node with no children is a leaf: black text and no arrow.
            if (node.getChildren().size() == 0) {
                tv.setText(node.getLibNode().getName());
                tv.setTextColor(Color.parseColor("#000000"));
                imageView.setVisibility(View.GONE);
                if (!node.isExpanded()) {
                    btn.setVisibility(View.GONE);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    // The listener is cleared whenever a leaf's button is hidden, so a recycled
                    // row cannot add a node it no longer shows.
                    btn.setOnClickListener(null);
                } else {
                    btn.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(Color.parseColor("#fcfcfc"));
                    bindAddButton(btn, node);
                }

            } else {
                if (isExpand) {
                    // Top-level nodes never show the add button.
                    if (node.getDepth() == 0) {
                        btn.setVisibility(View.GONE);
                    } else {
                        if (node.isExpanded()) {
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }


                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.arrows_up);
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setText(node.getLibNode().getName());
                    tv.setTextColor(Color.parseColor("#29A9FB"));
                    bindAddButton(btn, node);
                } else {
                    // A collapsed branch gets no add listener, whatever its button visibility.
                    btn.setOnClickListener(null);
                    if (node.getDepth() == 0) {
                        btn.setVisibility(View.GONE);
                    } else {
                        if (node.isExpanded()) {
                            btn.setVisibility(View.VISIBLE);
                        } else {
                            btn.setVisibility(View.GONE);
                        }
                    }
                    tv.setText(node.getLibNode().getName());
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setBackgroundResource(R.drawable.arrows_down);
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setTextColor(Color.parseColor("#000000"));
                }
            }
            // Indent grows by 68 px per depth level, e.g. depth 2 gets 136 px of left padding; the
            // other sides keep their padding.
            view.setPadding(node.getDepth() * 68, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }


    }
}
