// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package a.a.a.a;

public class n {
    private final android.app.FragmentManager manager;

    n(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentById */
    public f a(int id) {
        return (f) manager.findFragmentById(id);
    }

    /** beginTransaction */
    public x a() {
        return new x(manager.beginTransaction());
    }
}
