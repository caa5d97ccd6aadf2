/*
 * Runs as an AsyncTask. doInBackground fetches a URL with OkHttp and writes the whole response
 * body to a file through FileHelper, returning true only when the response succeeded and the save
 * ran.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into the app's private file of the given name (FileHelper's naming). A failed
 * download leaves no file.
 */
public class DownloadHelper extends AsyncTask<String, Void, Boolean> {

    private final FileHelper fileHelper;

    public DownloadHelper(Context context) {
        // Holds the application context rather than the given one, so a running task does not keep
        // an Activity alive.
        this.fileHelper = new FileHelper(context.getApplicationContext());
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Expects exactly two parameters, the URL and then the file name; fewer throw
        // ArrayIndexOutOfBoundsException.
        String url = params[0];
        String fileName = params[1];
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-2xx status or a missing body returns false and writes nothing.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            fileHelper.save(response.body().bytes(), fileName);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
