/*
 * Lists product specifications, each row showing its title followed by a tag flow of units. A unit
 * whose issale is "1" is enabled, and it is highlighted as selected when its product id equals the
 * adapter's productId. Any other issale value shows a disabled tag. Tapping an enabled tag passes
 * the Unit stored on that tag's view to the select listener.
 */
package com.teltarex.www.product.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.bean.Standard;
import com.teltarex.www.common.bean.Unit;
import com.teltarex.www.product.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ProductUnitAdapter extends CoAdapter<Standard>
        implements TagFlowLayout.OnTagClickListener {

    /**
     * Compared with each sale unit's product id to pick the selected background. It must be
     * non-null whenever a row containing a sale unit is drawn.
     */
    private String productId;
    private OnUnitSelectListener onUnitSelectListener;

    public ProductUnitAdapter(Context context, List<Standard> data, String productId) {
        super(context, data, R.layout.p_item_product_unit);
        this.productId = productId;
    }

    /**
     * Does not redraw, so rows already shown keep their old highlight until they are bound again.
     */
    public ProductUnitAdapter setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    @Override
    protected void convertView(ViewHolder holder, Standard item) {
        holder.setText(R.id.tvTitle, String.format("%s:", item.getTitle()));
        TagFlowLayout flowLayout = (TagFlowLayout) holder.getView(R.id.flowLayout);
        // A fresh tag adapter is made on every bind, so a recycled row shows only the units of the
        // specification it is now bound to.
        flowLayout.setAdapter(newTagAdapter(item.getList()));
        flowLayout.setOnTagClickListener(this);
    }

    private TagAdapter newTagAdapter(List<Unit> data) {
        return new TagAdapter<Unit>(data) {
            @Override
            public View getView(FlowLayout parent, int position, Unit pu) {
                TextView tv = (TextView) View.inflate(context, R.layout.p_item_product_detail_unit, null);
                if ("1".equals(pu.getIssale())) {
                    tv.setEnabled(true);
                    tv.setTextColor(context.getResources().getColor(R.color.c_text1));
                    if (productId.equals(pu.getProductId())) {
                        tv.setBackgroundResource(R.drawable.p_shape_product_detail_unit_selected);
                    } else {
                        tv.setBackgroundResource(R.drawable.p_shape_product_detail_unit_normal);
                    }
                } else {
                    tv.setEnabled(false);
                    tv.setTextColor(context.getResources().getColor(R.color.c_text2));
                    tv.setBackgroundResource(R.drawable.p_shape_product_detail_unit_disabled);
                }
                tv.setText(pu.getTitle());
                // The Unit is kept on the view so onTagClick can recover it without indexing the
                // list.
                tv.setTag(pu);
                return tv;
            }
        };
    }

    /**
     * Disabled tags for units not on sale are ignored, so the listener receives only units whose
     * issale is "1".
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        //获取Unit
        if (view.isEnabled()) {
            Unit unit = (Unit) view.getTag();
            if (null != onUnitSelectListener) {
                onUnitSelectListener.onProductUnitSelected(unit);
            }
        }
        return false;
    }

    public void setOnUnitSelectListener(OnUnitSelectListener onUnitSelectListener) {
        this.onUnitSelectListener = onUnitSelectListener;
    }

    public interface OnUnitSelectListener {
        void onProductUnitSelected(Unit productUnit);
    }
}
