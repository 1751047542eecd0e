/*
 * Shows the device's videos and images in three paged grids (video, image, all) and builds an
 * ordered strip of picked items that is handed to VideoMainActivity. onCreate wires the views, the
 * three grid adapters, the selection adapter and the directory list, then starts a background scan
 * on the shared MediaLoader with a LoadListener bound to this activity. applyFolders takes a
 * scanned MediaFolderSet, picks the current folder and fills the grids; the show*List methods each
 * refill one grid from that folder. Picks from the grids go through toggleSelection, while gallery
 * and camera results arrive in onActivityResult and are added as images. goNext reads video
 * metadata, turns every selected item into a BaseMedia and publishes the list through the static
 * resultMedia field before starting the next screen.
 */
package com.bradalio.newvideo.creator.picker;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.helper.base.util.common.AppUtils;
import app.video.edit.media.picker.scan.MediaFolder;
import app.video.edit.media.picker.scan.MediaFolderSet;
import app.video.edit.media.picker.scan.MediaItem;
import app.video.edit.media.picker.scan.MediaLoader;
import app.video.edit.media.picker.scan.LoadTask;
import app.media.scan.MediaScanner;
import app.video.edit.media.picker.AllListener;
import app.video.edit.media.picker.DirSelectListener;
import app.video.edit.media.picker.ImageListener;
import app.video.edit.media.picker.LoadListener;
import app.video.edit.media.picker.PageListener;
import app.video.edit.media.picker.SelectListener;
import app.video.edit.media.picker.VideoListener;

import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerDirAdapter;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerSelectAdapter;
import com.bradalio.newvideo.creator.picker.utils.SelectItemTouchHelperCallback;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Implements View.OnClickListener itself, so every clickable control registered in onCreate is
 * routed through the single onClick dispatch by view id.
 */
public class MediaPickerActivity extends BaseActivity implements View.OnClickListener {
    public View videoTextBottomView;
    public View imageTextBottomView;
    public View allTextBottomView;
    /**
     * Packed ARGB ints passed straight to setTextColor for the tab labels; mainColor is
     * overwritten from the color resource in onCreate, while grayColor keeps this value.
     */
    public int grayColor = -14737633;
    public int mainColor = -181962;
    public TextView videoTextView;
    public TextView imageTextView;
    public TextView allTextView;
    public View selectTextContainer;
    public View selectTips;
    public View switchTips;
    public TextView selectTextView;
    public TextView topDirTextView;
    public View nextButton;
    public MediaPickerImageAdapter imageAdapter;
    public MediaPickerImageAdapter videoAdapter;
    public MediaPickerImageAdapter allAdapter;
    public MediaPickerSelectAdapter selectAdapter;
    public MediaPickerDirAdapter dirAdapter;
    public RecyclerView selectRecyclerView;
    public RecyclerView dirRecyclerView;
    public ImageView downArrow;
    public GalleryPagerAdapter galleryPagerAdapter;
    public ViewPager galleryPager;
    /**
     * Both capture fields are filled by openCamera before the camera is launched; the
     * SELECT_CAMERA branch of onActivityResult later reads capturePath as the picked file.
     */
    public Uri captureUri;
    public String capturePath;
    /**
     * Both stay null until applyFolders runs with a scan result; the show*List methods and the
     * directory adapter read them from then on.
     */
    public MediaFolderSet mediaFolders;
    public MediaFolder currentFolder = null;

    /**
     * Static hand-off list: goNext replaces it with the new selection just before starting
     * VideoMainActivity, so the next screen reads it without passing the media through the Intent.
     */
    public static List<BaseMedia> resultMedia = null;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int SELECT_PHOTO = 512;
    private static final int SELECT_CAMERA = 513;

    public MediaPickerActivity() {
    }

    /**
     * These static accessors take the activity as an argument, giving code that holds only a
     * reference to it a way to reach its pager, adapter, arrow and selection refresh.
     */
    public static ViewPager getGalleryPager(MediaPickerActivity activity) {
        return activity.galleryPager;
    }

    public static GalleryPagerAdapter getGalleryPagerAdapter(MediaPickerActivity activity) {
        return activity.galleryPagerAdapter;
    }

    public static ImageView getDownArrow(MediaPickerActivity activity) {
        return activity.downArrow;
    }

    public static void updateSelectState(MediaPickerActivity activity) {
        activity.updateSelectInfo();
    }

    /**
     * The old list is emptied before the field is dropped, so anyone still holding the previous
     * reference sees it empty; the caller gets the fresh empty list that the field now holds.
     */
    public static List<BaseMedia> resetResultMedia() {
        if (MediaPickerActivity.resultMedia != null) {
            MediaPickerActivity.resultMedia.clear();
            MediaPickerActivity.resultMedia = null;
        }
        MediaPickerActivity.resultMedia = new ArrayList<BaseMedia>();
        return MediaPickerActivity.resultMedia;
    }

    /**
     * The arrow's rotation tracks the list state: 180 while the directory list is open, 0 when
     * closed, matching what handleBack, onKeyDown and applyFolders set when they hide it.
     */
    public void toggleDirList() {
        if (dirRecyclerView.getVisibility() == View.VISIBLE) {
            dirRecyclerView.setVisibility(View.INVISIBLE);
            downArrow.setRotation(0);
        } else {
            dirRecyclerView.setVisibility(View.VISIBLE);
            downArrow.setRotation(180);
        }
    }

    public void showVideoList() {
        if (currentFolder != null) {
            videoAdapter.setItems(currentFolder.videos);
        } else {
            imageAdapter.setItems((List<MediaItem>) null);
        }
        // Page 0 is the video tab; it is made visible only when the current folder holds at least
        // one video, and left untouched when the folder or its video list is null.
        if (galleryPagerAdapter != null) {
            if (currentFolder != null && currentFolder.videos != null) {
                galleryPagerAdapter.setPageVisible(0, currentFolder.videos.size() > 0);
            }

        }
    }

    /**
     * Prepares a fixed file in a hidden folder on external storage; any old capture is deleted
     * first so the camera writes into a fresh empty file. Any failure while preparing returns
     * without launching the camera.
     */
    public void openCamera() {
        try {
            File captureDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
            if (!captureDir.exists()) {
                captureDir.mkdirs();
            }
            File captureFile = new File(captureDir, "Capture_image.jpg");
            if (captureFile.exists()) {
                captureFile.delete();
            }
            captureFile.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
            } else {
                captureUri = Uri.fromFile(captureFile);
            }
            capturePath = captureFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // The grant flags let the camera app write through the content Uri; without them it
            // could not open the FileProvider Uri for output.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no app handles the capture action, startActivity throws and the catch below only
            // logs it.
            startActivityForResult(intent, SELECT_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image is handled by the SELECT_PHOTO branch of onActivityResult.
            startActivityForResult(intent, SELECT_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bottom bar between the empty hint and the count line, and enables the next
     * button only while the selection holds at least one item.
     */
    public final void updateSelectInfo() {
        if (selectAdapter != null && selectAdapter.getItemCount() > 0) {
            switchTips.setVisibility(View.VISIBLE);
            selectTextContainer.setVisibility(View.VISIBLE);
            selectTips.setVisibility(View.INVISIBLE);

            int videoSelected = selectAdapter.countSelected();
            int imageSelected = selectAdapter.countUnselected();
            // The two adapter counts fill the label in this order; for counts 2 and 1 it reads
            // "Select 2 video / 1 image".
            String temp = String.format("Select %d video / %d image", videoSelected, imageSelected);
            selectTextView.setText(temp);
            ContextCompat.getColorStateList(this.getApplicationContext(), R.color.mediao_picker_main_color);
            nextButton.setEnabled(true);
        } else {
            selectTips.setVisibility(View.VISIBLE);
            switchTips.setVisibility(View.INVISIBLE);
            selectTextContainer.setVisibility(View.INVISIBLE);
            ContextCompat.getColorStateList(this.getApplicationContext(), R.color.mediao_picker_gray_color);
            nextButton.setEnabled(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled in either branch, so a cancelled pick or capture adds nothing
        // to the selection.
        switch (requestCode) {
            case SELECT_PHOTO://打开相册
                if (resultCode == RESULT_OK) {
                    Uri result = data.getData();
                    try {
                        int version = Build.VERSION.SDK_INT;
                        // 如果是document类型的 uri, 则通过document id来进行处理
                        if (DocumentsContract.isDocumentUri(MediaPickerActivity.this, result)) {
                            String docId = DocumentsContract.getDocumentId(result);
                            // Media document ids have the form type:id, so "image:42" gives id
                            // "42" and the selection "_id=42", which is looked up in the external
                            // images table.
                            if ("com.android.providers.media.documents".equals(result.getAuthority())) {
                                // If the document id has no ':' the index throws. The catch below
                                // then drops the pick.
                                String id = docId.split(":")[1]; // 解析出数字格式的id
                                String selection = MediaStore.Images.Media._ID + "=" + id;
                                String path = queryFilePath(MediaPickerActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                                // If the query finds no row, path is null and new File(null)
                                // throws NullPointerException. That is caught too, and the pick
                                // is dropped.
                                result = Uri.fromFile(new File(path));
                            } else if ("com.android.providers.downloads.documents".equals(result.getAuthority())) {
                                // Long.valueOf throws NumberFormatException for a non-numeric
                                // downloads id. It is caught, and the pick is dropped.
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                String path = queryFilePath(MediaPickerActivity.this, contentUri, null);
                                result = Uri.fromFile(new File(path));
                            }
                        } else if ("content".equalsIgnoreCase(result.getScheme())) {
                            String path = queryFilePath(MediaPickerActivity.this, result, null);
                            result = Uri.fromFile(new File(path));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // This runs only when the conversion above did not fail. An unconverted
                    // content Uri yields its Uri path here, not a file path.
                    String path = result.getPath();
                    // Gallery picks are always added as images, with no size or duration filled in
                    // here.
                    MediaItem mi = new MediaItem();
                    mi.path = path;
                    mi.isVideo = false;
                    selectAdapter.addItem(mi);
                }
                break;
            case SELECT_CAMERA://打开相机
                if (resultCode == RESULT_OK) {
                    // The data Intent is not read, because EXTRA_OUTPUT made the camera write to
                    // the file prepared in openCamera.
                    String path = capturePath;
                    MediaItem mi = new MediaItem();
                    mi.path = path;
                    mi.isVideo = false;
                    selectAdapter.addItem(mi);
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Each id compared here was given this activity as its click listener in onCreate; ids not
        // listed are ignored.
        int viewID = view.getId();
        if (viewID == R.id.media_picker_next_btn) {
            this.goNext();
        } else if (viewID == R.id.videoContainer) {
            this.showVideoList();
        } else if (viewID == R.id.imageContainer) {
            this.showImageList();
        } else if (viewID == R.id.allContainer) {
            this.showAllList();
        } else if (viewID == R.id.media_picker_delete_all) {
            clearSelection();
        } else if (viewID == R.id.topDirContainer) {
            this.toggleDirList();
        } else if (viewID == R.id.topGalleryBtn) {
            this.openGallery();
        } else if (viewID == R.id.topCameraBtn) {
            this.openCamera();
        } else if (viewID == R.id.topBackBtn) {
            this.handleBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_media_picker);
        this.nextButton = findViewById(R.id.media_picker_next_btn);
        this.nextButton.setOnClickListener(this);
        this.videoTextView = findViewById(R.id.videoTextView);
        this.imageTextView = findViewById(R.id.imageTextView);
        this.allTextView = findViewById(R.id.allTextView);
        this.videoTextBottomView = findViewById(R.id.videoTextBottomView);
        this.imageTextBottomView = findViewById(R.id.imageTextBottomView);
        this.allTextBottomView = findViewById(R.id.allTextBottomView);
        this.selectTips = findViewById(R.id.selectTips);
        this.selectTextContainer = findViewById(R.id.media_picker_text_container);
        this.switchTips = findViewById(R.id.switchTips);
        this.selectTextView = findViewById(R.id.media_picker_sel_textView);
        this.topDirTextView = findViewById(R.id.topDirTextView);
        RecyclerView imgRecyclerView = findViewById(R.id.imgRecyclerView);
        this.selectRecyclerView = findViewById(R.id.selectRecyclerView);
        this.dirRecyclerView = findViewById(R.id.dirRecyclerView);
        this.findViewById(R.id.videoContainer).setOnClickListener(this);
        this.findViewById(R.id.imageContainer).setOnClickListener(this);
        this.findViewById(R.id.allContainer).setOnClickListener(this);
        this.findViewById(R.id.media_picker_delete_all).setOnClickListener(this);
        this.findViewById(R.id.topDirContainer).setOnClickListener(this);
        this.findViewById(R.id.topGalleryBtn).setOnClickListener(this);
        this.findViewById(R.id.topCameraBtn).setOnClickListener(this);
        this.findViewById(R.id.topBackBtn).setOnClickListener(this);
        this.mainColor = this.getResources().getColor(R.color.mediao_picker_main_color);
        ContextCompat.getColorStateList(this.getApplicationContext(), R.color.mediao_picker_gray_color);
        this.nextButton.setEnabled(false);
        // All three tabs are first reset to gray with their underlines hidden, then the video tab
        // alone is highlighted; the order matters, since the later calls override the earlier ones
        // for the video tab.
        this.videoTextView.setTextColor(this.grayColor);
        this.imageTextView.setTextColor(this.grayColor);
        this.allTextView.setTextColor(this.grayColor);
        this.videoTextBottomView.setVisibility(View.INVISIBLE);
        this.imageTextBottomView.setVisibility(View.INVISIBLE);
        this.allTextBottomView.setVisibility(View.INVISIBLE);
        this.videoTextView.setTextColor(this.mainColor);
        this.videoTextBottomView.setVisibility(View.VISIBLE);
        // Starts with an empty selection: hint shown, count line and switch tip hidden, next
        // button disabled above, matching what updateSelectInfo shows for zero items.
        this.selectTips.setVisibility(View.VISIBLE);
        this.switchTips.setVisibility(View.INVISIBLE);
        this.selectTextContainer.setVisibility(View.INVISIBLE);
        this.selectTips.setVisibility(View.VISIBLE);
        LinearLayoutManager dirLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The same orientation as the constructor argument.
        dirLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.dirRecyclerView.setLayoutManager(dirLayoutManager);
        this.dirAdapter = new MediaPickerDirAdapter(this);
        this.dirRecyclerView.setAdapter(this.dirAdapter);
        this.dirAdapter.setOnDirSelectedListener(new DirSelectListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // This overrides the VERTICAL passed to the constructor, so the selected strip scrolls
        // sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.selectRecyclerView.setLayoutManager(layoutManager);
        this.selectAdapter = new MediaPickerSelectAdapter(this);
        this.selectRecyclerView.setAdapter(this.selectAdapter);
        // Attaching the touch helper lets the selected strip respond to drag and swipe gestures
        // through the callback, which is given the select adapter.
        ItemTouchHelper.Callback callback = new SelectItemTouchHelperCallback(this.selectAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(this.selectRecyclerView);
        this.selectAdapter.setListener(new SelectListener(this));

        // Splits the screen width into three equal cells and gives the integer remainder to the
        // margins. With width 1080 and padding 24 px, itemWidth is (1080 - 48) / 3 = 344, margin
        // 48, left 24 and right 24; with width 1081, itemWidth stays 344, margin is 49, left 24
        // and right 25.
        int padding = (int) AppUtils.dpToPx(this, 8);
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (width - padding * 2) / 3;
        int margin = (width - itemWidth * 3);
        int leftMargin = margin / 2;
        int rightMargin = margin - leftMargin;
        AppUtils.dpToPx(this, 140);

        new GridLayoutManager(this, 3);
        // All three grids share the same cell width and margin; each gets its own listener object
        // bound to this activity.
        this.imageAdapter = new MediaPickerImageAdapter(this, itemWidth, rightMargin);
        this.videoAdapter = new MediaPickerImageAdapter(this, itemWidth, rightMargin);
        this.allAdapter = new MediaPickerImageAdapter(this, itemWidth, rightMargin);

        this.imageAdapter.setListener(new ImageListener(this));
        this.videoAdapter.setListener(new VideoListener(this));
        this.allAdapter.setListener(new AllListener(this));
        this.downArrow = findViewById(R.id.down_arrow);
        this.galleryPager = findViewById(R.id.gallery_pager);
        // A limit of 3 keeps every one of the three grid pages alive when switching tabs, so their
        // scroll state is kept.
        this.galleryPager.setOffscreenPageLimit(3);
        // The show*List methods and applyFolders address the pages by index: 0 video, 1 image, 2
        // all.
        this.galleryPagerAdapter = new GalleryPagerAdapter(this.imageAdapter, this.videoAdapter, this.allAdapter);
        this.galleryPager.setAdapter(this.galleryPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.gallery_tab);
        // The tab strip takes its tabs from the pager adapter and stays in step with page swipes.
        tabLayout.setupWithViewPager(this.galleryPager);
        this.galleryPager.addOnPageChangeListener(new PageListener(this));
        LinearLayout facebookAdContainer = (LinearLayout)findViewById(R.id.gallery_ad) ;
        MediaScanner scaner = new MediaScanner(0);
        // The loader is a static singleton, so it is created with the first activity instance and
        // reused by later ones.
        if (MediaLoader.instance == null) {
            MediaLoader.instance = new MediaLoader(this, scaner);
        }
        // Replace any running scan with a fresh single-thread executor
        MediaLoader loader = MediaLoader.instance;
        ExecutorService executor = loader.executor;
        if (executor != null) {
            // shutdown only stops new submissions; a task already running on the old executor
            // still runs to its end.
            executor.shutdown();
            loader.result = null;
        }
        loader.executor = Executors.newFixedThreadPool(1);
        MediaLoader currentLoader = MediaLoader.instance;
        // The listener is replaced before the task is submitted, so the new scan reports to this
        // activity instance.
        currentLoader.listener = new LoadListener(this);
        currentLoader.executor.submit(new LoadTask(currentLoader));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open directory list and resets the arrow, consuming the key; only
        // when the list is hidden does the activity handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.dirRecyclerView != null && this.dirRecyclerView.getVisibility() == View.VISIBLE) {
            this.dirRecyclerView.setVisibility(View.INVISIBLE);
            this.downArrow.setRotation(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showAllList() {
        if (currentFolder != null) {
            allAdapter.setItems(currentFolder.all);
        } else {
            imageAdapter.setItems((List<MediaItem>) null);
        }
        // Page 2 is the all tab; it is shown only when the current folder's combined list is
        // non-empty.
        if (galleryPagerAdapter != null) {
            if (currentFolder != null && currentFolder.all != null) {
                galleryPagerAdapter.setPageVisible(2, currentFolder.all.size() > 0);
            }

        }
    }

    /**
     * Empties the strip, refreshes the bottom bar and redraws all three grids so their cells
     * reflect the emptied selection.
     */
    public void clearSelection() {
        selectAdapter.clearItems();
        updateSelectInfo();
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }

        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }

        if (allAdapter != null) {
            allAdapter.notifyDataSetChanged();
        }

    }

    public void showImageList() {
        if (currentFolder != null) {
            imageAdapter.setItems(currentFolder.images);
        } else {
            imageAdapter.setItems((List<MediaItem>) null);
        }

        // Page 1 is the image tab; it is shown only when the current folder holds at least one
        // image.
        if (galleryPagerAdapter != null) {
            if (currentFolder != null && currentFolder.images != null) {
                galleryPagerAdapter.setPageVisible(1, currentFolder.images.size() > 0);
            }

        }
    }

    /**
     * Runs two passes over the selection: the first fills rotation and any missing size for
     * videos, the second builds a BaseMedia for every item in strip order.
     */
    public void goNext() {
        Log.i("Test", "NextBtnClicked!");
        List<MediaItem> selectData = selectAdapter.getItems();
        boolean onlyImage = true;
        boolean onlyVideo = true;
        List<BaseMedia> selectMedia = new ArrayList<>();

        if (selectData != null) {
            List<MediaItem> videoList = new ArrayList<>();
            for (MediaItem item : selectData) {
                if (item.isVideo == true) {
                    videoList.add(item);
                }
            }
            FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
            try {
                // Iterates over a copy, so removing an item from videoList inside the loop does
                // not disturb the iteration; one retriever serves all videos and is released in
                // the finally block.
                for (MediaItem item : new ArrayList<>(videoList)) {
                    if (item != null) {
                        try {
                            mmr.setDataSource(item.path);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            videoList.remove(item);
                        }
                        String rotation = mmr.extractMetadata("rotate");
                        // A missing or non-numeric rotate tag leaves the rotation at 0; negative
                        // values are lifted by whole turns, so -90 becomes 270.
                        int rote = 0;
                        try {
                            rote = Integer.parseInt(rotation);
                        } catch (Exception e) {
                        }
                        while (rote < 0) rote += 360;
                        while (rote > 360) rote += -360;

                        int width = item.width;
                        int height = item.height;
                        // Size is read from the file only when the item lacks a width or height;
                        // each dimension falls back to 300 when its tag cannot be parsed.
                        if (height == 0 || width == 0) {
                            String widthText = mmr.extractMetadata("video_width");
                            int widInt = 300;
                            try {
                                widInt = Integer.parseInt(widthText);
                            } catch (Exception e) {
                            }

                            String heightText = mmr.extractMetadata("video_height");
                            int heiInt = 300;
                            try {
                                heiInt = Integer.parseInt(heightText);
                            } catch (Exception e) {
                            }
                            item.width = widInt;
                            item.height = heiInt;
                        }
                        item.rotation = rote;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mmr.release();
            }
            // Videos keep their own duration, images get a fixed duration of 4000; the source path
            // and the display name come from two different item fields.
            for (int i = 0; i < selectData.size(); i++) {
                BaseMedia media;
                MediaItem mediaItem = selectData.get(i);
                if (mediaItem.isVideo == true) {
                    onlyImage = false;
                    media = new VideoMedia();
                    media.setDuration(mediaItem.duration);
                } else {
                    onlyVideo = false;
                    media = new ImageMedia();
                    media.setDuration(4000L);
                }
                media.setSourcePath(mediaItem.sourcePath);
                media.setWidth(mediaItem.width);
                media.setHeight(mediaItem.height);
                media.setName(mediaItem.path);
                media.setRotation(mediaItem.rotation);
                selectMedia.add(media);
            }
            // The two flags start true and each is cleared by the first item of the other kind, so
            // a mixed pick reports "both"; an empty selection leaves both true and reports
            // nothing.
            if (!onlyImage && !onlyVideo) {
                AppUtils.reportEvent(this, "gallery", "media", "both");
            }
            if (onlyImage && !onlyVideo) {
                AppUtils.reportEvent(this, "gallery", "media", "allImage");
            }
            if (onlyVideo && !onlyImage) {
                AppUtils.reportEvent(this, "gallery", "media", "allVideo");
            }
        }

        // Nothing is published or started when the selection is empty; otherwise the incoming
        // "pef" extra is forwarded unchanged to the next screen.
        if (selectMedia.size() > 0) {
            MediaPickerActivity.resultMedia = selectMedia;
            startActivity(new Intent(this, VideoMainActivity.class).putExtra("pef", getIntent().getSerializableExtra("pef")));
        }
    }

    /**
     * The on-screen back button behaves like the back key: it closes an open directory list first
     * and finishes only when the list is hidden.
     */
    public void handleBack() {
        if (this.dirRecyclerView != null && this.dirRecyclerView.getVisibility() == View.VISIBLE) {
            this.dirRecyclerView.setVisibility(View.INVISIBLE);
            this.downArrow.setRotation(0);
        } else {
            this.finish();
        }

    }

    public static void handleItemChange(MediaPickerActivity activity, MediaItem item) {
        activity.handleItemChange(item);
    }

    public final void handleItemChange(MediaItem item) {
        boolean valid = item.isVideo;
    }

    public static boolean toggleSelection(MediaPickerActivity activity, MediaItem item) {
        return activity.toggleSelection(item);
    }

    /**
     * Returns the item's new selected state and keeps item.selected in step with membership in the
     * strip. A newly added item is appended at the end, so the strip scrolls to the last position
     * to show it.
     */
    public final boolean toggleSelection(MediaItem item) {
        if (item == null) {
            return false;
        } else {
            if (selectAdapter.containsItem(item)) {
                item.selected = false;
                selectAdapter.removeItem(item);
                updateSelectInfo();
                return false;
            } else {
                item.selected = true;
                selectAdapter.addItem(item);
                if (selectAdapter.getItemCount() > 0) {
                    selectRecyclerView.smoothScrollToPosition(selectAdapter.getItemCount() - 1);
                }
                updateSelectInfo();
                return true;
            }
        }

    }

    /**
     * Picks the current folder in order of preference: the primary folder if its combined list is
     * non-empty, then the fallback folder under the same test, then the first key the folder map's
     * key set yields. That last choice is not tested, so it may be empty, and an empty map leaves
     * currentFolder null.
     */
    public static void applyFolders(MediaPickerActivity activity, MediaFolderSet folders) {
        activity.mediaFolders = folders;
        if (folders != null) {
            activity.currentFolder = folders.primaryFolder;
            MediaFolder fallback;
            if (activity.currentFolder == null || activity.currentFolder.all == null || activity.currentFolder.all.size() == 0) {
                activity.currentFolder = folders.fallbackFolder;
            }

            if (activity.currentFolder == null || activity.currentFolder.all == null || activity.currentFolder.all.size() == 0) {
                Set<String> folderMap = folders.folderMap.keySet();
                fallback = null;
                Iterator iter = folderMap.iterator();
                if (iter.hasNext()) {
                    String key = (String) iter.next();
                    fallback = folders.folderMap.get(key);
                }

                activity.currentFolder = fallback;
            }

            // The directory list is closed on every applied result, so a folder chosen from it
            // collapses the list as well.
            activity.dirRecyclerView.setVisibility(View.INVISIBLE);
            activity.downArrow.setRotation(0);
            String title = "Select Directory";
            if (activity.currentFolder != null) {
                // The video tab is preferred: a folder with videos opens on page 0, one with only
                // images opens on page 1; the all grid is not filled here.
                if (activity.currentFolder.videos.size() > 0) {
                    activity.videoAdapter.setItems(activity.currentFolder.videos);
                    if (activity.galleryPager != null) {
                        activity.galleryPager.setCurrentItem(0);
                    }
                } else if (activity.currentFolder.images.size() > 0) {
                    activity.imageAdapter.setItems(activity.currentFolder.images);
                    if (activity.galleryPager != null) {
                        activity.galleryPager.setCurrentItem(1);
                    }
                }

                title = activity.currentFolder.name;
                if (activity.galleryPagerAdapter != null) {
                    if (activity.currentFolder != null && activity.currentFolder.images != null) {
                        activity.galleryPagerAdapter.setPageVisible(1, activity.currentFolder.images.size() > 0);
                    }

                }
                if (activity.galleryPagerAdapter != null) {
                    if (activity.currentFolder != null && activity.currentFolder.videos != null) {
                        activity.galleryPagerAdapter.setPageVisible(0, activity.currentFolder.videos.size() > 0);
                    }

                }
            } else {
                // With no usable folder all three grids are emptied and every page is hidden, and
                // the title stays "Select Directory".
                activity.imageAdapter.setItems((List<MediaItem>) null);
                activity.videoAdapter.setItems((List<MediaItem>) null);
                activity.allAdapter.setItems((List<MediaItem>) null);
                if (activity.galleryPagerAdapter != null) {
                    activity.galleryPagerAdapter.setPageVisible(1, false);
                    activity.galleryPagerAdapter.setPageVisible(0, false);
                    activity.galleryPagerAdapter.setPageVisible(2, false);
                }
            }

            activity.topDirTextView.setText(title);
        }

        // The directory list is refreshed even when folders is null, in which case it receives the
        // null set stored above.
        activity.dirAdapter.setDirList(activity.mediaFolders);
    }

    /**
     * Returns the data column of the first matching row, or null when the query returns no cursor
     * or no rows; the cursor is closed whenever one was returned.
     */
    public static String queryFilePath(Context context, Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
