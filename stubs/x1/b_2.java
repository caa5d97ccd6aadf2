// Stand-in for the Facebook SDK's aam MetadataIndexer (a = instance, enabled once its runnable ran).
package x1;

public class b_2 {
    public static final b_2 a = new b_2();
    public static boolean enabled;
}
