/*
 * Offers two separate locks. The Redis lock uses key lock- plus the caller's key, is taken through
 * setIfAbsent with timeout 10, and is released only for the matching requestId. The in-process
 * reentrant spin lock keeps its owner thread in an AtomicReference and counts repeat acquisitions
 * by that owner.
 */
package com.fast.fast.common.redis.util;

import cn.hutool.core.util.StrUtil;

import java.util.concurrent.atomic.AtomicReference;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

@RequiredArgsConstructor
@Slf4j
public class LockUtils {

    private final RedisUtils redisUtils;

    private static final String PREFIX = "lock-";

    private static final long TIMEOUT = 10L;

    /**
     * Holds the thread that owns the spin lock, or null while the lock is free.
     */
    private final AtomicReference<Thread> cas = new AtomicReference<>();

    /**
     * Counts extra acquisitions by the owner beyond the first, so 0 means the lock is held once.
     */
    private int count;

    /**
     * 获取分布式锁,获取失败时每隔500毫秒重试,最多尝试5次,仍失败则返回false
     * @param key 锁的key
     * @param requestId 锁的值
     * @return r
     */
    @SneakyThrows
    public boolean distributedLock(String key, String requestId) {

        if(StrUtil.isBlank(key) || StrUtil.isBlank(requestId)) return false;
        log.debug("正在设置redis锁...");
        //采用重试机制
        int start = 1;
        //重试次数
        int retried = 5;
        do {
            // Each attempt sets the key only if it is absent. With 500 ms after each failure, five
            // failures cost about 2.5 seconds.
            boolean status = redisUtils.setIfAbsent(PREFIX + key,requestId,TIMEOUT);
            if (status){
                log.debug("设置redis锁成功");
                return true;
            }
            //睡眠时间
            int sleepTime = 500;
            log.debug("设置redis锁失败,{}毫秒后自动重试第{}次",sleepTime,start);
            Thread.sleep(sleepTime);
        }while (++start <= retried);
        log.debug("设置redis锁失败,已达最大重试次数");
        return false;
    }

    /**
     * 释放分布式锁,仅当锁的值与requestId一致时才删除
     * @param key 锁的key
     * @param requestId 锁的值
     * @return r
     */
    public boolean distributedUnlock(String key,String requestId){
        String originalKey = PREFIX + key;
        if(StrUtil.isBlank(key) || StrUtil.isBlank(requestId)) return false;
        // Deletes only when the stored value equals requestId, so a lock held under another
        // requestId stays in place.
        return redisUtils.deleteIfEquals(originalKey, requestId);
    }

    /**
     * 可重入自旋锁,持有锁的线程再次加锁时只增加计数
     */
    public void lock() {
        Thread thread = Thread.currentThread();
        log.debug("thread:{},come in", thread.getName());
        // The owner check must come before the CAS; otherwise the owner would spin forever on its
        // own lock.
        if (thread == cas.get()) {
            // re-entry by the owning thread
            count++;
            return;
        }
        // Other threads busy-wait until the CAS from null to themselves succeeds.
        while (!cas.compareAndSet(null, thread)) {
            //自旋直到锁被释放
        }
    }

    /**
     * 释放自旋锁,重入计数归零后才真正释放
     */
    public void unlock() {
        Thread thread = Thread.currentThread();
        // A call from a thread that does not own the lock does nothing.
        if (thread == cas.get()) {
            // Example: after lock() twice, the first unlock drops count from 1 to 0, and the
            // second unlock clears the owner.
            if (count > 0) {
                count--;
            } else {
                cas.compareAndSet(thread, null);
            }
        }
    }

}
