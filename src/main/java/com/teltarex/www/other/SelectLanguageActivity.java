/*
 * First-run language picker listing four fixed languages and highlighting the one CoApp currently
 * holds. A tap saves the code on CoApp, records languageShown, opens SelectCityActivity in guide
 * mode and finishes. The adapter is built in dataInitializes and attached in viewsInitializes.
 */
package com.teltarex.www.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.util.SharePrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageActivity extends CoActivity implements AdapterView.OnItemClickListener {

    private List<Language> languageList;
    private CoAdapter<Language> adapter;

    @Override
    public String getPageName() {
        return "选择语言";
    }

    @Override
    protected int getLayout() {
        return R.layout.act_select_language;
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // The adapter is built here because viewsInitializes attaches it to the list.
        initLangListAdapter();
    }

    @Override
    protected void viewsInitializes() {
        swipeCloseLayout.setSwipeEnabled(false);
        ListView lvLanguage = (ListView) getView(R.id.lvLanguages);
        lvLanguage.setAdapter(adapter);
        lvLanguage.setOnItemClickListener(this);
    }

    private void initLangListAdapter() {
        languageList = new ArrayList<>();
        // The codes are compared with CoApp.getLanguage() for highlighting; list order is row
        // order, which onItemClick uses.
        languageList.add(new Language("zh", "中文", R.mipmap.chinese));
        languageList.add(new Language("en", "English", R.mipmap.english));
        languageList.add(new Language("fr", "Français", R.mipmap.france));
        languageList.add(new Language("jp", "日本語", R.mipmap.japan));

        adapter = new CoAdapter<Language>(this, languageList, R.layout.item_language) {
            @Override
            protected void convertView(ViewHolder holder, final Language language) {
                // Recomputed on every bind, so notifyDataSetChanged moves the grey highlight to
                // the newly chosen row.
                holder.getConvertView().setBackgroundColor(Color.parseColor(language.type.equals(CoApp.getCoApp().getLanguage())?"#F0F0F0":"#ffffff"));

                // 30 dp as pixels, for example 60 px at density 2.0, applied above and below each
                // row.
                int padding = (int) (30 * getResources().getDisplayMetrics().density);
                holder.getConvertView().setPadding(0, padding, 0, padding);
                //计算item布局的左边布局宽度
                LinearLayout ll = (LinearLayout) ((ViewGroup) holder.getConvertView()).getChildAt(0);
                // 100 dp minimum width for the left block, for example 300 px at density 3.0.
                ll.setMinimumWidth((int) (100 * getResources().getDisplayMetrics().density));
                ((LinearLayout) holder.getConvertView()).setGravity(Gravity.CENTER);
                TextView tv = (TextView) holder.getView(R.id.tvLangItem);
                tv.setText(language.name);

                holder.getView(R.id.ivCountryIcon).setBackgroundResource(language.resId);
                ((ViewGroup) holder.getConvertView()).getChildAt(0);

            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the position indexes languageList directly.
        CoApp.getCoApp().setLanguage(languageList.get(position).type);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("guide", true);
        startActivity(intent);
        SharePrefs.newInstance().putBool("languageShown", true);
        finish();
    }

    /**
     * Language code, display name and flag drawable for one row.
     */
    private class Language {
        String type;
        String name;
        int resId;

        Language(String type, String name, int resId) {
            this.type = type;
            this.name = name;
            this.resId = resId;
        }
    }
}
