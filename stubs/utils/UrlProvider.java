// Stand-in for the Fyber SDK's internal request model (utils.UrlProvider): builds the URL a request goes to.
package utils;

public interface UrlProvider {
    String buildUrl();
}
