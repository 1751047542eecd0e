/*
 * Shows two tabs in a ViewPager. Page 0 lists saved video files (DraftFile entries in drafts) and
 * page 1 lists parcel-backed entries (DraftEntity items in entities). FileLoadTask and
 * DraftLoadTask run on background threads with the activity and reach its lists, adapters and
 * loading flags through the static helpers here. While a page's list is empty, that page shows a
 * spinner or a placeholder image depending on its loading flag, and refreshPage or setCurrentTab
 * rebuilds it once data is present. Playing and sharing a file first register its path with
 * MediaStore and then start an intent, falling back to a media scan when the insert returns no
 * uri.
 */
package com.bradalio.newvideo.creator.draft;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.draft.ui.DeleteConfirmCallback;
import app.draft.ui.DeleteDraftClickListener;
import app.draft.ui.DeleteFileClickListener;
import app.draft.ui.DraftEntityCreator;
import app.draft.ui.DraftFileScanListener;
import app.draft.ui.DraftLoadTask;
import app.draft.ui.EditDraftClickListener;
import app.draft.ui.FileLoadTask;
import app.draft.ui.FileScanListener;
import app.draft.ui.FinishClickListener;
import app.draft.ui.PlayFileClickListener;
import app.draft.ui.ShareFileClickListener;
import app.ui.support.DeleteDraftDialog;
import app.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DraftActivity extends BaseActivity {
    /**
     * Shown on page 0 through FileListAdapter. draftsLoading decides spinner versus placeholder
     * while it is empty.
     */
    public List<DraftFile> drafts = new ArrayList<>();
    /**
     * Shown on page 1 through DraftEntityAdapter. worksLoading decides spinner versus placeholder while
     * it is empty.
     */
    public List<DraftEntity> entities = new ArrayList<>();

    /**
     * Its adapter is a DraftPagerAdapter with exactly two pages, and refreshPage looks pages up by
     * child index in this pager.
     */
    public ViewPager pager;

    /**
     * Both adapters are created with the activity and read the drafts and entities fields on every
     * call, so they always show the current contents of those lists rather than a copy.
     */
    public DraftEntityAdapter worksAdapter = new DraftEntityAdapter();
    public FileListAdapter draftsAdapter = new FileListAdapter();

    /**
     * Each flag is read only while its list is empty: true shows the spinner, false shows the
     * placeholder image; page 0 uses draftsLoading and page 1 uses worksLoading.
     */
    public boolean draftsLoading = false;
    public boolean worksLoading = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        // FinishClickListener receives this activity so the back control can act on it.
        findViewById(R.id.draft_back).setOnClickListener(new FinishClickListener(this));

        pager = findViewById(R.id.draft_list);
        pager.setAdapter(new DraftPagerAdapter());
        TabLayout tabLayout = findViewById(R.id.draft_tab);
        // The tab labels come from DraftPagerAdapter.getPageTitle, so the pager adapter must be
        // set before this call.
        tabLayout.setupWithViewPager(pager);
        // Started once per creation, unlike DraftLoadTask, which starts again on every resume.
        new Thread(new FileLoadTask(this)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from another screen starts another DraftLoadTask
        // thread.
        new Thread(new DraftLoadTask(this)).start();
    }

    /**
     * A 50 dp square spinner centred in the page's FrameLayout, used while a list is empty and its
     * loading flag is true.
     */
    public final View createProgressView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(this, 50),
                (int) AppUtils.dpToPx(this, 50));
        layoutParams.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(layoutParams);
        return progressBar;
    }

    /**
     * A 189 x 140 dp placeholder with the draft_none background, centred horizontally and placed
     * 120 dp below the top of the page.
     */
    public final View createEmptyView() {
        View view = new View(this);
        view.setBackgroundResource(R.mipmap.draft_none);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) AppUtils.dpToPx(this, 189),
                (int) AppUtils.dpToPx(this, 140));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = (int) AppUtils.dpToPx(this, 120);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Registers the file at url with MediaStore as a video and opens it with playVideo. It returns
     * without doing anything if the file does not exist, and it also returns if the insert throws,
     * so no media scan is tried in that case.
     */
    public final void scanVideo(String url) {
        try {
            File videoFile = new File(url);
            if (!videoFile.exists()) {
                return;
            }
            // The capacity of 1 matches the single DATA column that is stored.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            // A non-null uri goes straight to playVideo; a null uri falls through to the media
            // scan below.
            Uri localUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (localUri != null) {
                playVideo(localUri);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Fall back to a media scan when the insert gave no uri
        try {
            // FileScanListener gets this activity, and errors from the scan are ignored.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{url}, null
                    , new FileScanListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same steps as scanVideo, also inserting into the video table, but hands the
     * resulting uri to shareVideo and uses DraftFileScanListener for the fallback scan.
     */
    public final void scanImage(String url) {
        try {
            File videoFile = new File(url);
            if (!videoFile.exists()) {
                return;
            }
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            Uri localUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (localUri != null) {
                shareVideo(localUri);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Fall back to a media scan when the insert gave no uri
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{url}, null
                    , new DraftFileScanListener(this));
        } catch (Exception e) {
        }
    }

    public final void playVideo(Uri uri) {
        try {
            if (uri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry points that take the activity explicitly and return its fields or forward to
     * its instance methods. getRecyclerView returns the ViewPager.
     */
    public static List<DraftEntity> getDraftEntities(DraftActivity activity) {
        return activity.entities;
    }

    public static DraftEntityAdapter getEntityAdapter(DraftActivity activity) {
        return activity.worksAdapter;
    }

    public static List<DraftFile> getFileList(DraftActivity activity) {
        return activity.drafts;
    }

    public static FileListAdapter getFileAdapter(DraftActivity activity) {
        return activity.draftsAdapter;
    }

    public static ViewPager getRecyclerView(DraftActivity activity) {
        return activity.pager;
    }

    /**
     * Forwards to showConfirmDialog; isDrafts and idx are passed unchanged to
     * DeleteConfirmCallback.
     */
    public static void showDeleteDialog(DraftActivity activity, boolean isDrafts, int idx) {
        activity.showConfirmDialog(isDrafts, idx);
    }

    /**
     * Despite its name, this only plays the uri through playVideo; addDraftFromUri below only
     * shares it through shareVideo.
     */
    public static void addFileFromUri(DraftActivity activity, Uri uri) {
        activity.playVideo(uri);
    }

    public static void addDraftFromUri(DraftActivity activity, Uri uri) {
        activity.shareVideo(uri);
    }

    /**
     * playFile goes through scanVideo and ends in playVideo, while shareFile goes through
     * scanImage and ends in shareVideo.
     */
    public static void playFile(DraftActivity activity, String path) {
        activity.scanVideo(path);
    }

    public static void shareFile(DraftActivity activity, String path) {
        activity.scanImage(path);
    }

    /**
     * setFileLoading drives the page 0 placeholder and setDraftLoading drives the page 1
     * placeholder; neither call rebuilds the page on its own.
     */
    public static void setFileLoading(DraftActivity activity, boolean loading) {
        activity.draftsLoading = loading;
    }

    public static void setDraftLoading(DraftActivity activity, boolean loading) {
        activity.worksLoading = loading;
    }

    public static DraftEntity loadDraftEntity(DraftActivity activity, String key) {
        return activity.loadDraft(key);
    }

    /**
     * The saved video as a list entry: path, name, time (last modified) and duration in ms; null
     * when its metadata cannot be read.
     */
    public static DraftFile loadDraftFile(File file, DraftActivity activity) {
        // The retriever is released in the finally block on both the success and the failure path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            DraftFile draftFile = new DraftFile();
            draftFile.path = file.getAbsolutePath();
            draftFile.name = file.getName();
            draftFile.time = file.lastModified();
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration leaves duration at 0, which the list shows as 00:00.
            if (!TextUtils.isEmpty(duration)) {
                draftFile.duration = Long.parseLong(duration);
            }
            return draftFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads dateStr as milliseconds since the epoch. A non-numeric string or a bad pattern makes
     * it log the error and return an empty string, so the date label is cleared instead of the
     * call throwing.
     */
    public static String formatDate(String dateStr, String format) {
        try {
            return new SimpleDateFormat(format).format(new Date(Long.parseLong(dateStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One saved video file on page 0; it has no parcel form and is rebuilt from the file each
     * time.
     */
    public static class DraftFile implements Comparable {
        public String path;
        public long time;
        public String name;
        public long duration;

        public long getDuration() {
            return duration;
        }

        public static String getPath(DraftFile file) {
            return file.path;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Orders newest first: a later time gives -1, so the larger value sorts earlier. Equal
            // times give 0, as does a null other, which is checked after the cast.
            int ret = 0;
            DraftFile other = (DraftFile) o;
            if (other != null) {
                if (time < other.time) {
                    ret = 1;
                } else if (time > other.time) {
                    ret = -1;
                }
            }
            return ret;
        }
    }

    /**
     * An entry on page 1, stored as a parcel under its key and written with a leading version int.
     */
    public static class DraftEntity implements Parcelable, Comparable<DraftEntity> {
        public static final Creator<DraftEntity> CREATOR = new DraftEntityCreator();

        /**
         * Absolute path of the key_icon file in the storage directory; it is set only by loadDraft
         * and stays null when no icon exists or none could be built.
         */
        public String iconPath;

        public SaverParam saverParam;
        public String key;
        public long time;


        public DraftEntity(SaverParam saverParam, String key, long time) {
            this.saverParam = saverParam;
            this.key = key;
            this.time = time;
        }

        public String getKey() {
            return key;
        }

        /**
         * The key doubles as the display name, and getPath also returns the key.
         */
        public String getName() {
            return key;
        }

        public static String getPath(DraftEntity entity) {
            return entity.key;
        }

        public static Parcelable getDraftData(DraftEntity entity) {
            return entity.saverParam;
        }

        public DraftEntity(Parcel in) {
            // Only version 1 or higher reads the fields, in the same order writeToParcel writes
            // them: saverParam, key, time. A lower version leaves saverParam and key null and time
            // 0.
            final int version = in.readInt();
            if (version >= 1) {
                saverParam = in.readParcelable(SaverParam.class.getClassLoader());
                key = in.readString();
                time = in.readLong();
            }
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The version number is written first, and the constructor reads it before any field,
            // so new fields must be appended after time under a higher version.
            dest.writeInt(1);
            dest.writeParcelable(saverParam, flags);
            dest.writeString(key);
            dest.writeLong(time);
        }

        @Override
        public int compareTo(@NonNull DraftEntity other) {
            // Same newest-first order as DraftFile: higher time sorts earlier.
            int ret = 0;
            if (other != null) {
                if (other.time > time) {
                    ret = 1;
                } else if (other.time < time) {
                    ret = -1;
                }
            }
            return ret;
        }
    }

    /**
     * Builds each page as a fresh FrameLayout whose content is chosen by populatePage; the view
     * itself serves as the page key.
     */
    public class DraftPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout pageView = new FrameLayout(DraftActivity.this);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            populatePage(position, pageView);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Fixed at two pages: index 0 for drafts and index 1 for entities.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0, which shows the DraftFile list, is titled MyWorks, and index 1, which shows
            // the DraftEntity list, is titled Drafts.
            if (position == 0) {
                return "MyWorks";
            }
            return "Drafts";
        }

        /**
         * Rebuilds the page first, so a page built while its list was empty or loading shows the
         * loaded list.
         */
        public void setCurrentTab(int position) {
            refreshPage(position);
            pager.setCurrentItem(position);
        }

        /**
         * Clears and refills an existing page in place. It does nothing when the pager is null,
         * when the index is outside the pager's current children, or when the child is not a
         * FrameLayout.
         */
        public void refreshPage(int position) {
            // With two pages, only 0 and 1 can pass this check, and only if the pager has already
            // attached that many children.
            if (pager != null && position >= 0 && position < pager.getChildCount()) {
                View view = pager.getChildAt(position);
                FrameLayout pageView = null;
                if (view instanceof FrameLayout) {
                    pageView = (FrameLayout) view;
                } else {
                    return;
                }
                pageView.removeAllViews();
                populatePage(position, pageView);
            }
        }

        public final void populatePage(int position, FrameLayout pageView) {
            // An empty list shows only the spinner or the placeholder and returns before any
            // RecyclerView is created; a null list skips this branch and gets a RecyclerView.
            if (position == 0 && drafts != null && drafts.size() == 0) {
                if (draftsLoading) {
                    pageView.addView(createProgressView());
                } else {
                    pageView.addView(createEmptyView());
                }
                return;
            } else if (position == 1 && entities != null && entities.size() == 0) {
                if (worksLoading) {
                    pageView.addView(createProgressView());
                } else {
                    pageView.addView(createEmptyView());
                }
                return;
            }

            // A vertical, non-reversed list that fills the page.
            RecyclerView recyclerView = new RecyclerView(pageView.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView.setLayoutManager(new LinearLayoutManager(pageView.getContext()
                    , LinearLayoutManager.VERTICAL, false));
            pageView.addView(recyclerView, layoutParams);
            // Page 0 is backed by drafts and FileListAdapter, page 1 by entities and DraftEntityAdapter.
            // This matches the checks above.
            if (position == 0) {
                recyclerView.setAdapter(draftsAdapter);
            } else {
                recyclerView.setAdapter(worksAdapter);
            }
        }
    }

    /**
     * DeleteConfirmCallback receives the activity, which list the index belongs to (isDrafts) and
     * the index itself.
     */
    public final void showConfirmDialog(final boolean isDrafts, final int idx) {
        new DeleteDraftDialog(new DeleteConfirmCallback(this, isDrafts, idx), this).show();
    }

    /**
     * Binds drafts to the shared view_draft_item layout, with play, share and delete controls.
     */
    public class FileListAdapter extends RecyclerView.Adapter {
        public final DraftActivity activity = DraftActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_draft_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileViewHolder draftViewHolder = (FileViewHolder) holder;
            // An index outside drafts leaves the holder as it was bound before.
            if (position >= 0 && position < drafts.size()) {
                DraftFile draftEntity = drafts.get(position);
                draftViewHolder.playIcon.setBackgroundResource(R.mipmap.draft_item_play);
                draftViewHolder.shareView.setImageResource(R.mipmap.draft_share_icon);
                // Splits the millisecond duration into minutes and seconds; for example, 125000 ms
                // is 125 s, which gives 2 minutes and 5 seconds, shown as 02:05.
                String duration = String.format("%02d:%02d", draftEntity.getDuration() / 1000 / 60
                        , draftEntity.getDuration() / 1000 % 60);

                draftViewHolder.durationView.setText(duration);
                // time is the file's last-modified value in milliseconds, turned into a string so
                // formatDate can parse it back.
                draftViewHolder.dateView.setText(formatDate(String.valueOf(draftEntity.time), "MM/dd/yyyy HH:mm:ss"));
                // If Glide cannot load a frame from the video path, the draft_item_icon_error
                // image is shown.
                RequestOptions options = new RequestOptions().error(R.mipmap.draft_item_icon_error);
                Glide.with(draftViewHolder.itemView.getContext())
                        .load(draftEntity.path)
                        .apply(options)
                        .into(draftViewHolder.iconView);
            }
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }

        /**
         * Looks its views up once and attaches the click listeners here, so each listener holds
         * this holder and the adapter rather than a fixed position.
         */
        public class FileViewHolder extends RecyclerView.ViewHolder {
            public final FileListAdapter adapter = FileListAdapter.this;

            public View playIcon;

            public ImageView iconView;
            public TextView durationView;

            public TextView dateView;
            public ImageView shareView;
            public View deleteView;

            public FileViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.draft_item_icon);
                playIcon = itemView.findViewById(R.id.draft_item_play_icon);
                shareView = (ImageView) itemView.findViewById(R.id.draft_item_share);
                deleteView = itemView.findViewById(R.id.draft_item_delete);
                dateView = (TextView) itemView.findViewById(R.id.draft_item_date);
                durationView = (TextView) itemView.findViewById(R.id.draft_item_duaration);

                // Each listener gets the holder and the adapter; the share control exists only in
                // this holder.
                deleteView.setOnClickListener(new DeleteFileClickListener(this, FileListAdapter.this));
                iconView.setOnClickListener(new PlayFileClickListener(this, FileListAdapter.this));
                shareView.setOnClickListener(new ShareFileClickListener(this, FileListAdapter.this));
            }
        }
    }

    /**
     * Binds entities to the same item layout, but with an edit icon and no share control.
     */
    public class DraftEntityAdapter extends RecyclerView.Adapter {
        public final DraftActivity activity = DraftActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            return new DraftEntityViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_draft_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DraftEntityViewHolder worksViewHolder = (DraftEntityViewHolder) holder;
            // An index outside entities leaves the holder as it was bound before.
            if (position >= 0 && position < entities.size()) {
                DraftEntity draftEntity = entities.get(position);
                worksViewHolder.playIcon.setBackgroundResource(R.mipmap.draft_item_edit);
                // Uses saverParam.duration in milliseconds in the same minutes:seconds split as
                // the file list, so saverParam must be set for every bound entry.
                String duration = String.format("%02d:%02d", draftEntity.saverParam.duration / 1000 / 60
                        , draftEntity.saverParam.duration / 1000 % 60);
                worksViewHolder.durationView.setText(duration);
                // The key holds the creation time after the first underscore
                if (!TextUtils.isEmpty(draftEntity.key)) {
                    // Only the second part after splitting on underscores is used; a key such as
                    // a_1000_b gives 1000, which is read as epoch milliseconds. A key with no
                    // underscore leaves the date text unchanged.
                    String[] kes = draftEntity.key.split("_");
                    if (kes != null && kes.length >= 2) {
                        String date = formatDate(kes[1], "MM/dd/yyyy HH:mm:ss");
                        worksViewHolder.dateView.setText(date);
                    }
                }
                // iconPath may be null when loadDraft found or built no icon.
                Glide.with(worksViewHolder.itemView.getContext())
                        .load(draftEntity.iconPath)
                        .into(worksViewHolder.iconView);
            }
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

        /**
         * Has no share view, and only the icon and delete controls get listeners.
         */
        public class DraftEntityViewHolder extends RecyclerView.ViewHolder {
            public final DraftEntityAdapter adapter = DraftEntityAdapter.this;

            public ImageView iconView;
            public View playIcon;
            public View deleteView;

            public TextView dateView;
            public TextView durationView;

            public DraftEntityViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.draft_item_icon);
                playIcon = itemView.findViewById(R.id.draft_item_play_icon);
                deleteView = itemView.findViewById(R.id.draft_item_delete);
                dateView = (TextView) itemView.findViewById(R.id.draft_item_date);
                durationView = (TextView) itemView.findViewById(R.id.draft_item_duaration);

                // Tapping the icon goes to EditDraftClickListener, while the delete control goes
                // to DeleteDraftClickListener.
                iconView.setOnClickListener(new EditDraftClickListener(this, DraftEntityAdapter.this));
                deleteView.setOnClickListener(new DeleteDraftClickListener(this, DraftEntityAdapter.this));
            }
        }
    }

    /**
     * Restores the entry stored under key and gives it an icon. A saved key_icon file is reused;
     * otherwise a 70 dp thumbnail is built from its media and saved under that name. Any exception
     * is logged and whatever has been built so far is returned, which is null if the parcel could
     * not be read.
     */
    public final DraftEntity loadDraft(String key) {
        DraftEntity draftEntity = null;
        try {
            DraftEntity.Creator<DraftEntity> creator = DraftEntity.CREATOR;
            Parcel parcel = AppUtils.loadParcel(this, key);
            draftEntity = creator.createFromParcel(parcel);
            // The key passed in replaces the one read from the parcel, so the icon file name
            // always matches the stored key.
            draftEntity.key = key;
            boolean icon = AppUtils.fileExists(draftEntity.key + "_icon");
            if (icon) {
                draftEntity.iconPath = AppUtils.getStorageDir() + File.separator + draftEntity.key + "_icon";
            }

            // Without a stored icon, build one from the first video or the last image
            boolean video = false;
            String iconUrl = "";
            // A thumbnail is built only when no icon file exists.
            if (draftEntity.saverParam != null && draftEntity.saverParam.medias != null && !icon) {
                // The first video wins and ends the loop, while images keep overwriting iconUrl.
                // For example, image A, video V, image C gives V with video true, and image A,
                // image B gives B with video false.
                for (BaseMedia media : draftEntity.saverParam.medias) {
                    if (media instanceof VideoMedia) {
                        iconUrl = media.getName();
                        video = true;
                        break;
                    } else if (media instanceof ImageMedia) {
                        iconUrl = media.getName();
                    }
                }
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                int iconSize = (int) AppUtils.dpToPx(this, 70);
                Bitmap bitmap = AppUtils.createThumbnail(iconUrl, iconSize, video);
                // A null or recycled bitmap leaves iconPath unset, so the item shows no icon.
                if (bitmap != null && !bitmap.isRecycled()) {
                    AppUtils.saveBitmap(draftEntity.key + "_icon", bitmap);
                    draftEntity.iconPath = AppUtils.getStorageDir() + File.separator + draftEntity.key + "_icon";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return draftEntity;
    }

    /**
     * Sends the uri as a video/mp4 stream with a title and the app name as text; setPackage(null)
     * leaves no package restriction on the receiving app.
     */
    public final void shareVideo(Uri uri) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setPackage(null);
        share_intent.setType("video/mp4");
        share_intent.putExtra(Intent.EXTRA_TITLE, "Share Video");
        share_intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
        startActivity(share_intent);
    }
}
