// Stand-in for the Facebook SDK's GraphRequestAsyncTask: runs each request of the batch.
package app.diagnostics;

import android.os.AsyncTask;

public class h0_2 extends AsyncTask<Void, Void, Void> {
    public final i0_2 batch;

    public h0_2(i0_2 batch) {
        this.batch = batch;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (e0 request : batch.requests) {
            request.c();
        }
        return null;
    }
}
