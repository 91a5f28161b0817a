// Part of the replacement for Fast Android Networking (see AndroidNetworking): a failed request,
// with a detail word (connectionError, responseFromServerError or parseError), the HTTP status code
// (0 without an answer) and the answer's body.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;
    private final String errorBody;

    /**
     * No getErrorCode in this stub, unlike the library; the code is only in the message.
     */
    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail + " " + errorCode, cause);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
