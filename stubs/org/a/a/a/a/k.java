// Stand-in for Commons Net's FTPFileFilter (obfuscated as org.a.a.a.a.k).
package org.a.a.a.a;

public interface k {
    /** accept */
    boolean a(h file);
}
