/*
 * Turns Request objects into Apache HttpClient requests and the replies into typed Response
 * objects. For each call, execute looks up the request class's ApiServiceMeta for URL and method
 * and reads field entries by reflection. It fills {$name} placeholders, then builds a query
 * string, form, multipart or raw-file body. It sends the request with a fresh DefaultHttpClient
 * and decodes the bytes, optionally through a registered ResponseDecrypter, as JSON or as a
 * BytesResponse. A non-200 status becomes an ApiException carrying the parsed ApiError, and every
 * failure is rethrown without wrapping.
 */
package com.pingan.jkframe.api;

import com.google.common.base.Charsets;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.pingan.jkframe.request.BytesResponse;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.ByteUtil;
import com.pingan.jkframe.util.CollectionUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ApiServiceClient {

    /**
     * Null parts are dropped when joining query parameters.
     */
    private static final Joiner joiner = Joiner.on("&").skipNulls();

    /**
     * Milliseconds used for both the connect and read timeouts; zero or less keeps the HttpClient
     * defaults.
     */
    private final int timeout;
    private final Gson gson;
    /**
     * When null, error bodies are not parsed and non-200 replies always carry INTERNAL_ERROR.
     */
    private final Class<? extends ApiError> errorType;
    /**
     * Keyed by decrypter name; a request picks its decrypter here by name.
     */
    private Map<String, ResponseDecrypter> decrypters;

    public ApiServiceClient(Gson gson) {
        this(gson, 0);
    }

    public ApiServiceClient(Gson gson, int timeout) {
        this(gson, timeout, null);
    }

    public ApiServiceClient(Gson gson, int timeout, Class<? extends ApiError> errorType) {
        this.decrypters = Maps.newConcurrentMap();
        this.gson = gson;
        this.timeout = timeout;
        this.errorType = errorType;
    }

    /**
     * Moves the non-empty ApiField entries out of the list into the URL, so the body builders that
     * run later no longer see them; url "/a" with id=5 and an empty name yields "/a?id=5".
     */
    private static String appendQueryString(String url, List<FieldEntry> fields) {
        String queryString = buildQueryString(fields, true);
        return queryString != null ? url + "?" + queryString : url;
    }

    /**
     * Only UrlWildcastField entries fill placeholders, and a name with no matching field becomes
     * empty; "/user/{$id}/info" with id=42 gives "/user/42/info".
     */
    private String replacePathParams(String url, List<String> names, List<FieldEntry> fields) {
        Map<String, String> paramMap = Maps.newHashMap();
        for (FieldEntry fe : fields) {
            if (fe.getFieldType() == UrlWildcastField.class) {
                paramMap.put(fe.getName(), fe.getValue());
            }
        }
        for (String name : names) {
            String value = paramMap.get(name) == null ? "" : paramMap.get(name);
            url = url.replace("{$" + name + "}", value);
        }
        return url;
    }

    /**
     * Takes only ApiField entries with a non-empty, URL-encoded value ("a b" becomes "a+b");
     * appendUrl true removes each used entry from the list, and null is returned when none
     * qualify.
     */
    private static String buildQueryString(List<FieldEntry> fields, boolean appendUrl) {
        List<String> params = Lists.newArrayList();
        for (Iterator<FieldEntry> iterator = fields.iterator(); iterator.hasNext();) {
            FieldEntry field = iterator.next();
            if (field.getFieldType() == ApiField.class) {
                if (StringUtil.isNullOrEmpty(field.getValue())) {
                    continue;
                }
                params.add(field.getName() + "=" + urlEncode(field.getValue()));
                if (appendUrl) {
                    iterator.remove();
                }
            }
        }
        return params.isEmpty() ? null : joiner.join(params);
    }

    /**
     * Joins every Set-Cookie value with a trailing ";"; no such headers yields an empty string.
     */
    private String getCookies(HttpResponse response) {
        StringBuilder cookieStr = new StringBuilder();
        Header[] headers = response.getHeaders("Set-Cookie");
        for (Header header : headers) {
            cookieStr.append(header.getValue()).append(";");
        }

        return cookieStr.toString();
    }

    private HttpUriRequest createRequest(Request req) {
        // Meta is looked up by request class; a missing entry makes checkNotNull throw with the
        // class name.
        ApiServiceMeta meta = ApiServiceMeta.getApiServiceMeta(req.getClass());
        Preconditions.checkNotNull(meta,
                "can not find api meta, check if the file frame_api_meta.xml has defined it :" + req.getClass().getSimpleName());
        List<FieldEntry> fieldEntries = FieldEntryUtil.getFieldEntries(req);
        String url = meta.getUrl();
        List<String> names = getPlaceholderNames(url);
        if (!names.isEmpty()) {
            url = replacePathParams(url, names, fieldEntries);
        }
        // The debug log below passes false so the field list stays whole for the body builders;
        // the query string is built even when debug logging is off.
        HttpMethod method = meta.getHttpMethod();
        // url & param log for debug
        logDebug(req.getClass().getSimpleName() + ": " + url + "\n" + buildQueryString(fieldEntries, false));

        HttpUriRequest request;
        switch (method) {
            case MULTI_ENTITY:
                HttpPost post = new HttpPost(url);
                post.setEntity(buildMultipartEntity(fieldEntries));
                request = post;
                break;
            case POST_FORM:
                HttpPost formPost = new HttpPost(url);
                try {
                    // Every entry is sent as a form pair, including placeholder and file entries,
                    // because the list is passed whole as NameValuePairs.
                    formPost.setEntity(new UrlEncodedFormEntity(fieldEntries, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    // will not occur
                    throw new IllegalStateException(e);
                }
                request = formPost;
                break;
            case GET:
                // GET carries its ApiField values only in the query string.
                request = new HttpGet(appendQueryString(url, fieldEntries));
                break;
            case PUT:
                // After the query string takes the ApiField entries, only the first remaining
                // entry is checked; if it is a FileField, that file's bytes become the raw body.
                HttpPut put = new HttpPut(appendQueryString(url, fieldEntries));
                if (!fieldEntries.isEmpty()) {
                    FieldEntry entry = fieldEntries.get(0);
                    if (entry.getFieldType() == FileField.class) {
                        put.setEntity(new FileEntity(new File(entry.getValue()), "binary/octet-stream"));
                    }
                }
                request = put;
                break;
            default:
                throw new IllegalStateException("not implemented method:" + method);
        }

        return request;
    }

    /**
     * ApiField entries become UTF-8 text parts and FileField entries become file parts read from
     * the path in the value; entries of any other type are skipped.
     */
    private MultipartEntity buildMultipartEntity(List<FieldEntry> fields) {
        MultipartEntity multipartEntity = new MultipartEntity();
        for (FieldEntry field : fields) {
            if (field.getFieldType() == ApiField.class) {
                try {
                    StringBody stringBody = new StringBody(field.getValue(), Charsets.UTF_8);
                    multipartEntity.addPart(field.getName(), stringBody);
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
            } else if (field.getFieldType() == FileField.class) {
                FileBody fileBody = new FileBody(new File(field.getValue()));
                multipartEntity.addPart(field.getName(), fileBody);
            }
        }
        return multipartEntity;
    }

    private DefaultHttpClient createHttpClient() {
        DefaultHttpClient httpClient;
        if (timeout > 0) {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);
            httpClient = new DefaultHttpClient(httpParameters);
        } else {
            httpClient = new DefaultHttpClient();
        }

        return httpClient;
    }

    private static void logDebug(String msg) {
        if (ApiServiceMeta.isDebug()) {
            LogUtil.i(msg);
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // will not occur
            throw new IllegalStateException(e);
        }
    }

    /**
     * Collects each name between "{$" and the next "}"; "/a/{$id}/b/{$x}" yields ["id", "x"], and
     * an empty "{$}" is skipped.
     */
    private List<String> getPlaceholderNames(String url) {
        List<String> names = Lists.newArrayList();
        int ix = url.indexOf("{$");
        while (ix > 0) {
            int end = url.indexOf("}", ix);
            String name = url.substring(ix + 2, end);
            if (!Strings.isNullOrEmpty(name)) {
                names.add(name);
            }
            ix = url.indexOf("{$", end);
        }
        return names;
    }

    /**
     * A decrypter registered under a name already in use replaces the earlier one.
     */
    public void addResponseDecrypter(ResponseDecrypter decrypter) {
        this.decrypters.put(decrypter.getName(), decrypter);
    }

    public synchronized <REQ extends Request, RES extends Response> RES execute(REQ req) {
        return execute(req, null);
    }

    /**
     * Synchronized on the instance, so calls run one at a time; each call builds a new
     * DefaultHttpClient, so no cookies or connections carry over between calls.
     */
    public synchronized <REQ extends Request, RES extends Response> RES execute(REQ req, Collection<NameValuePair> header) {
        try {
            HttpUriRequest request = createRequest(req);

            if (!CollectionUtil.isNullOrEmpty(header)) {
                for (NameValuePair nameValuePair : header) {
                    request.addHeader(nameValuePair.getName(), nameValuePair.getValue());
                }
            }

            // Unchecked cast: the caller's RES type must match what getResponseClass returns.
            Class<RES> type = (Class<RES>) req.getResponseClass();
            Preconditions.checkNotNull(type, "response type should not be null.");
            DefaultHttpClient httpClient = createHttpClient();
            HttpResponse httpResponse = null;

            ResponseDecrypter decrypter = null;

            httpResponse = httpClient.execute(request);
            HttpEntity entity = httpResponse.getEntity();
            // Only an explicit zero length counts as empty; an unknown length (-1) goes on to be
            // read.
            if (entity.getContentLength() == 0) {
                logDebug(type.getSimpleName() + ": IOException\nstatusLine: " + httpResponse.getStatusLine());
                entity.consumeContent();
                throw new IOException("response is empty. status: " + httpResponse.getStatusLine());
            }

            RES response = null;

            byte[] bytes = EntityUtils.toByteArray(entity);
            // The decrypter is resolved before the status check so error bodies get decrypted too;
            // an empty decrypter name only logs, while an unregistered name makes checkNotNull
            // throw.
            if (req instanceof WithEncryptedResponse) {
                String decrypterName = ((WithEncryptedResponse) req).getResponseDecrypterName();
                if (StringUtil.isNullOrEmpty(decrypterName)) {
                    logDebug(req.getClass().getSimpleName() + " is implements WithEncryptedResponse, but has no decypterName!!! so we ignore it.");
                } else {
                    decrypter = decrypters.get(decrypterName);
                    Preconditions.checkNotNull(decrypter, "could not find decrypter for response:" + type);
                }
            }

            // Any status other than 200 is treated as an error; if the error JSON fails to parse,
            // INTERNAL_ERROR is kept, but a decrypt failure here propagates.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                ApiError error = ApiError.INTERNAL_ERROR;
                if (errorType != null) {
                    String json = ByteUtil.toString(bytes);
                    if (decrypter != null) {
                        json = decrypter.decrypt(json);
                    }
                    try {
                        error = gson.fromJson(json, errorType);
                    } catch (RuntimeException runtimeException) {
                        // ignore
                    }
                }
                logDebug(type.getSimpleName() + ": ApiException\nstatusLine:" + httpResponse.getStatusLine() + "\nerror: " + error.getClass().getSimpleName());
                throw new ApiException(error);
            }

            // for binary response
            if (BytesResponse.class.isAssignableFrom(type)) {
                logDebug(type.getSimpleName() + ": " + bytes.length);
                try {
                    // Binary responses need a public constructor taking byte[], since
                    // getConstructor only finds public ones; any failure becomes INTERNAL_ERROR.
                    response = type.getConstructor(byte[].class).newInstance(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ApiException(ApiError.INTERNAL_ERROR);
                }
            } else {
                String json = ByteUtil.toString(bytes);
                // for encrypted response
                if (decrypter != null) {
                    // A decrypt failure is reported as DECRYPTION_ERROR after logging the
                    // undecrypted text.
                    try {
                        json = decrypter.decrypt(json);
                    } catch (Exception e) {
                        logDebug(type.getSimpleName() + ": " + json);
                        throw new ApiException(ApiError.DECRYPTION_ERROR);
                    }
                }
                logDebug(type.getSimpleName() + ": " + json);
                response = fromJson(json, type);
            }

            // Responses that want cookies receive the joined Set-Cookie string.
            if (response instanceof WithResponseCookies) {
                ((WithResponseCookies) response).setResponseCookies(getCookies(httpResponse));
            }

            return response;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike pass through unchanged, so callers see the
            // original IOException or ApiException.
            throw rethrow(thrown);
        }
    }

    /**
     * Public so other JSON can reuse the same Gson; any parse failure becomes an ApiException with
     * GSON_ERROR.
     */
    public <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            logDebug(type + ": ApiException\ngsonError: " + e.getMessage());
            throw new ApiException(ApiError.GSON_ERROR);
        }
    }

    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception escapes without being declared; the
        // RuntimeException return type only lets callers write "throw rethrow(x)", and the method
        // never returns.
        throw (T) thrown;
    }
}
