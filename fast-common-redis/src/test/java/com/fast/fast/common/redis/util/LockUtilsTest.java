/*
 * Boots a bare auto-configured Spring context and checks three lock helpers: a named distributed
 * lock that records an owner value, an in-process reentrant spin lock, and a Jedis-based
 * distributed lock under both contention and parallel use. Each distributed test uses a fresh
 * random UUID as its key, so keys left over from earlier runs cannot interfere.
 */
package com.fast.fast.common.redis.util;

import cn.hutool.core.util.IdUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = LockUtilsTest.App.class)
class LockUtilsTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    private LockUtils lockUtils;

    @Autowired
    private JedisDistributedLockUtils jedisDistributedLockUtils;

    @Test
    void distributedLockIsHeldUntilItsHolderUnlocks() {
        String key = IdUtil.simpleUUID();
        assertTrue(lockUtils.distributedLock(key, "a"));
        // Owner "a" holds the key, so "b" can neither take it nor release it. Once "a" unlocks,
        // "b" can acquire it.
        assertFalse(lockUtils.distributedLock(key, "b"));
        assertFalse(lockUtils.distributedUnlock(key, "b"));
        assertTrue(lockUtils.distributedUnlock(key, "a"));
        assertTrue(lockUtils.distributedLock(key, "b"));
    }

    @Test
    void spinLockIsReentrantAndExcludesOtherThreads() throws Exception {
        lockUtils.lock();
        lockUtils.lock();
        // The lock was taken twice and released once, so this thread still holds it.
        lockUtils.unlock();
        CompletableFuture<Void> other = CompletableFuture.runAsync(() -> {
            lockUtils.lock();
            lockUtils.unlock();
        });
        // Gives the other thread 300 ms to try. If the lock let it through, the future would
        // already be done.
        Thread.sleep(300);
        assertFalse(other.isDone());
        lockUtils.unlock();
        // Releasing the last hold must let the waiting thread finish. If it never gets the lock,
        // get times out after 5 seconds.
        other.get(5, TimeUnit.SECONDS);
    }

    @Test
    void jedisLockRefusesSecondHolder() {
        String key = IdUtil.simpleUUID();
        assertTrue(jedisDistributedLockUtils.distributedLock(key, "a", 5L));
        // The first holder still owns the key, so the two-argument overload must refuse it.
        assertFalse(jedisDistributedLockUtils.distributedLock(key, "b"));
    }

    @Test
    void jedisLockServesConcurrentThreads() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // 200 calls run on 8 threads, each with its own key, so there is no contention. Any false
        // therefore means the helper failed under concurrency, not that a lock was already taken.
        List<Future<Boolean>> locks = pool.invokeAll(Collections.nCopies(200,
                () -> jedisDistributedLockUtils.distributedLock(IdUtil.simpleUUID(), "a", 5L)));
        pool.shutdown();
        for (Future<Boolean> lock : locks) {
            assertTrue(lock.get());
        }
    }
}
