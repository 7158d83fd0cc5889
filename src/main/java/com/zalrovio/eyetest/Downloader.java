/*
 * Fetches a URL over HTTP and hands back the whole response body, as raw bytes or as text.
 */
package com.zalrovio.eyetest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**
     * Returns null for any status other than 200; otherwise copies the body into memory in
     * 1024-byte chunks, so the whole response is held at once.
     */
    byte[] download(String address) throws IOException {
        URL url = new URL(address);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int size;
            // Stops as soon as read returns 0 or -1.
            while ((size = in.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
            out.close();
            return out.toByteArray();
        } finally {
            // Runs on every exit, including the null return and any IOException.
            connection.disconnect();
        }
    }

    public String downloadText(String address) throws IOException {
        byte[] response = download(address);
        // Decodes with the platform default charset; any status but 200 gives the empty text.
        return response == null ? "" : new String(response);
    }
}
