/*
 * Collects feedback on one order: a message of up to 500 characters, contact fields that are
 * visible only for order type 1, and up to three photos. Each photo comes from ImageGridActivity
 * back to onActivityResult, is compressed by Luban into external storage and uploaded through
 * OssUtils. The upload callback requestSuccess then adds the picked items to images and the object
 * key to selectedList in the same order, so picDelete can remove the same index from both.
 * submitFeedBack joins the keys with commas and sends them with the text fields through NetUtil,
 * then opens the feedback list for the same order.
 */
package com.teltarex.www.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltarex.www.common.bean.FeedBackBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.MD5Util;
import com.teltarex.www.common.widget.CoPopupWindow;
import com.teltarex.www.common.widget.OSS.OssUtils;
import com.teltarex.www.common.widget.imagepicker.GlideImageLoader;
import com.teltarex.www.common.widget.imagepicker.ImagePicker;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.common.widget.imagepicker.ui.ImageGridActivity;
import com.teltarex.www.common.widget.imagepicker.view.CropImageView;
import com.teltarex.www.me.R;
import com.teltarex.www.me.adapter.ImagePickerAdapter;
import com.teltarex.www.me.adapter.ProductDetailPhotoPageAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OrderFeedBackActivity extends CoActivity implements View.OnClickListener, TextWatcher,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, ImagePickerAdapter.OnPicDeleteListener,OssUtils.CallbackListener {

    private static final int UPDATE_TITLE = 0;
    EditText feedbackMessageEt;
    TextView feedbackMessageNum;
    // 显示联系人
    EditText contact_et;
    //显示联系方式
    EditText contact_phone_et;
    //图片gridview
    RecyclerView photo_gv;

    /**
     * Caps both the number of adapter slots and the picker's selection limit.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * Created in afterInitializes and passed by reference to the adapter; entry i is the photo
     * whose uploaded key is entry i of selectedList.
     */
    ArrayList<ImageItem> images = null;     //当前选择的所有图片

    /**
     * Uploaded object keys, each stored with the "AppImage/tmp/" prefix; submitFeedBack sends them
     * in this order.
     */
    private List<String> selectedList;
    private ImagePickerAdapter imagePickerAdapter;

    public static final int REQUEST_CODE_PREVIEW = 101;

    //提交
    TextView feedback_btn;

    //联系人 联系方式隐藏
    LinearLayout contact_ll;
    //显示订单编号
    TextView order_num,order_status,order_time;
    //订单号
    private String orderId,orderTime,orderStatus,shipping_name,shipping_phone;

    private Handler mainHandler = new Handler();

    /**
     * Holds the items from the latest pick until requestSuccess appends them to images once the
     * upload completes.
     */
    private List<ImageItem> pickUpPicList;

    private int orderType;

    @Override
    protected int getLayout() {
        return R.layout.me_activity_order_feed_back;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_order_feedback);
        feedback_btn=findViewById(R.id.feedback_btn);
        feedbackMessageEt=findViewById(R.id.feedback_message_et);
        feedbackMessageNum=findViewById(R.id.feedback_message_len_tv);
        contact_et=findViewById(R.id.contact_et);
        contact_phone_et=findViewById(R.id.contact_phone_et);
        photo_gv=findViewById(R.id.photo_gv);
        order_num=findViewById(R.id.order_num);
        order_status=findViewById(R.id.order_status);
        order_time=findViewById(R.id.order_time);
        contact_ll=findViewById(R.id.contact_ll);
        feedback_btn.setOnClickListener(this);
        feedbackMessageEt.addTextChangedListener(this);

        selectedList=new ArrayList<>();
        pickUpPicList=new ArrayList<>();

        //接受订单ID
        orderId=getIntent().getStringExtra("orderId");

        //获取订单详情传过来的参数
        orderTime=getIntent().getStringExtra("date_added");
        orderStatus=getIntent().getStringExtra("status");
        shipping_name=getIntent().getStringExtra("shipping_name");
        shipping_phone=getIntent().getStringExtra("shipping_phone");
        // Falls back to 0 when the extra is absent, which hides the contact section below.
        orderType=getIntent().getIntExtra("orderType",0);

        order_time.setText(orderTime);
        order_num.setText(orderId);
        contact_et.setText(shipping_name);
        contact_phone_et.setText(shipping_phone);

       // Lets the message box scroll inside a scrolling parent: on down and move it asks the
       // parent not to intercept, and on up it releases that request. Returning false leaves the
       // EditText to handle focus and the cursor itself.
       feedbackMessageEt. setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {//表示按住或移动的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);//表示请求父类不要拦截
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {//表示抬起的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);//表示请父类拦截
                }
                return false;
            }
        });


        order_status.setText(orderStatus);

        //根据类型判断
        if(orderType==1){
            contact_ll.setVisibility(View.VISIBLE);
        }else {
            contact_ll.setVisibility(View.GONE);
        }

    }


    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        super.afterInitializes(savedInstanceState);
        images = new ArrayList<>();
        // The adapter shares the images list and shows at most maxImgCount photos.
        imagePickerAdapter = new ImagePickerAdapter(this, images, maxImgCount);
        //数据回调
        OssUtils.newInstance().setOnCallbackListener(this);
        imagePickerAdapter.setOnItemClickListener(this);
        imagePickerAdapter.setOnPicDeleteListener(this);
        // Three columns, so the three allowed photos fit in one row.
        photo_gv.setLayoutManager(new GridLayoutManager(this, 3));
        photo_gv.setHasFixedSize(true);
        photo_gv.setAdapter(imagePickerAdapter);
        initImagerPicker();

    }

    private void initImagerPicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        // Single mode returns one item per pick, which is why onActivityResult reads only index 0.
        imagePicker.setMultiMode(false);                     //单选
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onClick(View v) {
       if(v.getId()==R.id.feedback_btn){
           submitFeedBack();
       }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text over 500 characters only raises a toast and is not cut, and the counter keeps its
        // last value; for example, typing a 501st character leaves "500/500" shown.
        if(s.length()>500){
            Toast.makeText(this,"字数最多可以输入500 字",Toast.LENGTH_SHORT).show();
        }else{
            feedbackMessageNum.setText(s.length()+"/500");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 with request code 100 is the pair for a pick started from onItemClick.
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                pickUpPicList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                // The progress shown here is hidden by requestSuccess or by requestFail.
                showProgress();
                // The name is fixed before compression so the same value becomes the upload key,
                // or is handed to requestFail if compression fails.
                final String filename      = createFileName();
                Luban.with(this)
                        .load(pickUpPicList.get(0).getPath())                               // 传人要压缩的图片
                        .ignoreBy(100)                                    // 设置大小
                        .setTargetDir(getPath())                        // 设置压缩后文件存储位置
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                              // The upload finishes asynchronously and reports back through
                              // requestSuccess or requestFail with the object key.
                              OssUtils.newInstance().upload(filename, file.getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression error reuses the upload-failure path, which hides
                                // the progress and shows the failure toast.
                                requestFail(filename);
                            }
                        }).launch();
            }
        }

    }

    /**
     * oss 图片上传成功回调
     */
    @Override
    public void requestSuccess(final String objectKey) {

        // The callback can arrive off the main thread, so the list and adapter updates are posted
        // to the UI thread.
        runOnUiThread(new Runnable () {
            @Override
            public void run () {
               // Adds the picked item and exactly one key, so the two lists stay index-aligned.
               images.addAll(pickUpPicList);
                selectedList.add("AppImage/tmp/"+objectKey);
                imagePickerAdapter.setImages(images);
                Toast.makeText(OrderFeedBackActivity.this, getResources().getString(R.string.me_upload_success), Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    @Override
    public void requestFail(final String objectKey) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Toast.makeText(OrderFeedBackActivity.this,getResources().getString(R.string.me_upload_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }


    private CoPopupWindow mPPWPhotoView;
    private ProductDetailPhotoPageAdapter mPhotoViewPageAdapter;

    /**
     * Shows all picked photos in a full-screen pager popup, and tapping a photo closes the popup.
     */
    private void lookBigImage(List<ImageItem> images) {
        mPPWPhotoView = new CoPopupWindow(this, R.layout.popup_photo_view, 0, 0) {
            @Override
            protected void convertView(View view) {
                ViewPager bannerView = (ViewPager) view.findViewById(R.id.bannerView);
                mPhotoViewPageAdapter = new ProductDetailPhotoPageAdapter(OrderFeedBackActivity.this);
                mPhotoViewPageAdapter.setOnViewTapListener(new ProductDetailPhotoPageAdapter.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        mPPWPhotoView.dismiss();
                    }
                });
                bannerView.setAdapter(mPhotoViewPageAdapter);
            }
        };
        // mPhotoViewPageAdapter is assigned inside convertView, so this call needs it to be set by
        // that point.
        mPhotoViewPageAdapter.setData(images);
        mPPWPhotoView.showAtLocation(getRoot(), Gravity.CENTER);
    }

    /**
     * 反馈
     */
    private void submitFeedBack() {
        //点击之后禁止在此点击
        feedback_btn.setClickable(false);
        // The button, disabled above, is re-enabled only in the network callbacks, so repeat taps
        // are ignored while a request is pending.
        String contact=contact_et.getText().toString();
       final String phone=contact_phone_et.getText().toString();
        final String content=feedbackMessageEt.getText().toString();
        final StringBuilder str = new StringBuilder();
        // Joins the keys with commas and no trailing comma: the keys a, b and c give "a,b,c". With
        // no photos, an empty string is sent.
        if(selectedList.size()>0){
            for (int i = 0; i < selectedList.size(); i++) {
                if (i ==  selectedList.size()- 1) {
                    str.append(selectedList.get(i));
                } else {
                    str.append(selectedList.get(i) ).append(",");
                }
            }
        }
        // Both contact values are trimmed, but the message content is sent as typed.
        final String finalPhone=phone.trim();
        final String finalContact=contact.trim();
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<FeedBackBean>>>() {
            @Override
            public Observable<Result<FeedBackBean>> apply(ApiService apiService) throws Exception {
                return apiService.submitFeedback(orderId, finalPhone, finalContact, content,str.toString(),"");
            }
        }, new NetUtil.Callback<FeedBackBean>() {
            @Override
            public void onSuccess(FeedBackBean me) {
                // On success the activity opens the feedback list for the same orderId and then
                // finishes itself.
                super.onSuccess(me);
                Intent intent=new Intent();
                intent.putExtra("orderId",orderId);
                intent.setClass(OrderFeedBackActivity.this, OrderFeedBackListActivity.class);
                startActivity(intent);
                OrderFeedBackActivity.this.finish();
                hideProgress();
                feedback_btn.setClickable(true);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                hideProgress();
                feedback_btn.setClickable(true);
            }
        },false);
    }



    /**
     * Adds a random 0–99 to the current millisecond time and MD5-encodes the result: 1000 ms with
     * d = 0.57 gives s = 57, so "1057" is hashed and ".jpg" appended. This lowers the chance of
     * two picks in the same millisecond getting the same key.
     */
    private String createFileName () {
        double d = Math.random();
        int s = (int) (d * 100);
        String time = String.valueOf(System.currentTimeMillis() + s);
        String fileName = MD5Util.encode(time);
        return fileName + ".jpg";
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the adapter's add slot. It opens the picker with the current images,
        // using request code 100 to match onActivityResult.
        if(position==-1){
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("IMAGES",images);
            startActivityForResult(intent, 100);
        }else {
            //放大的
            //打开预览
                lookBigImage(images);
        }
    }

    @Override
    public void picDelete(int position) {
        // Removes the same index from both lists so each remaining key still matches its photo.
        if (images != null){
            images.remove(position);
            selectedList.remove(position);
            imagePickerAdapter.setImages(images);
        }
    }


    /**
     * 压缩路径
     */
    private String getPath() {
        // mkdirs returns false both when the directory already exists and when it cannot be
        // created, and the path is returned in either case.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }
}
