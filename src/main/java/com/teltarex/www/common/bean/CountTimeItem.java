/*
 * Holds one countdown string for display; the text is set on construction and can be replaced
 * later.
 */
package com.teltarex.www.common.bean;

/**
 * 倒计时时间bean
 */

public class CountTimeItem {
    private String countDown;//倒计时字符串

    public CountTimeItem(String countDown) {
        this.countDown = countDown;
    }

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }
}
