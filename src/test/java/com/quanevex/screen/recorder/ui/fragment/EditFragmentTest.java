/*
 * Checks that the edit page's feature grid starts the media picker carrying the tapped cell's
 * function. The main screen is opened straight on the edit page with storage and audio permissions
 * granted, and anything started during launch is drained. The grid is then laid out and two cells
 * are clicked in turn, each read back through the next started intent's "pef" extra.
 */
package com.quanevex.screen.recorder.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditFragmentTest {

    @Test
    public void aGridCellOpensThePickerForItsFunction() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("to_page_edit")).setup().get();
        // Each call pops one recorded intent, so the loop empties the queue and the later reads
        // see only intents caused by the clicks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops whatever the start itself opened
        }
        RecyclerView grid = main.findViewById(R.id.feature_list);
        // Without a measure and layout the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        assertEquals(6, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the work the click posted, so the picker start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(MainFuncAdapter.MAINFUNC.CROP, picker.getSerializableExtra("pef"));

        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainFuncAdapter.MAINFUNC.TEXT, shadowOf(main).getNextStartedActivity().getSerializableExtra("pef"));
    }
}
