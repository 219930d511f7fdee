/*
 * Holds one folder of local images: its name, path, cover item and image list, with equality based
 * on path and name, ignoring case.
 */
package com.teltarex.www.common.widget.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地图片文件夹实体
 */
public class ImageFolder implements Serializable {

    public String name;  //文件夹的名字
    public String path;  //文件夹的路径
    public ImageItem cover;  //文件夹的封面图片对象
    public ArrayList<ImageItem> images;  //文件夹下的图片集合

    /**
     * When o is not an ImageFolder, the cast fails and the result falls back to Object's identity
     * comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        try {
            ImageFolder other = (ImageFolder) o;
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
