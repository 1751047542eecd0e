/*
 * Message dialog with a title, a message and three buttons. Close and confirm report onConfirm,
 * the extra button reports onOther, and each call passes the item set by showWithItem. When
 * cancelable is true, clicks dismiss the dialog before notifying the listener, and the dismissal
 * itself also calls onConfirm through the listener set in the constructor. create refuses to build
 * without message text, so setMessage must come before show.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.database.image.ImageItem;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.base.BaseDialogFragment;

// 消息对话框描述类
public final class MessageDialog extends BaseDialogFragment.Builder<MessageDialog> implements View.OnClickListener {

    public final TextView titleView; // 标题视图对象
    public final TextView messageView; // 消息视图对象
    public final View closeView; // 关闭按钮视图对象
    public final TextView confirmView; // 确认按钮视图对象
    public final TextView extraView;  // 放弃按钮视图对象
    public MessageDialogListener listener; // 消息监听器
    /**
     * Set by showWithItem and passed back in every listener call. It stays null when the dialog is
     * shown with plain show.
     */
    public ImageItem item; // 图像项对象

    /**
     * When false, button clicks notify the listener but leave the dialog open.
     */
    public boolean cancelable = true; // 点击按钮时是否关闭对话框

    // 构造函数
    public MessageDialog(FragmentActivity activity) {
        super(activity);
        setLayoutRes(R.layout.dialog_message_layout); // 设置布局的资源ID

        // 查找视图
        titleView = (TextView) findView(R.id.id_title_view); // 查找标题视图
        messageView = (TextView) findView(R.id.id_message_view); // 查找消息视图
        confirmView = (TextView) findView(R.id.id_confirm_btn); // 查找确认按钮视图
        closeView = findView(R.id.id_close_btn); // 查找关闭按钮视图
        extraView = (TextView) findView(R.id.id_extra_btn); // 查找放弃按钮视图

        // 设置监听器
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        extraView.setOnClickListener(this);
        setDismissListener(dialog -> {
            // The field is read when the dismissal happens, so a listener set after construction
            // is still called.
            MessageDialogListener listener = MessageDialog.this.listener;
            if (listener != null) {
                listener.onConfirm(dialog, item);
            }
        });
    }

    // 设置标题
    public MessageDialog setTitle(@StringRes int resId) {
        String message = activity.getString(resId);
        titleView.setText(message); // 设置文本视图的文本
        return this;
    }

    // 点击事件监听器
    @Override
    public void onClick(View view) {
        // Dismissal comes before the listener call, so the listener sees a dialog that is already
        // closing.
        if (cancelable) {
            fragment.dismissAllowingStateLoss(); // 按标志位关闭对话框
        }
        if (listener != null) {
            // A click on any other view reaches neither callback.
            if (view == extraView) {
                listener.onOther(dialog, item); // 假如用户点击“放弃”按钮时触发该事件
            } else if (view == confirmView || view == closeView) {
                listener.onConfirm(dialog, item); // 假如用户点击“确认”或“关闭”按钮时触发该事件
            }
        }
    }

    // 设置消息
    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * With true, the host activity finishes when the dialog is dismissed.
     */
    public MessageDialog setFinishOnClose(boolean finish) {
        // With false, nothing changes.
        if (finish) {
            setDismissListener(dialog -> activity.finish());
        }
        return this;
    }

    // 设置监听器
    public MessageDialog setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    // 建造函数
    @Override
    public BaseDialog create() {
        // 如果没有设置消息，抛出异常
        if("".equals(messageView.getText().toString())) {
            throw new IllegalArgumentException("Dialog message not null");
        }
        return super.create();
    }

    // 显示对话框并将 ImageItem 对象作为参数
    public BaseDialog showWithItem(ImageItem item) {
        // The item is stored before showing, so every callback fired from this dialog carries it.
        this.item = item;
        return super.show();
    }
}
