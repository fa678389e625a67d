package com.fast.fast.common.redis.util;

import cn.hutool.core.util.StrUtil;

import com.fast.fast.common.redis.config.JedisConfig;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.params.SetParams;

@Slf4j
@RequiredArgsConstructor
@ConditionalOnBean(JedisConfig.class)
public class JedisDistributedLockUtils {

    private final Jedis jedis;

    private static final String PREFIX = "lock-";

    private static final long TIMEOUT = 10L;

    private static final String LOCK_SUCCESS = "OK";

    @SneakyThrows
    public boolean distributedLock(String key,String requestId,Long expireTime){
        if(StrUtil.isBlank(key) || StrUtil.isBlank(requestId)) return false;
        SetParams setParams = new SetParams().nx().ex(expireTime == null ? TIMEOUT : expireTime);
        log.debug("正在设置redis锁...");
        int start = 1;
        int retried = 3;
        do{
            String result = jedis.set(PREFIX + key,requestId,setParams);
            if (LOCK_SUCCESS.equals(result)){
                return true;
            }
            int sleepTime = 500;
            log.debug("设置redis锁失败,{}毫秒后自动重试第{}次",sleepTime,start);
            Thread.sleep(sleepTime);
        }while (++start <= retried);
        log.debug("设置redis锁失败,已达最大重试次数");
        return false;
    }

    public boolean distributedLock(String key,String requestId){
        return distributedLock(key,requestId,TIMEOUT);
    }

}
