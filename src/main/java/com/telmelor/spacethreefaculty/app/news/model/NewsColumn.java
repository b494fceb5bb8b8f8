/*
 * Serializable column record with public boxed fields and a full-argument constructor; toString
 * gives just the name.
 */
package com.telmelor.spacethreefaculty.app.news.model;

import java.io.Serializable;

public class NewsColumn implements Serializable {


    /**
     * A fixed serialVersionUID keeps serialized objects readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    public Integer id;
    public String name;
    public Integer type;
    public Integer order;
    public String desc;
    public NewsColumn( ) {

    }

    /**
     * Unboxes id, so on an object from the no-argument constructor it throws NullPointerException
     * until setId runs; getType does the same for type.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the boxed value and may return null, unlike getId and getType.
     */
    public Integer getOrder() {
        return order;
    }

    public String getDesc() {
        return desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Returns only the name, which is null until it is set.
        return this.name;
    }

    public NewsColumn(int id, String name, int type, int order, String desc) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.order = order;
        this.desc = desc;
    }
}
