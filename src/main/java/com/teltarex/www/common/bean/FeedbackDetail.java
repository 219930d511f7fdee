/*
 * Holds a feedback detail and its list of entries on top of the Data fields. With no
 * @SerializedName, Gson matches the JSON keys "detail" and "list" to the field names.
 */
package com.teltarex.www.common.bean;

import java.util.List;

/**
 * <p>
 * 类描述: feedback detail data bean
 */
public class FeedbackDetail extends Data {

    private FeedbackDetailBean detail;
    private List<FeedbackListBean> list;

    public FeedbackDetailBean getDetail() {
        return detail;
    }

    public void setDetail(FeedbackDetailBean detail) {
        this.detail = detail;
    }

    public List<FeedbackListBean> getList() {
        return list;
    }

    public void setList(List<FeedbackListBean> list) {
        this.list = list;
    }
}
