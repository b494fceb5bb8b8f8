package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Shows a tree: the rows are the roots, each followed by the rows of its children while it is
 * expanded. refresh() rebuilds the rows after nodes were added, expanded or collapsed.
 */
public abstract class NLevelTreeAdapter extends BaseNodeAdapter<TreeNode> {
    private final List<TreeNode> roots;
    private NLevelTreeView.OnNodeClickListener nodeClickListener;
    private TreeNode clickedNode;

    public NLevelTreeAdapter(Context context, int itemLayoutId, List<TreeNode> roots) {
        super(context, itemLayoutId);
        this.roots = roots;
        refresh();
    }

    public abstract void renderNode(ItemViewHolder holder, TreeNode node, boolean isExpand);

    @Override
    public void convert(final ItemViewHolder holder, final TreeNode node) {
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedNode = node;
                if (nodeClickListener != null) {
                    nodeClickListener.onNodeClick(node);
                }
            }
        });
        renderNode(holder, node, node.isExpanded());
    }

    public void setNodeClickListener(NLevelTreeView.OnNodeClickListener listener) {
        nodeClickListener = listener;
    }

    /**
     * Collapses every node except the one clicked last and its ancestors, so a click handler can
     * call it and then toggle the clicked node, which stays on screen.
     */
    public void collapseAll() {
        collapse(roots);
    }

    private void collapse(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            if (!isOnClickedPath(node)) {
                node.setExpanded(false);
            }
            collapse(node.getChildren());
        }
    }

    private boolean isOnClickedPath(TreeNode node) {
        for (TreeNode n = clickedNode; n != null; n = n.getParent()) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        datasList.clear();
        addVisible(roots);
        notifyDataSetChanged();
    }

    private void addVisible(List<TreeNode> nodes) {
        for (TreeNode node : nodes) {
            datasList.add(node);
            if (node.isExpanded()) {
                addVisible(node.getChildren());
            }
        }
    }
}
