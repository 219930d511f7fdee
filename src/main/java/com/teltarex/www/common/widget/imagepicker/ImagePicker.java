/*
 * Holds the picker's settings and its current selection in one lazily created instance shared
 * through getInstance. Screens read options such as selection mode, limit, camera and crop
 * settings from it, and change the selection through its methods. The public constants are keys
 * and a result code for passing results between screens.
 */
package com.teltarex.www.common.widget.imagepicker;

import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.common.widget.imagepicker.loader.ImageLoader;
import com.teltarex.www.common.widget.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器的配置和已选中的图片
 */
public class ImagePicker {

    public static final String EXTRA_IMAGES = "IMAGES";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final int RESULT_CODE_ITEMS = 1004;

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ImagePicker mInstance;

    private ImageLoader imageLoader;     //图片加载器
    private boolean multiMode = true;    //图片选择模式
    private int selectLimit = 9;         //最大选择图片数量
    private boolean crop = true;         //裁剪
    private boolean showCamera = true;   //显示相机
    private boolean isSaveRectangle = false;  //裁剪后的图片是否是矩形，否者跟随裁剪框的形状
    private int outPutX = 800;           //裁剪保存宽度
    private int outPutY = 800;           //裁剪保存高度
    private int focusWidth = 280;        //焦点框的宽度
    private int focusHeight = 280;       //焦点框的高度
    private CropImageView.Style style = CropImageView.Style.RECTANGLE; //裁剪框的形状
    /**
     * getSelectedImages returns this same list, so changes a caller makes to it change the
     * selection.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();   //选中的图片集合

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        // The second check inside the lock keeps two threads that both saw null from creating two
        // instances.
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Replaces the selection with a copy of images; null clears it.
     */
    public void setSelectedImages(List<ImageItem> images) {
        // The selection is copied in, so later changes to the caller's list do not affect it.
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }
    }

    public boolean isSelect(ImageItem item) {
        // Membership is decided by ImageItem.equals.
        return selectedImages.contains(item);
    }

    public void addSelectedImageItem(ImageItem item, boolean isAdd) {
        if (isAdd) {
            // An item that is already present is not added again, and removing an item that is
            // absent does nothing; neither branch looks at selectLimit.
            if (!selectedImages.contains(item)) selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
    }
}
