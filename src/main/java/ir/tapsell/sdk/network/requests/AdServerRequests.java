package ir.tapsell.sdk.network.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import ir.tapsell.sdk.TapsellStorage;
import ir.tapsell.sdk.ads.AdItem;
import ir.tapsell.sdk.log.ExceptionLogger;
import ir.tapsell.sdk.models.responseModels.AdListResponse;
import ir.tapsell.sdk.utils.AdListUtils;
import ir.tapsell.sdk.utils.TaskRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's requests to the ad server, whose base URL is the setting {@link #SERVER_PROPERTY}, and
 * to the media and tracker URLs that its ads name.
 */
public class AdServerRequests {
    public static final String SERVER_PROPERTY = "ir.tapsell.sdk.server";
    /**
     * Used for both the connect and the read timeout, each counted on its own.
     */
    private static final int TIMEOUT_MILLIS = 15_000;

    /**
     * The server answered, but not with a list of ads.
     */
    public static class BrokenAnswerException extends Exception {
        BrokenAnswerException(String message) {
            super(message);
        }
    }

    /**
     * Asks the server for the zone's ads, with app key, user id and, unless the user limited ad
     * tracking, the advertising id. Returns the available ones in random order.
     *
     * @throws IOException when the server cannot be reached
     */
    public static <T extends AdItem> List<T> fetchAds(Context context, String zoneId, Class<T> type)
            throws IOException, BrokenAnswerException {
        TapsellStorage storage = TapsellStorage.getInstance();
        StringBuilder query = new StringBuilder();
        appendQuery(query, "appKey", storage.loadAppKey(context));
        appendQuery(query, "userId", storage.loadAppUserId(context));
        if (!storage.loadLimitAdTracking(context))
            appendQuery(query, "advertisingId", storage.loadAdvertisingId(context));
        // The first '&' becomes '?', e.g. "&appKey=k&userId=u" gives "/ads/z?appKey=k&userId=u".
        // With no values the query stays empty and no '?' is added.
        String url = server() + "/ads/" + encode(zoneId) + query.toString().replaceFirst("^&", "?");

        // A status other than 200 has already been turned into BrokenAnswerException by this call.
        String body = new String(readBytes(url), StandardCharsets.UTF_8);
        AdListResponse<T> response;
        try {
            // The parameterized type makes Gson build ads of the caller's class T instead of
            // generic maps.
            response = new Gson().fromJson(body, TypeToken.getParameterized(AdListResponse.class, type).getType());
        } catch (JsonParseException e) {
            throw new BrokenAnswerException("Broken answer from the ad server: " + e.getMessage());
        }
        // Gson returns null for an empty body, so an empty answer lands here too.
        if (response == null || response.getAds() == null)
            throw new BrokenAnswerException("The ad server's answer holds no ad list");
        // Unavailable ads are removed before the shuffle, so only available ones come back.
        AdListUtils.extractUnavailable(context, response);
        AdListUtils.shuffle(response);
        return response.getAds();
    }

    /**
     * Posts a report of the suggestion ("filled" or "done") to the server in the background.
     */
    public static void sendReport(UUID suggestionId, String report) {
        try {
            // A missing server setting is caught here on the caller's thread and only logged; the
            // request itself is queued.
            send("POST", server() + "/reports/" + encode(String.valueOf(suggestionId)) + "/" + report);
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * Requests the URL in the background; the answer is not read.
     */
    static void send(final String method, final String url) {
        // All requests share the single TaskRunner thread, so they run one after another in the
        // order posted.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod(method);
                    // The connection is lazy: asking for the status is what actually sends the
                    // request.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }
        });
    }

    /**
     * Reads the whole answer to a GET of the URL.
     *
     * @throws IOException when it cannot be read, or the answer is not 200 OK
     */
    public static byte[] readBytes(String url) throws IOException, BrokenAnswerException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 0 and 0 mean no speed cap and no share-of-time limit.
        copy(url, out, 0, 0);
        return out.toByteArray();
    }

    /**
     * Downloads the URL into the file, at most kilobytesPerSecond (0 for no cap), and transferring
     * during at most percentage % of the time it takes (0 for no limit).
     */
    public static void download(String url, File file, int kilobytesPerSecond, int percentage)
            throws IOException, BrokenAnswerException {
        File parent = file.getParentFile();
        // The exists check keeps mkdirs, which returns false for a folder already there, from
        // failing here.
        if (parent != null && !parent.exists() && !parent.mkdirs())
            throw new IOException("Cannot create " + parent);
        try (OutputStream out = new FileOutputStream(file)) {
            copy(url, out, kilobytesPerSecond, percentage);
        } catch (IOException | BrokenAnswerException e) {
            // The stream is closed before this runs, so the partial file can be deleted and no
            // truncated file is left behind.
            file.delete();
            throw e;
        }
    }

    private static void copy(String url, OutputStream out, int kilobytesPerSecond, int percentage)
            throws IOException, BrokenAnswerException {
        HttpURLConnection connection = open(url);
        try {
            int code = connection.getResponseCode();
            // Any other status, such as 204 or 404, writes nothing and counts as a broken answer.
            if (code != HttpURLConnection.HTTP_OK)
                throw new BrokenAnswerException("The server answered " + code + " to " + url);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            // Taken after the status is known, so the cap times only the body.
            long start = System.nanoTime();
            long total = 0;
            while (true) {
                long readStart = System.nanoTime();
                int count = in.read(buffer);
                if (count < 0)
                    break;
                out.write(buffer, 0, count);
                total += count;
                long pause = 0;
                if (kilobytesPerSecond > 0)
                    pause = start + total * 1_000_000_000L / (kilobytesPerSecond * 1024L) - System.nanoTime();
                if (percentage > 0 && percentage < 100)
                    pause = Math.max(pause, (System.nanoTime() - readStart) * (100 - percentage) / percentage);
                if (pause > 0)
                    Thread.sleep(pause / 1_000_000L, (int) (pause % 1_000_000L));
            }
        } catch (InterruptedException e) {
            // The flag is set again so code up the stack still sees the interrupt.
            Thread.currentThread().interrupt();
            throw new IOException("Download interrupted", e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A connection that gives up when the server does not answer in time, so that one lost request
     * does not hold up the SDK's background work.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /**
     * Read on every request, so a change to the property applies to the next one.
     */
    private static String server() throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null)
            throw new IOException("No ad server is set in " + SERVER_PROPERTY);
        return server;
    }

    private static void appendQuery(StringBuilder query, String name, String value) throws IOException {
        // A null value leaves the parameter out; an empty one is sent as "name=".
        if (value != null)
            query.append('&').append(name).append('=').append(encode(value));
    }

    private static String encode(String value) throws IOException {
        // Form encoding: a space becomes '+'. UTF-8 is always supported, so the checked exception
        // does not arise.
        return URLEncoder.encode(value, "UTF-8");
    }
}
