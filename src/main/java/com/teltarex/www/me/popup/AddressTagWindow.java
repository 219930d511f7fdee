/*
 * Shows a list of address tags in a full-width popup and hands the tapped tag to a registered
 * callback. The constructor relies on convertView having run inside the super call, because that
 * is where listView is assigned before the adapter is attached. Each row shows the tag's name. A
 * tap records the tag, passes it to the consumer and closes the window, and changeData swaps the
 * list shown without rebuilding the window.
 */
package com.teltarex.www.me.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.AddressTag;
import com.teltarex.www.common.function.Consumer;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.me.R;

import java.util.List;

public class AddressTagWindow extends CoPopupWindow
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private Consumer<AddressTag> myConsumer;
    private AddressTag tag;

    public AddressTagWindow(Context context, List<AddressTag> tags) {
        super(context, R.layout.me_popup_address_tag, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setAdapter(new CoAdapter<AddressTag>(context, tags, R.layout.me_popup_wheel_item) {
            @Override
            protected void convertView(ViewHolder holder, AddressTag addressTag) {
                AbsListView.LayoutParams lp;
                // Each row is forced to full width and the c_text_height dimension, whatever size
                // the item layout declares.
                lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.context.getResources().getDimension(R.dimen.c_text_height));
                holder.getConvertView().setLayoutParams(lp);
                ((TextView) holder.getConvertView()).setText(addressTag.getName());
            }
        });
    }

    @Override
    protected void convertView(View contentView) {
        // The whole content view is cast to the list, so the layout's root must be a ListView.
        listView = (ListView) contentView;
        listView.setOnItemClickListener(this);
    }

    /**
     * The cast assumes the adapter set in the constructor is still installed, and the new list
     * replaces the old one inside that same adapter.
     */
    public void changeData(List<AddressTag> tags) {
        ((CoAdapter<AddressTag>) listView.getAdapter()).setData(tags);
    }

    public AddressTag getTag() {
        return tag;
    }

    public AddressTagWindow setOnTagSelected(Consumer<AddressTag> myConsumer) {
        this.myConsumer = myConsumer;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is stored only when a consumer is set, so without one getTag keeps its previous
        // value (null at first), yet the window still closes.
        if (myConsumer != null) {
            tag = (AddressTag) parent.getAdapter().getItem(position);
            myConsumer.accept(tag);
        }
        dismiss();
    }
}
