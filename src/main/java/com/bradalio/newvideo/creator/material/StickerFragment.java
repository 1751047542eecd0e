/*
 * Lists sticker groups fetched over the network and opens a detail screen for the one tapped.
 * onCreate removes the existing sticker folder once, guarded by a saved preference. onViewCreated
 * requests the group list and hands the reply to StickerResponseCallback. onStickerClick starts
 * StickerDetail with the chosen bean under the "sticker_detail" key that StickerDetail reads.
 */
package com.bradalio.newvideo.creator.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.lib.base.utils.AppUtils;
import app.material.StickerResponseCallback;
import app.material.net.MaterialHttpClient;
import app.material.net.MaterialService;

import com.bradalio.newvideo.creator.material.bean.BaseBean;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerBean;

import java.io.File;

/**
 * Extends the raw BaseFragment1, so the path methods take BaseBean and cast it.
 */
public class StickerFragment extends BaseFragment1 implements StickerAdapter.StickerSelectListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Context context = getContext();
            String musicSpKey = "sticker_ff";
            // One-time handling of the sticker folder, guarded by a saved flag
            if (TextUtils.isEmpty(AppUtils.getPreference(context, "vlog", musicSpKey))) {
                if (context != null) {
                    // The flag is saved before the delete, so the cleanup runs at most once even
                    // if deletion fails. With a null context nothing is saved, and the check
                    // repeats on the next creation.
                    AppUtils.setPreference(context, "vlog", musicSpKey, musicSpKey);
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.picsjoin/" + context.getPackageName() + "/sticker/");
                    if (file.exists()){
                        deleteRecursively(file.getAbsolutePath());
                    }

                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so fragment creation goes on.
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // The request is asynchronous. The callback receives this fragment.
        MaterialHttpClient.getInstance(context).createClient().create(MaterialService.class).fetchStickerGroup()
                .enqueue(new StickerResponseCallback(this));
    }

    @Override
    public void onStickerClick(StickerBean sticker) {
        // A null bean or a detached fragment does nothing.
        if (sticker == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), StickerDetail.class);
        intent.putExtra("sticker_detail", sticker);
        startActivity(intent);
    }

    public boolean isStickerDownloaded(StickerBean stickerBean) {
        return false;
    }

    public String getStickerPath(StickerBean stickerBean) {
        return null;
    }

    @Override
    public String getPath(BaseBean stickerBean) {
        // Throws ClassCastException if the bean is not a StickerBean.
        return getStickerPath((StickerBean) stickerBean);
    }

    @Override
    public boolean isDownloaded(BaseBean stickerBean) {
        return isStickerDownloaded((StickerBean) stickerBean);
    }
}
