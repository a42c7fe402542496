// Stand-in for the Fyber SDK's "ad not available" reason, under the scrambled name the code imports.
package adstatus;

public class AdUnavailableReason {
}
