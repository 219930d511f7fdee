/*
 * Base dialog with the c_dialog style that inflates a layout, lets the subclass fill it in through
 * convertView, and then sets it as content. The width and height setters return the dialog for
 * chaining.
 */
package com.teltarex.www.common.coco;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltarex.www.common.R;

/**
 * Dialog父类
 */
public abstract class CoDialog extends Dialog {

    private View mView;

    /**
     * 构造方法
     * @param ct 上下文
     * @param layoutId 布局文件
     */
    protected CoDialog(@NonNull Context ct, int layoutId) {
        super(ct, R.style.c_dialog);
        // convertView runs inside this constructor, before the subclass's own field initialisers,
        // so it cannot rely on subclass fields.
        mView = LayoutInflater.from(ct).inflate(layoutId, null);
        convertView(mView);
        setContentView(mView);
    }

    protected abstract void convertView(View v);

    public CoDialog setWidth(int width) {
        Window w = getWindow();
        // Does nothing if the dialog has no window.
        if(w != null) {
            WindowManager.LayoutParams params = w.getAttributes();
            params.width = width;
            w.setAttributes(params);
        }
        return this;
    }

    public CoDialog setHeight(int height) {
        Window w = getWindow();
        if(w != null) {
            WindowManager.LayoutParams params = w.getAttributes();
            params.height = height;
            w.setAttributes(params);
        }
        return this;
    }

    public View getView() {
        return mView;
    }

    public Dialog getDialog() {
        return this;
    }

}
