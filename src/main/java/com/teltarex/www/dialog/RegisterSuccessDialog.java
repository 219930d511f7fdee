/*
 * Shows a registration-success popup: tapping dialog_bg opens RegisterSuccessGuideActivity, and
 * any other click that reaches the listener opens a fixed store information page in WebActivity,
 * with both paths then dismissing.
 */
package com.teltarex.www.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltarex.www.R;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.other.RegisterSuccessGuideActivity;

public class RegisterSuccessDialog extends CoDialog implements View.OnClickListener {

    public RegisterSuccessDialog(Context ct) {
        super(ct, R.layout.dialog_register_success);
    }

    @Override
    protected void convertView(View v) {
        v.findViewById(R.id.dialog_bg).setOnClickListener(this);
        // A click on the root view has a different id from dialog_bg, so it goes to the default
        // branch.
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.dialog_bg:
               // Uses the dialog's own context to start the guide screen.
               Intent i = new Intent(getContext(), RegisterSuccessGuideActivity.class);
               getContext().startActivity(i);

               dismiss();
               break;

           default:
               WebActivity.with(v.getContext()).url("https://m.shop.example/zh/store/information?information_id=1713").go();
               dismiss();
               break;
       }
    }

}
