/*
 * Combines a dialog that passes each show, cancel and dismiss event to its own lists of listeners
 * with a Builder that collects settings and listeners before the dialog exists. The constructor
 * registers the dialog itself as the platform's show, cancel and dismiss listener. The
 * setOnCancelListener and setOnDismissListener overrides only store one extra listener each, so
 * those registrations stay in place. The Builder's create() copies everything across. After that,
 * the builder's layout, title, cancelable and listener setters also act on the live dialog, but
 * style, gravity and position are read only by create().
 */
package com.quanevex.screen.recorder.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevex.screen.recorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with lists of show, cancel (action) and dismiss listeners, built by {@link Builder}.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Called from onShow with this BaseDialog rather than the platform DialogInterface.
     */
    public interface ShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * Fired when the dialog is cancelled (back key or outside touch).
     */
    public interface ActionListener {
        void onAction(BaseDialog dialog);
    }

    public interface DismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * Runs the runnable a given time after the dialog shows.
     */
    public static class DelayedShowListener implements ShowListener {
        public final Runnable runnable;
        public final long delayMillis;

        public DelayedShowListener(Runnable runnable, long delayMillis, Object unused) {
            this.runnable = runnable;
            this.delayMillis = delayMillis;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Goes through the dialog's main-looper handler, so the runnable runs on the main
            // thread delayMillis after the show event.
            dialog.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Bound to the main looper so posted runnables run on the UI thread whatever thread calls
     * postDelayed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The three lists are iterated over copies in the event methods, so a listener may add or
     * remove listeners during its own callback without a ConcurrentModificationException.
     */
    public final List<ShowListener> showListeners = new ArrayList<>();
    public final List<ActionListener> actionListeners = new ArrayList<>();
    public final List<DismissListener> dismissListeners = new ArrayList<>();
    /**
     * The listeners a DialogFragment hands over; kept beside the lists above, not in place of them.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Mirrors the last flag passed to setCancelable, starting at true, and is what isCancelable
     * reports.
     */
    public boolean cancelable = true;
    /**
     * When false, onBackPressed does nothing, so the back key neither cancels nor dismisses the
     * dialog.
     */
    public boolean backDismiss = true;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The super setters are needed because this class overrides setOnCancelListener and
        // setOnDismissListener to only store a field. Calling those would never register the
        // dialog's own fan-out with the platform.
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setBackDismiss(boolean backDismiss) {
        this.backDismiss = backDismiss;
    }

    @Override
    public void onBackPressed() {
        // Skipping super here also skips the cancel that the back key would trigger, so onCancel
        // and the ActionListeners are not run.
        if (backDismiss) {
            super.onBackPressed();
        }
    }

    public void setBackgroundDimEnabled(boolean enabled) {
        Window window = getWindow();
        // Only touches the window when there is one.
        if (window != null) {
            if (enabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns the handler's result, true when the runnable was queued.
        return handler.postDelayed(runnable, delayMillis);
    }

    public void addOnDismissListener(DismissListener listener) {
        dismissListeners.add(listener);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Replaces any earlier listener instead of adding one; onCancel calls it after all
        // ActionListeners.
        cancelListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (ShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            listener.onAction(this);
        }
        // Receives the platform's DialogInterface argument, unlike the list listeners, which get
        // this dialog.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (DismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Holds the dialog's settings and content view; the view is inflated by setLayoutRes so that
     * subclasses can look up their views in their constructors.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {
        public final Context context;
        public BaseDialog dialog;
        public View contentView;
        /**
         * Used only by create(), since the theme is fixed when the dialog is constructed.
         */
        public int themeResId = R.style.BaseDialogTheme;
        public int titleResId;
        public int gravity = Gravity.CENTER;
        public int x;
        public int y;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean backDismiss = true;
        public boolean backgroundDimEnabled = true;
        public final List<ShowListener> showListeners = new ArrayList<>();
        public final List<ActionListener> actionListeners = new ArrayList<>();
        /**
         * Created on the first setDismissListener call; null means none were added, and create()
         * then skips the copy.
         */
        public List<DismissListener> dismissListeners;

        public Builder(Context context) {
            this.context = context;
        }

        public B setLayoutRes(int layoutId) {
            // Inflating against a throwaway FrameLayout with attachToRoot false resolves the
            // root's layout params without attaching it, so findView works at once, before
            // create().
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            if (isCreated()) {
                dialog.setContentView(contentView);
            }
            return (B) this;
        }

        public B setTitleRes(int titleResId) {
            this.titleResId = titleResId;
            if (isCreated()) {
                dialog.setTitle(titleResId);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (isCreated()) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        /**
         * Read only by create(); calling it afterwards leaves an existing dialog's theme as it
         * was.
         */
        public B setStyle(int themeResId) {
            this.themeResId = themeResId;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        /**
         * Places the window's top-left corner at x, y on the screen.
         */
        public B setPosition(float x, float y) {
            // TOP|START makes x and y offsets from the top-left corner. A later setGravity
            // replaces this gravity but keeps x and y. The casts drop fractions, e.g. 12.7f, 40.2f
            // gives x 12, y 40.
            this.gravity = Gravity.TOP | Gravity.START;
            this.x = (int) x;
            this.y = (int) y;
            return (B) this;
        }

        public B setListener(ShowListener listener) {
            showListeners.add(listener);
            if (isCreated()) {
                // Kept in the builder list too, so a later create() also carries this listener to
                // the new dialog.
                dialog.showListeners.add(listener);
            }
            return (B) this;
        }

        public B setListener(ActionListener listener) {
            actionListeners.add(listener);
            if (isCreated()) {
                dialog.actionListeners.add(listener);
            }
            return (B) this;
        }

        public B setDismissListener(DismissListener listener) {
            if (dismissListeners == null) {
                dismissListeners = new ArrayList<>();
            }
            dismissListeners.add(listener);
            if (isCreated()) {
                dialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        public <V extends View> V findView(int id) {
            // Needs setLayoutRes to have run first, since contentView is null until then.
            return contentView.findViewById(id);
        }

        public boolean isCreated() {
            return dialog != null;
        }

        public BaseDialog create() {
            // Each call builds a new dialog and replaces the field, so later builder setters act
            // only on the newest one.
            dialog = new BaseDialog(context, themeResId);
            dialog.setContentView(contentView);
            if (titleResId != 0) {
                dialog.setTitle(titleResId);
            }
            dialog.setCancelable(cancelable);
            // The touch-outside setting is applied only for a cancelable dialog.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            dialog.setBackDismiss(backDismiss);
            dialog.setBackgroundDimEnabled(backgroundDimEnabled);
            Window window = dialog.getWindow();
            if (window != null) {
                // Gravity and x/y are written together; with the default CENTER gravity and x = y
                // = 0 the dialog sits in the middle.
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = gravity;
                params.x = x;
                params.y = y;
                window.setAttributes(params);
            }
            // Copies the builder's lists, so listeners added before create() are part of the new
            // dialog.
            dialog.showListeners.addAll(showListeners);
            dialog.actionListeners.addAll(actionListeners);
            if (dismissListeners != null) {
                dialog.dismissListeners.addAll(dismissListeners);
            }
            return dialog;
        }
    }
}
