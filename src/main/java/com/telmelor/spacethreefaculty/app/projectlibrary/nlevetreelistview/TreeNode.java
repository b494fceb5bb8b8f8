/*
 * Node of a general tree wrapping a LibNode, with a parent link, an ordered child list, a depth
 * and an expanded flag kept apart from the LibNode's own flag. Linking works in both directions:
 * addChild sets the child's parent. setParent adds the node to the parent's list and sets its
 * depth one below the parent, and setLevel passes that change down to every descendant.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import com.telmelor.spacethreefaculty.app.projectlibrary.bean.LibNode;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {


    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList();
    private CharSequence id;
    private int level=0;
    private LibNode libNode;//节点
    private boolean expanded=false;


    /**
     * The parent is linked first, which sets the depth from the parent. setLevel then overwrites
     * it with the level argument, so the argument wins.
     */
    public TreeNode(TreeNode parent, int level, CharSequence id, LibNode libNode) {
        this.setParent(parent);
        this.setLevel(level);
        this.setId(id);
        this.setLibNode(libNode);
        this.setExpanded(expanded);
    }

    public TreeNode(int level, CharSequence id, LibNode libNode) {
        this(null, level, id, libNode);
    }

    public TreeNode(CharSequence id, LibNode libNode) {
        this(null, 0, id, libNode);
    }

    public TreeNode(LibNode libNode) {
        // The LibNode's integer id becomes the text id, e.g. 12 gives "12".
        this(null, 0, libNode.getId()+"", libNode);
    }



    public TreeNode() {

    }

    public TreeNode addChild(TreeNode child) {
        // The contains check ends the mutual recursion: a.addChild(b) adds b, and b.setParent(a)
        // calls a.addChild(b) again, which finds b and returns. b's depth then becomes a's depth
        // plus one.
        if (!children.contains(child)) {
            children.add(child);
            child.setParent(this);
        }
        return this;
    }

    public TreeNode addChildren(List<TreeNode> children) {

        for (TreeNode child : children)
            addChild(child);
        return this;


    }


    public TreeNode getChild(int index) {
        return children.get(index);
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public CharSequence getId() {
        return id;
    }

    public int getDepth() {
        return level;
    }
    public LibNode getLibNode() {
        return libNode;
    }


    public TreeNode getParent() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLibNodeExpanded() {
        // Reads the wrapped LibNode's flag, not this node's own, and throws when no LibNode is
        // set, as after the no-argument constructor.
        return libNode.isExpanded();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setId(CharSequence id) {
        this.id = id;
        return this;
    }

    public TreeNode setLevel(int level) {
        this.level = level;
        // Depths cascade, e.g. setting a root to 0 gives its children 1 and their children 2.
        for (TreeNode child : children)
            child.setLevel(level + 1);

        return this;
    }

    public TreeNode setLibNode(LibNode libNode) {
        this.libNode = libNode;
        return this;
    }

    public TreeNode setParent(TreeNode parent) {
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChild(this);
            this.setLevel(this.parent.getDepth() + 1);
        }
        return this;
    }
    
        


}
