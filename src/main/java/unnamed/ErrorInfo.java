/*
 * Mutable holder for an error's numeric code, message and details. Until they are set, the code is
 * 0, the message is a generic unknown-error text and the details are empty.
 */
package unnamed;

public class ErrorInfo {
    private int code;
    private String message = "Unknown Error Occurred";
    private String details = "";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
