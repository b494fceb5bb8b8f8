/*
 * Tree node keyed by an integer id, with a name, a parent id, an expanded flag and its children in
 * a map sorted by child id. Adding a child whose id is already present replaces the earlier child.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.bean;

import java.util.Comparator;
import java.util.TreeMap;

public   class LibNode{
  private int id;
  private String name;
  private int pid;//父节点id
  /**
   * Ascending order by id, so iterating getChildren visits ids 1, 2, 5 whatever the insertion
   * order.
   */
  private TreeMap<Integer,LibNode> children = new TreeMap<>(new Comparator<Integer>() {
    public int compare(Integer lhs, Integer rhs) {
      return lhs-rhs;
    }
  });
  private boolean expanded;

  public  void addChild(LibNode treeNode){
    children.put(treeNode.getId(),treeNode);
  }
    public LibNode getChild(int id){
    return children.get(id);
  }
  public TreeMap<Integer,LibNode> getChildren(){
    // Returns the live map, so changes to it change this node.
    return  children;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getPid() {
    return pid;
  }

  public boolean hasChildren(){
    return children.size()>0;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setChildren(TreeMap<Integer, LibNode> children) {
    this.children = children;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPid(int pid) {
    this.pid = pid;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
  @Override
  public String toString() {
    return "id:"+id+"--pid:"+pid+"--child size:"+children.size();
  }
}
