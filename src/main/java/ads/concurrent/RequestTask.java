package ads.concurrent;

import android.support.annotation.NonNull;

import utils.HttpRequest;
import app.util.LogStubsKt;
import utils.StringUtils;
import utils.UrlProvider;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Acts as an async task for server request operations
 *
 * @param <V>
 *         the return type of {@link #parseResponse(HttpRequest)}
 */
public abstract class RequestTask<V> implements Runnable, Callable<V> {

    protected boolean retryOnError = true;

    /**
     * Target URL, taken from {@link UrlProvider#buildUrl()} when not given
     */
    private String url;

    /**
     * Optional request parameters
     */
    private Map<String, String> params;

    /**
     * The request model
     */
    protected UrlProvider request;

    protected RequestTask(@NonNull UrlProvider request) {
        this.request = request;
    }

    protected RequestTask(@NonNull UrlProvider request, Map<String, String> parameters) {
        this.request = request;
        params = parameters;
    }

    protected RequestTask(@NonNull String url, Map<String, String> parameters) {
        this.url = url;
        params = parameters;
    }

    @Override
    public void run() {
        // As a Runnable the result is dropped; only IOExceptions reach handleError, and other
        // failures are just logged.
        try {
            doRequest();
        } catch (IOException e) {
            LogStubsKt.logError(getLogTag(), "An error occurred");
            handleError(e);
        } catch (Exception e) {
            LogStubsKt.logError(getLogTag(), "An error occurred");
        }
    }

    @Override
    public V call() throws com.fyber.exceptions.a_2, IOException {
        // With retryOnError set, an IOException becomes handleError's return value; otherwise it
        // reaches the caller. a_2 always propagates.
        if (retryOnError) {
            try {
                return doRequest();
            } catch (IOException e) {
                LogStubsKt.logError(getLogTag(), "An error occurred");
                return handleError(e);
            }
        } else {
            return doRequest();
        }
    }

    private V doRequest() throws com.fyber.exceptions.a_2, IOException {
        // When shouldSend is false nothing is sent and null is returned, not handleError's value.
        if (shouldSend()) {
            // The URL is built on the first send and kept, so later runs reuse it. A task made
            // from a URL string has no request model, so that URL must be non-empty.
            if (StringUtils.isNullOrEmpty(url)) {
                url = request.buildUrl();
            }
            LogStubsKt.logInfo(getLogTag(), "sending request to " + url);
            return parseResponse(HttpRequest.forUrl(url).withParameters(params).execute());
        }

        return null;
    }

    protected abstract V parseResponse(HttpRequest oracle) throws com.fyber.exceptions.a_2, IOException;

    /**
     * Provides the return value to an error during request
     *
     * @param ioe
     *         the exception that originated the request failure
     *
     * @return the value expected while error handling
     */
    protected abstract V handleError(IOException ioe);

    /**
     * @return the tag used for logging
     */
    protected abstract String getLogTag();

    /**
     * Checks if the task is good to go
     *
     * @return always true, unless overridden
     */
    protected boolean shouldSend() {
        return true;
    }

}
