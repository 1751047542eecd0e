/*
 * Dialog listing the choices for one setting. A pick in the adapter is forwarded to the listener,
 * tagged with the title resource id, and the dialog then closes according to
 * dismissOnSameSelection. The close button and every dismissal report onPageChanged with the same
 * id.
 */
package app.ui.dialog;

import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.adapter.ConfigSelectAdapter;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

// 配置选择对话框类
public final class ConfigSelectDialog extends BaseDialogFragment.Builder<ConfigSelectDialog> {

    public final TextView titleView; // 标题视图
    public final RecyclerView recyclerView; // 列表视图
    public final ConfigSelectAdapter adapter; // 配置选择适配器
    /**
     * Read afresh inside each handler, so it can be set or replaced after construction.
     */
    public PlayerStateListener callback; // 监听器回调

    /**
     * Set by setTitle and passed to every callback, so the listener can tell which setting an
     * event belongs to. It stays 0 until setTitle runs.
     */
    public int titleResId; // 标题资源ID
    /**
     * When true, a pick closes the dialog only if the adapter reports position equal to
     * selectedPos. When false, any pick closes it.
     */
    public boolean dismissOnSameSelection = false; // 相同选择时关闭对话框控制

    // 构造函数
    public ConfigSelectDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.dialog_config_select_layout); // 设置布局资源

        // 关闭按钮
        findView(R.id.id_close_btn).setOnClickListener(view -> fragment.dismissAllowingStateLoss());

        // 初始化列表视图和标题视图
        recyclerView = findView(R.id.list_view);
        titleView = findView(R.id.id_title_view);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // 初始化适配器和设置选择监听器
        adapter = new ConfigSelectAdapter(activity);
        adapter.setOnItemSelectListener((position, selectedPos, selectedItem) -> {
            PlayerStateListener listener = callback;
            if (listener != null) {
                // The listener hears the pick before the dialog starts closing.
                listener.onEvent(titleResId, position, selectedPos, selectedItem);
            }
            // With the flag on, position 2 with selectedPos 2 closes the dialog, while position 2
            // with selectedPos 1 keeps it open.
            if (dismissOnSameSelection) {
                if (selectedPos == position) {
                    fragment.dismissAllowingStateLoss();
                }
            } else {
                fragment.dismissAllowingStateLoss();
            }
        });
        recyclerView.setAdapter(adapter); // 设置适配器

        // 关闭按钮（替换前面设置的监听器）
        findView(R.id.id_close_btn).setOnClickListener(view -> {
            PlayerStateListener listener = callback;
            if (listener != null) {
                listener.onPageChanged(titleResId);
            }
            fragment.dismissAllowingStateLoss();
        });

        // 设置关闭监听器
        setDismissListener(dialog -> {
            // Reports onPageChanged whenever the dialog is dismissed and a listener is set.
            PlayerStateListener listener = callback;
            if (listener != null) {
                listener.onPageChanged(titleResId);
            }
        });
    }

    // 设置标题
    public void setTitle(@StringRes int resId) {
        // Call this before the dialog is used, since every event reports titleResId.
        titleResId = resId;
        titleView.setText(resId);
    }
}
