/*
 * Fetches a URL with a blocking GET, reads the whole body into memory and parses it as one JSON
 * object, giving null instead of throwing on any failure.
 */
package belvotro.cookbook.lib.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JsonFetcher {
    /**
     * GETs the url and parses the body; null on any failure.
     */
    public JSONObject fetchObject(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // For an error status such as 404, getInputStream throws, and the outer catch
                // turns that into null.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the response names, and a body
                // that is not a JSON object throws and so gives null.
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                // Runs on success and failure alike, after the return value has been built.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
