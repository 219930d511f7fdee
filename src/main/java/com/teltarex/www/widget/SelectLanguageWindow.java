/*
 * Shows a popup list of four fixed languages, highlights the one the app currently uses, and on a
 * tap stores the chosen code in the app-wide setting and notifies an optional listener. The
 * constructor builds the items, attaches an adapter that colors the current language's row, and
 * adds a centered "Language" header above the rows. convertView must have found the list view
 * before the constructor reaches setAdapter. getSelectLanguage reads the same setting back to pick
 * an item.
 */
package com.teltarex.www.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.adapter.CoAdapter;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.CoPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageWindow extends CoPopupWindow implements AdapterView.OnItemClickListener {
    private CoAdapter<SelectLanguageWindow.Item> adapter;
    private List<SelectLanguageWindow.Item> languageItems;
    private OnLanguageSelectedEvent onLanguageSelectedEvent;

    private ListView lvLanguage;

    public SelectLanguageWindow(Context context, OnLanguageSelectedEvent onLanguageSelectedEvent) {
        super(context, R.layout.popup_language, DimenUtil.dip2px(context, 160.0F));
        this.onLanguageSelectedEvent = onLanguageSelectedEvent;
        setAnimationStyle(R.style.c_alpha_anim);

        languageItems = new ArrayList<>();

        // Order matters here, because the first entry, zh, is the fallback in getSelectLanguage.
        languageItems.add(new Item(R.mipmap.chinese_rect, "中文", R.mipmap.english_rect, "En", "zh"));
        languageItems.add(new Item(R.mipmap.english_rect, "English", R.mipmap.chinese_rect, "Cn", "en"));
        languageItems.add(new Item(R.mipmap.france_rect, "Français", R.mipmap.english_rect, "En", "fr"));
        languageItems.add(new Item(R.mipmap.japan_rect, "日本語", R.mipmap.english_rect, "En", "jp"));

        adapter = new CoAdapter<Item>(context, languageItems, R.layout.popup_lv_item_language) {
            @Override
            protected void convertView(ViewHolder holder, final Item item) {
                holder.getView(R.id.tvIcon).setBackgroundResource(item.getFlag());
                holder.setText(R.id.tvCountry, item.getName());
                int bg;
                // Only the row whose code equals the current app language gets the c_bg1
                // background. Every other row is explicitly reset to transparent so a recycled row
                // view does not keep an old highlight.
                if(CoApp.getCoApp().getLanguage().equals(item.getValue())) {
                    bg = R.color.c_bg1;
                }
                else {
                    bg = android.R.color.transparent;
                }
                holder.getConvertView().setBackgroundColor(SelectLanguageWindow.this.mContext.getResources().getColor(bg));
            }
        };
        // lvLanguage is assigned only in convertView, so that callback must already have run or
        // this line throws a NullPointerException.
        lvLanguage.setAdapter(adapter);

        TextView header = new TextView(context);
        header.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        header.setHeight((int)(context.getResources().getDimension(R.dimen.c_text_height) * 1.2));
        header.setTextSize(20);
        header.setTextColor(context.getResources().getColor(R.color.c_text1));
        header.setText("Language");

        // Adding the header shifts rows by one, since position 0 becomes the header. Tapping
        // English therefore arrives as position 2 and maps to languageItems index 1.
        lvLanguage.addHeaderView(header);
    }

    @Override
    protected void convertView(View contentView) {
        lvLanguage = (ListView) contentView.findViewById(R.id.lvLanguage);
        lvLanguage.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter returns null for the header row, so tapping the title skips this
        // block and leaves the popup open and the language unchanged.
        Item item = (Item)parent.getAdapter().getItem(position);
        if(item != null) {
            CoApp.getCoApp().setLanguage(item.getValue());
            if(onLanguageSelectedEvent != null)
                onLanguageSelectedEvent.onLanguageSelected(item);
            // Refreshing after the setting changes moves the highlight to the newly chosen row if
            // the popup is shown again.
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    public Item getSelectLanguage() {
        String lang = CoApp.getCoApp().getLanguage();
        for(Item i : languageItems) {
            if(i.getValue().equals(lang))
                return i;
        }
        // If the stored code matches none of the four, the Chinese entry at index 0 is returned
        // instead of null.
        return languageItems.get(0);
    }

    public OnLanguageSelectedEvent getOnLanguageSelectedEvent() {
        return onLanguageSelectedEvent;
    }

    /**
     * Returns this so the call can be chained.
     */
    public SelectLanguageWindow setOnLanguageSelectedEvent(OnLanguageSelectedEvent onLanguageSelectedEvent) {
        this.onLanguageSelectedEvent = onLanguageSelectedEvent;
        return this;
    }

    public class Item {
        private int flag;
        private String name;
        private int shortFlag;
        private String shortName;
        private String value;

        public Item(int flag, String name, int shortFlag, String shortName, String value) {
            this.flag = flag;
            this.name = name;
            this.shortFlag = shortFlag;
            this.shortName = shortName;
            this.value = value;
        }

        public int getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public int getShortFlag() {
            return shortFlag;
        }

        public String getShortName() {
            return shortName;
        }

        public String getValue() {
            return value;
        }
    }

    public interface OnLanguageSelectedEvent {
        void onLanguageSelected(Item selectedItem);
    }
}
