// Stand-in for the IronSource (Supersonic) SDK's error under the second scrambled name the code imports.
package mediation.error;

public class RewardedVideoError extends errors.RewardedVideoError {
    public RewardedVideoError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
