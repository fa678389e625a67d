/*
 * Takes a Redis lock with SET NX plus an expiry. The key is lock- followed by the caller's key,
 * and requestId is stored as the value. A pooled Jedis connection is borrowed for each single
 * attempt and returned right after it.
 */
package com.fast.fast.common.redis.util;

import cn.hutool.core.util.StrUtil;

import com.fast.fast.common.redis.config.JedisConfig;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.params.SetParams;

@Slf4j
@RequiredArgsConstructor
@ConditionalOnBean(JedisConfig.class)
public class JedisDistributedLockUtils {

    private final JedisPool jedisPool;

    private static final String PREFIX = "lock-";

    private static final long TIMEOUT = 10L;

    private static final String LOCK_SUCCESS = "OK";

    /**
     * 获取分布式锁,获取失败时每隔500毫秒重试,最多尝试3次,仍失败则返回false
     * @param key 锁的key
     * @param requestId 锁的值
     * @param expireTime 锁的过期时间(秒),为空时使用默认值
     * @return r
     */
    @SneakyThrows
    public boolean distributedLock(String key,String requestId,Long expireTime){
        // A blank key or requestId fails at once, without touching Redis.
        if(StrUtil.isBlank(key) || StrUtil.isBlank(requestId)) return false;
        //仅在key不存在时设置,并指定过期时间
        SetParams setParams = new SetParams().nx().ex(expireTime == null ? TIMEOUT : expireTime);
        log.debug("正在设置redis锁...");
        int start = 1;
        //重试次数
        int retried = 3;
        do{
            //采用重试机制
            String result;
            try (Jedis jedis = jedisPool.getResource()) {
                result = jedis.set(PREFIX + key,requestId,setParams);
            }
            // SET with NX answers OK when it sets the key and null when the key already exists.
            if (LOCK_SUCCESS.equals(result)){
                return true;
            }
            //睡眠时间
            int sleepTime = 500;
            log.debug("设置redis锁失败,{}毫秒后自动重试第{}次",sleepTime,start);
            // The sleep runs after every failure, the last one included. Three failed attempts
            // therefore take about 1.5 seconds before false is returned.
            Thread.sleep(sleepTime);
        }while (++start <= retried);
        log.debug("设置redis锁失败,已达最大重试次数");
        return false;
    }

    /**
     * setnx(SET if Not eXists) 命令在指定的 key 不存在时,为 key 设置指定的值
     * 使用默认的过期时间获取分布式锁
     * @param key 锁的key
     * @param requestId 锁的值
     * @return r
     */
    public boolean distributedLock(String key,String requestId){
        // Passes the 10 second default explicitly, which gives the same result as a null
        // expireTime.
        return distributedLock(key,requestId,TIMEOUT);
    }

}
