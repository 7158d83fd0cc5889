/*
 * Wraps a single FTP session from Apache Commons Net. connect logs in and marks the session
 * usable. downloadLatest and hasNewerFile list a remote folder, optionally filtered by a name
 * prefix, and use latestOf to pick the newest entry; uploadFile writes into the RX folder, and
 * disconnect ends the session. Each connect, transfer and listing method clears errorMessage first
 * and puts failure text there, so getErrorMessage reports only the latest call. A stream from
 * downloadLatest must go through closeDownload before the client issues another command.
 */
package com.zalrovio.eyetest;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpManager {
    /**
     * Null until connect runs; each connect call replaces it with a fresh FTPClient.
     */
    public FTPClient client;
    /**
     * True only after a successful login and false again after disconnect; both listing methods
     * return early when it is false.
     */
    public boolean connected;
    private static FtpManager instance = null;
    /**
     * Empty after a call that succeeded or found nothing new, so callers can tell a real failure
     * from a plain null or false result.
     */
    private String errorMessage;
    /**
     * Package-visible so both prefix filters can read it during listFiles; the listing methods
     * assign it before building a filter.
     */
    String remotePrefix;

    public FtpManager(Context context) {
        this.client = null;
        this.errorMessage = "";
        this.connected = false;
    }

    public FtpManager() {
        this.client = null;
        this.errorMessage = "";
    }

    /**
     * Creates the shared instance lazily on the first call; later calls return that instance and
     * ignore their argument.
     */
    public static FtpManager getInstance(Context context) {
        if (instance == null) {
            instance = new FtpManager(context);
        }
        return instance;
    }

    // Returns the entry with the most recent timestamp, or null for an empty listing.
    public static FTPFile latestOf(FTPFile[] files) {
        // Ties keep the earlier entry because the comparison is strictly after: for timestamps
        // 10:00, 12:00, 12:00 the second entry wins.
        FTPFile latest = null;

        if (files.length == 0) {
            latest = null;
        } else {
            Date lastDate = files[0].getTimestamp().getTime();
            latest = files[0];
            // The scan starts at index 0, so the first entry is compared with itself, which never
            // replaces it.
            int index = 0;
            int length = files.length;
            while (index < length) {
                FTPFile cur = files[index];

                Date date = cur.getTimestamp().getTime();
                if (date.after(lastDate)) {
                    lastDate = date;
                    latest = cur;
                }
                index = index + 1;
            }
        }
        return latest;
    }

    public InputStream downloadLatest(String path, Measurement measurement, StringHolder fileName, String remotePrefix) {
        InputStream inputStream = null;
        // Cleared on every call so a prefix from an earlier call does not linger when this one
        // passes null.
        this.remotePrefix = null;
        this.errorMessage = "";
        try {
            if (this.connected) {
                // Probes the control connection; if it has dropped, the exception lands in the
                // catch and the method returns null with that message.
                this.client.sendNoOp();
                FTPFile[] files;
                if (remotePrefix != null) {
                    // The filter reads this field and not the parameter, so it must be set before
                    // listFiles runs.
                    this.remotePrefix = remotePrefix;
                    PrefixFileFilter filter = new PrefixFileFilter(this);
                    files = this.client.listFiles("./" + path, filter);
                } else {
                    files = this.client.listFiles("./" + path);
                }
                FTPFile latestFile = latestOf(files);
                if (latestFile == null) {
                    this.errorMessage = "Impossible to retreive most recent file on path " + path;
                    if (remotePrefix != null) {
                        this.errorMessage += " / ID #" + remotePrefix;

                    }
                } else {
                    // Outside multi mode, a newest file whose name matches the measurement's
                    // current source means nothing new: null is returned with an empty error
                    // message.
                    if (!VX55Settings.getInstance(null).isMultiMode()) {
                        String currentName = measurement.getSourceName();
                        if (currentName != null) {
                            if (currentName.equals(latestFile.getName())) {
                                return null;
                            }
                        }
                    }
                    // After a stream from retrieveFileStream, Commons Net requires the stream to
                    // be closed and completePendingCommand called, which closeDownload does.
                    InputStream remoteStream = this.client.retrieveFileStream("./" + path + "/" + latestFile.getName());
                    if (remoteStream == null) {
                        this.errorMessage = "Impossible to retreive most recent file on path " + path;
                        if (remotePrefix != null) {
                            this.errorMessage += " / ID #" + remotePrefix;
                        }
                    }
                    // Set even when remoteStream is null, so fileName can hold a name while the
                    // result is null with an error message.
                    fileName.setValue(latestFile.getName());
                    inputStream = remoteStream;
                }
            }
            return inputStream;
        } catch (Exception ex) {
            Log.d("FTPManager", "Error: could not get latest file from " + path + ". " + ex.getMessage());
            this.errorMessage = ex.getMessage();
            return null;
        }
    }

    public boolean disconnect() {
        boolean disconnected = false;
        this.errorMessage = "";
        try {
            // If logout throws, disconnect is skipped and connected stays true.
            this.client.logout();
            Log.d("FTPManager", "Logged out from ftp server.");
            this.client.disconnect();
            this.connected = false;
            Log.d("FTPManager", "Disconnected from ftp server.");
            disconnected = true;
        } catch (Exception ex) {
            Log.d("FTPManager", "Error occurred while disconnecting from ftp server.");
            this.errorMessage = ex.getMessage();
        }
        return disconnected;
    }

    /**
     * A null stream counts as closed. On failure the message comes from client.getReplyString(), not from the
     * exception.
     */
    public boolean closeDownload(InputStream stream) {
        boolean closed = true;
        this.errorMessage = "";
        if (stream != null) {
            try {
                stream.close();
                // Reads the server's final reply for the transfer, ending the data exchange so the
                // client can accept new commands.
                this.client.completePendingCommand();
            } catch (Exception ex) {
                Log.d("FTPManager", "Error: could not close file.");
                this.errorMessage = this.client.getReplyString();
                closed = false;
            }
        }
        return closed;
    }

    public boolean uploadFile(InputStream stream, String fileName) {
        boolean uploaded = false;
        this.errorMessage = "";
        try {
            // The path is relative to the server's current directory.
            OutputStream outputStream = this.client.storeFileStream("./RX/" + fileName);

            byte[] buffer = new byte[4096];
            while (true) {
                // Copies in 4096-byte chunks until read returns -1; an empty stream uploads an
                // empty file.
                int bytesRead = stream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
            // The caller's stream is closed here on success. The output stream has to be closed
            // before completePendingCommand, or the server never sees the end of the upload.
            stream.close();
            outputStream.close();
            this.client.completePendingCommand();
            uploaded = true;
        } catch (Exception ex) {
            Log.d("FTPManager", "Error: could not upload file.");
            Log.d("FTPManager", this.client.getReplyString());
            // The server's last reply text is used here, not the exception message.
            this.errorMessage = this.client.getReplyString();
        }
        return uploaded;
    }

    /**
     * Returns true only when the newest matching remote file differs by name from the
     * measurement's source, and sets the measurement's data-loaded flag to the same value. For
     * example, source a.txt and newest b.txt give true. Unlike downloadLatest, this ignores multi
     * mode.
     */
    public boolean hasNewerFile(String path, Measurement measurement, String remotePrefix) {
        this.errorMessage = "";
        boolean hasNewerFile = false;
        try {
            if (this.connected) {
                this.client.sendNoOp();
                FTPFile[] files;
                if (remotePrefix != null) {
                    this.remotePrefix = remotePrefix;
                    files = this.client.listFiles("./" + path, new PrefixFileFilterSecond(this));
                } else {
                    files = this.client.listFiles("./" + path);

                }

                FTPFile latestFile = latestOf(files);
                if (latestFile == null) {
                    measurement.setDataLoaded(false);
                } else {
                    // With no current source, any named newest file counts as new.
                    if (measurement.getSourceName() == null) {
                        if (latestFile.getName() == null) {
                            measurement.setDataLoaded(false);
                        } else {
                            measurement.setDataLoaded(true);
                            hasNewerFile = true;
                        }
                    } else if (measurement.getSourceName().equals(latestFile.getName())) {
                        measurement.setDataLoaded(false);
                    } else {
                        measurement.setDataLoaded(true);
                        hasNewerFile = true;
                    }
                }
                return hasNewerFile;
            }
        } catch (Exception ex) {
            Log.d("FTPManager", "Error: could not get latest file from " + path + ". " + ex.getMessage());
        }
        // Reached when not connected or after an exception, so the flag is always cleared on those
        // paths.
        measurement.setDataLoaded(false);
        return hasNewerFile;
    }

    public boolean connect(String host, String user, String password, int port) {
        this.errorMessage = "";
        try {
            this.client = new FTPClient();
            // Connect timeout is 1000 ms and the default socket timeout is 2000 ms, so an
            // unreachable host fails in about a second.
            this.client.setConnectTimeout(1000);
            this.client.setDefaultTimeout(2000);
            this.client.connect(host, port);
            // The server's greeting must be a 2xx reply. Otherwise the method returns false with
            // an empty error message.
            if (FTPReply.isPositiveCompletion(this.client.getReplyCode())) {
                boolean loggedIn = this.client.login(user, password);
                this.client.setFileType(FTP.ASCII_FILE_TYPE);
                this.client.enterLocalPassiveMode();
                // Only the login result sets connected; file type and passive mode are applied
                // whether or not the login worked.
                this.connected = loggedIn;
                if (this.connected) {
                    Log.d("FTPManager", "Connection Success");
                } else {
                    Log.d("FTPManager", "Connection failed");
                }
                return this.connected;
            }
            return false;
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            Log.d("FTPManager", "Error: could not connect to host " + host);
            return false;
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
