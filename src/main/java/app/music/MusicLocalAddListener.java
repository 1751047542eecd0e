/*
 * Turns the row picked in the local music list into a MusicMedia, hands it to the list's listener
 * and then closes the list. Path, title and duration come from the adapter's cursor at the
 * selected position, and the item is given type 35.
 */
package app.music;

import android.database.Cursor;
import android.view.View;

import com.bradalio.newvideo.creator.music.MusicLocal;
import com.bradalio.newvideo.creator.play.MusicMedia;

public class MusicLocalAddListener implements View.OnClickListener {
    public final MusicLocal musicLocal;

    public MusicLocalAddListener(MusicLocal musicLocal) {
        this.musicLocal = musicLocal;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // -1 means no row is picked; in that case nothing is sent, but the list still closes.
            if (MusicLocal.getSelectedPosition(this.musicLocal) != -1 && MusicLocal.getAdapter(this.musicLocal) != null && MusicLocal.getAdapter(this.musicLocal).getCursor() != null) {
                Cursor cursor = MusicLocal.getAdapter(this.musicLocal).getCursor();
                cursor.moveToPosition(MusicLocal.getSelectedPosition(this.musicLocal));
                // These are the Android MediaStore audio column names.
                String dataPath = cursor.getString(cursor.getColumnIndex("_data"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                long duration = cursor.getLong(cursor.getColumnIndex("duration"));
                MusicMedia musicMedia = new MusicMedia();
                musicMedia.setPath(dataPath);
                musicMedia.setDuration(duration);
                musicMedia.setTitle(title);
                musicMedia.setType(35);
                if (MusicLocal.getListener(this.musicLocal) != null) {
                    MusicLocal.getListener(this.musicLocal).onMusicSelected(musicMedia);
                }
            }
        } catch (Exception e) {
            // Any failure while reading the cursor is only logged, and release below still runs.
            e.printStackTrace();
        }
        this.musicLocal.release();
    }
}
