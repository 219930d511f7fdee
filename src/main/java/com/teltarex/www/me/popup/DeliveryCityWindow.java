/*
 * Presents a two-level location picker, with a city wheel and a district wheel that follows it,
 * filled from a nested list of provinces. setSelect flattens the tree into the city list.
 * setSelectCity and setSelectArea keep the selected items and the wheel positions in step, and
 * updateUI pushes the current lists into both adapters and redraws. The chosen city and area reach
 * the listener only when the complete button is tapped. The constructor depends on convertView
 * having assigned both wheels during the super call, since setSelect already moves them.
 */
package com.teltarex.www.me.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.bean.DeliveryCity;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.common.widget.wheelview.OnWheelChangedListener;
import com.teltarex.www.common.widget.wheelview.WheelView;
import com.teltarex.www.common.widget.wheelview.adapters.AbstractWheelAdapter;
import com.teltarex.www.me.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeliveryCityWindow extends CoPopupWindow implements OnWheelChangedListener, Serializable, View.OnClickListener {

    private LocationAdapter cityAdapter;
    private LocationAdapter districtAdapter;
    private DeliveryCity selectCity;
    private DeliveryCity selectArea;
    private List<DeliveryCity> cities;
    private List<DeliveryCity> areas;
    private WheelView wvCity;
    private WheelView wvDistrict;
    /**
     * This is the caller's tree. setSelect removes children from it and clears province ids, so
     * those objects are changed in place.
     */
    private List<DeliveryCity> province;
    private SelectAreaChangedListener listener;

    public DeliveryCityWindow(Context context, List<DeliveryCity> province) {
        super(context, R.layout.me_popup_delivery_city_wheel, ViewGroup.LayoutParams.MATCH_PARENT);
        this.province = province;
        setSelect();
        initView();
    }

    @Override
    protected void convertView(View contentView) {
        contentView.findViewById(R.id.llWheels).getLayoutParams().height = DimenUtil.getScaleHeight(contentView.getContext(), 640, 320);
        wvCity = (WheelView) contentView.findViewById(R.id.wvCity);
        wvDistrict = (WheelView) contentView.findViewById(R.id.wvDistrict);
        contentView.findViewById(R.id.tvComplete).setOnClickListener(this);
    }

    private void initView() {
        wvCity.setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);
        wvDistrict.setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);

        cityAdapter = new LocationAdapter(cities);
        wvCity.setViewAdapter(cityAdapter);
        wvCity.setVisibleItems(5);

        districtAdapter = new LocationAdapter(areas);
        wvDistrict.setViewAdapter(districtAdapter);
        wvDistrict.setVisibleItems(5);

        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvCity) {
            // Selecting a city resets the district to its first entry. The adapters are refreshed
            // afterwards so the district wheel shows the new city's areas.
            setSelectCity(newValue);
            updateUI();
        } else if (wheel == wvDistrict) {
            setSelectArea(newValue);
        }
    }

    public DeliveryCity getSelectCity() {
        return selectCity;
    }

    public DeliveryCity getSelectArea() {
        return selectArea;
    }

    /**
     * The list is cleared rather than replaced, which keeps the same list instance the city
     * adapter may already hold.
     */
    private void setSelect() {
        if (cities == null)
            cities = new ArrayList<>();
        else
            cities.clear();
        Iterator<DeliveryCity> it;
        DeliveryCity c;
        // For example, a province P with children A (which has its own districts) and B (which has
        // none) yields cities [A, P]. A is moved out of P, and P, now holding only B, is added as
        // its own entry whose areas are [B].
        for (DeliveryCity p : province) {
            // A province with no child list contributes nothing.
            it = p.getLocation() != null ? p.getLocation().iterator() : new ArrayList<DeliveryCity>().iterator();
            while (it.hasNext()) {
                c = it.next();
                if (c.getLocation() != null) {
                    cities.add(c);
                    it.remove();// 删除市一级，因为市一级还有直辖区或县市归属
                }
            }

            p.setId(null);// 设置省级id为空，表示选择省一级直接归为
            if (p.getLocation() != null && !p.getLocation().isEmpty())//没有选项则不增加
                cities.add(p);
        }

        // The picker starts on the first city. If no province yields an entry, cities is empty and
        // cities.get(0) throws IndexOutOfBoundsException.
        setSelectCity(0);
    }

    private void setSelectCity(int index) {
        selectCity = cities.get(index);
        wvCity.setCurrentItem(index);
        // areas is non-null here, because every entry in cities was added with a non-null location
        // list. If that list is empty, selectArea ends up null.
        areas = selectCity.getLocation();
        setSelectArea(0);
    }

    private void setSelectArea(int index) {
        wvDistrict.setCurrentItem(index);
        // An index past the end of areas selects no area.
        selectArea = index < areas.size() ? areas.get(index) : null;
    }

    /**
     * Replaces the data on a window that is already built. It rebuilds cities, resets to the first
     * city and district, refreshes both wheels and returns this for chaining.
     */
    public DeliveryCityWindow setProvince(List<DeliveryCity> province) {
        this.province = province;
        setSelect();
        updateUI();
        return this;
    }

    private void updateUI() {
        // Both adapters receive the current lists before redrawing, so the district wheel shows
        // the selected city's areas.
        cityAdapter.setCities(cities);
        districtAdapter.setCities(areas);
        wvCity.invalidateWheel(true);
        wvDistrict.invalidateWheel(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        // Reports the current city and area, where the area is null if the city has no districts,
        // then closes the window.
        if (R.id.tvComplete == v.getId()) {
            if (listener != null)
                listener.onAreaChanged(selectCity, selectArea);
            dismiss();
        } else if (R.id.vMask == v.getId()) {
            dismiss();
        }
    }

    public SelectAreaChangedListener getListener() {
        return listener;
    }

    public DeliveryCityWindow setListener(SelectAreaChangedListener listener) {
        this.listener = listener;
        return this;
    }

    private class LocationAdapter extends AbstractWheelAdapter {

        private List<DeliveryCity> cities;

        public LocationAdapter(List<DeliveryCity> cities) {
            this.cities = cities;
        }

        public List<DeliveryCity> getCities() {
            return cities;
        }

        public LocationAdapter setCities(List<DeliveryCity> cities) {
            this.cities = cities;
            return this;
        }

        @Override
        public int getItemsCount() {
            // A null or empty list still yields one row, which getItem leaves blank because that
            // index is out of range.
            return cities != null && !cities.isEmpty() ? cities.size() : 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.me_popup_wheel_item, null);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(mContext, 40));
                convertView.setLayoutParams(lp);
            }

            String text = null;
            if (cities != null && index < cities.size()) {
                // The app's language picks the name. Any code other than zh, fr or jp falls back
                // to English.
                String language = CoApp.getCoApp().getLanguage();
                switch (language.toLowerCase()){
                    case "zh":
                        text = cities.get(index).getNameZh();
                        break;
                    case "fr":
                        text = cities.get(index).getNameFr();
                        break;
                    case "jp":
                        text = cities.get(index).getNameJp();
                        break;
                    default:
                        text = cities.get(index).getNameEn();
                        break;
                }
            }
            ((TextView) convertView).setText(text);
            return convertView;
        }
    }

    public interface SelectAreaChangedListener {
        void onAreaChanged(DeliveryCity city, DeliveryCity area);
    }
}
