package app.ui.support;

import android.os.Handler;

/**
 * One JSON request: the URL, the connect and read timeout in ms, the handler the result is posted
 * to, and the NetJsonTarget that receives it.
 */
public class NetJsonConfig {
    public String url;
    public int timeout;
    public Handler handler;
    public Object callback;
}
