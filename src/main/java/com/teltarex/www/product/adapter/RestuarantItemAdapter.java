package com.teltarex.www.product.adapter;

import android.content.Context;

import com.teltarex.www.common.bean.Category;

import java.util.List;

/**
 * Side list of restaurant categories, laid out and checked as the category side list is.
 */
public class RestuarantItemAdapter extends ItemAdapter {

    public RestuarantItemAdapter(Context context, List<Category> categories) {
        super(context, categories);
    }
}
