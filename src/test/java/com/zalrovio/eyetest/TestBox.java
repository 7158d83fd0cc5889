package com.zalrovio.eyetest;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.RuntimeEnvironment;

/**
 * The LAN box: Apache FtpServer on loopback, on a free port, with the user and password the app
 * logs in with and the folders ARK/, LSM/ and RX/. Files are put from src/test/resources/box.
 */
final class TestBox {
    final File home;
    private final FtpServer server;
    private final BaseUser user = new BaseUser();
    private final org.apache.ftpserver.ftplet.UserManager users;

    TestBox() throws Exception {
        home = Files.createTempDirectory("box").toFile();
        for (String folder : new String[] {"ARK", "LSM", "RX"}) {
            new File(home, folder).mkdir();
        }
        user.setName("<FTP_USER>");
        user.setPassword("<FTP_PASSWORD>");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        FtpServerFactory factory = new FtpServerFactory();
        users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);
        factory.setUserManager(users);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
    }

    int port() {
        return ((DefaultFtpServer) server).getListener("default").getPort();
    }

    /** Puts a sample file on the box under a name, made minutesAgo minutes ago. */
    TestBox put(String path, String sample, int minutesAgo) throws Exception {
        File file = new File(home, path);
        try (InputStream in = TestBox.class.getResourceAsStream("/box/" + sample)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return this;
    }

    /** Points the box setting here; lanBox stores the LAN box switch on, as the Settings switch does. */
    TestBox storeSettings(boolean lanBox) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zalrovio.vx55", 0).edit()
                .putBoolean("com.zalrovio.vx55.vsxLanBoxUsed", lanBox)
                .putString("com.zalrovio.vx55.boxAddress", "127.0.0.1")
                .putInt("com.zalrovio.vx55.boxPort", port()).commit();
        return this;
    }

    /** Lets the app's user write on the box, or not (its STOR is then refused). */
    TestBox writable(boolean writable) throws Exception {
        user.setAuthorities(writable ? Collections.singletonList(new WritePermission()) : Collections.emptyList());
        users.save(user);
        return this;
    }

    void stop() {
        server.stop();
    }
}
