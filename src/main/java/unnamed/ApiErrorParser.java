package unnamed;

import org.json.JSONObject;

import retrofit2.Response;

public class ApiErrorParser {
    /**
     * Builds an ErrorInfo from a failed response. Details fall back to a fixed text when the body
     * is absent or is not JSON with the expected keys.
     */
    public static ErrorInfo parseError(Response<?> response) {
        ErrorInfo errorInfo = new ErrorInfo();

        // Try to set the error message from the response
        try {
            String errorBody = response.errorBody().string();
            JSONObject errorJson = new JSONObject(errorBody);

            // An empty "detail" falls through to "code". A missing key makes getString throw,
            // which lands in the generic message.
            if (!errorJson.getString("detail").isEmpty()) {
                errorInfo.setDetails(errorJson.getString("detail"));
            } else {
                errorInfo.setDetails(errorJson.getString("code"));
            }
        } catch (Exception e) {
            // No parsable error from the response, just set a generic message.
            errorInfo.setDetails("Unknown Error Occurred");
        }

        // Try to set the error type
        try {
            errorInfo.setCode(response.code());
            errorInfo.setMessage(response.message());
        } catch (NullPointerException e) {
            // A null response reaches this point, and the result is an ErrorInfo with nothing set.
            return new ErrorInfo();
        }

        return errorInfo;
    }
}
