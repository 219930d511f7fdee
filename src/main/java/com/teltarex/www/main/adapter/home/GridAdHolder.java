package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid advert row; nothing is bound, so the layout alone defines it.
 */
public class GridAdHolder extends RecyclerView.ViewHolder {

    public GridAdHolder(View itemView) {
        super(itemView);
    }
}
