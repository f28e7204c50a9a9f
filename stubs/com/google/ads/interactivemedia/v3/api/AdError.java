// Stand-in for the IMA SDK's ad error.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    /**
     * Strings here; the IMA SDK uses enums for type and code.
     */
    private final String errorType;
    private final String errorCode;
    private final int errorCodeNumber;

    public AdError(String errorType, String errorCode, int errorCodeNumber, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorCodeNumber = errorCodeNumber;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCodeNumber;
    }
}
