// Stand-in for Commons Net's FTPClient (obfuscated as org.a.a.a.a.c): hands on to org.apache.commons.net.ftp.FTPClient.
package org.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class c extends FTPClient {

    /** setConnectTimeout */
    public void b(int timeout) {
        setConnectTimeout(timeout);
    }

    /** setDefaultTimeout */
    public void d(int timeout) {
        setDefaultTimeout(timeout);
    }

    /** connect */
    public void a(String host, int port) throws IOException {
        connect(host, port);
    }

    /** getReplyCode */
    public int h() {
        return getReplyCode();
    }

    /** getReplyString */
    public String k() {
        return getReplyString();
    }

    /** login */
    public boolean e(String user, String password) throws IOException {
        return login(user, password);
    }

    /** setFileType */
    public boolean e(int fileType) throws IOException {
        return setFileType(fileType);
    }

    /** enterLocalPassiveMode */
    public void t() {
        enterLocalPassiveMode();
    }

    /** sendNoOp */
    public boolean v() throws IOException {
        return sendNoOp();
    }

    /** listFiles */
    public h[] k(String path) throws IOException {
        return wrap(listFiles(path));
    }

    /** listFiles with a filter */
    public h[] a(String path, k filter) throws IOException {
        return wrap(listFiles(path, file -> filter.a(new h(file))));
    }

    /** retrieveFileStream */
    public InputStream h(String remote) throws IOException {
        return retrieveFileStream(remote);
    }

    /** storeFileStream */
    public OutputStream i(String remote) throws IOException {
        return storeFileStream(remote);
    }

    /** completePendingCommand */
    public boolean u() throws IOException {
        return completePendingCommand();
    }

    /** logout */
    public boolean s() throws IOException {
        return logout();
    }

    /** disconnect */
    public void b() throws IOException {
        disconnect();
    }

    private static h[] wrap(FTPFile[] files) {
        h[] wrapped = new h[files.length];
        for (int n = 0; n < files.length; n++) {
            wrapped[n] = new h(files[n]);
        }
        return wrapped;
    }
}
