/*
 * Hands the context, title and content to its base class, and its override of a runs a non-null
 * callback's a method at once, ignoring null.
 */
package com.huawei.updatesdk.b.g;

import android.content.Context;

public class c_2 extends a {

    public c_2(Context context, String dialogTitle, CharSequence dialogContent) {
        super(context, dialogTitle, dialogContent);
    }

    @Override
    public void a(a.d_2 callback) {
        if (callback != null) {
            callback.a();
        }
    }

}
