// Stand-in for a Facebook app-events settings callback: once the app settings are loaded it marks the feature as started.
package w1;

public class l_2 implements Runnable {
    @Override
    public void run() {
        m_2.a = 1;
    }
}
