/*
 * Sends one blocking form POST and returns the status with the body text. Connection and write
 * failures are thrown to the caller. It does network I/O on the calling thread, which Android
 * forbids on the UI thread.
 */
package com.jaltemex.hospitalregister.lib.common;

import com.jaltemex.hospitalregister.lib.common.data.TaskParams;
import com.jaltemex.hospitalregister.lib.common.data.TaskReturn;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetworkHelper {
    /** Posts the params form-encoded to the url; the status and the body come back. */
    public static TaskReturn post(TaskParams params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are joined as k=v&k=v with UTF-8 percent-encoding, and their order follows the
        // HashMap, so it is unspecified. A null value makes URLEncoder.encode throw.
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUrlString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Closing the output stream completes the request body before the status is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // Statuses of 400 and above are read from the error stream, because getInputStream throws
        // for them. getErrorStream can return null, which leaves the buffer empty.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            // Reads in 4 KB chunks until read returns -1; the body is always decoded as UTF-8.
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            in.close();
        }
        connection.disconnect();
        return new TaskReturn(code, buffer.toString("UTF-8"));
    }
}
