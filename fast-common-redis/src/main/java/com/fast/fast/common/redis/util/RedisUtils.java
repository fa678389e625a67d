/*
 * Wraps a RedisTemplate with String keys for simple cache work: plain and only-if-absent writes
 * with an expiry in seconds, single and prefix-based reads and deletes, and a compare-and-delete
 * that runs as one Lua script so no other client can change the key between the check and the
 * delete.
 */
package com.fast.fast.common.redis.util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

/**
 * Redis 工具类, key 为字符串, value 为 JDK 序列化对象 (与 Spring Cache、sa-token 一致)
 */
@RequiredArgsConstructor
public class RedisUtils {

    /**
     * The script returns the result of del (1 when the key was removed), or 0 when the key is
     * missing or holds a different value.
     */
    private static final DefaultRedisScript<Long> DELETE_IF_EQUALS = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    private final RedisTemplate<String, Object> redisTemplate;

    public Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 写入缓存并设置过期时间(秒)
     */
    public void set(String key, Object value, long seconds) {
        redisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    /**
     * 仅在key不存在时写入, 并设置过期时间(秒)
     */
    public boolean setIfAbsent(String key, Object value, long seconds) {
        // Boolean.TRUE.equals turns a null reply into false, so callers only ever get a primitive.
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value, seconds, TimeUnit.SECONDS));
    }

    public boolean delete(String key) {
        return Boolean.TRUE.equals(redisTemplate.delete(key));
    }

    /**
     * 仅当key的值等于value时删除 (比较与删除在redis中原子执行)
     */
    public boolean deleteIfEquals(String key, Object value) {
        // The value argument is serialized by the template's own serializer, the same one used by
        // set, so the byte comparison inside Lua matches a value written through this class.
        return Long.valueOf(1).equals(redisTemplate.execute(DELETE_IF_EQUALS, Collections.singletonList(key), value));
    }

    /**
     * 删除指定前缀的全部key
     */
    public void deleteByPrefix(String prefix) {
        // The prefix is used as a KEYS glob pattern, so any *, ? or [ inside it also acts as a
        // wildcard.
        redisTemplate.delete(redisTemplate.keys(prefix + "*"));
    }

    public Boolean hasKey(String key) {
        return redisTemplate.hasKey(key);
    }

    /**
     * 获取指定前缀的全部value
     */
    public List<Object> multiGet(String prefix) {
        Set<String> keys = redisTemplate.keys(prefix + "*");
        // Values come back in the iteration order of the key set, and a key that expires between
        // the two calls yields a null entry.
        return redisTemplate.opsForValue().multiGet(keys);
    }
}
