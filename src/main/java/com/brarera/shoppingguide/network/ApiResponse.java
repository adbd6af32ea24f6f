/*
 * Generic envelope that Gson reads around each answer. T is the shape of data, set per endpoint in
 * ApiService, and callers check status before they touch data.
 */
package com.brarera.shoppingguide.network;

/**
 * The API's answer: status 0 is success, msg says what went wrong otherwise.
 */
public class ApiResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
