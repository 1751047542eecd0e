/*
 * Click listener for one row of the edit fragment's function list. It looks up the row's label
 * text and passes it to the fragment's callback, which requests permissions before that function
 * runs.
 */
package app.setting.permission;

import android.view.View;

import com.quanevex.screen.recorder.ui.fragment.EditFragment;

// 编辑选项点击监听器类
public class EditOptionClickListener implements View.OnClickListener {
    public final EditFragment.FuncAdapter adapter; //传递 FuncAdapter 的引用
    public final int position; // 位置

    // 初始化 adapter 和 position 成员
    public EditOptionClickListener(EditFragment.FuncAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The fragment's callback must be an EditPermissionRequester for the cast below to hold.
        EditFragment.FuncSelectCallback requester = adapter.fragment.callback;
        // position must be a valid index into labelIds. The label string is what identifies the
        // chosen function from here on.
        String function = adapter.fragment.getResources().getString(adapter.fragment.labelIds[position]);
        ((EditPermissionRequester) requester).requestPermission(function);
    }
}
