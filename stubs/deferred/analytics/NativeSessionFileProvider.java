// Stand-in for Crashlytics' NativeSessionFileProvider (its file getters are not called here).
package deferred.analytics;

public interface NativeSessionFileProvider {
}
