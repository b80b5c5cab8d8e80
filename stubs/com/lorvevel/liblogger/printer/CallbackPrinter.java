// Stands in for the chip vendor's callback printer (liblogger AAR): hands each log line to the
// app's callback.
package com.lorvevel.liblogger.printer;

public class CallbackPrinter {
    public interface ILogCallback {
        void outputLog(String message);
    }

    private final ILogCallback mCallback;

    public CallbackPrinter(ILogCallback callback) {
        mCallback = callback;
    }

    public void print(String tag, String msg) {
        mCallback.outputLog(tag + ": " + msg);
    }
}
