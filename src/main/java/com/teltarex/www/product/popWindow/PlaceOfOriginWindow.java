/*
 * Shows a popup with a list of places and a free-text field, and reports the user's input through
 * one of two callbacks. The superclass hands the inflated popup view to convertView, which looks
 * up the list, the text field and the confirm button. The list-taking constructor then installs an
 * inline adapter over placeLists. Tapping a row sends that PlaceOrOrigin to
 * OnLocationSelectedListener, and tapping confirm sends the typed text to OnCommitClickListener;
 * each path dismisses the popup only when its listener is set.
 */
package com.teltarex.www.product.popWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltarex.www.common.bean.PlaceOrOrigin;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.product.R;
import com.teltarex.www.product.adapter.PlaceAdapter;

import java.util.List;

public class PlaceOfOriginWindow extends CoPopupWindow implements View.OnClickListener , AdapterView.OnItemClickListener {

    /**
     * Kept for the inline adapter, which inflates rows and reads colors through it; only the
     * list-taking constructor sets it.
     */
    private Context context;
    /**
     * Shared with the inline adapter. setData clears and refills this same list object, which is
     * the one the caller passed in, so the adapter sees the change without being replaced.
     */
    List<PlaceOrOrigin> placeLists;
    private PlaceAdapter placeAdapter;

    private ListView placeLv;
    private TextView tvConfirm;
    private EditText placeEt;

    public OnCommitClickListener onCommitClickListener;
    public OnLocationSelectedListener onLocationSelectedListener;

    public interface OnCommitClickListener {
        void onCommitClick(String text);
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(PlaceOrOrigin place);
    }

    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        this.onLocationSelectedListener = onLocationSelectedListener;
    }

    public PlaceOfOriginWindow(Context context, int viewId, int width) {
        super(context, viewId, width);
    }

    public PlaceOfOriginWindow(Context context, int viewId, int width, int height) {
        super(context, viewId, width, height);
    }

    public PlaceOfOriginWindow(Context context, List<PlaceOrOrigin> places) {
        super(context, R.layout.p_popup_place, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.context = context;
        this.placeLists = places;

        // placeLv is assigned only in convertView, so this call relies on the superclass
        // constructor having already run it.
        placeLv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return placeLists == null ? 0 : placeLists.size();
            }

            @Override
            public Object getItem(int position) {
                return placeLists.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(context);
                ViewHolder holder;
                // View-holder reuse: a recycled row already carries its holder in its tag, so
                // findViewById runs once per inflated row rather than once per bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.p_popup_place_item, null);
                    holder = new ViewHolder();
                    holder.placeTv = (TextView) convertView.findViewById(R.id.place_item_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.placeTv.setText(placeLists.get(position).getName());

                // The first row is always drawn in the focus color and every other row in the
                // secondary text color, whichever row was tapped.
                if(position == 0) {
                    holder.placeTv.setTextColor(context.getResources().getColor(R.color.c_focus));
                } else {
                    holder.placeTv.setTextColor(context.getResources().getColor(R.color.c_text2));
                }

                return convertView;
            }
        });
        placeLv.setOnItemClickListener(this);
    }

    @Override
    protected void convertView(View view) {
        placeLv = (ListView) view.findViewById(R.id.lvPlace);
        tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        placeEt = (EditText) view.findViewById(R.id.place_et);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * A null argument leaves the list empty, and the adapter is told to redraw either way.
     * Requires the list-taking constructor, because the other constructors leave placeLists and
     * the adapter unset.
     */
    public void setData(List<PlaceOrOrigin> places) {
        placeLists.clear();
        if(places != null) {
            placeLists.addAll(places);
        }
        ((BaseAdapter)placeLv.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Without a commit listener the tap does nothing: the text stays and the popup stays open.
        // With one, the text is delivered first and the field is then emptied, so the next showing
        // starts blank.
        if(v.getId() == R.id.tvConfirm) {
            if(onCommitClickListener != null) {
                onCommitClickListener.onCommitClick(placeEt.getText().toString());
                placeEt.setText("");
                dismiss();
            }
        }
    }

    class ViewHolder {
        TextView placeTv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes placeLists directly, the same way the adapter's getItem does.
        if(onLocationSelectedListener != null) {
            onLocationSelectedListener.onLocationSelected(placeLists.get(position));
            dismiss();
        }
    }


}
