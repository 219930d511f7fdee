/*
 * Holds the closing row of the home list, with no bound data.
 */
package com.teltarex.www.main.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EndHolder extends RecyclerView.ViewHolder {
    public EndHolder(View itemView) {
        super(itemView);
    }
}
