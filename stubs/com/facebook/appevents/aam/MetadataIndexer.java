// Stand-in for the Facebook SDK's aam MetadataIndexer (INSTANCE, enabled once its enable task ran).
package com.facebook.appevents.aam;

public class MetadataIndexer {
    public static final MetadataIndexer INSTANCE = new MetadataIndexer();
    public static boolean enabled;
}
