/*
 * Runs one Api call chosen by a subclass and turns the raw response into a result of type T,
 * either asynchronously through a ResultCallback or by blocking. doDelegate and doSynchronous each
 * build a fresh OkHttp client with 30-second timeouts and the shared interceptor, wrap it in
 * Retrofit with the scalars converter, and ask setupCall for the call. The subclass supplies three
 * hooks. setupCall picks the endpoint, handleResult(body, callback) parses and reports an
 * asynchronous success, and handleResult(body) parses and returns a synchronous one. HTTP errors
 * and transport failures go to the callback's onError or onFailure, or surface as an IOException
 * from doSynchronous.
 */
package se.callevan.takorkort.backend.delegates;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;


import lombok.SneakyThrows;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.utils.NetworkHelper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import utils.ViewUtils;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseDelegate<T> implements Delegate {
  private static final String TAG = BaseDelegate.class.getName();

  /**
   * The constructors decide which of the two fields stays null. Without a token, the interceptor
   * sends app credentials instead of a bearer header.
   */
  private final ResultCallback<T> mCallback;
  private final String mFirebaseUserToken;

  public BaseDelegate(ResultCallback<T> callback) {
    mCallback = callback;
    mFirebaseUserToken = null;
  }

  /**
   * Leaves mCallback null. doDelegate calls mCallback.onError and onFailure directly, so with this
   * constructor only doSynchronous avoids reading the callback.
   */
  public BaseDelegate(String firebaseUserToken) {
    mCallback = null;
    mFirebaseUserToken = firebaseUserToken;
  }

  public BaseDelegate(String firebaseUserToken, ResultCallback<T> callback) {
    mCallback = callback;
    mFirebaseUserToken = firebaseUserToken;
  }

  @Override
  public void doDelegate() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
    clientBuilder.readTimeout(30, TimeUnit.SECONDS);

    clientBuilder.addInterceptor(interceptor);

    OkHttpClient client = clientBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
        .baseUrl(NetworkHelper.getBaseUrl())
        .client(client)
        // Results reach the callback on the main thread, on a device and on a JVM host alike.
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .addConverterFactory(ScalarsConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    Api service = retrofit.create(Api.class);
    Call<ResponseBody> call = setupCall(service);

    call.enqueue(new Callback<ResponseBody>() {

      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
          // Starts as "" so that handleResult receives an empty string, not null, when there is no
          // body or reading it fails.
          String body = "";
          try {
            if (response.body() != null) {
              body = response.body().string();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
          handleResult(body, mCallback);
        } else {
          try {
            // Passes the error body text to onError. A failed reply with no error body yields
            // "error: errorBody is empty".
            mCallback.onError(response.errorBody() != null ? response.errorBody().string() : "error: errorBody is empty");
          } catch (IOException e) {
            e.printStackTrace();
            // If reading the error body throws, falls back to the HTTP status message, such as
            // "Not Found".
            mCallback.onError(response.raw().message());
          }
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reached when no HTTP response arrived, for example after a 30-second timeout. The
        // Throwable is not forwarded.
        mCallback.onFailure();
      }
    });
  }

  @Override
  @SneakyThrows
  public T doSynchronous() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
    clientBuilder.readTimeout(30, TimeUnit.SECONDS);

    clientBuilder.addInterceptor(interceptor);

    OkHttpClient client = clientBuilder.build();

    // No callback executor here, because execute blocks and returns on the calling thread.
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
        .baseUrl(NetworkHelper.getBaseUrl())
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    Api service = retrofit.create(Api.class);
    Call<ResponseBody> call = setupCall(service);

    // Blocks the calling thread for up to the connect and read timeouts. On Android, a call from
    // the main thread throws NetworkOnMainThreadException.
    Response<ResponseBody> response = call.execute();
    if (response.isSuccessful()) {
      if (response.body() != null) {
        return handleResult(response.body().string());
      } else {
        throw new IOException("Response body is empty");
      }
    } else {
      if (response.body() != null) {
        response.body().string();
      }

      // For example, a 500 reply throws "Response not successful: 500".
      throw new IOException("Response not successful: " + response.code());
    }
  }

  /**
   * One instance serves both methods. It reads mFirebaseUserToken each time a request is sent, not
   * when the field is created.
   */
  private final Interceptor interceptor = new Interceptor() {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      final HttpUrl.Builder urlBuilder = request.url().newBuilder();
      // Adds light=true to every request URL before the headers are attached.
      urlBuilder.addQueryParameter("light", "true");
      HttpUrl url = urlBuilder.build();

      Request.Builder requestBuilder = request.newBuilder();
      requestBuilder.addHeader("Accept", "application/json");
      requestBuilder.addHeader("User-Agent", "LITE_TA/4.3.11 - com.example.theorylite (Android)");
      requestBuilder.addHeader("Content-Type", "application/json");
      requestBuilder.addHeader("X-APP-ID", "YOUR_APP_ID");
      requestBuilder.addHeader("X-Country-ID", "SWE");

      requestBuilder.url(url);
      // Signed-in users authenticate with their token, everyone else with the app credentials.
      if (!ViewUtils.isNullOrEmpty(mFirebaseUserToken)) {
        String bearer = "Bearer " + mFirebaseUserToken;
        requestBuilder.addHeader("Authorization", bearer);
      } else {
        // The key and secret are sent together and only when there is no bearer token.
        requestBuilder.addHeader("X-APP-KEY", "YOUR_APP_KEY");
        requestBuilder.addHeader("X-APP-SECRET", "YOUR_APP_SECRET");
      }

      return chain.proceed(requestBuilder.build());
    }
  };

  /**
   * Asynchronous success hook; it receives mCallback, which may be null.
   */
  public abstract void handleResult(String body, ResultCallback<T> callback);
  /**
   * Synchronous success hook; its return value becomes doSynchronous's result.
   */
  public abstract T handleResult(String body);
  public abstract Call<ResponseBody> setupCall(Api service);
}
