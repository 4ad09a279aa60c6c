/*
 * A singleton that accepts AdRequests, keeps at most one per key in a RequestRegistry, and
 * dispatches each request's task to a thread pool. IMMEDIATE requests run at once on a cached
 * pool. All other requests wait out their delay on a scheduler and then enter a two-thread pool,
 * whose priority queue orders tasks through RequestTask.compareTo. While paused, requests for keys
 * outside the preload set are marked PAUSE instead of being run.
 */
package com.ralrobex.spaceplus.adsdk.request;

import android.os.Process;
import android.util.Log;

import com.ralrobex.spaceplus.adsdk.AdHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdRequestManager {
    private static final String TAG = AdHelper.TAG;

    /**
     * Thirty core threads are used only to wait out each request's delay before its task is handed
     * to requestPool.
     */
    private static ScheduledExecutorService scheduler;
    public static final ExecutorService requestPool;

    private RequestRegistry registry;
    private ExecutorService executor;
    private static ExecutorService instantPool;
    //暂停请求
    private volatile boolean paused = false;

    private AdRequestManager() {
        this.executor = requestPool;
        this.registry = new RequestRegistry();
    }

    public static AdRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    static {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>();
        // Two fixed threads with an unbounded PriorityBlockingQueue: tasks beyond the two running
        // ones wait sorted by RequestTask.compareTo. Every queued element must be Comparable,
        // which RequestTask is.
        requestPool = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, queue, new NamedThreadFactory("RequestThread-"));
        scheduler = Executors.newScheduledThreadPool(30);
        instantPool = Executors.newCachedThreadPool(new NamedThreadFactory("InstantRequestThread-"));

    }

    /**
     * With the holder idiom, the instance is created on the first getInstance call, after the
     * static block has already built the pools.
     */
    private static class SingletonHolder {
        private static AdRequestManager instance = new AdRequestManager();
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        private String mNamePrefix;

        public NamedThreadFactory(String namePrefix) {
            mNamePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, mThreadNumber.getAndIncrement(), mNamePrefix);
        }
    }

    private static class PriorityThread extends Thread {
        public PriorityThread(Runnable target, int threadNumber, String namePrefix) {
            super(target);
            setName(namePrefix + threadNumber);
        }

        @Override
        public void run() {
            // Lowers each pool thread to background scheduling priority before it runs its work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private boolean isSameSequence(AdRequest request, AdRequest cacheRequest) {
        // True when no request is registered for the key, or when the registered one has the same
        // sequence, as a resubmitted request does.
        return  cacheRequest == null || cacheRequest.getSequence().equals(request.getSequence());
    }


    /**
     * 是否停止请求
     */
    private boolean isStopped(String requestKey) {
        // Preload keys from AdKey bypass the pause.
        return paused && !RequestRegistry.isExcluded(requestKey);
    }

    /**
     * 根据广告位key查找请求池中的请求
     */
    public AdRequest findRequest(String key) {
        return registry.get(key);
    }

    public void submit(final AdRequest request) {
        AdRequest cacheRequest = findRequest(request.getKey());
        // A different request already holds this key. If it is mid-run, the new one is dropped
        // without being registered. Otherwise the old one is marked cancelled, so handleResult
        // will not retry it.
        if (!isSameSequence(request, cacheRequest)) {
            if (cacheRequest.isRunning()) {
                Log.d(TAG, "广告位 key=" + cacheRequest.getKey() + ",cacheRequest.mSequence=" + cacheRequest.getSequence() + " 正在请求中,," +
                        "request.mSequence=" + request.getSequence() + "同一时刻不能再次请求 ");
                return;
            }
            cacheRequest.cancel();
            Log.d(TAG, "广告位 key=" + request.getKey() + "有新的请求,缓存池里的请求cacheRequest.mSequence=" +
                    cacheRequest.getSequence() + " 被设置成取消 ");
        }
        if (isStopped(request.getKey())) {
            Log.d(TAG, "execute is stopped, key is " + request.getKey());
            // A paused request is still registered but not scheduled; nothing in this method
            // resubmits it.
            request.setStatus(AdRequest.Status.PAUSE);
        } else  if (request.getPriority() == AdRequest.Priority.IMMEDIATE) {
            Log.d(TAG, "广告位 key=" + request.getKey() + ",request.mSequence=" + request.getSequence() + " 请求立即执行 ");
            instantPool.execute(request.getTask());
        } else {
            // The delay is read now, from the error code the request last recorded, which gives 0
            // for a new request.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    executor.execute(request.getTask());

                }
            }, request.getDelaySeconds(), TimeUnit.SECONDS);

        }
        Log.d(TAG, "广告位 key=" + request.getKey() + ",request.mSequence=" + request.getSequence() + " 请求进入请求池 ");
        // The request is registered after dispatch and replaces any earlier entry for the key, so
        // findRequest now returns it.
        registry.put(request.getKey(),request);
    }

    public RequestRegistry getRegistry() {
        return registry;
    }

    /**
     * Removes by key, not by identity, so whatever request is currently stored under the key is
     * dropped.
     */
    public void removeRequest(AdRequest request) {
        registry.remove(request.getKey());
    }
}
