// Stand-in for the Fyber SDK's internal HTTP request (utils.HttpRequest): a GET through OkHttp; its content is the
// body of a successful answer.
package utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private Map<String, String> parameters;
    private String content;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest forUrl(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest withParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public HttpRequest execute() throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) throw new IOException("Bad URL: " + url);
        HttpUrl.Builder target = parsed.newBuilder();
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                target.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(target.build()).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            content = response.body().string();
        }
        return this;
    }

    public Object getContent() {
        return content;
    }
}
