// Stand-in for the support library's FragmentTransaction (obfuscated as a.a.a.a.x): hands on to android.app.FragmentTransaction.
package a.a.a.a;

public class x {
    private final android.app.FragmentTransaction transaction;

    x(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** hide */
    public x a(f fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show */
    public x b(f fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
