// Stand-in for the Fyber SDK's virtual currency error under its obfuscated name (bk.a_2).
package bk;

public class a_2 {
    public enum Kind { ERROR_INVALID_RESPONSE, ERROR_INVALID_RESPONSE_SIGNATURE, SERVER_RETURNED_ERROR }

    private final Kind kind;
    private final String errorCode;
    private final String errorMessage;

    public a_2(Kind kind, String errorCode, String errorMessage) {
        this.kind = kind;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Kind sl() {
        return kind;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
