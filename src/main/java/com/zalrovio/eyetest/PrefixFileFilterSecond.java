package com.zalrovio.eyetest;

// Accepts plain files whose name starts with the manager's current prefix.
class PrefixFileFilterSecond implements org.a.a.a.a.k {
    final FtpManager ftpManager;

    PrefixFileFilterSecond(FtpManager ftpManager) {
        this.ftpManager = ftpManager;
    }

    @Override
    public boolean a(org.a.a.a.a.h file) {
        // Same test as PrefixFileFilter; hasNewerFile uses this one, downloadLatest the other.
        return file.c() && file.d().startsWith(this.ftpManager.remotePrefix);
    }
}
