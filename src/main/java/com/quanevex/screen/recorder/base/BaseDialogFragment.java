/*
 * Wraps a prebuilt BaseDialog in a DialogFragment so it is shown and kept through the fragment
 * manager. The Builder creates the dialog once, wraps it, and shows it using the builder's class
 * name as the tag. Both show overloads drop the call if the same tag was shown less than 500 ms
 * earlier or if state is already saved. lastTag and lastShowTime are static, so one duplicate
 * check is shared by every instance. A fragment rebuilt through the no-argument constructor has a
 * null mDialog and is dismissed in onActivityCreated.
 */
package com.quanevex.screen.recorder.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    public static String lastTag = null;
    public static long lastShowTime = 0;

    public BaseDialog mDialog;

    public BaseDialogFragment() {

    }

    /**
     * 获取弹窗
     */
    public static BaseDialog dialogOf(BaseDialogFragment fragment) {
        return fragment.mDialog;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off before the base call so it does not try to use
        // the null returned by getDialog and onCreateDialog; the fragment is then removed.
        if (mDialog == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        if (mDialog == null) {
            dismissAllowingStateLoss();
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mDialog;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        //防止重复弹出
        if (isDuplicateShow(tag)) {
            return;
        }
        //状态已保存时不再提交
        if (manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @SuppressLint("ValidFragment")
    public BaseDialogFragment(BaseDialog dialog) {

        mDialog = dialog;

        if (mDialog == null) {

            throw new IllegalArgumentException("The dialog box cannot be empty");
        }
    }

    /**
     * 解决重复弹出的问题
     */
    public boolean isDuplicateShow(String tag) {
        // The time and tag are updated even when the call is rejected, so a burst keeps being
        // blocked: shown at 1000 ms, then calls at 1300 and 1700 both fail, since each gap is
        // under 500. The tag must not be null.
        boolean duplicateShow = tag.equals(lastTag) && (SystemClock.uptimeMillis() - lastShowTime) < 500;

        lastTag = tag;

        lastShowTime = SystemClock.uptimeMillis();

        return duplicateShow;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {

        //防止重复弹出

        if (isDuplicateShow(tag)) {

            return -1;
        }

        //状态已保存时不再提交

        if (isStateSaved()) {

            return -1;
        }

        return super.show(transaction, tag);
    }

    public static class Builder<B extends BaseDialogFragment.Builder> extends BaseDialog.Builder<B> {

        public BaseDialogFragment fragment;

        public final FragmentActivity activity;

        public Builder(FragmentActivity activity) {

            super(activity);

            this.activity = activity;
        }



        public BaseDialog show() {

            if (fragment == null) {

                BaseDialog dialog = create();

                // Only the first show builds the fragment; later calls reuse it and the same
                // dialog.
                fragment = new BaseDialogFragment(dialog);

                fragment.setCancelable(dialog.isCancelable());
            }

            fragment.show(activity.getSupportFragmentManager(), getClass().getName());

            return BaseDialogFragment.dialogOf(fragment);
        }
    }
}
