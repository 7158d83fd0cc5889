package com.zalrovio.eyetest;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

// Accepts plain files whose name starts with the manager's current prefix.
class PrefixFileFilterSecond implements FTPFileFilter {
    final FtpManager ftpManager;

    PrefixFileFilterSecond(FtpManager ftpManager) {
        this.ftpManager = ftpManager;
    }

    @Override
    public boolean accept(FTPFile file) {
        // Same test as PrefixFileFilter; hasNewerFile uses this one, downloadLatest the other.
        return file.isFile() && file.getName().startsWith(this.ftpManager.remotePrefix);
    }
}
