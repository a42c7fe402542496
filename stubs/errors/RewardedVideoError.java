// Stand-in for the IronSource (Supersonic) SDK's error, under the scrambled name the code imports.
package errors;

public class RewardedVideoError {
    private final int errorCode;
    private final String errorMessage;

    public RewardedVideoError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
