package net.ellazo;

/**
 * A failure reported by the app backend, with the backend's string code and message.
 */
public class ApiException extends RuntimeException {

    private final String code;
    private final String message;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public String getStringCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
