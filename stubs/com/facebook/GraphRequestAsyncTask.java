// Stand-in for the Facebook SDK's GraphRequestAsyncTask: runs each request of the batch.
package com.facebook;

import android.os.AsyncTask;

public class GraphRequestAsyncTask extends AsyncTask<Void, Void, Void> {
    public final GraphRequestBatch batch;

    public GraphRequestAsyncTask(GraphRequestBatch batch) {
        this.batch = batch;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (GraphRequest request : batch.requests) {
            request.executeAndWait();
        }
        return null;
    }
}
