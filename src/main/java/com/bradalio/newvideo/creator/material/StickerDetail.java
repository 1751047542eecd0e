/*
 * Shows one sticker group and lets the user download or apply it. onCreate reads the group from
 * the "sticker_detail" extra that StickerFragment fills, and finishes with RESULT_CANCELED when
 * the extra is missing. Otherwise it shows the name, the banner and a five-column preview grid,
 * and labels the button by checking whether the file exists. Clicks on the button go to
 * StickerApplyClickListener, and download() queues a StickerSaveTask on the shared executor. The
 * static getters expose the sticker, the button and the progress bar to code that holds only the
 * activity.
 */
package com.bradalio.newvideo.creator.material;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.material.ItemSource;
import app.material.StickerApplyClickListener;
import app.material.StickerDetailCloseListener;
import app.material.StickerSaveTask;
import app.ui.support.ExecutorHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class StickerDetail extends BaseActivity implements ItemSource<StickerBean> {

    /**
     * Set only in onCreate. The preview adapter reads it, and it is non-null once onCreate gets
     * past the early finish.
     */
    public StickerBean sticker;

    public TextView applyButton;

    public ProgressBar progressBar;

    public static StickerBean getSticker(StickerDetail detail) {
        return detail.sticker;
    }

    public static TextView getApplyButton(StickerDetail detail) {
        return detail.applyButton;
    }

    public static ProgressBar getProgressBar(StickerDetail detail) {
        return detail.progressBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_sticker_detail);
        sticker = (StickerBean) getIntent().getSerializableExtra("sticker_detail");
        if (sticker == null) {
            Toast.makeText(this, "please choose other sticker", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            // Returning after finish stops the setup below, so no view and no preview adapter
            // touches a null sticker.
            return;
        }

        findViewById(R.id.sticker_d_back).setOnClickListener(new StickerDetailCloseListener(this));
        TextView nameView = findViewById(R.id.sticker_d_name);
        nameView.setText(sticker.getName());

        ImageView banner = findViewById(R.id.sticker_d_banner);
        Glide.with(this).load(sticker.getIconFileName()).into(banner);

        RecyclerView recyclerView = findViewById(R.id.sticker_d_list);
        // 5 columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        StickerPreviewAdapter adapter = new StickerPreviewAdapter();
        recyclerView.setAdapter(adapter);


        applyButton = findViewById(R.id.sticker_d_doaop);
        progressBar = findViewById(R.id.sticker_d_progress);
        // The label is chosen once here. Other code can change it through getApplyButton.
        boolean isDownloaded = isDownloaded(sticker);
        if (isDownloaded) {
            applyButton.setText("Apply");
        } else {
            applyButton.setText("Download");
        }
        applyButton.setOnClickListener(new StickerApplyClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the result as cancelled but still passes the key to the superclass, so back
            // keeps its default behavior.
            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void download() {
        Executor executor = ExecutorHolder.getExecutor();
        // The save task receives this activity and runs on the shared executor rather than the
        // main thread.
        executor.execute(new StickerSaveTask(this));
    }

    @Override
    public String getPath(StickerBean stickerBean) {
        // Returns null for a null bean or an empty name.
        if (stickerBean == null || TextUtils.isEmpty(stickerBean.getName())) {
            return null;
        }

        String stickerFileName = stickerBean.getName();
        // Uses the same sticker folder as StickerFragment and StickerFragmentHistory, so these
        // strings must change together.
        File stickerDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.picsjoin/" + getPackageName() + "/sticker/");
        if (!stickerDir.exists() || !stickerDir.isDirectory()) {
            // Creates the folder as a side effect. If mkdirs fails, null is returned.
            stickerDir.mkdirs();
        }

        if (stickerDir.exists()) {
            // Names such as "../x" or "." resolve outside the folder, and the method returns null
            // for them.
            if (!isWithinDir(stickerDir, new File(stickerDir, stickerFileName))) {
                return null;
            }
            return stickerDir.getAbsolutePath() + File.separator + stickerFileName;
        }
        return null;
    }

    private static boolean isWithinDir(File dir, File file) {
        try {
            // The trailing separator stops the folder itself and sibling folders from passing.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public boolean isDownloaded(StickerBean item) {
        String path = getPath(item);
        // A null path counts as not downloaded.
        if (!TextUtils.isEmpty(path) && item != null) {
            File file = new File(path);
            return file.exists();
        }

        return false;
    }

    static class StickerPreviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView previewImage;

        public StickerPreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.v_v_iv);
        }
    }

    class StickerPreviewAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // One preview cell for each image that getCount reports.
            int count = sticker.getCount();
            return count;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerPreviewViewHolder viewHolder = (StickerPreviewViewHolder) holder;
            // Every preview is requested at a fixed 150 by 150 size.
            RequestOptions option = new RequestOptions().override(150, 150);
            // Image names are 1-based: position 0 loads getStickerItemIcon() + "1.png", and
            // position 4 loads + "5.png".
            Glide.with(viewHolder.itemView.getContext())
                    .load(sticker.getStickerItemIcon() + (position + 1) + ".png")
                    .apply(option)
                    .into(viewHolder.previewImage);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_v_sricker_d, parent, false);

            return new StickerPreviewViewHolder(root);
        }


    }

}
