/*
 * Callback pair for MessageDialog. onConfirm covers close, confirm and dismissal; onOther covers
 * the extra button. Each receives the dialog's item.
 */
package app.ui.dialog;

import app.database.image.ImageItem;

import com.quanevex.screen.recorder.base.BaseDialog;

// 消息对话框监听器描述接口
public interface MessageDialogListener {

    void onConfirm(BaseDialog dialog, ImageItem item); //确认事件回调方法

    void onOther(BaseDialog dialog, ImageItem item); //其他事件回调方法

}
