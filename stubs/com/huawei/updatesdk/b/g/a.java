package com.huawei.updatesdk.b.g;

import android.content.Context;

/**
 * Stand-in for the Huawei update SDK's dialog adapter (title and content of an update dialog); the
 * callback step is left to the subclass.
 */
public abstract class a {
    public interface d_2 {
        void a();
    }

    public a(Context context, String title, CharSequence content) {
    }

    public abstract void a(d_2 callback);
}
