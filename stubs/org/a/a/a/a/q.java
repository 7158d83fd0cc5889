// Stand-in for Commons Net's FTPReply (obfuscated as org.a.a.a.a.q): hands on to org.apache.commons.net.ftp.FTPReply.
package org.a.a.a.a;

import org.apache.commons.net.ftp.FTPReply;

public final class q {
    private q() {
    }

    /** isPositiveCompletion */
    public static boolean b(int reply) {
        return FTPReply.isPositiveCompletion(reply);
    }
}
