// Stand-in for ActivityResultContract.SynchronousResult (value = getValue()); only androidx.activity.ImmediateResultDelivery uses it.
package contracts;

public class ResultContract {
    public static class ImmediateResult {
        public final Object value;

        public ImmediateResult(Object value) {
            this.value = value;
        }
    }
}
