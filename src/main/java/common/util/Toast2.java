package common.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts through blankj ToastUtils.
 */
public class Toast2 {
    public static void show(int resId) {
        ToastUtils.showShort(resId);
    }
}
