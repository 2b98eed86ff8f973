/*
 * Packs several unrelated helpers into one class whose four untyped fields primary, secondary,
 * lock and state take a different meaning for each constructor, which records it in kind. Kind 0
 * is a process-wide IPC client made by getInstance that queues PendingRequests into a
 * RequestTracker. Kind 2 reacts to a billing override result, kind 6 writes a Writable through a
 * logging stream, kind 7 divides a flow-control window among stream writers and flushes them, and
 * kind 8 holds result columns for a grid and filters their row numbers. Other methods manage a
 * lazily started HandlerThread or build a v_2 from registration parts. Each method casts the
 * fields to the types its constructor stored, so it must be called on an instance made by the
 * matching constructor.
 */
package app.scan;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import billing.BillingOverrideClient;
import billing.BillingOverrideStatus;
import billing.BillingReporter;

import buffers.Buffer;

import counters.FlushCounter;

import grid.GridCell;

import logging.ThreadLog;

import com.google.android.gms.common.api.internal.q0_2;
import com.google.android.gms.common.api.internal.r0_2;
import com.google.android.gms.common.api.internal.v_2;
import com.google.android.gms.common.api.internal.w_2;
import com.google.android.gms.common.internal.L_2;
import com.google.android.gms.internal.ads.zzcel;
import com.google.android.gms.internal.ads.zzfqf;
import com.google.android.gms.internal.cloudmessaging.zze;
import com.google.android.gms.internal.play_billing.zzej;
import com.google.android.gms.tasks.Task;

import overlay.OverlayException;

import streams.CloseableStream;
import streams.LogStream;
import streams.Writable;

import transport.StreamFlusher;
import transport.StreamGroup;
import transport.StreamState;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ProcessingHelper implements zzej, Writable, decode.CameraRunner {

    /**
     * Shared kind-0 client, created lazily by getInstance.
     */
    public static ProcessingHelper instance = null;
    public static  ProcessingHelper overrideInstance = null;
    /**
     * Names the constructor that built the instance; toString branches on it, and the other
     * methods depend on it through their casts.
     */
    public final int kind;
    /**
     * primary, secondary, lock and state hold whatever each constructor puts there, e.g. a
     * Context, executor, RequestTracker and 1 for kind 0, or a StreamGroup, StreamFlusher,
     * connection StreamState and 65535 for kind 7.
     */
    public Object primary;
    public Object secondary;
    public int state;
    public Object lock;

    /**
     * Both paths end with state 0, a fresh lock object and no thread yet, the starting point
     * obtainLooper expects; kind 11 just skips the explicit null assignments.
     */
    public ProcessingHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                state = 0;
                lock = new Object();
                return;
            default:
                primary = null;
                secondary = null;
                state = 0;
                lock = new Object();
                return;
        }
    }

    /**
     * Sets only kind; the other fields keep their Java defaults of null and 0.
     */
    public ProcessingHelper(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Synchronized on the class so that concurrent first calls create one instance, backed by a
     * scheduled executor with one core thread whose threads come from a factory named
     * MessengerIpcClient.
     */
    public static synchronized ProcessingHelper getInstance(Context context) {
        if (instance == null) {
            zze.zza();
            instance = new ProcessingHelper(context,
                    Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1,
                    new threads.NamedThreadFactory("MessengerIpcClient", 0))));
        }
        return instance;
    }

    /**
     * Kind 6 wraps the output in a LogStream built from the stored logger, level and offset, lets
     * the Writable in primary write through it, and closes the sink even if that write throws; the
     * caller's stream is flushed only after a successful write.
     */
    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        int offset = this.state;
        Logger logger = (Logger)this.lock;
        Level level = (Level)this.secondary;
        LogStream logstream = new LogStream(outputStream, logger, level, offset);
        CloseableStream closeablestream = logstream.sink;

        try {
            ((Writable)this.primary).writeTo(logstream);
        } finally {
            closeablestream.close();
        }
        outputStream.flush();
    }

    /**
     * Kind 2 failure path: a TimeoutException is reported with 114, anything else with 107, both
     * with 28 and OVERRIDE_FAILED, and the fallback Runnable in secondary then runs in either
     * case.
     */
    @Override
    public void zza(Throwable th) {
        BillingReporter reporter = (BillingReporter) this.lock;
        if (th instanceof TimeoutException) {
            reporter.report(114, 28, BillingOverrideClient.OVERRIDE_FAILED);
            com.google.android.gms.internal.play_billing.zze.zzm("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            reporter.report(107, 28, BillingOverrideClient.OVERRIDE_FAILED);
            com.google.android.gms.internal.play_billing.zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }

        ((Runnable)secondary).run();
    }

    /**
     * Kind 0 IPC client: lock starts as a RequestTracker bound to this helper, and the application
     * Context is kept rather than the one passed in.
     */
    public ProcessingHelper(Context context, ScheduledExecutorService executor) {
        kind = 0;
        lock =  new RequestTracker(this);
        state = 1;
        secondary = executor;
        primary = context.getApplicationContext();
    }

    /**
     * Kind 1 stores the three slots in primary, secondary and lock and the slot count in state.
     */
    public ProcessingHelper(  slots.Slot slotParams,
                              slots.Slot slotFlags,
                              slots.Slot slotStatus,
                              int totalSlots) {
        kind = 1;

        this.primary = slotParams;
        this.secondary = slotFlags;
        this.lock = slotStatus;
        this.state = totalSlots ;
    }

    /**
     * Kind 2 billing callback: code is kept in state for the success report, onOverride receives
     * the override status, and fallback runs when no override applies or the call fails.
     */
    public ProcessingHelper(BillingReporter reporter, int code, Consumer onOverride, Runnable fallback) {
        kind = 2;
        this.state = code;
        this.primary = onOverride;
        this.secondary = fallback;
        this.lock = reporter;
    }

    /**
     * Kind 2 success path: a positive value becomes an override status that is reported with 105
     * and the stored code, then passed to the consumer; zero or a negative value runs the fallback
     * instead and reports nothing.
     */
    @Override
    public void zzb(Object obj) {
        int intValue = ((Integer) obj).intValue();
        if (intValue > 0) {
            BillingReporter reporter = (BillingReporter) this.lock;
            BillingOverrideStatus status = BillingOverrideClient.create(intValue, "Billing override value was set by a license tester.");
            reporter.report(105, this.state, status);
            ((Consumer) this.primary).accept(status);
            return;
        }
        ((Runnable) this.secondary).run();
    }

    /**
     * Kind 3 records the layout params, the zzE result, the parent ViewGroup and the view's index
     * in it before removing the view, since indexOfChild returns -1 once the view is gone. A
     * missing or non-ViewGroup parent throws OverlayException before anything is removed.
     */
    public ProcessingHelper(com.google.android.gms.internal.ads.zzcel zzcel) throws OverlayException {
        this.kind = 3;

        this.secondary = zzcel.getLayoutParams();
        ViewParent parent = zzcel.getParent();
        this.primary = zzcel.zzE();

        if (parent != null && (parent instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) parent;

            this.lock =  viewGroup;
            this.state = viewGroup.indexOfChild(zzcel.zzF());
            viewGroup.removeView(zzcel.zzF());
            zzcel.zzaq(true);
            return;
        } else {
            throw new OverlayException("Could not get the parent of the WebView for an overlay.");

        }
    }

    /**
     * Kind 8: the column table gets columnCount + 2 slots, e.g. 5 columns give 7, and state keeps
     * the column count that toString uses to walk all slots.
     */
    public ProcessingHelper(GridCell metadata, layout.BoundingBox box) {
        kind = 8;
        primary = metadata;
        int count = state = metadata.columnCount;
        lock = box;
        secondary = new columns.ResultColumn[count + 2];
    }

    /**
     * Normalizes every cell, aligns rows with the grid metadata, then walks the cells between the
     * box's top and bottom edge on the indicator's side and nulls those whose row numbers break
     * the ascending sequence. A null column is ignored.
     */
    public void adjustRowNumbers(columns.ResultColumn column) {
        if (column != null) {
            layout.IndicatorColumn indicator = (layout.IndicatorColumn) column;
            GridCell[] cells = (GridCell[]) indicator.cells;
            for (GridCell cell : cells) {
                if (cell != null) {
                    cell.normalize();
                }
            }
            GridCell metadata = (GridCell) primary;
            indicator.alignRows(cells, metadata);
            layout.BoundingBox box = (layout.BoundingBox) indicator.box;
            boolean leftSide = indicator.leftSide;
            barcode.ResultPoint top = leftSide ? box.topLeft : box.topRight;
            barcode.ResultPoint bottom = leftSide ? box.bottomLeft : box.bottomRight;
            int index = indicator.indexForRow((int) top.y);
            int lastIndex = indicator.indexForRow((int) bottom.y);
            int previousRow = -1;
            int run = 0;
            int maxRun = 1;
            // Drop cells whose row numbers do not fit the running sequence.
            for (; index < lastIndex; index++) {
                GridCell cell = cells[index];
                if (cell != null) {
                    int rowNumber = cell.row;
                    int diff = rowNumber - previousRow;
                    // A repeated row number lengthens the current run; run lengths feed maxRun,
                    // which widens how far back later jumps are checked.
                    if (diff == 0) {
                        run++;
                    } else {
                        // A step of exactly one moves to the next row and records the longest run
                        // seen so far.
                        if (diff == 1) {
                            maxRun = Math.max(maxRun, run);
                            previousRow = cell.row;
                        } else {
                            // A backward step, a row number at or above metadata.row, or a jump
                            // larger than the index is discarded outright.
                            if (diff < 0 || rowNumber >= metadata.row || diff > index) {
                                cells[index] = null;
                                continue;
                            }
                            // Larger jumps are scaled by maxRun - 2 when runs exceed two cells,
                            // e.g. a jump of 2 with maxRun 4 checks 4 cells back; the cell
                            // survives only if the scaled jump is below the index and every cell
                            // in that range is empty.
                            if (maxRun > 2) {
                                diff *= maxRun - 2;
                            }
                            boolean found = diff >= index;
                            for (int back = 1; back <= diff && !found; back++) {
                                found = cells[index - back] != null;
                            }
                            if (found) {
                                cells[index] = null;
                                continue;
                            }
                            previousRow = cell.row;
                        }
                        // Both kept cases start a new run of one.
                        run = 1;
                    }
                }
            }
        }
    }

    /**
     * The messages passed to L_2 name the requirements: primary and secondary must be set, lock
     * must hold the holder, and its c key must not be null. The v_2 is built from a q0_2 given
     * this helper, the holder and state, and an r0_2 given this helper and the key.
     */
    public v_2 build() {
        L_2.a("Must set register function", (w_2) primary != null);
        L_2.a("Must set unregister function", (w_2) secondary != null);
        L_2.a("Must set holder", (com.google.android.gms.common.api.internal.q_2) lock != null);
        com.google.android.gms.common.api.internal.o_2 key = ((com.google.android.gms.common.api.internal.q_2) lock).c;
        L_2.j(key, "Key must not be null");
        return new v_2(new q0_2(this, (com.google.android.gms.common.api.internal.q_2) lock, state), new r0_2(this, key));
    }

    /**
     * Creates CameraThread and its Handler on first use, under lock. state works as an open flag:
     * with state 0 and no Handler it throws IllegalStateException, and once primary holds a
     * Handler later calls do nothing.
     */
    public void ensureThreadStarted() {
        Object obj2 = this.lock;
        synchronized (obj2) {
            if ((Handler) this.primary == null) {
                if (this.state > 0) {
                    this.secondary = new HandlerThread("CameraThread");
                    ((HandlerThread) this.secondary).start();
                    this.primary = new Handler(((HandlerThread) this.secondary).getLooper());
                    return;
                }
                throw new IllegalStateException("CameraThread is not open");
            }

        }
    }

    /**
     * state counts obtainLooper calls. At state 0 a missing thread is created as LooperProvider
     * with its looper wrapped in a zzfqf kept in secondary, while an existing thread has waiters
     * on lock woken; a nonzero state requires the thread to exist. e.g. a third call sees state 2
     * and returns the same looper.
     */
    public Looper obtainLooper() {
        Object obj2 = this.lock;
        Looper looper;
        synchronized (obj2) {
            if (this.state == 0) {
                if (((HandlerThread)this.primary) == null) {
                    ThreadLog.debug("Starting the looper thread.");
                    HandlerThread handlerThread = new HandlerThread("LooperProvider");
                    this.primary = handlerThread;
                    handlerThread.start();
                    this.secondary = new zzfqf(((HandlerThread) this.primary).getLooper());
                    ThreadLog.debug("Looper thread started.");
                } else {
                    ThreadLog.debug("Resuming the looper thread");
                    obj2.notifyAll();
                }
            } else {
                L_2.j((HandlerThread)this.primary, "Invalid state: handlerThread should already been initialized.");
            }
            this.state++;

            looper = ((HandlerThread) this.primary).getLooper();
        }
        return looper;
    }

    /**
     * ensureThreadStarted re-enters the same monitor, which Java allows, so starting the thread
     * and posting happen as one step.
     */
    public void postRunnable(Runnable runnable) {
        Object obj2 = this.lock;
        synchronized (obj2) {
            ensureThreadStarted();
            ((Handler)this.primary).post(runnable);
        }
    }

    /**
     * Synchronized on the helper; if the current tracker refuses the request, a new RequestTracker
     * replaces it in lock and receives the request. The returned Task comes from the request's own
     * task source.
     */
    public synchronized Task enqueueRequest(PendingRequest pendingRequest) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            StringBuilder logLine = new StringBuilder(9);
            logLine.append("Queueing ");
            logLine.append(pendingRequest.toString());
            String s = logLine.toString();
            Log.d("MessengerIpcClient", s);
        }

        if (!((RequestTracker) this.lock).enqueue(pendingRequest)) {
            RequestTracker requestTracker = new RequestTracker(this);
            this.lock = requestTracker;
            requestTracker.enqueue(pendingRequest);
        }

        return pendingRequest.taskSource.getTask();
    }


    /**
     * A null stream means a connection-level update: the shared window in lock grows and all
     * writers are rebalanced. Otherwise only that stream's window grows, it writes up to the
     * smaller of its own window and its controller's shared window, and a flush follows if
     * anything was written.
     */
    public void updateWindow(StreamState stream, int windowSize) {
        if (stream == null) {
            ((StreamState)this.lock).incrementWindow(windowSize);
            this.flushWriters();
        } else {
            stream.incrementWindow(windowSize);
            FlushCounter counter = new FlushCounter();
            int allowed = Math.min(stream.window, ((StreamState) stream.controller.lock).window);

            stream.writeBytes(allowed, counter);
            if (counter.count > 0) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    ((StreamFlusher)this.secondary).flush();
                } catch (IOException ioException) {
                    throw new RuntimeException(ioException);
                }
            }
        }
    }

    /**
     * Splits the connection window in lock among active streams in rounds, offering each remaining
     * stream ceil(limit / size), capped by what it can send minus what it was already granted.
     * e.g. a window of 100 over three streams offers 34 each; a stream needing 10 takes 10, and
     * the next round offers the remaining 22 as 11 to each of the other two.
     */
    public void flushWriters() {
        StreamGroup writerFlow =   (StreamGroup)this.primary;
        StreamState[] streamArr = writerFlow.getActiveStreams();
        // Shuffling means no fixed stream always gets the first share when the window runs short.
        Collections.shuffle(Arrays.asList(streamArr));
        int size = streamArr.length;
        int limit = ((StreamState)this.lock).window;

        int split;
        while(size > 0 && limit > 0) {
            split = (int)Math.ceil((float)limit / size);
            int top = 0;

            for(int j = 0; j < size && limit > 0; ++j) {
                StreamState stream = streamArr[j];
                int nPos = stream.window;
                int streamBuffSize = (int)stream.pending.size;

                int granted = Math.min(limit, Math.min(Math.max(0, Math.min(nPos,
                        streamBuffSize)) - stream.allocated, split));
                if (granted > 0) {
                    stream.allocated += granted;
                    limit -= granted;
                }

                int remaining = Math.max(0, Math.min(stream.window, (int)stream.pending.size));
                if (remaining - stream.allocated > 0) {
                    // Streams still short of their sendable amount are moved to the front of the
                    // array for the next round; size then shrinks to their count.
                    streamArr[top++] = stream;
                }
            }

            size = top;
        }

        // After allocation every active stream writes its grant and the grant is cleared, and one
        // flush covers all the writes.
        FlushCounter counter = new FlushCounter();

        for(StreamState active : writerFlow.getActiveStreams()) {
            active.writeBytes(active.allocated, counter);
            active.allocated = 0;
        }

        if (counter.count > 0) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ((StreamFlusher)this.secondary).flush();
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
        }
    }



    /**
     * Writes the whole buffer at once when nothing is queued and the window allows it. Otherwise,
     * if nothing is queued, it sends what fits without end of stream, appends the buffer's
     * remaining size to pending and ORs the end-of-stream flag into the stream; e.g. a window of
     * 100 and a 250-byte buffer send 100 bytes now.
     */
    public void writeBuffered(boolean writeBufferDone, StreamState currentStream, Buffer buffer2, boolean flushAfter) {
        checks.Checks.requireParameter(buffer2, "source");
        // The sendable amount is the smaller of the stream's window and the connection window held
        // by its controller.
        int canSend = Math.min(currentStream.window, ((StreamState)currentStream.controller.lock).window);
        Buffer pending = currentStream.pending;
        boolean hasPending = pending.size > 0L;
        int frmLen = (int)buffer2.size;

        if (!hasPending && canSend >= frmLen) {
            currentStream.write(frmLen, buffer2, writeBufferDone);
        } else {
            if (!hasPending && canSend > 0) {
                currentStream.write(canSend, buffer2, false);
            }
            pending.append((int) buffer2.size, buffer2);
            currentStream.endOfStream = writeBufferDone | currentStream.endOfStream;
        }

        if (flushAfter) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                ((StreamFlusher)this.secondary).flush();
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
        }
    }

    /**
     * Kind 8 prints one line per codeword, each column shown as row|value or as a blank cell; the
     * line count comes from slot 0, or from the last slot when slot 0 is empty. Other kinds use
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 8: {
                columns.ResultColumn[] table = (columns.ResultColumn[]) this.secondary;
                columns.ResultColumn first = table[0];
                int count = this.state;
                if (first == null) {
                    first = table[count + 1];
                }
                try (Formatter formatter = new Formatter()) {
                    for (int i = 0; i < ((GridCell[]) first.cells).length; i++) {
                        formatter.format("CW %3d:", Integer.valueOf(i));
                        for (int col = 0; col < count + 2; col++) {
                            columns.ResultColumn entry = table[col];
                            if (entry == null) {
                                formatter.format("    |   ");
                            } else {
                                GridCell cell = ((GridCell[]) entry.cells)[i];
                                if (cell == null) {
                                    formatter.format("    |   ");
                                } else {
                                    formatter.format(" %3d|%3d", Integer.valueOf(cell.row), Integer.valueOf(cell.value));
                                }
                            }
                        }
                        formatter.format("%n");
                    }
                    return formatter.toString();
                }
            }
            default:
                return super.toString();
        }
    }


    /**
     * Kind 6 keeps the Writable, logger, level and offset that writeTo passes to LogStream.
     */
    public ProcessingHelper(Writable tmp, Logger logger, Level level, int n) {
        kind = 6;

        this.primary = tmp;
        this.lock = logger;
        this.secondary = level;
        this.state = n;
    }

    /**
     * Kind 7 starts with a connection window of 65535, kept in state and in a StreamState created
     * for this helper and stored in lock, which flushWriters divides among the streams.
     */
    public ProcessingHelper(StreamGroup group, StreamFlusher flusher){
        kind = 7;

        this.primary = group;
        this.secondary = flusher;
        this.state = 0xffff;
        this.lock = new StreamState(this, 0, 0xffff, null);
    }
}
