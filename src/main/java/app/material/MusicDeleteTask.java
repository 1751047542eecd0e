/*
 * Removes one downloaded song: it deletes the song's row from the music table, deletes its file or
 * folder at the computed path, then posts a MusicEvent with code 33 and that path.
 */
package app.material;

import com.bradalio.newvideo.creator.material.bean.music.MusicEntity;

import app.video.editor.main.event.MusicEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicDeleteTask implements Runnable{

    public final MusicDownloadCallback task;

    public MusicDeleteTask(MusicDownloadCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Any exception, from the DAO or from the file removal, is printed and skips the remaining
        // steps, so the event is posted only after both succeed.
        try {

            MusicEntity entity = new MusicEntity();
            entity.uid = task.bean.getUniqid();
            entity.icon = task.bean.getIconFileName();
            entity.path = task.history.getPath(task.bean);
            entity.name = task.bean.getName();
            MaterialDatabaseHolder.getInstance(task.context).database.musicDao().delete(entity);

            task.history.deleteRecursively(entity.path);

            EventBus.getDefault().post(new MusicEvent(33, entity.path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
