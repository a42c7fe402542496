package ads.request;

/**
 * Data an ad network hands back with a request's result
 */
public class AdNetworkData {
}
