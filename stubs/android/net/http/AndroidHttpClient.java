/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer ships: an HTTP
 * client with the given user agent. The request goes out through HttpURLConnection and the answer
 * comes back as Apache HttpCore's response and entity types, which the callers read.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

public final class AndroidHttpClient {
    private final String mUserAgent;

    private AndroidHttpClient(String userAgent) {
        mUserAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /**
     * Unlike the platform AndroidHttpClient, this follows redirects, as HttpURLConnection does by
     * default, and it never sends a request's entity.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) request.getURI().toURL().openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setRequestProperty("User-Agent", mUserAgent);
        for (Header header : request.getAllHeaders()) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        int code = connection.getResponseCode();
        // This always says HTTP/1.1, whatever version the server answered with; the platform
        // client reports the real version.
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(body);
            entity.setContentLength(connection.getContentLengthLong());
            entity.setContentType(connection.getContentType());
            response.setEntity(entity);
        }
        return response;
    }

    /** Connections are not pooled, so nothing stays open. */
    public void close() {
    }
}
