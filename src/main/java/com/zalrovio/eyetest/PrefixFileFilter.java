package com.zalrovio.eyetest;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

// Accepts plain files whose name starts with the manager's current prefix.
class PrefixFileFilter implements FTPFileFilter {
    final FtpManager ftpManager;

    PrefixFileFilter(FtpManager ftpManager) {
        this.ftpManager = ftpManager;
    }

    @Override
    public boolean accept(FTPFile file) {
        // startsWith throws on a null remotePrefix, so the field must be set before listing.
        return file.isFile() && file.getName().startsWith(this.ftpManager.remotePrefix);
    }
}
