/*
 * Sends one authenticated request and reports nothing back. doDelegate builds a fresh OkHttp
 * client with 30-second timeouts and adds an interceptor that stamps each request with a
 * light=true query flag, JSON and app headers, and a bearer token. It wraps that client in
 * Retrofit over NetworkHelper's base URL, lets the subclass's setupCall pick one Api call, and
 * enqueues it. Neither the response nor a failure is handed back to the caller.
 */
package se.callevan.takorkort.backend.delegates;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;


import se.callevan.takorkort.backend.utils.NetworkHelper;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class AppProgressDelegate implements Delegate {
  private static final String TAG = "AppProgressDelegate";

  /**
   * Read by the interceptor on every request. There is no app-credential fallback as in
   * BaseDelegate, so a null token is sent as the text "Bearer null".
   */
  private final String mFirebaseUserToken;

  public AppProgressDelegate(String firebaseUserToken) {
    mFirebaseUserToken = firebaseUserToken;
  }

  @Override
  public void doDelegate() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
    clientBuilder.readTimeout(30, TimeUnit.SECONDS);

    clientBuilder.addInterceptor(chain -> {
      Request request = chain.request();
      final HttpUrl.Builder urlBuilder = request.url().newBuilder();
      // Appended to every URL, so "/Friends" goes out as "/Friends?light=true".
      urlBuilder.addQueryParameter("light", "true");
      HttpUrl url = urlBuilder.build();

      Request.Builder requestBuilder = request.newBuilder();
      requestBuilder.addHeader("Accept", "application/json");
      requestBuilder.addHeader("User-Agent", "LITE_TA/4.3.11 - com.example.theorylite (Android)");
      requestBuilder.addHeader("Content-Type", "application/json");
      requestBuilder.addHeader("X-APP-ID", "YOUR_APP_ID");
      requestBuilder.addHeader("X-Country-ID", "SWE");

      String bearer = "Bearer " + mFirebaseUserToken;
      requestBuilder.addHeader("Authorization", bearer);
      requestBuilder.url(url);
      return chain.proceed(requestBuilder.build());
    });

    OkHttpClient client = clientBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
        .baseUrl(NetworkHelper.getBaseUrl())
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    Api service = retrofit.create(Api.class);
    // Called once per doDelegate, after the client exists. Each run builds its own client and
    // Retrofit instance, so nothing is shared between runs.
    Call<ResponseBody> call = setupCall(service);

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
          // Do nothing.
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        String errorMessage = t.getMessage();
      }
    });
  }

  public abstract Call<ResponseBody> setupCall(Api service);
}
