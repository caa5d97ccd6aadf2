// Stand-in for the Facebook SDK's CrashHandler: hands uncaught exceptions on to the previous handler (b = lock, c = installed instance, a_2.a = send stored reports).
package o2;

public class c_2 implements Thread.UncaughtExceptionHandler {
    public static final Object b = new Object();
    public static c_2 c;
    public final Thread.UncaughtExceptionHandler previous;

    public c_2(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static class a_2 {
        public static int sent;

        public static void a() {
            sent++;
        }
    }
}
