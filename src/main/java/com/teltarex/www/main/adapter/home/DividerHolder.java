/*
 * Holds a divider row in the home list and keeps no views or state of its own.
 */
package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerHolder extends RecyclerView.ViewHolder {

    public DividerHolder(View itemView) {
        super(itemView);
    }
}
