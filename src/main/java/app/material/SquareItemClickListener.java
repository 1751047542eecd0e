/*
 * Click listener for square adapter rows; on each click it reads the holder's adapter position and
 * does nothing else.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.SquareAdapter;

public class SquareItemClickListener implements View.OnClickListener {

    public final SquareAdapter.SquareViewHolder holder;

    public SquareItemClickListener(SquareAdapter.SquareViewHolder holder, SquareAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
    }

}
