/*
 * Backs the list on the "me" page: it builds item rows and divider rows, pools their views in two
 * queues, and turns each item-row tap into navigation, a dialog, or a network call. getView binds
 * each MeFragment.Item and stores it on its row under the tag key Integer.MAX_VALUE. onClick reads
 * that tag back and switches on the item's name resource id. Most branches log an analytics event
 * whose category is the current language prefixed to a fixed label. The VipNotice field is the one
 * piece of state shared between calls: updateVipTag sets it and refreshes the list, and getView
 * reads it when it binds the VIP row.
 */
package com.teltarex.www.main.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Invitation;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.coco.CoDialog;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.Constant;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.SobotUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.main.MeFragment;
import com.teltarex.www.main.MeFragment.Item;
import com.teltarex.www.other.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The adapter is its own click listener, so one onClick serves every item row, and rows are told
 * apart by the Item stored in their tag.
 */
public class MeAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<MeFragment.Item> data;
    /**
     * Item rows handed back to getView as convertView wait here to be bound again, oldest first.
     */
    private LinkedList<View> itemViews;
    /**
     * Every convertView that is not a ViewGroup is queued here, null included. A null entry later
     * makes the divider branch inflate a fresh divider.
     */
    private LinkedList<View> dividerViews;
    /**
     * Text for the tag on the VIP row; null hides the tag. It is set only through updateVipTag.
     */
    private String VipNotice;

    public MeAdapter(Context context, List<MeFragment.Item> data) {
        this.context = context;
        this.data = data;
        itemViews = new LinkedList<>();
        dividerViews = new LinkedList<>();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public MeFragment.Item getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an item row and any other value is a divider. Since getViewTypeCount is 2,
        // items must only use types 0 and 1.
        return data.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each incoming convertView is queued before the type check, sorted by its class and not
        // by the position's type. Example: on the first call convertView is null, so null goes to
        // dividerViews. For a type-0 position itemViews is empty, so view stays null and a row is
        // inflated below.
        if (convertView instanceof ViewGroup) itemViews.addLast(convertView);
        else dividerViews.addLast(convertView);
        View view = null;
        if (getItemViewType(position) == 0) {
            // The oldest pooled row is reused. When the pool is empty, view stays null and the
            // block below inflates one.
            if (!itemViews.isEmpty()) view = itemViews.removeFirst();
            Item item = getItem(position);
            SparseArray<TextView> views;
            // A new row caches its five TextViews in a SparseArray kept as the plain tag, so
            // rebinding skips findViewById. The click listener is attached once here because
            // reused rows already carry it.
            if (view == null) {
                view = View.inflate(context, R.layout.item_me, null);
                views = new SparseArray<>();
                view.setTag(views);

                views.put(R.id.tvIcon, (TextView) view.findViewById(R.id.tvIcon));
                views.put(R.id.tvItemName, (TextView) view.findViewById(R.id.tvItemName));
                views.put(R.id.tvExtra, (TextView) view.findViewById(R.id.tvExtra));
                views.put(R.id.arrow, (TextView) view.findViewById(R.id.arrow));
                views.put(R.id.vip_tag_tv, (TextView) view.findViewById(R.id.vip_tag_tv));
                view.setOnClickListener(this);
            } else views = (SparseArray<TextView>) view.getTag();

            // The keyed tag must look like a resource id, with a nonzero top byte.
            // Integer.MAX_VALUE has 0x7F there, so Android accepts it, and it does not clash with
            // the plain tag that holds the SparseArray.
            view.setTag(Integer.MAX_VALUE, item);
            // Pooled rows keep whatever state they had for an earlier position, so every branch
            // below sets visibility explicitly. Only the service and "more" rows show the arrow.
            if (item.getIcon() == R.mipmap.me_service || item.getIcon() == R.mipmap.me_more)
                views.get(R.id.arrow).setVisibility(View.VISIBLE);
            else views.get(R.id.arrow).setVisibility(View.GONE);

            // Only the service row shows the phone number. Other rows also clear the text so a
            // reused row shows nothing stale.
            if (item.getIcon() == R.mipmap.me_service) {
                views.get(R.id.tvExtra).setVisibility(View.VISIBLE);
                views.get(R.id.tvExtra).setText("400-000-0000");
            } else {
                views.get(R.id.tvExtra).setVisibility(View.GONE);
                views.get(R.id.tvExtra).setText(null);
            }

            // The VIP row shows the tag only while VipNotice is non-null. Other rows hide it and
            // clear its text.
            if (item.getIcon() == R.mipmap.me_vip) {
                if (VipNotice != null) {
                    views.get(R.id.vip_tag_tv).setVisibility(View.VISIBLE);
                    views.get(R.id.vip_tag_tv).setText(VipNotice);
                } else {
                    views.get(R.id.vip_tag_tv).setVisibility(View.GONE);
                }
            } else {
                views.get(R.id.vip_tag_tv).setVisibility(View.GONE);
                views.get(R.id.vip_tag_tv).setText(null);
            }
            views.get(R.id.tvIcon).setBackgroundResource(item.getIcon());
            views.get(R.id.tvItemName).setText(item.getName());
        } else {
            // A null taken from the pool, which came from a null convertView, causes a fresh
            // divider to be inflated.
            view = dividerViews.removeFirst();
            if (view == null) {
                view = View.inflate(context, R.layout.c_underline_h, null);
                // The divider is inflated without a parent, so AbsListView layout params are set
                // here. The width fills the list and the height is the dimension converted to
                // pixels and truncated to int.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.c_underline_h));
                view.setLayoutParams(lp);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // This reads back the Item that getView stored under this key. Only item rows have this
        // listener, so the tag is present.
        Item item = (Item) v.getTag(Integer.MAX_VALUE);
        // Item names are string resource ids, the same int passed to setText in getView, so each
        // case matches one menu entry.
        switch (item.getName()) {
            case R.string.me_address_manage:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "我的地址", context);

                ARouter.getInstance()
                        .build("/me/address/list")
                        .withBoolean("checkLogin", true)
                        .navigation();
                break;
            case R.string.me_hd:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "宅配订单", context);

                ARouter.getInstance()
                        .build("/hd/order/list")
                        .withBoolean("checkLogin", true)
                        .navigation();
                break;
            case R.string.me_active_card:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "激活礼品卡", context);
                // A request code of 1 lets the hosting Activity receive the result in
                // onActivityResult. This needs the context to be an Activity.
                ARouter.getInstance()
                        .build("/me/card")
                        .withBoolean("checkLogin", true)
                        .navigation((Activity) context, 1);
                break;
            case R.string.me_recharge:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "充值特惠", context);
                ARouter.getInstance()
                        .build("/me/recharge")
                        .withBoolean("checkLogin", true)
                        .navigation();
                break;
            case R.string.me_invite:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "好友推荐", context);
                invite();
                break;
            case R.string.me_vip:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "VIP商城", context);
                // The VIP branch checks login here and opens LoginActivity directly, instead of
                // passing a checkLogin extra to the router like the other routes.
                if (!CoApp.getCoApp().isLogin()) {
                    Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                } else
                    WebActivity.with(context).url(Constant.getVipUrl()).hideTitle().go();
                break;
            case R.string.me_service:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "联系客服", context);
                call();
                break;
            case R.string.online_service:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "在线客服", context);
                // This local map hides the adapter's data field inside this case. It carries the
                // stored uid, which is an empty string when none is saved.
                HashMap<String, String> data = new HashMap<>();
                data.put("uid", SharePrefs.newInstance().getString("sobotUid", ""));
                SobotUtil.openPage(context, data);
                break;
            case R.string.me_wechat_service:
                showQrCode();
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "微信客服", context);
                break;
            case R.string.me_my_order:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "我的订单", context);
                ARouter.getInstance()
                        .build("/me/order/list")
                        .withBoolean("checkLogin", true)
                        .navigation();
                break;
            case R.string.me_my_fav:
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "我的收藏", context);
                ARouter.getInstance()
                        .build("/me/favorite")
                        .withBoolean("checkLogin", true)
                        .navigation();
                break;
            case R.string.setting:
                // 设置
                ARouter.getInstance()
                        .build("/me/account/manage")
                        .navigation();
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "设置", context);
                break;
            case R.string.me_more:
                ARouter.getInstance()
                        .build("/me/more")
                        .navigation();
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_个人中心", "click", "了解更多", context);
                break;
            default:
                break;
        }
    }

    /**
     * Logged-out users go to LoginActivity and no request is made. Otherwise a progress indicator
     * is shown while the invitation is fetched, and the returned url, title and Invitation open a
     * WebActivity.
     */
    private void invite() {
        if (!CoApp.getCoApp().isLogin()) {
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
            return;
        }
        // Progress is shown only when the context is a CoActivity; the same check guards hiding it
        // in onCompleted.
        if (context instanceof CoActivity) ((CoActivity) context).showProgress();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Invitation>>>() {
            @Override
            public Observable<Result<Invitation>> apply(ApiService apiService) throws Exception {
                return apiService.invite();
            }
        }, new NetUtil.Callback<Invitation>() {
            @Override
            public void onSuccess(Invitation invitation) {
                super.onSuccess(invitation);
                WebActivity.with(context).url(invitation.getUrl()).title(invitation.getTitle()).invitation(invitation).go();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Hiding the progress in onCompleted rather than onSuccess keeps success handling
                // apart from the cleanup.
                if (context instanceof CoActivity) ((CoActivity) context).hideProgress();
            }
        });
    }

    /**
     * A confirm dialog shows the number, and the positive button asks for CALL_PHONE before
     * placing the call. The dialog is dismissed only inside the granted path, while the negative
     * button dismisses it directly.
     */
    private void call() {
        new AlertDialog.Builder(context)
                .setMessage("400-000-0000")
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // ACTION_CALL dials without user confirmation and needs CALL_PHONE.
                        // Permission.check receives the Runnable for that case, and the cast
                        // requires the context to be an Activity.
                        Permission.check((Activity) context, new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_CALL);
                                i.setData(Uri.parse("tel://" + "400-000-0000"));
                                context.startActivity(i);
                                dialog.dismiss();
                            }
                        }, Manifest.permission.CALL_PHONE);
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
    }


    /**
     * Opens a dialog with a QR image chosen by app language. A long press saves the image to the
     * public DCIM folder on a background thread and registers it with the media store.
     */
    private void showQrCode() {
        new CoDialog(context, R.layout.dialog_wechat_code) {
            @Override
            protected void convertView(View v) {
                // The English image is the default. Only the exact codes "zh" and "jp" swap it, so
                // any other language keeps the default.
                int imageRes = R.mipmap.wechat_service_en;
                if ("zh".equals(CoApp.getCoApp().getLanguage())) {

                    imageRes = R.mipmap.wechat_code;
                } else if ("jp".equals(CoApp.getCoApp().getLanguage())) {
                    imageRes = R.mipmap.wechat_service_jp;
                }
                ImageView image = v.findViewById(R.id.ivWechatCode);
                image.setImageResource(imageRes);
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // Compressing and writing the bitmap runs off the UI thread. The success
                        // toast is posted back through runOnUiThread because toasts must be shown
                        // from the UI thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                // The filename is fixed, so each save overwrites the previous
                                // file.
                                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FieldsService.jpg");

                                try (FileOutputStream out = new FileOutputStream(file)) {
                                    // The cast depends on the ImageView holding a BitmapDrawable,
                                    // which the image set just above provides.
                                    BitmapDrawable bd = (BitmapDrawable) ((ImageView) v).getDrawable();
                                    // Quality 100 is the highest JPEG setting. compress returns
                                    // false when nothing could be written.
                                    boolean success = bd.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    // Only the toast depends on success; the media store insert
                                    // and scan broadcast below run in either case.
                                    if (success)
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UT.showToast(context, R.string.QRCode_has_been_saved_your_album);
                                            }
                                        });
                                    // This adds a copy of the bitmap to the system image store,
                                    // using the file path as its title.
                                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bd.getBitmap(), file.toString(), null);
                                    // The scan broadcast asks the media scanner to index the file
                                    // just written to DCIM so it shows in gallery apps.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(file);
                                    intent.setData(uri);
                                    context.sendBroadcast(intent);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                        // Returning true consumes the long press so no normal click follows it.
                        return true;
                    }
                });
            }
        }.show();
    }

    /**
     * Called from outside with the VIP notice text; passing null hides the tag.
     */
    public void updateVipTag(String vipNotice) {
        this.VipNotice=vipNotice;
        // notifyDataSetChanged makes the list call getView again, so the VIP row picks up the new
        // notice.
        notifyDataSetChanged();
    }
}
