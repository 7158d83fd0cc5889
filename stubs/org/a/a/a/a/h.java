// Stand-in for Commons Net's FTPFile (obfuscated as org.a.a.a.a.h): hands on to org.apache.commons.net.ftp.FTPFile.
package org.a.a.a.a;

import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

public class h {
    private final FTPFile file;

    h(FTPFile file) {
        this.file = file;
    }

    /** isFile */
    public boolean c() {
        return file.isFile();
    }

    /** getName */
    public String d() {
        return file.getName();
    }

    /** getTimestamp */
    public Calendar e() {
        return file.getTimestamp();
    }
}
