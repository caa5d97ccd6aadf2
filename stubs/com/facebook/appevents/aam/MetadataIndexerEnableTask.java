// Stand-in for the MetadataIndexer enable runnable (kind 0).
package com.facebook.appevents.aam;

public class MetadataIndexerEnableTask implements Runnable {
    public final int kind;

    public MetadataIndexerEnableTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        MetadataIndexer.enabled = true;
    }
}
