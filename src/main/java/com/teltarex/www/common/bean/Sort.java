package com.teltarex.www.common.bean;

/**
 * Sort keys of a product listing. order is the key sent to the server. sort is the direction the
 * screen last chose for this key: null while the key is not in use, true for descending and false
 * for ascending. The constants are shared, so the direction is screen state held here.
 */
public enum Sort {
    TIME("time"),
    PRICE("price"),
    SALE("sales");

    private final String order;
    private Boolean sort;

    Sort(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public Boolean getSort() {
        return sort;
    }

    public void setSort(Boolean sort) {
        this.sort = sort;
    }
}
