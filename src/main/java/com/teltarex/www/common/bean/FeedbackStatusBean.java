package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an order's feedback stands. top is 1 when the customer may add a message to the thread,
 * 0 when not. bottom is 0 while the thread is being handled, 1 when the customer may finish it,
 * 2 once it is finished, 3 when no feedback was given yet and 4 when the order takes none.
 */
public class FeedbackStatusBean implements Serializable {

    @SerializedName("top")
    private int top;

    @SerializedName("bottom")
    private int bottom;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
