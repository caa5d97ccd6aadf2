// Stand-in for a Facebook app-settings loader; a_2 = its settings-loaded callback (a).
package app.callbacks;

public class h_2 {
    public interface a_2 {
        void a();
    }
}
