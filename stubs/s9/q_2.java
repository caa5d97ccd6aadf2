// Stand-in for the Facebook SDK's ExceptionAnalyzer state (U = enabled).
package s9;

public class q_2 {
    public static boolean U;
}
