// Stands in for the chip vendor's logger (liblogger AAR): passes each line at or above the set
// level to the printers added to it.
package com.lorvevel.liblogger;

import com.lorvevel.liblogger.printer.CallbackPrinter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LorvevelLogger {
    private static final int DEBUG = 1;
    private static final int ERROR = 4;
    private static final LorvevelLogger INSTANCE = new LorvevelLogger();

    private final List<CallbackPrinter> mPrinters = new CopyOnWriteArrayList<>();
    private volatile int mLogLevel = DEBUG;

    public static LorvevelLogger getInstance() {
        return INSTANCE;
    }

    public void addPrinter(CallbackPrinter printer) {
        if (!mPrinters.contains(printer)) {
            mPrinters.add(printer);
        }
    }

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    public void d(String tag, String msg) {
        print(DEBUG, tag, msg);
    }

    public void e(String tag, String msg) {
        print(ERROR, tag, msg);
    }

    public void e(Exception e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        print(ERROR, "Exception", trace.toString());
    }

    private void print(int level, String tag, String msg) {
        if (level < mLogLevel) {
            return;
        }
        for (CallbackPrinter printer : mPrinters) {
            printer.print(tag, msg);
        }
    }
}
