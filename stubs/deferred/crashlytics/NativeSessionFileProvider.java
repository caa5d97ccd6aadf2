// Stand-in for Crashlytics' NativeSessionFileProvider (its file getters are not called here).
package deferred.crashlytics;

public interface NativeSessionFileProvider {
}
