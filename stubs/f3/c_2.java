// Stand-in for MPAndroidChart's ValueFormatter (a = getFormattedValue).
package f3;

public abstract class c_2 {
    public String a(float value) {
        return String.valueOf(value);
    }
}
