package b.d.b.b.e;

import android.content.Context;

import b.d.b.b.n_2;

/**
 * Stand-in for the Pangle ad manager (TTAdManager): creates the ad loader for a context.
 */
public class w {
    public n_2 a(Context context) {
        return new x(context);
    }
}
