package com.teltarex.www.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarex.www.common.bean.Category;
import com.teltarex.www.product.R;

import java.util.List;

/**
 * Side list of restaurant categories. A tap reports the row to the click listener; setCheck
 * highlights a row and reports it to the check listener.
 */
public class RestuarantItemAdapter extends RecyclerView.Adapter<RestuarantItemAdapter.Holder> {

    private Context context;
    private List<Category> categories;
    private int checkPosition;
    private OnItemClickListener onItemClickListener;
    private OnItemCheckListener onItemCheckListener;

    public RestuarantItemAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Shows categories instead of the current list; the highlighted position is kept.
     */
    public void notifyData(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Highlights the row at position, then tells the check listener.
     */
    public void setCheck(int position) {
        checkPosition = position;
        notifyDataSetChanged();
        if (onItemCheckListener != null) {
            onItemCheckListener.onItemCheck(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.p_item_category, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean checked = position == checkPosition;
        holder.tvName.setText(categories.get(position).getName());
        holder.tvName.setTextColor(context.getResources().getColor(checked ? R.color.c_focus : R.color.c_text1));
        holder.vIndicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(context.getResources().getColor(checked ? R.color.white : R.color.c_bg1));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View vIndicator;
        TextView tvName;

        Holder(View itemView) {
            super(itemView);
            vIndicator = itemView.findViewById(R.id.vIndicator);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        }
    }
}
