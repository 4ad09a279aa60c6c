/*
 * Holds the state of one ad request for an ad-position key: its priority, status, cancel flag,
 * retry policy, and a sequence number taken from the shared registry when it is constructed. A
 * RequestTask does the work and reports either success or an error code. The error code decides
 * whether the request is cancelled and, through getDelaySeconds, how long the manager waits before
 * scheduling it again. handleResult then either removes the request from the manager or resubmits
 * it at LOW priority while the retry policy allows.
 */
package com.ralrobex.spaceplus.adsdk.request;

import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.ralrobex.spaceplus.adsdk.cache.AdCacheManager;
import com.ralrobex.spaceplus.adsdk.cache.AdKey;

public class AdRequest {
    private static final String TAG = AdHelper.TAG;

    /**
     * 广告位key
     */
    private String key;

    private Priority priority = Priority.NORMAL;
    private RequestTask task;
    /**
     * 请求结果
     */
    private Status status = Status.FAILURE;

    /**
     * Once set, this flag is never cleared, and handleResult then drops the request instead of
     * retrying it.
     */
    private boolean cancelled;

    private Integer sequence;
    private RetryPolicy retryPolicy;

    /**
     * -100 means no error code has been recorded yet. It keeps the request uncancelled and gives a
     * zero delay in getDelaySeconds.
     */
    private int errorCode = -100;
    private long delaySeconds;

    public AdRequest(String key) {
        this.key = key;
        // Each constructor draws a new sequence, so a newer request for the same key differs from
        // the one stored in the registry. submit relies on this to detect a replacement.
        this.sequence = AdRequestManager.getInstance().getRegistry().nextSequence();
        retryPolicy = new RetryPolicy();
    }

    public AdRequest(String key, int maxRetry) {
        this.key = key;
        this.sequence = AdRequestManager.getInstance().getRegistry().nextSequence();
        // maxRetry caps how many times handleResult may resubmit after a failure; the other
        // constructor leaves retries effectively unlimited.
        retryPolicy = new RetryPolicy(maxRetry);
    }

    public String getKey() {
        return key;
    }

    /**
     * 取消策略：错误码不在下列范围内时取消请求
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // Cancellation is one-way: a later code from the list below does not undo an earlier
        // cancel.
        switch (errorCode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 13:
            case 1000:
            case -1:
            case -100://未设置
            case 1002:
                break;
            default:
                cancel();
                break;
        }
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public synchronized void setStatus(Status result) {
        this.status = result;
    }

    public void setTask(RequestTask task) {
        this.task = task;
        // This back-link lets the task report its result to this request. The task must be set
        // before submit, which hands getTask() to the executors.
        this.task.request = this;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public Integer getSequence() {
        return sequence;
    }

    /**
     * The delay is recomputed from the latest error code on every call and stored for toString.
     * For example, code 0 with one cached ad for the key gives 600 seconds, code 1 gives 60, an
     * unset code gives 0, and 1002 gives 30 unless the key maps to
     * APPLOCK_RESULT_AD_KEY_POSITION1, which gives 1800.
     */
    public long getDelaySeconds() {
        switch (errorCode) {
            case 0:
            case 13:
                delaySeconds = 30;
                if (AdCacheManager.getInstance().getCachedCount(key) > 0) {
                    delaySeconds = 10 * 60; // 当前已缓存广告，延迟 10 分钟
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 1000:
            case -1:
                delaySeconds = 60;
                break;
            case -100:// 未设置
                delaySeconds = 0;
                break;
            default:
                delaySeconds = 30;
                break;
        }
        if (errorCode == 1002) {
            // 延迟
            if (AdKey.APPLOCK_RESULT_AD_KEY_POSITION1.equals(AdKey.fromAdId(key))) {
                delaySeconds = 30 * 60;
            }
        }
        Log.d(TAG, "广告位 key=" + getKey() + ",request.mSequence=" + getSequence() + " 请求等待執行時間= " + delaySeconds);
        return delaySeconds;
    }

    /**
     * The task calls this after setting SUCCESS or FAILURE; a RUNNING status falls through with no
     * action.
     */
    public void handleResult() {
        switch (status) {
            /**
             * 请求失败，进入等待，<br>
             * 判断重试策略，不需要重试或已取消时，直接从请求池移除
             * 否则重新入池，延迟等待一段时间后，再次请求
             */
            case FAILURE:
            case PAUSE:
                /**
                 * 判断是否需要重试
                 */
                if (!retryPolicy.shouldRetry() || cancelled) {
                    AdRequestManager.getInstance().removeRequest(this);
                } else {
                    setPriority(Priority.LOW);
                    Log.d(TAG, "广告位 key=" + getKey() + ",request.mSequence=" + getSequence() + " 请求需要重试，重新入队");
                    // Resubmitting keeps the same sequence, so submit matches the registry entry
                    // and does not cancel it. LOW priority sorts the request behind queued tasks
                    // of higher priority.
                    AdRequestManager.getInstance().submit(this);
                }
                break;
            /**
             * 请求成功，直接从请求池里面移除请求
             */
            case SUCCESS:
                AdRequestManager.getInstance().removeRequest(this);
                break;
        }
    }

    public RequestTask getTask() {
        return task;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Synchronized together with setStatus, so a reader on another thread sees the latest status.
     */
    public synchronized boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    @Override
    public String toString() {
        return "Request{" +
                "priority=" + priority +
                ", task=" + task +
                ", result=" + status +
                ", failedPeriodic=" + delaySeconds +
                '}';
    }

    /**
     * Declaration order matters because comparePriority uses ordinal: IMMEDIATE ranks highest and
     * LOW lowest.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public enum Status {
        /**
         * 请求成功
         */
        SUCCESS,
        /**
         * 请求失败
         */
        FAILURE,
        /**
         * 请求执行中
         */
        RUNNING,
        /**
         * 不能发起请求
         */
        PAUSE
    }
}
