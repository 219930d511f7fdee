/*
 * Lists the device's pictures in cells a third of the screen wide, newest first, optionally headed
 * by a camera cell, and hands the chosen pictures back to the caller. Selection state lives in the
 * shared ImagePicker instance: the intent's initial selection is stored there, grid clicks toggle
 * entries in it, and the done button returns a copy of it. Pictures are queried off the main
 * thread from the storage permission callback. A photo taken by the camera app is added to the
 * result when the camera returns. Every exit goes through returnResult, which sets the items
 * result code and finishes.
 */
package com.teltarex.www.common.widget.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.imagepicker.ImagePicker;
import com.teltarex.www.common.widget.imagepicker.bean.ImageItem;
import com.teltarex.www.common.widget.imagepicker.util.ProviderUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 图片选择：列出手机里的图片，可拍照。多选时勾选后点完成，单选时点图片即返回。
 * 结果码 1004，结果为 "extra_result_items"（ArrayList&lt;ImageItem&gt;）
 */
public class ImageGridActivity extends CoActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for the camera intent; onActivityResult checks it so other results are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;

    private ImagePicker imagePicker;
    private TextView tvOk;
    private ImageGridAdapter adapter;
    /**
     * Starts empty so the adapter can count cells before loading ends; loadImages swaps in a new
     * list rather than filling this one.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Target file of the pending camera shot. It is kept in the saved state so onActivityResult
     * can still find it after the activity is recreated.
     */
    private File takeImageFile;
    /**
     * Subscription of the picture query, disposed in onDestroy so the result callback no longer
     * touches the adapter after the activity is gone.
     */
    private Disposable disposable;
    /**
     * Side length in pixels of every cell, also used as the thumbnail load size.
     */
    private int itemSize;

    @Override
    protected int getLayout() {
        return R.layout.ip_act_image_grid;
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        imagePicker = ImagePicker.getInstance();
        // Only a fresh start reads the initial selection from the intent, and the unchecked cast
        // needs that extra to be a List of ImageItem. After recreation the selection stays as
        // ImagePicker holds it, and only the pending photo path is restored.
        if (savedInstanceState == null) {
            imagePicker.setSelectedImages((List<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGES));
        } else if (savedInstanceState.getString("takeImageFile") != null) {
            takeImageFile = new File(savedInstanceState.getString("takeImageFile"));
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.ip_all_images);
        tvOk = getView(R.id.ipOk);
        // The done button appears only in multi-select mode, because single mode returns on the
        // first click.
        tvOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        updateOk();

        // For example, a screen 1080 pixels wide gives 360-pixel cells.
        itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new ImageGridAdapter();
        GridView grid = getView(R.id.ipGrid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the picker's selection into an ArrayList, the type the result extra is
                // written as.
                returnResult(new ArrayList<>(imagePicker.getSelectedImages()));
            }
        });
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        // The app targets Android 12L, where the storage permission also covers other apps'
        // pictures on Android 13 and later.
        Permission.check(this, new Runnable() {
            @Override
            public void run() {
                // The query starts from the permission check's callback rather than directly.
                loadImages();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending camera file is written to the bundle; the selection is not saved here.
        if (takeImageFile != null) {
            outState.putString("takeImageFile", takeImageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 读取手机里的图片，新的在前
     */
    private void loadImages() {
        // Runs the MediaStore query on the io scheduler and delivers the list on the main thread,
        // where it replaces images and refreshes the grid. Errors are only printed, and the grid
        // then stays empty.
        disposable = Observable.fromCallable(new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() throws Exception {
                List<ImageItem> list = new ArrayList<>();
                // Columns are read back by index below, so this order (path, then name, then add
                // time) must match indexes 0, 1 and 2.
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED};
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            ImageItem item = new ImageItem();
                            item.path = cursor.getString(0);
                            item.name = cursor.getString(1);
                            item.addTime = cursor.getLong(2);
                            // Rows with no path, or whose file is no longer on disk, are skipped,
                            // so stale media entries don't become cells.
                            if (item.path != null && new File(item.path).exists()) {
                                list.add(item);
                            }
                        }
                    } finally {
                        // Closed in finally, so the cursor is released even if reading a row
                        // throws.
                        cursor.close();
                    }
                }
                return list;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> list) throws Exception {
                        // The adapter reads the outer images field directly, so swapping the
                        // reference and then notifying is all it takes to show the new list.
                        images = list;
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera cell shown, position 0 is the camera and each other position is one past
        // its image index. For example, position 3 maps to images.get(2).
        if (imagePicker.isShowCamera()) {
            if (position == 0) {
                takePhoto();
                return;
            }
            position--;
        }

        ImageItem item = images.get(position);
        // Single mode returns the clicked picture at once, without touching the shared selection.
        if (!imagePicker.isMultiMode()) {
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(item);
            returnResult(result);
            return;
        }

        // The click toggles the item: select is true when the item is not yet chosen. The limit is
        // checked only when adding, so deselecting works even when the selection is full. With a
        // limit of 9 and 9 chosen, a new pick only shows the toast.
        boolean select = !imagePicker.isSelect(item);
        if (select && imagePicker.getSelectedImages().size() >= imagePicker.getSelectLimit()) {
            UT.showToast(this, getString(R.string.ip_select_limit, imagePicker.getSelectLimit()));
            return;
        }
        imagePicker.addSelectedImageItem(item, select);
        // Redraws all cells so the check boxes reflect the new selection.
        adapter.notifyDataSetChanged();
        updateOk();
    }

    private void updateOk() {
        int count = imagePicker.getSelectedImages().size();
        tvOk.setText(getString(R.string.ip_done_count, count, imagePicker.getSelectLimit()));
        // Done is disabled while nothing is chosen, so the button never returns an empty list.
        tvOk.setEnabled(count > 0);
    }

    /**
     * 用相机应用拍照，照片存到应用的图片目录
     */
    private void takePhoto() {
        // In multi mode the new photo would join the selection, so a full selection blocks the
        // camera before any permission request.
        if (imagePicker.isMultiMode() && imagePicker.getSelectedImages().size() >= imagePicker.getSelectLimit()) {
            UT.showToast(this, getString(R.string.ip_select_limit, imagePicker.getSelectLimit()));
            return;
        }
        Permission.check(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, the click does nothing.
                if (intent.resolveActivity(getPackageManager()) == null) return;

                // This is the app's own external pictures directory. It is null when external
                // storage is unavailable, and then no photo is taken.
                File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) return;
                dir.mkdirs();
                // The file name is stamped to the second, and the US locale keeps its digits
                // ASCII.
                takeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
                // The camera app gets a FileProvider content URI instead of a raw path, plus read
                // and write grants, so it can write into this app's directory.
                Uri uri = FileProvider.getUriForFile(ImageGridActivity.this,
                        ProviderUtil.getFileProviderName(ImageGridActivity.this), takeImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives up on other request codes, on a cancelled shot, on a lost target file, or when the
        // camera did not actually write the file.
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK
                || takeImageFile == null || !takeImageFile.exists()) {
            return;
        }
        ImageItem item = new ImageItem();
        item.path = takeImageFile.getAbsolutePath();
        item.name = takeImageFile.getName();
        // Stored in seconds, the same unit as the MediaStore DATE_ADDED values of loaded items.
        item.addTime = System.currentTimeMillis() / 1000;

        ArrayList<ImageItem> result = new ArrayList<>();
        // In multi mode the photo joins the selection and the whole selection is returned at once,
        // without going back to the grid. In single mode only the photo is returned.
        if (imagePicker.isMultiMode()) {
            imagePicker.addSelectedImageItem(item, true);
            result.addAll(imagePicker.getSelectedImages());
        } else {
            result.add(item);
        }
        returnResult(result);
    }

    private void returnResult(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        // The result goes out under ImagePicker's items result code.
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Adapter over the outer images list. With the camera shown it adds one leading cell with its
     * own view type, so the grid recycles camera and picture layouts separately.
     */
    private class ImageGridAdapter extends BaseAdapter {

        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_IMAGE = 1;

        @Override
        public int getCount() {
            // For example, 20 pictures with the camera shown give 21 cells.
            return images.size() + (imagePicker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (imagePicker.isShowCamera()) {
                // The camera cell has no item; getView returns before casting it.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return imagePicker.isShowCamera() && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Camera cells need no binding. A recycled view passed here is always a camera layout
            // because of the view type, so it is returned as is.
            if (getItemViewType(position) == TYPE_CAMERA) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.ip_item_camera, parent, false);
                    // The height is fixed to itemSize once, when the view is first inflated;
                    // recycled views keep it.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                }
                return convertView;
            }

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ip_item_image, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
            }
            ImageItem item = (ImageItem) getItem(position);
            ImageView ivThumb = (ImageView) convertView.findViewById(R.id.ipThumb);
            CheckBox cbCheck = (CheckBox) convertView.findViewById(R.id.ipCheck);
            cbCheck.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
            // Bound on every call, recycled views included, so a reused cell doesn't keep the
            // check state of a previous picture.
            cbCheck.setChecked(imagePicker.isSelect(item));
            // The thumbnail is requested at the cell size, itemSize by itemSize.
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, ivThumb, itemSize, itemSize);
            return convertView;
        }
    }
}
