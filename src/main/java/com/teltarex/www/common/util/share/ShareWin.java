package com.teltarex.www.common.util.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.widget.CoPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class ShareWin extends CoPopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Copies the subclass map's values, in the map's iteration order, into a mutable list; the
     * adapter is built on this same list.
     */
    private List<SharePlatforms.SharePlatform> mPlatforms = new ArrayList<>(Arrays.asList(getPlatforms().values().toArray(new SharePlatforms.SharePlatform[0])));
    /**
     * Must keep no initializer: an explicit "= null" would run after super() and erase the view
     * set in convertView.
     */
    private GridView mGvPlatForm;
    private CoAdapter<SharePlatforms.SharePlatform> mPlatFormAdapter;
    private ShareUtil.ShareParams mParams;

    protected ShareWin(Context mContext) {
        super(mContext, R.layout.c_popup_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPlatFormAdapter = new CoAdapter<SharePlatforms.SharePlatform>(mContext, mPlatforms, R.layout.c_item_share) {
            @Override
            protected void convertView(CoAdapter.ViewHolder helper, SharePlatforms.SharePlatform item) {
                ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
                imageView.setBackgroundResource(item.getIcon());
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        mGvPlatForm.setAdapter(mPlatFormAdapter);
        mGvPlatForm.setOnItemClickListener(this);
        setAnimationStyle(R.style.c_share_anim);
    }

    @Override
    protected void convertView(View contentView) {
        mGvPlatForm = (android.widget.GridView) contentView.findViewById(R.id.gvSharePlatform);
    }

    /**
     * Replaces the contents rather than the list reference because the adapter holds this exact
     * list; notifyDataSetChanged then redraws the grid.
     */
    public ShareWin setPlatForm(List<SharePlatforms.SharePlatform> platforms) {
        mPlatforms.clear();
        mPlatforms.addAll(platforms);
        mPlatFormAdapter.notifyDataSetChanged();
        return this;
    }

    public ShareWin setShareParams(ShareUtil.ShareParams params) {
        mParams = params;
        return this;
    }

    protected abstract ShareUtil.ShareParams getParams();

    protected abstract Map<String, SharePlatforms.SharePlatform> getPlatforms();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mPlatforms, which is the adapter's own list, so it matches the tapped
        // cell; the share content is taken from getParams at tap time.
        ShareUtil.newInstance().showShare(parent.getContext(), mPlatforms.get(position).getTag(), getParams());
    }
}
