/*
 * Keeps two lazily created OkHttp clients and builds Request objects for form, raw text, JSON,
 * empty-body and GET calls. One client has per-phase timeouts for cloud calls; the other has a
 * short whole-call limit for address lookups. The builders only assemble requests, so the caller
 * sends them with one of the clients and handles the response. stringMD5 produces the hex
 * signature text through MD5Generator.
 */
package com.sylarex.openSystemSdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared OkHttp clients and the request builders the cloud tasks use. Callers execute the
 * requests themselves, off the main thread.
 */
public class OkHttpUtil {

    /**
     * The open-system cloud API that every widget task posts its signed JSON to.
     */
    private static final String OPEN_API_URL = "https://open.vendor.example/openSystem/api";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Both clients are null until their getter first runs; the static synchronized getters lock
     * the class, so concurrent first calls still create only one instance of each.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpClient okHttpClientForGetIP;

    /**
     * The client for all cloud requests, created on first use.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // These limits apply to each phase separately, and OkHttp sets no whole-call limit by
            // default, so a slow but steady response can take longer than 15 seconds overall.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * The client for the server address lookups. A whole call, name lookup included, is limited
     * to 5 seconds, so a lookup that cannot reach its server fails quickly and the other lookup
     * or the defaults take over.
     */
    public static synchronized OkHttpClient getOkHttpClientForGetIP() {
        if (okHttpClientForGetIP == null) {
            // Connect, read and write keep OkHttp's defaults, but the 5 second call limit caps the
            // whole exchange regardless of them.
            okHttpClientForGetIP = new OkHttpClient.Builder()
                    .callTimeout(5, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClientForGetIP;
    }

    /**
     * A POST of the map's entries as form fields.
     */
    public static Request getKeyMapRequest2(String url, Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        // Fields go in the map's iteration order, so a HashMap gives no fixed field order;
        // FormBody URL-encodes both names and values.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    /**
     * A POST of an already encoded form text, such as "a=1&b=2".
     */
    public static Request getTextRequest(String url, String text) {
        // The text is sent as given and is not encoded again, so the caller must already have
        // escaped any values.
        return new Request.Builder().url(url).post(RequestBody.create(FORM, text)).build();
    }

    /**
     * A POST of the JSON text to the open-system cloud API.
     */
    public static Request getPostJsonRequest3(String json) {
        // The JSON media type names UTF-8, so the string is encoded as UTF-8 bytes.
        return new Request.Builder().url(OPEN_API_URL).post(RequestBody.create(JSON, json)).build();
    }

    /**
     * A POST with an empty body, for endpoints that take everything from the URL.
     */
    public static Request getPostNullParameter(String url) {
        // OkHttp rejects a POST without a body, so an empty form body stands in for one.
        return new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
    }

    public static Request requestByGet(String url) {
        // A GET carries no body; any parameters must already be in the URL.
        return new Request.Builder().url(url).get().build();
    }

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits, used to sign cloud requests.
     */
    public static String stringMD5(String text) {
        try {
            // Every Java platform must provide MD5, so the catch only turns the checked exception
            // into an unchecked one.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException; the digest is always 16 bytes, hence 32 hex
            // digits.
            return MD5Generator.bytes2String(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
