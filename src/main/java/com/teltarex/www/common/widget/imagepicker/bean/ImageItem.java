/*
 * Holds one picture's name, file path and add time as a serializable value. Two items are equal
 * exactly when their paths are equal, so any list lookup or hash set built on equals treats two
 * items read separately for the same file as one.
 */
package com.teltarex.www.common.widget.imagepicker.bean;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageItem implements Serializable {

    public String name;      //图片的名字
    public String path;      //图片的路径
    public long addTime;     //图片的创建时间

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Two items are the same picture when their paths match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;
        ImageItem other = (ImageItem) o;
        return path != null ? path.equals(other.path) : other.path == null;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which matches equals treating two null paths as equal.
        return path != null ? path.hashCode() : 0;
    }
}
