/*
 * Sets up Redis access for the other modules: a String-keyed RedisTemplate, a cache manager giving
 * every cache one shared TTL, and RedisUtils and LockUtils layered on that template. Ordered
 * before Spring Boot's RedisAutoConfiguration so this redisTemplate bean is the one registered.
 */
package com.fast.fast.common.redis.config;

import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.redis.util.LockUtils;
import com.fast.fast.common.redis.util.RedisUtils;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * RedisTemplate、Redis 缓存与工具类
 */
@EnableCaching
@AutoConfiguration(before = RedisAutoConfiguration.class)
public class RedisConfig {

    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(factory);
        // Only keys and hash keys are plain strings; values and hash values keep the template's
        // default JDK serialization, so stored objects must be Serializable.
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setHashKeySerializer(RedisSerializer.string());
        return redisTemplate;
    }

    @Bean
    public RedisCacheManager cacheManager(RedisConnectionFactory factory) {
        return RedisCacheManager.builder(factory)
                .cacheDefaults(RedisCacheConfiguration.defaultCacheConfig().entryTtl(CacheConstants.GLOBAL_REDIS_TTL))
                .build();
    }

    @Bean
    public RedisUtils redisUtils(RedisTemplate<String, Object> redisTemplate) {
        return new RedisUtils(redisTemplate);
    }

    /**
     * LockUtils goes through RedisUtils, so locks use the same template and key serialization.
     */
    @Bean
    public LockUtils lockUtils(RedisUtils redisUtils) {
        return new LockUtils(redisUtils);
    }
}
