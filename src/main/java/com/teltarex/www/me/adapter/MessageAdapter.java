/*
 * Shows messages in a RecyclerView by turning each Message into two rows: a timestamp row, then a
 * content row whose layout comes from the message's numeric type. setData and addData build the
 * flat row list that every RecyclerView callback reads. addData prepends, so rows from a later
 * call appear above the rows already present. Each holder stores its Message as a view tag in
 * bindData, and the shared click and long-click handlers read it back from there. A confirmed long
 * click sends a delete request; on success the adapter drops every row for that message id and
 * updates the hosting activity's empty layout and progress.
 */
package com.teltarex.www.me.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Message;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.glide.GlideUtil;
import com.teltarex.www.me.R;
import com.teltarex.www.me.activity.MessageActivity;
import com.teltarex.www.me.popup.ImagePopupView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.BaseHolder> {
    /**
     * View-type codes. TEXT, IMAGE and TEXT_AND_IMAGE are compared with the number parsed from
     * Message.getType(), and TIME marks the timestamp row placed before every message, so a
     * message whose type parses to 0 would also render as a timestamp row.
     */
    private static final int TEXT_AND_IMAGE = 3;
    private static final int IMAGE = 2;
    private static final int TEXT = 1;
    private static final int TIME = 0;

    private LayoutInflater inflater;
    /**
     * Each message contributes two rows that share the same Message object, and deleteMessage
     * relies on this to remove both rows at once.
     */
    private List<Item> data;
    private MessageActivity context;

    public MessageAdapter(MessageActivity context, List<Message> data) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        setData(data);
    }

    /**
     * One row: the view type to render and the message it belongs to.
     */
    private class Item {
        int type;
        Message message;

        public Item(int type, Message message) {
            this.type = type;
            this.message = message;
        }
    }

    /**
     * Keeps the same list object and empties it rather than replacing it, then lets addData
     * rebuild the rows and refresh the view.
     */
    public void setData(List<Message> messageList) {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        addData(messageList);
    }

    public void addData(List<Message> messageList) {
        // Reverses the caller's list in place. For example, existing rows [TIME C, C] plus input
        // [A, B] give temp [TIME B, B, TIME A, A], and the final rows are [TIME B, B, TIME A, A,
        // TIME C, C].
        Collections.reverse(messageList);
        // Capacity is two rows per message.
        List<Item> temp = new ArrayList<>(messageList.size() * 2);
        for (Message message : messageList) {
            temp.add(new Item(TIME, message));
            // Integer.parseInt throws NumberFormatException on a non-numeric type, which stops the
            // loop before addAll, so none of the batch is added.
            temp.add(new Item(Integer.parseInt(message.getType()), message));
        }
        data.addAll(0, temp);

        // Runs even when messageList is empty, so the empty layout always reflects the whole row
        // list.
        context.showEmptyLayout(data.isEmpty());

        notifyDataSetChanged();
    }

    private void reverse(List<Item> data) {
        if (data == null) return;

        final int N = data.size();
        for (int i = 0; i < N / 2 + 1; i += 2) {
            Collections.swap(data, i, N - i - 2);
            Collections.swap(data, i + 1, N - i - 1);
        }
    }

    /**
     * Clears only the local rows and sends no request to the server.
     */
    public void cleanMsg() {
        if (data != null) data.clear();
        context.showEmptyLayout(true);

        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TIME, TEXT and TEXT_AND_IMAGE get their own layouts. IMAGE, and any other unmatched
        // code, falls through to the image layout.
        return viewType == TIME ? new TimeHolder(inflater.inflate(R.layout.me_item_message_time, parent, false)) :
                viewType == TEXT ? new TextHolder(inflater.inflate(R.layout.me_item_message_text, parent, false)) :
                        viewType == TEXT_AND_IMAGE ? new TextAndImageHolder(inflater.inflate(R.layout.me_item_message_text_and_image, parent, false)) :
                                new ImageHolder(inflater.inflate(R.layout.me_item_message_image, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read straight from the row, so it always matches the holder class that
        // bindData expects.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Timestamp row. It overrides onClick with an empty body so a tap does nothing, but it still
     * inherits the long-click delete prompt.
     */
    private class TimeHolder extends BaseHolder {
        private TextView tvTime;

        public TimeHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }

        @Override
        public void bindData(Item data) {
            super.bindData(data);

            tvTime.setText(data.message.getCreatedTime());
        }

        @Override
        public void onClick(View v) {

        }
    }

    private class TextHolder extends BaseHolder {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvAction;

        public TextHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvAction = (TextView) itemView.findViewById(R.id.tvAction);
        }

        @Override
        public void bindData(Item data) {
            super.bindData(data);

            tvTitle.setText(data.message.getTitle());
            // The description is parsed as HTML before display.
            tvContent.setText(Html.fromHtml(data.message.getDescription()));

            // Both branches set the background and the action row's visibility because holders are
            // recycled. Without that, a row with no button could keep the action bar of the row it
            // last showed.
            if (TextUtils.isEmpty(data.message.getButtonText())) {
                tvContent.setBackgroundResource(R.drawable.me_shape_message_bg_bottom);
                ((View) tvAction.getParent()).setVisibility(View.GONE);
            } else {
                tvContent.setBackgroundColor(0xFFFFFFFF);
                ((View) tvAction.getParent()).setVisibility(View.VISIBLE);

                tvAction.setText(data.message.getButtonText());
            }
        }
    }

    private class TextAndImageHolder extends BaseHolder {
        private TextView tvTitle;
        private ImageView image;
        private TextView tvAction;

        public TextAndImageHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            image = (ImageView) itemView.findViewById(R.id.image);
            tvAction = (TextView) itemView.findViewById(R.id.tvAction);

            // The image height is fixed once when the holder is created, from
            // DimenUtil.getScaleHeight with 280 and 100.
            image.getLayoutParams().height = DimenUtil.getScaleHeight(context, 280, 100);
        }

        @Override
        public void bindData(Item data) {
            super.bindData(data);

            tvTitle.setText(data.message.getTitle());

            // GlideUtil loads the message's thumbnail into the image.
            GlideUtil.load(context, data.message.getThumb(), image);

            // Same recycling rule as in TextHolder, applied to the image's background instead of
            // the content text.
            if (TextUtils.isEmpty(data.message.getButtonText())) {
                image.setBackgroundResource(R.drawable.me_shape_message_bg_bottom);
                ((View) tvAction.getParent()).setVisibility(View.GONE);
            } else {
                image.setBackgroundColor(0xFFFFFFFF);
                ((View) tvAction.getParent()).setVisibility(View.VISIBLE);

                tvAction.setText(data.message.getButtonText());
            }
        }
    }

    /**
     * Image-only row. Its onClick replaces the inherited one, so a tap opens an image popup
     * instead of opening a URL and logging an analytics event.
     */
    private class ImageHolder extends BaseHolder {
        private ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            image.getLayoutParams().height = DimenUtil.getScaleHeight(context, 280, 100);
        }

        @Override
        public void bindData(Item data) {
            super.bindData(data);

            GlideUtil.load(context, data.message.getThumb(), image);
        }

        @Override
        public void onClick(View v) {
            Message message = (Message) v.getTag(Integer.MAX_VALUE);
            // The popup appears only when the message carries an image; otherwise the tap does
            // nothing.
            if (!TextUtils.isEmpty(message.getImage())) {
                ImagePopupView imagePopupView = new ImagePopupView(context);
                imagePopupView.setImage(message);

                // The popup is anchored to the window's content view with Gravity.START.
                imagePopupView.showAtLocation(context.getWindow().findViewById(android.R.id.content), Gravity.START);
            }
        }
    }

    /**
     * Base for all four row holders. It registers itself as the click and long-click listener of
     * the whole item view, and both handlers depend on the Message that bindData stores in the
     * tag.
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public BaseHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Message message = (Message) v.getTag(Integer.MAX_VALUE);
            // A web page opens only for a non-empty URL, but the analytics event below is sent on
            // every tap that reaches this method.
            if (!TextUtils.isEmpty(message.getUrl())) {
                WebActivity.with(context).url(message.getUrl()).title(message.getTitle()).go();
            }

            // The event label joins title and creation time with a dash, for example "Sale-2" from
            // title "Sale" and time "2".
            GoogleAnalyticsUtil.getInstance().eventStatistics("消息中心", "click", message.getTitle() + "-" + message.getCreatedTime(), context);
        }

        @Override
        public boolean onLongClick(final View v) {
            // Asks for confirmation before anything is deleted. The cancel button only closes the
            // dialog.
            new AlertDialog.Builder(context)
                    .setMessage(R.string.me_confirm_delete)
                    .setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The message is read from the row's tag when the positive button is
                            // pressed.
                            deleteMessage((Message) v.getTag(Integer.MAX_VALUE));
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.c_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();

            // Returning true consumes the long press, so the normal click handler does not also
            // run.
            return true;
        }

        protected void bindData(Item data) {
            // All handlers use the Integer.MAX_VALUE key, so the tag is set on every bind before
            // any click can read it.
            itemView.setTag(Integer.MAX_VALUE, data.message);
        }
    }

    /**
     * Asks the server to delete one message through NetUtil. The rows are only removed on success,
     * and the progress indicator is cleared when the request completes.
     */
    private void deleteMessage(final Message message) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.deleteMessage(message.getMsgId());
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);

                // Removes through the iterator so the list can shrink during the loop. Both the
                // timestamp row and the content row match the id, so both are removed.
                Iterator<Item> it = MessageAdapter.this.data.iterator();
                while (it.hasNext()) {
                    Item item = it.next();

                    Message msg = item.message;
                    if (msg.getMsgId().equals(message.getMsgId())) {
                        it.remove();
                    }
                }

                // Shows the empty layout when the deleted message was the last one.
                context.showEmptyLayout(MessageAdapter.this.data.isEmpty());

                MessageAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // onCompleted hides the progress indicator that was shown when the request
                // started.
                context.hideProgress();
            }
        });

        // The progress indicator is shown after the request has been handed to NetUtil.
        context.showProgress();
    }
}
