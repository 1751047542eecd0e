package app.material.net;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.Utils;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class MaterialHttpClient {
  /**
   * 10 * 1024 * 1024 = 10485760 bytes of disk cache.
   */
  private static final int MAX_SIZE = 1024 * 1024 * 10;
  /**
   * One week is 604800 seconds, used in both rewritten Cache-Control headers.
   */
  private static final int MAX_AGE = 60 * 60 * 24 * 7;
  public static MaterialHttpClient instance;
  public Context context;
  public Retrofit client;

  /**
   * Only the application context is kept, so no activity is held. A null context leaves this field
   * null, and createClient then cannot reach the cache directory.
   */
  public MaterialHttpClient(Context context) {
    if (context != null) {
      this.context = context.getApplicationContext();
    }
  }

  /**
   * Double-checked creation: the context from the first call builds the instance, and later
   * contexts are ignored.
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

  /**
   * Builds the Retrofit client on the first call and returns the same one afterwards.
   */
  public Retrofit createClient() {
    if (client == null) {
      final Platform platform = Platform.PLATFORM;
      final List converterFactories = new ArrayList<>();
      final List adapterFactories = new ArrayList<>();
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      File cacheDirectory = this.context.getCacheDir();
      // Cached responses live in the "vlogmaker" folder under the app cache directory, capped at
      // MAX_SIZE.
      File finalCacheDirectory = new File(cacheDirectory, "vlogmaker");
      builder.cache = new Cache(finalCacheDirectory, MAX_SIZE);
      builder.internalCache = null;
      // The same interceptor runs twice. As an application interceptor it adjusts offline
      // requests; as a network interceptor it rewrites server headers before OkHttp stores the
      // response in the cache.
      builder.interceptors.add(new CacheInterceptor());
      builder.networkInterceptors.add(new CacheInterceptor());
      OkHttpClient okClient = new OkHttpClient(builder);
      Utils.checkNotNull(okClient, "client == null");
      Utils.checkNotNull(okClient, "factory == null");

      String baseUrl = "https://s4.materials.example/";
      Utils.checkNotNull(baseUrl, "baseUrl == null");
      final HttpUrl httpUrl = HttpUrl.b(baseUrl);
      Utils.checkNotNull(httpUrl, "baseUrl == null");
      List<String> pathSegments = httpUrl.pathSegments;
      // The base URL must end in "/", which gives an empty last path segment, so the relative
      // paths in MaterialService resolve under it.
      if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
        throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
      }

      Gson mGson = new Gson();
      final GsonConverterFactory factory = new GsonConverterFactory(mGson);
      Utils.checkNotNull(factory, "factory == null");
      converterFactories.add(factory);

      final Executor callbackExecutor = platform.defaultCallbackExecutor();
      final List newAdapterFactories = new ArrayList<>(adapterFactories);
      newAdapterFactories.addAll(platform.defaultCallAdapterFactories(callbackExecutor));

      // Built-in converters come first, then the added ones, then the platform defaults
      final int stringConverSize = 1;
      final List newConverterFactories =
              new ArrayList<>(stringConverSize + converterFactories.size() + platform.c());
      newConverterFactories.add(new BuiltInConverters());
      newConverterFactories.addAll(converterFactories);
      newConverterFactories.addAll(platform.defaultConverterFactories());

      client = new Retrofit(okClient, httpUrl, Collections.unmodifiableList(newConverterFactories),
              Collections.unmodifiableList(newAdapterFactories), callbackExecutor, false);
    }

    return client;
  }

  public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
      // Relies on OkHttp passing its RealInterceptorChain.
      RealInterceptorChain realChain = (RealInterceptorChain) chain;
      Request request = realChain.request;

      boolean networkStatus = false;
      ConnectivityManager connectivityManager = (ConnectivityManager) context
              .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself available; a
        // missing ConnectivityManager counts as offline.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
          networkStatus = true;
        }
      }

      // When offline, the request's cache control is replaced before it proceeds.
      if (!networkStatus) {
        Request.Builder builder = request.newBuilder();
        request = builder.cacheControl(CacheControl.a).build();
      }

      Response response = realChain.proceed(request);

      // Rewrite the caching headers depending on whether a network is available
      if (networkStatus) {
        // Online responses are marked cacheable for MAX_AGE.
        Response.Builder builder = response.newBuilder();
        builder.headers.c("Pragma");
        builder.headers.c("Cache-Control", "public, max-age=" + MAX_AGE);
        return builder.build();
      } else {
        Response.Builder builder = response.newBuilder();
        builder.headers.c("Pragma");
        // Offline responses accept cached copies up to 604800 seconds stale.
        builder.headers.c("Cache-Control", "public, only-if-cached, max-stale=" + MAX_AGE);
        return builder.build();
      }
    }
  }
}
