/*
 * Dialog for editing a product quantity kept within 1 to 99, with cancel and confirm buttons.
 * convertView binds the layout and clamps typed values. Confirm passes the dialog to the
 * registered listener, which reads the value through getQuantity and the attached product through
 * getProduct. show raises the soft keyboard on the field, and dismiss hides it before closing.
 */
package com.teltarex.www.common.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.common.event.CoTextWatcher;

public class ChangeProductQuantityDialog extends CoDialog {

    /**
     * Held for the confirm listener; nothing in the dialog itself reads it.
     */
    private Product product;

    /**
     * Assigned only in convertView, so setQuantity and getQuantity need the view to be bound
     * first.
     */
    private EditText etQuantity;

    public ChangeProductQuantityDialog(Context ct) {
        super(ct, R.layout.c_dialog_change_product_quantity);
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    protected void convertView(View v) {
        TextView tvNega = (TextView) v.findViewById(R.id.tvNega);
        TextView tvPosi = (TextView) v.findViewById(R.id.tvPosi);
        etQuantity = (EditText) v.findViewById(R.id.tvQuantity);

        tvNega.setText(R.string.c_cancel);
        tvPosi.setText(R.string.c_confirm);

        // Puts the cursor after any text the layout starts with.
        etQuantity.setSelection(etQuantity.getText().length());
        etQuantity.addTextChangedListener(new CoTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int quantity = 0;
                if (!TextUtils.isEmpty(s)) {
                    quantity = Integer.parseInt(s.toString());
                }
                // Empty text is left alone so the user can clear the field while typing.
                // Out-of-range values are replaced, so 0 becomes 1 and 150 becomes 99. The
                // replacement fires this watcher again, but the new value is in range, so it stops
                // there.
                if (!TextUtils.isEmpty(s) && (quantity < 1 || quantity > 99)) {
                    etQuantity.setText(String.valueOf(quantity < 1 ? 1 : quantity > 99 ? 99 : quantity));
                    etQuantity.setSelection(etQuantity.getText().length());
                }
            }
        });

        tvNega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeProductQuantityDialog.this.dismiss();
            }
        });

        tvPosi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with an empty field skips the listener but still dismisses, and with
                // no listener the button just closes the dialog.
                if (!TextUtils.isEmpty(etQuantity.getText()) && listener != null) {
                    listener.onConfirm(ChangeProductQuantityDialog.this, tvPosi);
                }
                ChangeProductQuantityDialog.this.dismiss();
            }
        });
    }

    public ChangeProductQuantityDialog setQuantity(String quantity) {
        etQuantity.setText(quantity);
        // The cursor goes after the last character of the field, which may have been clamped.
        etQuantity.setSelection(etQuantity.getText().length());
        return this;
    }

    public String getQuantity() {
        return etQuantity.getText().toString();
    }

    @Override
    public void show() {
        super.show();
        // Guards against show running before convertView has bound the field.
        if (etQuantity != null) {
            etQuantity.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void dismiss() {
        // Only a focused TextView, such as the quantity field, has its keyboard hidden, through
        // its window token, before the dialog goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private OnConfirmListener listener;

    public ChangeProductQuantityDialog setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(ChangeProductQuantityDialog dialog, View view);
    }
}
