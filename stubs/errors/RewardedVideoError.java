// Stand-in for the IronSource (Supersonic) SDK's error, under the scrambled name the code imports: cq.b_2, printed as "code: message".
package errors;

public class RewardedVideoError extends cq.b_2 {
    public RewardedVideoError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    @Override
    public String toString() {
        return getErrorCode() + ": " + getErrorMessage();
    }
}
