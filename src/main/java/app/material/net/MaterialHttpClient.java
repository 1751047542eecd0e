/*
 * Process-wide holder of a Retrofit client for the material server, backed by an OkHttp client
 * with a disk cache. getInstance creates the single instance lazily, and createClient builds the
 * Retrofit client once and reuses it. serverUrl, read from a system property, replaces the default
 * base URL, and toServer rewrites absolute URLs onto it. The inner interceptor answers from cache
 * when no network is available and rewrites the caching headers on every response.
 */
package app.material.net;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;

public class MaterialHttpClient {
  /**
   * 10 × 1024 × 1024 = 10,485,760 bytes of disk cache.
   */
  private static final int MAX_SIZE = 1024 * 1024 * 10;
  /**
   * Seven days in seconds: 60 × 60 × 24 × 7 = 604,800, used as max-age online and max-stale
   * offline.
   */
  private static final int MAX_AGE = 60 * 60 * 24 * 7;
  /**
   * Another material server to use instead of the given one, e.g. "http://127.0.0.1:8080/" (system
   * property "material.server"); null keeps the given hosts.
   */
  public static String serverUrl = System.getProperty("material.server");
  /**
   * Written only in getInstance.
   */
  public static MaterialHttpClient instance;
  public Context context;
  public Retrofit client;

  public MaterialHttpClient(Context context) {
    // The application context is kept rather than the caller's; with a null context the field
    // stays null.
    if (context != null) {
      this.context = context.getApplicationContext();
    }
  }

  /**
   * The first caller's context is the one kept; contexts passed on later calls are ignored.
   */
  public static MaterialHttpClient getInstance(Context context) {
    if (instance == null) {
      synchronized (WallpaperManager.class) {
        if (instance == null) {
          instance = new MaterialHttpClient(context);
        }
      }
    }

    return instance;
  }

  public Retrofit createClient() {
    // Built once; later calls return the same client, so a serverUrl change after the first call
    // has no effect.
    if (client == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      File cacheDirectory = this.context.getCacheDir();
      File finalCacheDirectory = new File(cacheDirectory, "vlogmaker");
      builder.cache(new Cache(finalCacheDirectory, MAX_SIZE));
      // The same interceptor is registered both as an application and as a network interceptor, so
      // it sees requests before the cache and rewrites responses before they are stored.
      builder.addInterceptor(new CacheInterceptor());
      builder.addNetworkInterceptor(new CacheInterceptor());
      OkHttpClient okClient = builder.build();

      // The base URL must end in "/", so the relative paths in MaterialService resolve under it.
      String baseUrl = serverUrl != null ? serverUrl : "https://s4.materials.example/";

      Gson mGson = new Gson();
      client = new Retrofit.Builder()
              .baseUrl(baseUrl)
              .client(okClient)
              .addConverterFactory(GsonConverterFactory.create(mGson))
              .build();
    }

    return client;
  }

  /**
   * url with its scheme and host replaced by serverUrl when that is set.
   */
  public static String toServer(String url) {
    if (serverUrl == null || url == null) {
      return url;
    }
    return serverUrl + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
  }

  public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();

      boolean networkStatus = false;
      ConnectivityManager connectivityManager = (ConnectivityManager) context
              .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
          networkStatus = true;
        }
      }

      // Offline, FORCE_CACHE makes OkHttp answer only from the cache, or with a 504 when nothing
      // is cached.
      if (!networkStatus) {
        Request.Builder builder = request.newBuilder();
        request = builder.cacheControl(CacheControl.FORCE_CACHE).build();
      }

      Response response = chain.proceed(request);

      // Rewrite the caching headers depending on whether a network is available
      if (networkStatus) {
        Response.Builder builder = response.newBuilder();
        builder.removeHeader("Pragma");
        builder.header("Cache-Control", "public, max-age=" + MAX_AGE);
        return builder.build();
      } else {
        Response.Builder builder = response.newBuilder();
        builder.removeHeader("Pragma");
        builder.header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_AGE);
        return builder.build();
      }
    }
  }
}
