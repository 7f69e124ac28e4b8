/*
 * Opens a buffered stream for a uri, from a local path or over HTTP; the caller must close it.
 */
package cn.daltevex.lib.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the stream of a picture: file:// from the file system, http(s) over HttpURLConnection.
 */
public class ImageDownloader {

    private static final String FILE_PREFIX = "file://";

    public InputStream download(String uri, Object extra) throws IOException {

        if (uri.startsWith(FILE_PREFIX)) {
            return new BufferedInputStream(new FileInputStream(uri.substring(FILE_PREFIX.length())));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        // Connecting may take up to 5 s and each read may wait up to 20 s before an exception is
        // thrown.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(20000);
        return new BufferedInputStream(connection.getInputStream(), 32 * 1024);
    }
}
