package com.zalrovio.eyetest;

// Accepts plain files whose name starts with the manager's current prefix.
class PrefixFileFilter implements org.a.a.a.a.k {
    final FtpManager ftpManager;

    PrefixFileFilter(FtpManager ftpManager) {
        this.ftpManager = ftpManager;
    }

    @Override
    public boolean a(org.a.a.a.a.h file) {
        // startsWith throws on a null remotePrefix, so the field must be set before listing.
        return file.c() && file.d().startsWith(this.ftpManager.remotePrefix);
    }
}
