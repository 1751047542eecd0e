/*
 * Queries the device MediaStore for audio files and, if there are any, adds a "Local" group to the
 * fragment's music groups with one MusicBean per file. Whatever happens, whether an exception or
 * an empty result, it then posts a LocalMusicRefreshTask to the fragment's handler so the groups
 * are reloaded.
 */
package app.material;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicGroupBean;
import com.bradalio.newvideo.creator.material.bean.music.MusicMaterial;
import com.bradalio.newvideo.creator.music.MusicLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to load local music files
 */
public class LocalMusicLoader implements Runnable {

    public final MusicFragment fragment;
    public final Context context;

    public LocalMusicLoader(MusicFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Rows come back sorted by file path in descending order, using the columns listed in
            // MusicLocal.COLUMNS.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicLocal.COLUMNS, null, null,
                    MediaStore.Audio.Media.DATA + " DESC");
            // With no rows no group is added at all, so the Local group exists only when the
            // device has audio.
            if (cursor != null && cursor.getCount() > 0) {
                MusicGroupBean groupBean = new MusicGroupBean();
                groupBean.setId(-123);
                groupBean.setSort_num(1);
                groupBean.setName("Local");
                groupBean.setIcon("file:///android_asset/music/my/music_icon.png");
                List<MusicBean> musics = new ArrayList<>();
                groupBean.setConf(musics);
                // The group goes into the fragment's list before its rows are read, and beans are
                // appended to musics afterwards.
                MusicFragment.getMusicGroups(fragment).add(groupBean);

                while (cursor.moveToNext()) {
                    String audioPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    MusicBean bean = new MusicBean();
                    bean.setLocal(true);
                    bean.setG_id(groupBean.getId());
                    MusicMaterial material = new MusicMaterial();
                    material.setName(title);
                    // The file path fills both the album and the data URL.
                    material.setAlbum(audioPath);
                    material.setData_url(audioPath);
                    // The cast binds before the division, so duration becomes an int of
                    // milliseconds and then whole seconds: 185432 ms gives 185.
                    material.setTime((int) duration / 1000);
                    bean.setMaterial(material);
                    musics.add(bean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MusicFragment.getHandler(fragment).post(new LocalMusicRefreshTask(this));
        }
    }
}
