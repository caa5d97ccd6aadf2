// Stand-in for firebase-encoders' DataEncoder (held by the Crashlytics JSON transform, not called here).
package v7;

public class d_2 {
}
