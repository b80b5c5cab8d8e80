// Stands in for the chip vendor's result codes of a request (Lorvevel SDK).
package com.lorvevel.sdk.api.utils;

public enum LorvevelStatusCode {
    STATUS_SUCCESS,
    STATUS_FAIL,
    STATUS_CANCEL,
    STATUS_TIMEOUT
}
