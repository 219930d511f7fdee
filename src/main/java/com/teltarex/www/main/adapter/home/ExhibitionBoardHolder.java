/*
 * Shows one advert image in the home list. The constructor sets the image height from
 * DimenUtil.getScaleHeight with 640 and 210, so the height follows that ratio. setDatas then loads
 * the advert's image through GlideUtil and is meant to run on every bind.
 */
package com.teltarex.www.main.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.teltarex.www.R;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

public class ExhibitionBoardHolder extends RecyclerView.ViewHolder {

    public ImageView exhibitionBoardIv;

    public ExhibitionBoardHolder(View itemView) {
        super(itemView);
        exhibitionBoardIv=(ImageView) itemView.findViewById(R.id.exhibition_iv);
        exhibitionBoardIv.getLayoutParams().height = DimenUtil.getScaleHeight(itemView.getContext(), 640, 210);
    }

    public void setDatas(Context context,Advert item) {
        GlideUtil.load(context,item.getImage(),exhibitionBoardIv);
    }
}
