package com.brarovan.dxsp.downutil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connections for the download threads: each one reads its own byte range of the file.
 */
public class Download {

    /** A GET connection for bytes start..end (inclusive) of url. */
    public static HttpURLConnection createHttpURLConnection(URL url, int start, int end) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        return connection;
    }
}
