/*
 * Binds each Address to an address-management row showing the name, phone, region-plus-street
 * address, an optional tag label and a default marker. Taps on the row's buttons become calls on
 * the owning AddressListActivity. The clicked Address travels as the view's tag: convertView sets
 * it on every bind and onClick reads it back.
 */
package com.teltarex.www.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Address;
import com.teltarex.www.me.R;
import com.teltarex.www.me.activity.AddressListActivity;

import java.util.List;

public class AddressListAdapter extends CoAdapter<Address> implements View.OnClickListener {
    private AddressListActivity act;

    public AddressListAdapter(AddressListActivity act, List<Address> data) {
        super(act, data, R.layout.me_item_address_manage);
        this.act = act;
    }

    @Override
    protected void convertView(ViewHolder holder, Address myAddress) {
        holder.setText(R.id.tvCustomerName, String.format("%s %s", myAddress.getFirstname(), myAddress.getLastname()))
                .setText(R.id.tvTel, myAddress.getPhone())
                .setText(R.id.tvDeliveryAddress, String.format("%s %s %s %s",
                        myAddress.getProvinceName(),
                        myAddress.getCityName(),
                        myAddress.getDistrictName(),
                        myAddress.getAddress()));

        TextView addressTag = (TextView) holder.getView(R.id.tvAddressTag);
        // The tag label shows only when the tag object exists and its name is non-empty; otherwise
        // GONE removes it from the layout.
        if (myAddress.getAddressTag() != null && !TextUtils.isEmpty(myAddress.getAddressTag().getName())) {
            addressTag.setText(myAddress.getAddressTag().getName());
            addressTag.setVisibility(View.VISIBLE);
        } else {
            addressTag.setVisibility(View.GONE);
        }

        View delete = holder.getView(R.id.flDel);
        View deleteLayout = holder.getView(R.id.lldetele);
        // Tags are set on every bind because rows are recycled; a stale tag would make a button
        // act on the address that row showed before.
        delete.setTag(myAddress);
        delete.setOnClickListener(this);
        deleteLayout.setTag(myAddress);
        deleteLayout.setOnClickListener(this);
        View edit = holder.getView(R.id.flEdit);
        edit.setTag(myAddress);
        edit.setOnClickListener(this);

        // Only an isDefault value of exactly "1" shows the marker; INVISIBLE rather than GONE
        // keeps its space reserved in the layout.
        holder.getView(R.id.tvDefaultAddress).setVisibility("1".equals(myAddress.getIsDefault()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        Address address = (Address) v.getTag();
        // Both flDel and the lldetele layout lead to the same delete call, so either target
        // removes the address.
        if (v.getId() == R.id.flDel) {
            act.delete(address);
        } else if (v.getId() == R.id.flEdit) {
            act.editAddress(address);
        } else if (v.getId() == R.id.lldetele) {
            act.delete(address);
        }
    }
}
