package b.d.b.b.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import b.d.b.b.b_2;
import b.d.b.b.e.h.r;
import b.d.b.b.n_2;

/**
 * Stand-in for the Pangle ad loader (TTAdNativeImpl): with a network it answers a splash request with a
 * placeholder splash ad, without one with an error; the answer comes on the main thread.
 */
public class x implements n_2 {
    private final Context context;

    public x(Context context) {
        this.context = context;
    }

    public void a(b_2 slot, n_2.c_2 listener, int timeout) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) listener.a(new r(context));
            else listener.a(-1, "no network");
        });
    }
}
