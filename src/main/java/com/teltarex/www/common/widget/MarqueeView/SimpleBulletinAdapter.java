/*
 * Shows each string of the list as the text of a newly inflated simple_item view; the two-argument
 * constructor uses icon_notice as the icon resource.
 */
package com.teltarex.www.common.widget.MarqueeView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltarex.www.common.R;

import java.util.List;

public class SimpleBulletinAdapter extends BulletinAdapter<String> {

    //图标资源id,由外部传入
    private int mImageDrawableID = R.drawable.icon_notice;

    public SimpleBulletinAdapter(Context context, List<String> data, int imageDrawableID) {
        super(context, data);
        this.mImageDrawableID = imageDrawableID;
    }

    public SimpleBulletinAdapter(Context context, List<String> data) {
        this(context, data, R.drawable.icon_notice);
    }

    /**
     * Each call inflates a new view and reuses none; position must be below getCount(), because
     * the list is read directly.
     */
    @Override
    public View getView(int position) {
        View view = getRootView(R.layout.simple_item);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);

        String data = mData.get(position);
        textView.setText(data);

        return view;
    }
}
