/*
 * Handles the actions a video list row offers. Delete asks for confirmation. Edit fills the media
 * picker's result with the video and opens the editor. Open hands the file to another app through
 * a content URI. Help opens a web page.
 */
package app.setting.permission;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.floatwindow.MediaUtils;
import app.video.db.VideoItem;

import com.quanevex.screen.recorder.adapter.VideoListAdapter;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

// VideoItemActionListener 监听器类
public class VideoItemActionListener implements VideoListAdapter.VideoItemListener {

    public final VideoListFragment fragment; //VideoListFragment 的引用

    // 构造函数
    public VideoItemActionListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(VideoItem item) {
        // Opens the confirm dialog for the item. Failures are ignored.
        try {
            VideoListFragment.showConfirmDialog(fragment, item);
        } catch (Exception e) {

        }
    }

    @Override
    public void onEdit(VideoItem item) {
        // The picker's result list is reset and filled before the activity starts, so it holds
        // exactly this one video when the editor opens.
        MediaPickerActivity.resetResultMedia().add(MediaUtils.createVideoMedia(fragment.getContext(), item));
        fragment.startActivity(new Intent(fragment.getContext(), VideoMainActivity.class));
    }

    @Override
    public void onOpen(VideoItem item) {
        try {
            // The authority (package name plus ".fileprovider") must match a provider declared in
            // the manifest, and the file must lie in one of its configured paths, or getUriForFile
            // throws.
            Intent browser = new Intent(Intent.ACTION_VIEW);
            // The file is offered through the app's FileProvider with the MIME type video/mp4. If
            // no app can handle it, the exception is caught and logged.
            Uri uri = FileProvider.getUriForFile(fragment.requireContext(),
                    fragment.requireContext().getPackageName() + ".fileprovider", new File(item.path));
            browser.setDataAndType(uri, "video/mp4");
            // The read grant lets the receiving app open the content URI without holding a storage
            // permission itself.
            browser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(browser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOpenHelp() {
        try {
            // Opens a fixed help web page with any app that handles it. If no app does,
            // startActivity throws and the error is only printed.
            Intent browser = new Intent();
            browser.setAction(Intent.ACTION_VIEW);
            browser.setData(Uri.parse("https://youtu.be/idnl4mSnc3k"));
            fragment.startActivity(browser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
