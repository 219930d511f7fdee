/*
 * Shows a promo dialog for one cart group, built on CoDialog from a fixed layout. CoDialog hands
 * the inflated view to convertView, which finds the close icon, the sale row and the sale text,
 * and makes this class the click listener for the first two. Callers set or read the sale text
 * through setContent and getContent.
 */
package com.teltarex.www.checkout.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarex.www.checkout.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.CartGroup;
import com.teltarex.www.common.coco.CoDialog;

/**
 * Promo dialog for one cart group. Tapping the sale row opens that group's web page, titled after it,
 * and the close icon only dismisses the dialog.
 */
public class BrandFestivalDialog extends CoDialog implements View.OnClickListener {

    private ImageView ivClose;
    private RelativeLayout rlSale;
    private TextView tvSale;

    private CartGroup group;
    /**
     * Kept so the click handler has a context from which to start WebActivity.
     */
    private Context mContext;

    public BrandFestivalDialog(Context context, CartGroup group) {
        super(context, R.layout.co_brand_festival_dialog);
        this.group = group;
        mContext = context;
    }

    @Override
    protected void convertView(View v) {
        ivClose = (ImageView) v.findViewById(R.id.close_iv);
        rlSale = (RelativeLayout) v.findViewById(R.id.rl_sale);
        tvSale = (TextView) v.findViewById(R.id.tvSale);

        ivClose.setOnClickListener(this);
        rlSale.setOnClickListener(this);
    }

    /**
     * tvSale is assigned only in convertView, so calling this or getContent before that has run
     * throws a NullPointerException.
     */
    public void setContent(String content) {
        tvSale.setText(content);
    }

    public String getContent() {
       return tvSale.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_iv) {
            dismiss();
        } else if(v.getId() == R.id.rl_sale) {
            WebActivity.with(mContext)
                .url(group.getUrl())
                .title(group.getTitle())
                .go();
            // The dialog is dismissed after the page is started, so it is already gone when the
            // user comes back.
            dismiss();
        }
    }
}
