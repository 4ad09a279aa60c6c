/*
 * Base class for the work behind one AdRequest. run marks the request RUNNING and calls the
 * subclass's execute. It then blocks the pool thread for up to three minutes until the subclass
 * calls complete or fail, which set the final status, release the wait, and let the request decide
 * on removal or retry. In the pool queue, tasks sort by request priority, then by sequence.
 */
package com.ralrobex.spaceplus.adsdk.request;

import android.support.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class RequestTask implements Comparable, Runnable {

    @NonNull
    public AdRequest request;
    private CountDownLatch latch;

    public RequestTask() {
        latch = new CountDownLatch(1);
    }

    protected abstract void execute();

    /**
     * Synchronized so that concurrent complete and fail calls do not interleave. handleResult runs
     * on the caller's thread and may resubmit the request.
     */
    private void finish(boolean success) {
        synchronized (this){
            if (latch != null) {
                request.setStatus(success ? AdRequest.Status.SUCCESS : AdRequest.Status.FAILURE);
                latch.countDown();
                request.handleResult();
            }
        }

    }
    public void fail(int errorCode) {
        request.setErrorCode(errorCode);
        finish(false);
    }

    public void complete() {
        finish(true);
    }

    private void resetLatch() {
       latch = new CountDownLatch(1);
    }

    @Override
    public int compareTo(@NonNull Object other) {
        return comparePriority((RequestTask) other);
    }

    //比较优先级 hight > low ，其次根据 sequence 比较 ，sequence 小的优先
    public int comparePriority(@NonNull RequestTask other) {
        AdRequest.Priority left = request.getPriority();
        AdRequest.Priority right = other.request.getPriority();
        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.request.getSequence() -
                        other.request.getSequence() :
                right.ordinal() - left.ordinal();
    }

    @Override
    public void run() {
        request.setStatus(AdRequest.Status.RUNNING);
        execute();
        try {
            if (latch != null) {
                // If neither complete nor fail arrives within three minutes, the thread is freed
                // anyway and the status is left RUNNING.
                latch.await(3, TimeUnit.MINUTES);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // A fresh latch lets the same task instance run again when its request is resubmitted.
            resetLatch();
        }
    }

}
