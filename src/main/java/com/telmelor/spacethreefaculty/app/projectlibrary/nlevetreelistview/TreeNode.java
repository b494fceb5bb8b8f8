package com.telmelor.spacethreefaculty.app.projectlibrary.nlevetreelistview;

import com.telmelor.spacethreefaculty.app.projectlibrary.bean.LibNode;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {


    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList();
    private CharSequence title;
    private int level=0;
    private LibNode category;//节点
    private boolean expanded=false;


    public TreeNode(TreeNode parent, int level, CharSequence title, LibNode category) {
        this.setParent(parent);
        this.setLevel(level);
        this.setTitle(title);
        this.setCategory(category);
        this.setExpanded(expanded);
    }

    public TreeNode(int level, CharSequence title, LibNode category) {
        this(null, level, title, category);
    }

    public TreeNode(CharSequence title, LibNode category) {
        this(null, 0, title, category);
    }

    public TreeNode(LibNode category) {
        this(null, 0, category.getId()+"", category);
    }



    public TreeNode() {

    }

    public TreeNode addChild(TreeNode child) {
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
        return title;
    }

    public int getDepth() {
        return level;
    }
    public LibNode getLibNode() {
        return category;
    }


    public TreeNode getParent() {
        return parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCategoryExpanded() {
        return category.isExpanded();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public TreeNode setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public TreeNode setLevel(int level) {
        this.level = level;
        for (TreeNode child : children)
            child.setLevel(level + 1);

        return this;
    }

    public TreeNode setCategory(LibNode category) {
        this.category = category;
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
