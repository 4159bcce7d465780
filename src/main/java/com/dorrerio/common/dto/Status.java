/*
 * Mutable outcome record for a call: an HTTP-style status, a message and an error text. In the
 * tests, getScheduleList reports 200 with a message when no slot falls in the window. It reports
 * 500 with the exception text in error when the call fails.
 */
package com.dorrerio.common.dto;

public class Status {
    private int code;
    private int httpStatus;
    private String message;
    private String error;

    /**
     * The only constructor, so all four values must be given at creation.
     */
    public Status(int code, int httpStatus, String message, String error) {
        this.code = code;
        this.httpStatus = httpStatus;
        this.message = message;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
