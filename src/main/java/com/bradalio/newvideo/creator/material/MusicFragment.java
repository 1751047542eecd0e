/*
 * Lists downloadable music by group: each group becomes a custom tab and a pager page holding a
 * RecyclerView of songs, and each row shows a progress ring, an apply text or a select icon
 * depending on whether its file exists in the song folder and whether a download is running.
 * Groups are obtained either through LocalMusicLoader on a background executor or through a
 * MaterialService request answered by MusicRequestCallback, and the helper classes in app.material
 * work on the fragment through the static accessors. One MediaPlayer previews one song at a time;
 * mediaPlayer, playingPath, playingHolder and progressRunnable form the shared playback state,
 * which page changes, onStop and refresh all tear down through resetPlayingHolder.
 */
package com.bradalio.newvideo.creator.material;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.video.editor.main.event.MusicEvent;
import app.material.HideFirstViewTask;
import app.material.HideListRunnable;
import app.material.HideSecondViewTask;
import app.material.LocalMusicLoader;
import app.material.MusicDownloadListener;
import app.material.MusicEntitySaveTask;
import app.material.MusicItemClickListener;
import app.material.MusicPlayToggleListener;
import app.material.MusicPreparedListener;
import app.material.MusicProgressUpdater;
import app.material.MusicRequestCallback;
import app.material.MusicSeekBarListener;
import app.material.MusicSelectListener;
import app.material.RefreshListener;
import app.material.ShowListRunnable;
import app.material.ShowProgressRunnable;
import app.material.ShowViewTask;
import app.material.net.MaterialHttpClient;
import app.material.net.MaterialService;
import app.ui.support.ExecutorHolder;
import app.ui.support.download.MusicDownloadManager;
import app.ui.support.download.ProgressListener;

import app.common.lib.base.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicGroupBean;
import com.bradalio.newvideo.creator.view.CircleImageView;
import com.bradalio.newvideo.creator.view.CircularProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends BaseFragment1<MusicBean> implements ViewPager.OnPageChangeListener, RefreshListener {
    /**
     * Bound to the Looper of the thread that constructs the fragment; progressRunnable is posted
     * here by startPlayer and removed by pausePlayer and releasePlayer.
     */
    public Handler handler = new Handler();
    public MediaPlayer mediaPlayer;
    public List<MusicGroupBean> musicGroups = new ArrayList();
    public View noneView;
    /**
     * Row whose play button and seek bar are visible; set by onBindViewHolder when the row's path
     * matches playingPath, cleared by resetPlayingHolder.
     */
    public MusicAdapter.MusicViewHolder playingHolder;
    /**
     * Path handed to the current player; onBindViewHolder compares each row's getPath result with
     * it, and releasePlayer resets it to null so that no row matches.
     */
    public String playingPath;
    public Runnable progressRunnable = new MusicProgressUpdater(this);
    public ViewPager pager;
    public TabLayout tabLayout;

    // Static accessors used by the helper listeners and runnables.
    public static ViewPager getPager(MusicFragment fragment) {
        return fragment.pager;
    }

    public static TabLayout getTabLayout(MusicFragment fragment) {
        return fragment.tabLayout;
    }

    public static String getPlayingPath(MusicFragment fragment) {
        return fragment.playingPath;
    }

    public static void releasePlayer(MusicFragment fragment) {
        fragment.releasePlayer();
    }

    public static void pausePlayer(MusicFragment fragment) {
        // Null-safe: with no player only the pending progress updates are cancelled.
        MediaPlayer player = fragment.mediaPlayer;
        if (player != null) {
            player.pause();
        }
        fragment.handler.removeCallbacks(fragment.progressRunnable);
    }

    public static View getNoneView(MusicFragment fragment) {
        return fragment.noneView;
    }

    public static MediaPlayer getMediaPlayer(MusicFragment fragment) {
        return fragment.mediaPlayer;
    }

    public static MusicAdapter.MusicViewHolder getPlayingHolder(MusicFragment fragment) {
        return fragment.playingHolder;
    }

    public static Runnable getProgressRunnable(MusicFragment fragment) {
        return fragment.progressRunnable;
    }

    public static Handler getHandler(MusicFragment fragment) {
        return fragment.handler;
    }

    public static List getMusicGroups(MusicFragment fragment) {
        return fragment.musicGroups;
    }

    public static void loadMusicGroups(MusicFragment fragment) {
        fragment.loadMusicGroups();
    }

    public static void playMusic(MusicFragment fragment, String musicPath) {
        fragment.playMusic(musicPath);
    }

    public static void saveSelectedGroup(MusicFragment fragment, int groupId) {
        fragment.saveSelectedGroup(groupId);
    }

    public static MusicAdapter.MusicViewHolder setPlayingHolder(MusicFragment fragment, MusicAdapter.MusicViewHolder holder) {
        fragment.playingHolder = holder;
        return holder;
    }

    public static void setupTabs(MusicFragment fragment, List list) {
        fragment.setupTabs(list);
    }

    public static void startPlayer(MusicFragment fragment) {
        MediaPlayer player = fragment.mediaPlayer;
        if (player != null) {
            player.start();
        }
        // The progress runnable is posted whether or not a player exists.
        fragment.handler.post(fragment.progressRunnable);
    }

    @Override
    public void refresh() {
        // A refresh is handled as a full playback stop: the playing row's controls are hidden and
        // the player is released.
        resetPlayingHolder();
    }

    @Override
    public void postLayoutUpdate() {
        // View.post queues each runnable on the UI thread, holding it until the view is attached
        // if it is not yet; the null checks cover calls made before onCreateView has found the
        // views.
        if (this.pager != null) {
            this.pager.post(new ShowListRunnable(this));
        }
        if (this.tabLayout != null) {
            this.tabLayout.post(new ShowProgressRunnable(this));
        }
        if (this.noneView != null) {
            this.noneView.post(new HideListRunnable(this));
        }
    }

    @Override
    public void postLayoutReset() {
        // Same three views as postLayoutUpdate, each given the opposite runnable.
        if (this.pager != null) {
            this.pager.post(new HideFirstViewTask(this));
        }
        if (this.tabLayout != null) {
            this.tabLayout.post(new HideSecondViewTask(this));
        }
        if (this.noneView != null) {
            this.noneView.post(new ShowViewTask(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view's life, so
        // onMessageEvent can run before onCreateView has set pager; it checks for null.
        EventBus.getDefault().register(this);
        try {
            Context context = getContext();
            // Clears the song folder once, guarded by a stored flag.
            if (TextUtils.isEmpty(AppUtils.getPreference(context, "vlog", "music_ff")) && context != null) {
                // The flag is written before deleting, so if the deletion throws, the catch below
                // only logs it and the folder is not cleared again on later runs.
                AppUtils.setPreference(context, "vlog", "music_ff", "music_ff");
                // Same folder that getPath resolves downloaded songs against.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediamaker/" + context.getPackageName() + "/song/");
                if (file.exists()) {
                    deleteRecursively(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_music, container, false);
        this.pager = (ViewPager) inflate.findViewById(R.id.music_pager);
        this.tabLayout = (TabLayout) inflate.findViewById(R.id.music_tab);
        this.noneView = inflate.findViewById(R.id.music_none);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicEvent event) {
        int childCount;
        // Only events whose type is 33 are acted on; the assignment inside the condition reads the
        // child count once, and nothing happens while the pager has no pages.
        if (event != null && event.type == 33 && this.pager != null && (childCount = this.pager.getChildCount()) > 0) {
            for (int i = 0; i < childCount; i++) {
                View childAt = this.pager.getChildAt(i);
                // Pages built by MusicPagerAdapter are bare RecyclerViews, so each attached page's
                // adapter is rebound and its rows recompute download state and play controls;
                // pages that ViewPager has dropped are rebuilt fresh when they return.
                if (childAt instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) childAt;
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Switching groups stops the preview, since the playing row may be on the page being left.
        resetPlayingHolder();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        // Leaving the screen also stops the preview.
        super.onStop();
        resetPlayingHolder();
    }

    /**
     * Hiding and clearing the holder has its own try block so that a failure there still lets
     * releasePlayer run; the player is released even when no row is marked as playing.
     */
    public final void resetPlayingHolder() {
        try {
            if (this.playingHolder != null) {
                this.playingHolder.seekBar.setVisibility(View.GONE);
                this.playingHolder.playButton.setVisibility(View.GONE);
                this.playingHolder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        releasePlayer();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // Clears groups from any earlier view so a recreated view starts from an empty list;
        // without a context the network request is made directly, otherwise LocalMusicLoader runs
        // on the shared executor.
        this.musicGroups.clear();
        if (context == null) {
            loadMusicGroups();
        } else {
            ExecutorHolder.getExecutor().execute(new LocalMusicLoader(this, context));
        }
    }

    public final void loadMusicGroups() {
        // Builds a MaterialService from MaterialHttpClient's client and enqueues fetchMusicGroup,
        // so the result is delivered to MusicRequestCallback instead of being returned here.
        MaterialHttpClient.getInstance(getContext()).createClient().create(MaterialService.class).fetchMusicGroup().enqueue(new MusicRequestCallback(this));
    }

    public final void setupTabs(List<MusicGroupBean> list) {
        // Does nothing for a null or empty list or before the views exist. Tabs and pager are
        // linked by hand with the two TabLayout listeners instead of setupWithViewPager, which
        // would replace these custom tab views with tabs built from page titles.
        if (list != null && list.size() > 0 && this.pager != null && this.tabLayout != null) {
            TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout);
            this.pager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
            TabLayout.ViewPagerOnTabSelectedListener viewPagerOnTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(this.pager);
            this.tabLayout.addOnTabSelectedListener(viewPagerOnTabSelectedListener);
            for (MusicGroupBean musicGroupBean : list) {
                TabLayout.Tab tab = this.tabLayout.newTab();
                View inflate = LayoutInflater.from(this.tabLayout.getContext()).inflate(R.layout.layout_music_tab, (ViewGroup) null);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.music_g_icon);
                TextView textView = (TextView) inflate.findViewById(R.id.music_g_name);
                Context context = getContext();
                // Glide.with rejects a destroyed Activity, so the method returns at the first
                // group reached after destruction; tabs added so far stay and no adapter is set.
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    if (context != null) {
                        Glide.with(context).load(musicGroupBean.getIcon()).into(imageView);
                    }
                    textView.setText(musicGroupBean.getName());
                    tab.setCustomView(inflate);
                    this.tabLayout.addTab(tab);
                } else {
                    return;
                }
            }
            // The adapter is set only after every tab exists, so tab i and page i show the same
            // group; for example three groups give tabs 0 to 2 over pages 0 to 2.
            this.pager.setAdapter(new MusicPagerAdapter(list));
            // Added after the adapter, so later page changes reach onPageSelected and stop any
            // preview.
            this.pager.addOnPageChangeListener(this);
            this.tabLayout.setScrollPosition(this.pager.getCurrentItem(), 0.0f, true);
            // With two or more groups the second group opens first; setCurrentItem notifies the
            // TabLayoutOnPageChangeListener, which moves the tab selection to index 1.
            if (list.size() > 1) {
                this.pager.setCurrentItem(1);
            }
        }
    }

    /**
     * Looks up the group with the given id and passes its name to AppUtils.logEvent under MainFunc
     * and MUSIC; an unknown id, a null context or a null list logs nothing.
     */
    public final void saveSelectedGroup(int groupId) {
        try {
            Context context = getContext();
            if (context != null && this.musicGroups != null) {
                for (MusicGroupBean musicGroupBean : this.musicGroups) {
                    if (musicGroupBean.getId() == groupId) {
                        AppUtils.logEvent(context, "MainFunc", "MUSIC", musicGroupBean.getName());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            // pause throws IllegalStateException when the player is not in a state that allows it,
            // such as while prepareAsync is pending; it is caught so the release below still runs.
            try {
                this.mediaPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Pending progress updates are removed before the player is released.
        this.handler.removeCallbacks(this.progressRunnable);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        // Nulling both fields lets a later playMusic start fresh and makes every row's path
        // comparison fail until a new song is played.
        this.mediaPlayer = null;
        this.playingPath = null;
    }

    public final void playMusic(String musicPath) {
        // An empty or null path leaves the current player and playingPath untouched.
        if (!TextUtils.isEmpty(musicPath)) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            try {
                this.playingPath = musicPath;
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setDataSource(musicPath);
                // Looping keeps the preview repeating; prepareAsync returns at once and
                // MusicPreparedListener is called once the player is prepared.
                this.mediaPlayer.setLooping(true);
                this.mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
                this.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // Failures from setDataSource or the setup calls are logged and not rethrown to
                // the caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isDownloaded(MusicBean bean) {
        // Local beans count as downloaded without a file check; other beans count only when their
        // computed file exists, so a null bean or a name rejected by getPath gives false.
        if (bean != null && bean.isLocal()) {
            return true;
        }
        String localPath = getPath(bean);
        if (!TextUtils.isEmpty(localPath)) {
            return new File(localPath).exists();
        }
        return false;
    }

    @Override
    public String getPath(MusicBean bean) {
        // For a local bean the value of getMusicNetUrl is returned directly as the file path.
        if (bean != null && bean.isLocal()) {
            return bean.getMusicNetUrl();
        }
        Context context = getContext();
        // Returns null without a context or a name, since the song folder depends on the package
        // name and the file is named after the bean.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getName())) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mediamaker/" + context.getPackageName() + "/song/");
        // Creates the folder as a side effect, so even a check through isDownloaded or a row bind
        // makes it exist.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // Example: name "a.mp3" gives the folder path plus "/a.mp3", while "../a.mp3" resolves
        // outside the folder and yields null.
        if (file.exists() && isInsideFolder(file, bean.getName())) {
            return file.getAbsolutePath() + File.separator + bean.getName();
        }
        return null;
    }

    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // The separator suffix stops a sibling such as ".../song2/x" from passing just because
            // it shares the prefix ".../song", and an empty name resolves to the folder itself and
            // fails.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One page per music group, with plain views as pages instead of fragments.
     */
    class MusicPagerAdapter extends PagerAdapter {
        public List<MusicGroupBean> groups;

        public MusicPagerAdapter(List<MusicGroupBean> list) {
            this.groups = list;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            if (this.groups != null) {
                return this.groups.size();
            }
            return 0;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity test works because instantiateItem returns the RecyclerView itself as
            // the page key.
            return view == object;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new RecyclerView is made on every instantiation, so the scroll position within a
            // group is lost when ViewPager drops and recreates the page.
            RecyclerView recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(container.getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new MusicAdapter(this.groups.get(position)));
            container.addView(recyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return recyclerView;
        }
    }

    public class MusicAdapter extends RecyclerView.Adapter {
        public MusicFragment fragment = MusicFragment.this;
        public List<MusicBean> beans;
        public int selectedPosition = -1;

        public MusicAdapter(MusicGroupBean group) {
            // A null group leaves beans null, which getItemCount reports as zero rows.
            if (group != null) {
                this.beans = group.getConf();
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            if (this.beans != null) {
                return this.beans.size();
            }
            return 0;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            // A null entry is not bound at all, so the holder keeps whatever it last showed.
            MusicBean musicBean = this.beans.get(position);
            if (musicBean != null) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_auido_i_s_1).error(R.mipmap.icon_auido_i_s_1);
                Context context = musicViewHolder.itemView.getContext();
                // Binding is skipped entirely when the row's Activity is destroyed, for the same
                // Glide reason as in setupTabs.
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    Glide.with(musicViewHolder.itemView.getContext()).load(musicBean.getIconFileName()).apply(requestOptions).into(musicViewHolder.cover);
                    musicViewHolder.title.setText(musicBean.getName());
                    // getTime is multiplied by 1000 before formatting, so a value of 95 reaches
                    // formatTime as 95000.
                    musicViewHolder.info.setText(AppUtils.formatTime((long) (musicBean.getMaterial().getTime() * 1000)));
                    String localPath = getPath(musicBean);
                    // Three display states: file present and no download running shows the apply
                    // text; a running download shows the progress ring and registers playListener
                    // under localPath whether or not a file exists; no file and no download shows
                    // the select icon.
                    if (isDownloaded(musicBean)) {
                        if (!MusicDownloadManager.getInstance().isDownloading(musicBean.getMusicNetUrl())) {
                            musicViewHolder.progressView.setVisibility(View.GONE);
                            musicViewHolder.applyText.setVisibility(View.VISIBLE);
                            musicViewHolder.selectedIcon.setVisibility(View.GONE);
                        } else {
                            musicViewHolder.progressView.setVisibility(View.VISIBLE);
                            musicViewHolder.applyText.setVisibility(View.GONE);
                            musicViewHolder.selectedIcon.setVisibility(View.GONE);
                            MusicDownloadManager.getInstance().addListener(musicViewHolder.playListener, localPath);
                        }
                    } else {
                        if (MusicDownloadManager.getInstance().isDownloading(musicBean.getMusicNetUrl())) {
                            musicViewHolder.progressView.setVisibility(View.VISIBLE);
                            musicViewHolder.applyText.setVisibility(View.GONE);
                            musicViewHolder.selectedIcon.setVisibility(View.GONE);
                            MusicDownloadManager.getInstance().addListener(musicViewHolder.playListener, localPath);
                        } else {
                            musicViewHolder.progressView.setVisibility(View.GONE);
                            musicViewHolder.applyText.setVisibility(View.GONE);
                            musicViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // Recycled holders can carry another row's controls, so the row matching
                    // playingPath takes over playingHolder and shows them, and every other row
                    // hides them; the play button's selected state follows isPlaying.
                    if (!TextUtils.isEmpty(localPath) && localPath.equals(MusicFragment.this.playingPath)) {
                        MusicFragment.this.playingHolder = musicViewHolder;
                        musicViewHolder.playButton.setVisibility(View.VISIBLE);
                        musicViewHolder.seekBar.setVisibility(View.VISIBLE);
                        if (MusicFragment.this.mediaPlayer != null) {
                            musicViewHolder.playButton.setSelected(MusicFragment.this.mediaPlayer.isPlaying());
                            return;
                        }
                        return;
                    }
                    musicViewHolder.playButton.setVisibility(View.GONE);
                    musicViewHolder.seekBar.setVisibility(View.GONE);
                }
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lib_music_item, parent, false));
        }

        public class MusicViewHolder extends RecyclerView.ViewHolder {
            public MusicAdapter adapter = MusicAdapter.this;
            public TextView applyText;
            public CircleImageView cover;
            public TextView info;
            public ProgressListener playListener;
            public View playButton;
            public CircularProgressView progressView;
            public View selectedIcon;
            public SeekBar seekBar;
            public TextView title;

            public MusicViewHolder(@NonNull View itemView) {
                super(itemView);
                // One download listener per holder, created once and reused by every bind that
                // registers it with MusicDownloadManager.
                this.playListener = new MusicDownloadListener(this);
                this.cover = (CircleImageView) itemView.findViewById(R.id.m_item_pan);
                this.title = (TextView) itemView.findViewById(R.id.mtv_title);
                this.info = (TextView) itemView.findViewById(R.id.mtv_info);
                this.applyText = (TextView) itemView.findViewById(R.id.ma_txt_apply);
                this.selectedIcon = itemView.findViewById(R.id.ma_item_s_i);
                this.progressView = (CircularProgressView) itemView.findViewById(R.id.ma_item_progress);
                this.playButton = itemView.findViewById(R.id.ma_music_play);
                this.seekBar = (SeekBar) itemView.findViewById(R.id.ma_music_progress);
                itemView.setOnClickListener(new MusicItemClickListener(this, MusicAdapter.this, itemView));
                this.playButton.setOnClickListener(new MusicPlayToggleListener(this, MusicAdapter.this));
                this.seekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this, MusicAdapter.this));
                this.applyText.setOnClickListener(new MusicSelectListener(this, MusicAdapter.this));
            }

            public static int reportAdapterPosition(MusicViewHolder holder) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                // changing; the value is passed to MusicEntitySaveTask as read and also returned.
                int adapterPosition = holder.getAdapterPosition();
                ExecutorHolder.getExecutor().execute(new MusicEntitySaveTask(holder, adapterPosition));
                return adapterPosition;
            }
        }
    }
}
