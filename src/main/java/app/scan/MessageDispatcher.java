/*
 * Routes Android Handler messages to one of five behaviours picked by the kind fixed at
 * construction, casting target to the object that behaviour works on. Kind 0 matches an IPC reply
 * to a pending request in a RequestTracker by arg1, then completes or fails it from the reply
 * Bundle. Kind 1 cancels a ScanResult that is still current or next in a CircleQueryListener, and
 * kind 2 delivers or clears ResultEvents. Kind 3 rotates, crops and decodes a camera frame,
 * reports the outcome and mapped points to a result handler, then reposts the preview callback.
 * Any other kind refreshes a ScanController. Because target is cast per branch, a kind paired with
 * the wrong target type makes handleMessage throw ClassCastException.
 */
package app.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class   MessageDispatcher implements Handler.Callback {
    /**
     * Selects the branch in handleMessage; 0 to 3 have their own cases and every other value falls
     * to the ScanController branch.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on; its type depends on kind, e.g. RequestTracker
     * for 0 and decode.FrameProcessor for 3.
     */
    public final Object target;


    public MessageDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returning true marks the message consumed, while false lets the Handler fall back to its own
     * handleMessage. Kinds 0 and 3 return true on every path; kinds 1, 2 and the default return
     * false for what codes they do not act on.
     */
    @Override
    public final boolean handleMessage(Message message){
            switch(this.kind){
                case 0: {
                    // arg1 carries the request id used as the key into the tracker's request map.
                    int arg1 = message.arg1;
                    StringBuilder logLine ;
                    // Level 3 is Log.DEBUG, so the log string is built only when debug logging is
                    // enabled for this tag.
                    if (Log.isLoggable("MessengerIpcClient", 3)) {
                        logLine = new StringBuilder(38);
                        logLine.append("Received response to request: ");
                        logLine.append(arg1);
                        String resp = logLine.toString();
                        Log.d("MessengerIpcClient", resp);
                    }

                    // target must be the RequestTracker that holds the outstanding requests.
                    RequestTracker rq = (RequestTracker)this.target;
                    PendingRequest request_;
                    // Lookup and removal happen under the tracker's monitor, so a reply matches at
                    // most one pending request; a second reply with the same id finds nothing,
                    // logs a warning and is still reported as handled.
                    synchronized(rq){
                        request_ = (PendingRequest) rq.requests.get(arg1);
                        if (request_ == null) {
                            StringBuilder sb = new StringBuilder(50);
                            sb.append("Received response for unknown request: ");
                            sb.append(arg1);
                            String s = sb.toString();
                            Log.w("MessengerIpcClient", s);
                            return true;
                        }

                        rq.requests.remove(arg1);
                        // checkIdle runs after the removal and while the lock is still held, so it
                        // sees the map without this request.
                        rq.checkIdle();
                    }

                    // The request is completed outside the synchronized block, after it has left
                    // the map.
                    Bundle data = message.getData();
                    // A reply flagged unsupported fails the request whatever its type.
                    if (data.getBoolean("unsupported", false)) {
                        request_.fail(new MessengerException("Not supported by GmsCore", null));
                        return true;
                    }

                    // Type 0 is a one-way request: it succeeds with a null Bundle only when the
                    // reply carries ack, and fails otherwise. Every other type completes with the
                    // nested data Bundle.
                    switch(request_.requestType){
                        case 0:
                            if (data.getBoolean("ack", false)) {
                                request_.complete((Bundle)null);
                            } else {
                                request_.fail(new MessengerException("Invalid response to one way request", null));
                            }
                            return true;
                        default:
                            Bundle data_ = data.getBundle("data");
                            // A missing data Bundle becomes Bundle.EMPTY, so a two-way request is
                            // never completed with null.
                            if (data_ == null) {
                                data_ = Bundle.EMPTY;
                            }
                            request_.complete(data_);
                            return true;
                    }
                }

                case 1:
                    // Only what 0 is handled; other codes return false so the Handler can process
                    // them.
                    if (message.what != 0) {
                        return false;
                    } else {
                        queries.CircleQueryListener circle_list = (queries.CircleQueryListener)this.target;
                        records.ScanResult res = (records.ScanResult)message.obj;
                        // The identity check under the listener's lock cancels the result only if
                        // it is still the current or next one, so a message about an outdated
                        // result does nothing.
                        synchronized (circle_list.lock) {
                            if ((records.ScanResult)circle_list.current == res
                                    || (records.ScanResult)circle_list.next == res) {
                                circle_list.cancel(res, 2);
                            }
                        }

                        return true;
                    }

                case 2: {
                        int what = message.what;
                        events.ResultListener listener = (events.ResultListener)this.target;
                        // what 1 hands the event to the listener and consumes the message; what 2
                        // clears the event from the listener's manager yet still returns false, as
                        // does any other code.
                        if (what == 1) {
                            events.ResultEvent res_evn = (events.ResultEvent) message.obj;
                            listener.deliver(res_evn);
                            return true;
                        } else if (what == 2) {
                            events.ResultEvent evn = (events.ResultEvent)message.obj;
                            listener.manager.clear(evn);
                        }

                        return false;
                }
                case 3:{
                        int what = message.what;
                        decode.FrameProcessor fp = (decode.FrameProcessor)this.target;
                        // Two command codes are compared against message.what: the first runs a
                        // full decode of the attached FrameTask, the second only reposts the
                        // preview callback.
                        final int cmd = 2131363014;
                        final int cmd2 = 2131363018;
                        if (what == cmd) {
                           decode.FrameTask frmTsk = (decode.FrameTask)message.obj;
                           long start = System.currentTimeMillis();
                           // Use the framing rectangle as the region of interest.
                           frmTsk.cropRect = fp.framingRect;
                           // source stays null when the task has no crop rectangle, which skips
                           // decoding so that a not-found message is sent.
                           barcode.LuminanceSource source = null;
                                frames.LumaFrame frm_v = frmTsk.frame;
                                Rect reg = frmTsk.cropRect;
                                if (reg != null) {
                                    byte[] frm_data = frm_v.data;
                                    int orient_angl = frmTsk.rotation;
                                    int frm_w = frm_v.width;
                                    int frm_h = frm_v.height;
                                    // Rotate the frame
                                    frames.LumaFrame rot_frm;
                                    byte[] det_rot_frm;
                                    // Rotation angles other than 90, 180 and 270, including 0,
                                    // keep the original frame.
                                    switch(orient_angl) {
                                        case 0:
                                        default:
                                            rot_frm = frm_v;
                                            break;
                                        case 90:
                                            // For 90 degrees the output is read column by column
                                            // from the bottom row up, a clockwise turn that swaps
                                            // width and height; e.g. a 4x2 frame becomes 2x4, and
                                            // its first two output bytes are source indexes 4 and
                                            // 0.
                                            det_rot_frm = new byte[frm_w * frm_h];
                                            int nRotFmInex = 0;

                                            for(int cIdx = 0; cIdx < frm_w; ++cIdx) {
                                                for(int rIdx = frm_h - 1; rIdx >= 0; --rIdx) {
                                                    det_rot_frm[nRotFmInex++] = frm_data[rIdx * frm_w + cIdx];
                                                }
                                            }

                                            rot_frm = new frames.LumaFrame(det_rot_frm, frm_h, frm_w);
                                            break;
                                        case 180:
                                            // 180 degrees is the byte array reversed, keeping
                                            // width and height.
                                            det_rot_frm = new byte[frm_w * frm_h];
                                            int nIndex = det_rot_frm.length - 1;

                                            for(int i = 0; i < det_rot_frm.length; ++i) {
                                                det_rot_frm[nIndex--] = frm_data[i];
                                            }

                                            rot_frm = new frames.LumaFrame(det_rot_frm, frm_w, frm_h);
                                            break;
                                        case 270:
                                            // 270 degrees walks the columns the same way as the 90
                                            // case but fills the array from its end backwards,
                                            // giving the counter-clockwise turn, again with width
                                            // and height swapped.
                                            byte[] rotData = new byte[frm_w * frm_h];
                                            int nIndexr = rotData.length - 1;

                                            for(int j = 0; j < frm_w; ++j) {
                                                for(int i = frm_h - 1; i >= 0; --i) {
                                                    rotData[nIndexr--] = frm_data[i * frm_w + j];
                                                }
                                            }

                                            rot_frm = new frames.LumaFrame(rotData, frm_h, frm_w);
                                    }

                                    // crop
                                    det_rot_frm = rot_frm.data;
                                    // The crop is taken from the rotated frame, so the rectangle
                                    // must lie inside the rotated width and height; e.g. left 10,
                                    // top 5 and a rotated width of 480 start copying at byte 2410,
                                    // then each row advances by 480.
                                    int cp_rct_w = reg.width();
                                    int cp_rct_h = reg.height();
                                    int top = reg.top;
                                    byte[] croppedData = new byte[cp_rct_w * cp_rct_h];
                                    int dataIndex = reg.left + top * rot_frm.width;

                                    for(int row = 0; row < cp_rct_h; ++row) {
                                        System.arraycopy(det_rot_frm, dataIndex, croppedData, row * cp_rct_w, cp_rct_w);
                                        dataIndex += rot_frm.width;
                                    }

                                    // wrap the cropped bytes as the source
                                    source = new barcode.LuminanceSource(croppedData, cp_rct_w, cp_rct_h, cp_rct_w, cp_rct_h);
                                }

                                // decode the source
                                barcode.ScanResultHolder scanRes = null;
                                if(source != null) {
                                    // The decoder belongs to the frame processor and is reused for
                                    // every frame.
                                    decode.BarcodeScanner det = fp.scanner;
                                    barcode.LuminanceSource byte_src = source;
                                    barcode.BinaryBitmap image = det.binarize(byte_src);
                                    barcode.ScanReader reader = det.reader;
                                    // The points list is cleared before the decode, so the mapping
                                    // step below sees only entries added after this call.
                                    det.points.clear();
                                    if (reader != null) {
                                        try {
                                            if (reader.hints == null) {
                                                reader.setHints(null);
                                            }

                                            // Any exception from decode counts as no barcode, and
                                            // the reader is reset in every case so state from this
                                            // frame does not carry into the next.
                                            scanRes = reader.decode(image);
                                        } catch (Exception ignored) {
                                            scanRes = null;
                                        } finally {
                                            reader.reset();
                                        }
                                    } else {
                                        try {
                                            reader.setHints(null);
                                            scanRes = reader.decode(image);
                                        } catch (Exception ignored) {
                                            scanRes = null;
                                        } finally {
                                            reader.reset();
                                        }
                                    }
                                }

                            // Outcomes go to the processor's result handler; when it is null the
                            // frame is still decoded but nothing is sent, and the preview callback
                            // is still reposted.
                            Handler handler = fp.resultHandler;
                            String TAG = "l";

                            if (scanRes != null) {
                                Log.d(TAG, "Found barcode in " + (System.currentTimeMillis() - start) + " ms");
                                if (handler != null) {
                                    decode.ScanOutput output = new decode.ScanOutput();
                                    output.result = scanRes;
                                    output.task = frmTsk;
                                    // The found message carries a ScanOutput that pairs the
                                    // decoded result with its frame task, plus an empty data
                                    // Bundle.
                                    Message message_ = Message.obtain(handler, 2131363016, output);
                                    message_.setData(new Bundle());
                                    message_.sendToTarget();
                                }
                            } else if (handler != null) {
                                // A miss sends just the code, with no payload.
                                Message.obtain(handler, 2131363015).sendToTarget();
                            }

                            if (handler != null) {
                               // Map the detected points back into frame coordinates.
                               decode.BarcodeScanner dBG = fp.scanner;
                               ArrayList<barcode.ResultPoint> from_dbg = dBG.points;
                               ArrayList<barcode.ResultPoint> to_dbg = new ArrayList(from_dbg);
                               int from_sz = to_dbg.size();
                               ArrayList<barcode.ResultPoint> dst_dbg = new ArrayList(from_sz);
                               Iterator itr = to_dbg.iterator();
                               while(itr.hasNext()) {
                                  barcode.ResultPoint ptT = (barcode.ResultPoint)itr.next();
                                  // Scale is fixed at 1, so a point only shifts by the crop
                                  // offset; when mirrored, x is also flipped against the unrotated
                                  // frame width, e.g. x 20 with crop left 100 in a 640-wide frame
                                  // maps to 640 - 120 = 520.
                                  float scale_val = 1.0F;
                                  float margin_val = (float) frmTsk.cropRect.left;
                                  float margin_val2 = (float) frmTsk.cropRect.top;
                                  if (frmTsk.mirrored) {
                                     margin_val = (float) frm_v.width - (ptT.x * scale_val + margin_val);
                                     margin_val2 = ptT.y * scale_val + margin_val2;
                                  } else {
                                     margin_val = ptT.x * scale_val + margin_val;
                                     margin_val2 = ptT.y * scale_val + margin_val2;
                                  }

                                  dst_dbg.add(new barcode.ResultPoint(margin_val, margin_val2));
                               }
                               // The mapped points are sent whenever a handler exists, whether or
                               // not a barcode was found.
                               Message.obtain(handler, 2131363017, dst_dbg).sendToTarget();
                            }
                            // hand the preview callback back to the camera thread
                            fp.cameraManager.handler.post(new camera.ScanRunnable(fp.cameraManager, fp.previewCallback, 0));

                            return true;
                        } else if (what == cmd2) {
                            // The second command skips decoding and posts the same ScanRunnable
                            // that follows a decode.
                            fp.cameraManager.handler.post(new camera.ScanRunnable(fp.cameraManager, fp.previewCallback, 0));
                            return true;
                        }

                        // Other what values are still reported as handled.
                        return true;
                    }


                // Every kind outside 0 to 3 lands here and treats target as a ScanController; only
                // what 1 triggers a refresh.
                default: {
                        int what = message.what;
                        camera.ScanController ref = (camera.ScanController)this.target;
                        if (what == 1) {
                            ref.refresh();
                            return true;
                        }
                        return false;
                    }
            }
    }
}
