package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that shows an NLevelTreeAdapter: the visible rows of a tree of TreeNodes.
 */
public class NLevelTreeView extends ListView {

    public interface OnNodeClickListener {
        void onNodeClick(TreeNode node);

        void onNodeLongClick(TreeNode node);
    }

    public NLevelTreeView(Context context) {
        super(context);
    }

    public NLevelTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
