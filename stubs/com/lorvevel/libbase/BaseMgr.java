// Stands in for the chip vendor's manager base (libbase AAR): sends a manager's commands over
// its device's host one at a time, matches each response to its command, and gives up on a
// command after a timeout. A response's data starts with a status byte (0 is success).
package com.lorvevel.libbase;

import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseMgr<L> implements AbstractHost.HostListener {
    private static final long TIMEOUT_MS = 5000;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "LorvevelMgrTimer");
        thread.setDaemon(true);
        return thread;
    });

    protected static final class Stage {
        public final String name;
        public final int opcode;
        public final byte[] data;

        Stage(String name, int opcode, byte[] data) {
            this.name = name;
            this.opcode = opcode;
            this.data = data;
        }
    }

    protected final String mTargetAddr;
    protected final AbstractHost mHost;
    protected final LinkParam mLinkParam;
    protected final LorvevelLogger mLogger = LorvevelLogger.getInstance();
    protected final Map<String, L> mListeners = new ConcurrentHashMap<>();
    private final ArrayDeque<Stage> mStages = new ArrayDeque<>();
    private Stage mCurrent;
    private ScheduledFuture<?> mTimeout;
    private boolean mStopWhenFail;

    protected BaseMgr(String targetAddr, AbstractHost host, LinkParam linkParam) {
        mTargetAddr = targetAddr;
        mHost = host;
        mLinkParam = linkParam;
        host.addHostListener(this);
    }

    public void addListener(String tag, L listener) {
        mListeners.put(tag, listener);
    }

    public void setMgrStopWhenFail(boolean stopWhenFail) {
        mStopWhenFail = stopWhenFail;
    }

    public void destroy() {
        mHost.removeHostListener(this);
        synchronized (mStages) {
            mStages.clear();
            mCurrent = null;
            cancelTimeout();
        }
        mListeners.clear();
    }

    protected void enqueue(String stageName, int opcode, byte[] data) {
        synchronized (mStages) {
            mStages.add(new Stage(stageName, opcode, data));
            if (mCurrent == null) {
                sendNext();
            }
        }
    }

    private void sendNext() {
        mCurrent = mStages.poll();
        if (mCurrent == null) {
            return;
        }
        final Stage stage = mCurrent;
        mLogger.d(getClass().getSimpleName(), "send " + stage.name);
        mTimeout = TIMER.schedule(() -> onStageTimeout(stage), TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (!mHost.send(AbstractHost.TYPE_CMD, stage.opcode, stage.data)) {
            cancelTimeout();
            failStages("link is not open");
        }
    }

    private void cancelTimeout() {
        if (mTimeout != null) {
            mTimeout.cancel(false);
            mTimeout = null;
        }
    }

    private void onStageTimeout(Stage stage) {
        synchronized (mStages) {
            if (mCurrent != stage) {
                return;
            }
            mLogger.e(getClass().getSimpleName(), "timeout " + stage.name);
            if (mStopWhenFail) {
                mStages.clear();
            }
            mCurrent = null;
        }
        for (L listener : mListeners.values()) {
            notifyTimeout(listener);
        }
        synchronized (mStages) {
            if (mCurrent == null) {
                sendNext();
            }
        }
    }

    private void failStages(String reason) {
        mStages.clear();
        mCurrent = null;
        for (L listener : mListeners.values()) {
            notifyStopped(listener, reason);
        }
    }

    @Override
    public void onHostConnected() {
    }

    @Override
    public void onHostDisconnected() {
        synchronized (mStages) {
            cancelTimeout();
            if (mCurrent != null || !mStages.isEmpty()) {
                failStages("link closed");
            }
        }
    }

    @Override
    public void onHostPacket(byte type, int opcode, byte[] data) {
        if (type == AbstractHost.TYPE_NOTIFY) {
            handleNotify(opcode, data);
            return;
        }
        Stage stage;
        synchronized (mStages) {
            stage = mCurrent;
            if (type != AbstractHost.TYPE_RESP || stage == null || stage.opcode != opcode) {
                return;
            }
            cancelTimeout();
        }
        byte status = data.length > 0 ? data[0] : (byte) 0xFF;
        byte[] payload = new byte[Math.max(0, data.length - 1)];
        System.arraycopy(data, Math.min(1, data.length), payload, 0, payload.length);
        try {
            handleResponse(stage, status, payload);
            if (status == 0) {
                for (L listener : mListeners.values()) {
                    notifyRespSuccess(listener, stage.name);
                }
            }
        } catch (RuntimeException e) {
            mLogger.e(e);
        }
        synchronized (mStages) {
            if (mCurrent == stage) {
                sendNext();
            }
        }
    }

    protected abstract void handleResponse(Stage stage, byte status, byte[] payload);

    protected void handleNotify(int opcode, byte[] data) {
    }

    protected void notifyTimeout(L listener) {
    }

    protected void notifyStopped(L listener, String reason) {
    }

    protected void notifyRespSuccess(L listener, String stageName) {
    }

    protected static int u16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    protected static String text(byte[] data, int offset) {
        return new String(data, offset, data.length - offset, java.nio.charset.StandardCharsets.UTF_8);
    }
}
