/*
 * Shows a two-column grid of editing tools plus a button that opens the list of recorded videos.
 * The adapter takes its item count from labelIds but binds only the matching icon from iconIds,
 * and hands each tapped cell's position to an EditOptionClickListener. startFunction turns a
 * tool's label text into a MAINFUNC value under the "pef" extra, logs the choice and opens the
 * media picker.
 */
package com.quanevex.screen.recorder.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.util.RecorderUtils;
import app.setting.permission.EditOptionClickListener;
import app.setting.permission.EditPermissionRequester;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseFragment;
import com.quanevex.screen.recorder.ui.activity.EditListVideoActivity;
import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

public class EditFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * Tool labels in grid order; the adapter's item count is this array's length, and index i here
     * and in iconIds must describe the same tool.
     */
    public int[] labelIds = {R.string.caption_clip_editor_main,
            R.string.caption_clip_editor_music,
            R.string.caption_clip_editor_crop,
            R.string.caption_clip_editor_effect,
            R.string.caption_clip_editor_filter,
            R.string.caption_clip_editor_sticker};
    /**
     * Icons are read by adapter position, so this array must be at least as long as labelIds or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public int[] iconIds = {R.drawable.ic_action_edit,
            R.drawable.ic_action_music,
            R.drawable.ic_action_crop,
            R.drawable.ic_style_effect,
            R.drawable.ic_action_filter,
            R.drawable.ic_action_text};

    /**
     * The field initializer runs during construction, so the requester gets this fragment before
     * any view exists.
     */
    public FuncSelectCallback callback = new EditPermissionRequester(this);

    /**
     * Arguments are an empty Bundle; the fragment takes no inputs.
     */
    public static EditFragment newInstance() {

        Bundle args = new Bundle();

        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    public void initViews() {
        // This button opens EditListVideoActivity on its own, apart from the tool grid below.
        rootView.findViewById(R.id.edit_recording).setOnClickListener(v -> startActivity(new Intent(getActivity(), EditListVideoActivity.class)));
        recyclerView = rootView.findViewById(R.id.feature_list);
        // With two spans and the default span size of one, the six tools fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        FuncAdapter adapter = new FuncAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.func_icon);
        }

    }

    public class FuncAdapter extends RecyclerView.Adapter {
        public EditFragment fragment = EditFragment.this;

        @Override
        public int getItemCount() {
            return labelIds.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_edit_func_icon, parent, false);
            return new IconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ((IconViewHolder) holder).icon.setImageResource(iconIds[position]);
            // Each bind makes a new listener with this adapter and the current position, so a
            // recycled cell reports the position it now shows.
            holder.itemView.setOnClickListener(new EditOptionClickListener(this, position));
        }
    }


    /**
     * Compares text with each label string in turn, and a match puts one MAINFUNC value under
     * "pef". For example, the sticker label yields MAINFUNC.TEXT. Text that matches no label still
     * opens the picker, only without a "pef" extra.
     */
    public final void startFunction(@NonNull String text) {
        Intent intent = new Intent(getContext(), MediaPickerActivity.class);

        if (text.equals(getString(R.string.caption_clip_editor_main))) {
            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.TRIM);

        } else if (text.equals(getString(R.string.caption_clip_editor_crop))) {

            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.CROP);
        } else if (text.equals(getString(R.string.caption_clip_editor_music))) {

            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.MUSIC);
        } else if (text.equals(getString(R.string.caption_clip_editor_effect))) {

            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.EFFECT);
        } else if (text.equals(getString(R.string.caption_clip_editor_sticker))) {

            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.TEXT);
        } else if (text.equals(getString(R.string.caption_clip_editor_filter))) {

            intent.putExtra("pef", MainFuncAdapter.MAINFUNC.FILTER);
        }

        // The analytics event is sent only for non-empty text. It goes out after the extra is
        // chosen and before the picker starts.
        if (!TextUtils.isEmpty(text)) {
            RecorderUtils.reportEventValue("a_EditItem", "a_EditItem", text);
        }

        startActivity(intent);
    }


    /**
     * Permission hook; the callback field above holds the implementation.
     */
    public interface FuncSelectCallback {
        void requestPermission(String permission);
    }
}
