package ads.request;

import java.util.Map;

/**
 * Represents a Callback that is notified of a request's result
 */
public interface ResultCallback {

	/**
	 * To be called when the request is finished, so the results can be known
	 */
	void onResult(String id, String message, AdNetworkData adNetworkData, Map<String, String> extras);
}
