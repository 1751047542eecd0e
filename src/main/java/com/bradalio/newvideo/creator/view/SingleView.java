/*
 * Shows a media list as a horizontal strip that can be reordered by dragging, paired with an
 * external SingleEdit panel for the selected item. setMedia fills the strip, attaches the drag
 * helper and builds the editor. Selection changes rebuild the editor and moves go through the
 * adapter, and each is then reported to the SingleListener. Operation buttons post runnables and
 * log an event; dismiss removes the view and hides the editor.
 */
package com.bradalio.newvideo.creator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toolkit.android.common.util.AppUtils;
import app.editor.listener.Playable;
import app.editor.listener.SingleViewInvalidateRunnable;
import app.editor.listener.SingleViewPlayRunnable;
import app.editor.listener.SingleViewRedrawRunnable;
import app.editor.listener.SingleViewRefreshRunnable;
import app.editor.listener.SingleViewReleaseRunnable;
import app.editor.listener.SingleViewResumeRunnable;
import app.editor.listener.SingleViewScrollRunnable;
import app.editor.listener.SingleViewSeekListener;
import app.editor.listener.SingleViewSelectRunnable;
import app.editor.listener.SingleViewStartRunnable;
import app.editor.listener.SingleViewStopRunnable;
import app.editor.listener.SingleViewUpdateRunnable;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.SingleAdapter;
import com.bradalio.newvideo.creator.adapter.SingleFuncAdapter;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.utils.SingleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SingleView extends FrameLayout
        implements Playable, SingleAdapter.OnItemActionListener, SingleFuncAdapter.OnFuncClickListener {
    public interface SingleListener {

        void onSingleViewDismissed();

        void onEditHidden();

        void onEditShown();

        void onFuncEnded();

        void onFuncStarted();

        void onItemMoved(int sourceIndex, int targetIndex);

        void onMediaSelected(BaseMedia media);

        void onMediaSwapped(BaseMedia media, BaseMedia target);

        void onPageSelected(int position);
    }

    public SingleListener listener;
    public List<BaseMedia> mediaList = new ArrayList<>();
    public SingleAdapter adapter;
    public ItemTouchHelper touchHelper;
    public int selectedIndex;

    public SingleEdit editView;

    /**
     * The strip layout is inflated only when an editor is given; the editor is made visible here
     * and hidden again by dismiss.
     */
    public SingleView(@NonNull Context context, SingleEdit singleEdit) {
        super(context);
        editView = singleEdit;
        setClickable(true);

        if (editView != null) {
            if (editView.getVisibility() != VISIBLE) {
                editView.setVisibility(VISIBLE);
            }

            LayoutInflater.from(context).inflate(R.layout.layout_single_m, this, true);
        }
    }

    /**
     * Rebuilds the operation list on every call and shows the volume row only for a VideoMedia;
     * nothing happens without an editor or with selectedIndex out of range.
     */
    public final void setupEditor() {
        if (editView == null) return;

        BaseMedia media = null;
        if (selectedIndex >= 0 && selectedIndex < mediaList.size()) {
            media = mediaList.get(selectedIndex);
        }

        if (media == null) return;

        SingleFuncAdapter funcAdapter = new SingleFuncAdapter(this);

        RecyclerView list = editView.findViewById(R.id.single_op_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(funcAdapter);

        View v = editView.findViewById(R.id.se_v_p);
        if (media instanceof VideoMedia) {
            v.setVisibility(VISIBLE);

            SeekBar seekBar = editView.findViewById(R.id.single_e_sb);
            // Volume maps to 0-100 for the seek bar, e.g. 0.75 gives 75; the new change listener
            // replaces any set by an earlier call.
            seekBar.setProgress((int) ((((VideoMedia) media).getVolume() * 100)));
            seekBar.setOnSeekBarChangeListener(new SingleViewSeekListener(this, media));
        } else {
            v.setVisibility(GONE);
        }
    }

    /**
     * Order: detach, hide the editor, then notify onSingleViewDismissed.
     */
    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (editView != null) {
            editView.setVisibility(GONE);
        }
        SingleListener listener = this.listener;
        if (listener != null) {
            listener.onSingleViewDismissed();
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onFuncClick(SingleFuncAdapter.SINGLEFUNC func) {
        // Each case posts its runnables in the order written, so they run in that order on the UI
        // thread after this method returns. trackAction receives each key exactly as written,
        // letter case included.
        switch (func) {
            case FLIP:
                post(new SingleViewStartRunnable(this));
                trackAction("FLIP");
                break;

            case TRIM:
                post(new SingleViewStopRunnable(this));
                post(new SingleViewRedrawRunnable(this));

                trackAction("trim");
                break;

            case COPY:
            case DELETE:
                // COPY and DELETE share one case and are told apart by this inner check.
                if (func == SingleFuncAdapter.SINGLEFUNC.COPY) {
                    post(new SingleViewSelectRunnable(this));
                    post(new SingleViewInvalidateRunnable(this));
                    trackAction("copy");
                } else if (func == SingleFuncAdapter.SINGLEFUNC.DELETE) {
                    post(new SingleViewPlayRunnable(this));
                    post(new SingleViewUpdateRunnable(this));

                    trackAction("DELETE");
                }

                break;

            case ROTATE:
                post(new SingleViewReleaseRunnable(this));

                trackAction("ROTATE");
                break;

            case CROP:
                post(new SingleViewResumeRunnable(this));
                post(new SingleViewRefreshRunnable(this));

                trackAction("CROP");
                break;
            default:
                break;
        }
    }

    public void setMedia(List<BaseMedia> mediaList, int selectedIndex) {
        // Invalid input leaves the view unchanged; valid input is appended to mediaList rather
        // than replacing it, and the adapter is built over that field.
        if (mediaList == null || selectedIndex < 0 || selectedIndex >= mediaList.size())
            return;
        this.selectedIndex = selectedIndex;
        this.mediaList.addAll(mediaList);
        RecyclerView listview = findViewById(R.id.single_m_list);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new SingleAdapter(this.mediaList).setSelectedPosition(selectedIndex).setListener(this);
        listview.setAdapter(adapter);
        // The scroll to the selected item is posted so it runs after the list has its adapter and
        // can lay out.
        listview.post(new SingleViewScrollRunnable(this, listview, selectedIndex));
        // Kept in a field because onHolderTouched starts drags through it.
        touchHelper = new ItemTouchHelper(new SingleItemTouchHelperCallback(this));
        touchHelper.attachToRecyclerView(listview);
        // Called last so the editor reads the index and list set above.
        setupEditor();
    }

    public void setListener(SingleListener listener) {
        this.listener = listener;
    }

    public static SingleListener getListener(SingleView view) {
        return view.listener;
    }

    public static int getSelectedIndex(SingleView view) {
        return view.selectedIndex;
    }

    public static List<BaseMedia> getMediaList(SingleView view) {
        return view.mediaList;
    }

    public static SingleAdapter getAdapter(SingleView view) {
        return view.adapter;
    }

    @Override
    public void onItemSelected(int position) {
        // The index is stored before setupEditor runs, since that method reads it to choose the
        // media.
        selectedIndex = position;

        setupEditor();

        SingleListener listener = this.listener;
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onHolderTouched(SingleAdapter.SingleAdapterHolder holder) {
        // Drags start only from here, and only after setMedia has created the helper.
        if (touchHelper != null && holder != null) {
            touchHelper.startDrag(holder);
        }
    }

    /**
     * The adapter moves its item first, then the listener gets the same source and target.
     */
    public void onItemMoved(int source, int target) {
        if (adapter != null) {
            adapter.moveItem(source, target);
        }

        SingleListener listener = this.listener;
        if (listener != null) {
            listener.onItemMoved(source, target);
        }
    }

    /**
     * Both pause and start dismiss the view, and isPlaying always reports false.
     */
    @Override
    public void pause() {
        dismiss();
    }

    @Override
    public void start() {
        dismiss();
    }

    /**
     * Exceptions from logging are caught and printed so they don't end the click handling.
     */
    public void trackAction(String key) {
        try {
            AppUtils.logEvent(getContext(), "MainFunc", "SINGLE", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
