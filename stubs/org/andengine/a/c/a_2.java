// Stand-in for AndEngine's Sound (obfuscated as org.andengine.a.c.a_2): makes no sound.
package org.andengine.a.c;

public class a_2 {

    a_2() {
    }

    /** play */
    public void d() {
    }

    /** stop */
    public void e() {
    }

    /** resume */
    public void f() {
    }
}
