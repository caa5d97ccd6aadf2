/*
 * Sends one Mailchimp API request chosen by setupCall, authenticated with HTTP Basic credentials
 * built from the constructor key, and reports nothing back. The base URL comes from the system
 * property below when it is set, and otherwise from the default Mailchimp host. Unlike the other
 * delegates, it adds no light query flag, app headers, user agent or bearer token.
 */
package se.callevan.takorkort.backend.delegates;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;


import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class MailChimpDelegate implements Delegate {
  private static final String TAG = "MailChimpDelegate";
  /** System property that points the Mailchimp calls at another host. */
  public static final String BASE_URL_PROPERTY = "takorkort.mailchimp.url";

  /**
   * Placed verbatim after "Basic ", so it must already be the Base64 form of user:password that
   * Basic authentication expects.
   */
  private final String mKey;

  public MailChimpDelegate(String key) {
    mKey = key;
  }

  @Override
  public void doDelegate() {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
    clientBuilder.readTimeout(30, TimeUnit.SECONDS);

    clientBuilder.addInterceptor(chain -> {
      Request request = chain.request();

      Request.Builder requestBuilder = request.newBuilder();
      requestBuilder.addHeader("Accept", "application/json");
      requestBuilder.addHeader("Content-Type", "application/json");
      requestBuilder.addHeader("Authorization", "Basic " + mKey);

      return chain.proceed(requestBuilder.build());
    });

    OkHttpClient client = clientBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://us12.api.mailchimp.com/"))
        .client(client)
        .addConverterFactory(ScalarsConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    Api service = retrofit.create(Api.class);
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
