package app.ui.dialog;

// 定义了一个回调接口 OptionsCallback，这个接口目前没有定义任何方法
public interface OptionsCallback {
}
