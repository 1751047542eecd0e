package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;

import common.util.AppUtils;

public class MainFuncClickListener implements View.OnClickListener {

    public final MainFuncAdapter.FuncViewHolder holder;
    public final View itemView;

    public MainFuncClickListener(MainFuncAdapter.FuncViewHolder holder, MainFuncAdapter adapter, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        String temp;
        int pos = holder.getAdapterPosition();
        // The bounds check drops a negative position from an unbound holder and any index past the
        // functions array.
        if (pos >= 0 && pos < holder.adapter.functions.length) {
            if (holder.adapter.listener != null) {
                // Invoke the function click listener
                holder.adapter.listener.onFuncClick(holder.adapter.functions[pos]);

                // Special handling for the music function
                if (holder.adapter.functions[pos].resId == R.mipmap.icon_music) {
                    // Get config for new functions
                    temp = AppUtils.getPreference(itemView.getContext(), "newfun", "home_music");
                    // The flag is written only once. Later music clicks find a non-empty value and
                    // skip the write. With no listener, nothing is recorded.
                    if (TextUtils.isEmpty(temp)) {
                        // If the music item has not been clicked yet, mark it as clicked
                        temp = "home_music";
                        AppUtils.putPreference(itemView.getContext(), "newfun", "home_music", temp);
                    }
                }
            }
        }
    }
}
