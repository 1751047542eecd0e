/*
 * Confirms a song choice: the tapped row's bean becomes a MusicMedia posted on the EventBus, its
 * group id is saved on the fragment, and the hosting activity is closed.
 */
package app.material;

import android.app.Activity;
import android.view.View;

import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.material.bean.music.MusicBean;
import com.bradalio.newvideo.creator.play.MusicMedia;

import app.video.editor.main.event.MusicEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicSelectListener implements View.OnClickListener {

    public final MusicFragment.MusicAdapter.MusicViewHolder holder;

    public MusicSelectListener(MusicFragment.MusicAdapter.MusicViewHolder holder, MusicFragment.MusicAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A null beans list or an out-of-range position ends the click without posting anything.
        if (holder.adapter.beans == null || position < 0 || position >= holder.adapter.beans.size()) {
            return;
        }
        MusicBean bean = this.holder.adapter.beans.get(position);

        MusicMedia media = new MusicMedia();
        // Like a device song (type 35): the path holds the file that plays, the title the name.
        media.setPath(holder.adapter.fragment.getPath(bean));
        media.setType(35);
        // The bean's time is multiplied by 1000, so 185 becomes 185000.
        media.setDuration((long) (bean.getTime() * 1000));
        media.setTag(bean.getIconFileName());
        media.setTitle(bean.getName());
        EventBus.getDefault().post(new MusicEvent(media));
        // The event is posted before the activity finishes, so listeners get the song while this
        // screen is still open.
        MusicFragment.saveSelectedGroup(holder.adapter.fragment, bean.getG_id());
        Activity activity = holder.adapter.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

}
