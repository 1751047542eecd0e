/*
 * Fetches a URL with GET on whatever thread runs it, using config.timeout for both connect and
 * read. The result is posted to config.handler as a JsonCacheWriteTask. A 200 response yields its
 * text, a read failure an empty string, and any other status or connection error null.
 */
package app.ui.support;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetJsonFetchTask implements Runnable {
    public final NetJsonConfig config;

    public NetJsonFetchTask(NetJsonConfig config) {
        this.config = config;
    }

    public void run() {
        String body = null;
        try {
            URL url = new URL(config.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(config.timeout);
            urlConnection.setReadTimeout(config.timeout);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                InputStream inputStream = urlConnection.getInputStream();

                StringBuilder buf = new StringBuilder();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader
                            (inputStream));
                    String line;
                    // readLine drops line breaks, so the lines are joined with no separator.
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    reader.close();
                    body = buf.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    body = "";
                }
            }
        } catch (Exception e) {
            // a failed request leaves body null, reported as an error
        }
        // The post happens on every path, so the handler side receives a result even when it is
        // null.
        config.handler.post(new JsonCacheWriteTask(this, body));
    }

}
