/*
 * Supplies the tab count and one view per position; SlideTabView calls getView with a null
 * convertView.
 */
package com.teltarex.www.common.widget.slidetabview;

import android.view.View;
import android.view.ViewGroup;

public interface SlideTabViewAdapter {

    public int getCount();
    public Object getItem(int position);
    public int getItemId(int position);
    public View getView(ViewGroup parent, View convertView, int position);
}
