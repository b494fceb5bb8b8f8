/*
 * Parcelable holder for one search field node as built by parseNodes: base nodes carry a read
 * flag, a formula and a first-level flag, while option nodes have option set and an empty formula.
 * The parcel layout is name, id, option, formula, readFlag, firstLevel. writeToParcel writes it
 * and the protected constructor reads it back in the same order, storing each boolean as a byte of
 * 1 or 0.
 */
package com.telmelor.spacethreefaculty.app.projectlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeBean implements Parcelable {

  /**
   * {"formula":"","id":"A0","name":"常用字段：公开（公告）号、公开（公告）日期、申请号/专利号、申请日主题词、专利权利项号、专利分类号、主要申请国/地区/组织、专利说明书、仅著录项目、图像、PDF文件及法律状态"}
   * */

  private String name;//":"常用字段：公开（公告）号、公开（公告）日期、申请号/专利号、申请日主题词、专利权利项号、专利分类号、主要申请国/地区/组织、专利说明书、仅著录项目、图像、PDF文件及法律状态"
  private String id;//":"A0"
  private String readFlag;
  private boolean option;//是否是下拉选项
  private String formula; //计算公式
  private boolean firstLevel;//是否是一级节点


  public String getReadFlag() {
    // Null reads as an empty string, so callers can compare the value without a null check.
    return readFlag==null?"":readFlag;
  }

  public boolean isOption() {
    return option;
  }

  public boolean isFirstLevel() {
    return firstLevel;
  }

  public void setFirstLevel(boolean firstLevel) {
    this.firstLevel = firstLevel;
  }

  public void setFormula(String formula) {
    this.formula = formula;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOption(boolean option) {
    this.option = option;
  }

  public void setReadFlag(String readFlag) {
    this.readFlag = readFlag;
  }
  public String getFormula() {
    return formula;
  }

  @Override
  public String toString() {
    // The option flag is printed under the label isPor, the name parseNodes uses for it.
    return "NodeBean{" +
        "name='" + name + '\'' +
        ", id='" + id + '\'' +
        ", isPor=" + option +
        ", formula='" + formula + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Inserting or moving a field here needs the same change at the same position in the Parcel
    // constructor, or every later value is read into the wrong field.
    dest.writeString(this.name);
    dest.writeString(this.id);
    dest.writeByte(this.option ? (byte) 1 : (byte) 0);
    dest.writeString(this.formula);
    dest.writeString(this.readFlag);
    dest.writeByte(this.firstLevel ? (byte) 1 : (byte) 0);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public NodeBean() {

  }

  protected NodeBean(Parcel in) {
    this.name = in.readString();
    this.id = in.readString();
    this.option = in.readByte() != 0;
    this.formula = in.readString();
    this.readFlag = in.readString();
    this.firstLevel = in.readByte() != 0;
  }

  /**
   * Android uses this static CREATOR to rebuild instances, and arrays of them, from a parcel.
   */
  public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
    @Override
    public NodeBean createFromParcel(Parcel source) {
      return new NodeBean(source);
    }

    @Override
    public NodeBean[] newArray(int size) {
      return new NodeBean[size];
    }
  };
}
