// Stand-in for the Facebook SDK's FileLruCache: the directory, lock and trim state that androidx.activity.PostedAction kind 6 trims.
package com.facebook.internal;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FileLruCache {
    public final File directory;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition trimCondition = lock.newCondition();
    public boolean trimPending;

    public FileLruCache(File directory) {
        this.directory = directory;
    }

    public static class ModifiedFile implements Comparable<ModifiedFile> {
        public final File file;
        public final long modified;

        public ModifiedFile(File file) {
            this.file = file;
            this.modified = file.lastModified();
        }

        @Override
        public int compareTo(ModifiedFile other) {
            // Files with the same timestamp compare as equal here. The SDK's ModifiedFile breaks
            // such ties by comparing the files themselves.
            return Long.compare(modified, other.modified);
        }
    }

    public static class CacheFileFilter implements FilenameFilter {
        public static final CacheFileFilter INSTANCE = new CacheFileFilter();

        @Override
        public boolean accept(File dir, String name) {
            return !name.startsWith("buffer");
        }
    }
}
