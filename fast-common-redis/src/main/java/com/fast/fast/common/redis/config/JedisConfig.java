/*
 * Auto-configuration that builds one JedisPool from the standard spring.redis host, port and
 * password, using the default pool settings and the default Jedis timeout.
 */
package com.fast.fast.common.redis.config;

import cn.hutool.core.util.StrUtil;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * Jedis 连接池, 连接 spring.redis 配置的地址 (Jedis 连接非线程安全, 每次使用从池中借出)
 */
@AutoConfiguration
@EnableConfigurationProperties(RedisProperties.class)
public class JedisConfig {

    @Bean
    public JedisPool jedisPool(RedisProperties redisProperties) {
        // The pool hands out separate connections, so callers borrow one per use and return it by
        // closing it.
        return new JedisPool(new JedisPoolConfig(), redisProperties.getHost(), redisProperties.getPort(),
                Protocol.DEFAULT_TIMEOUT, StrUtil.emptyToNull(redisProperties.getPassword()));
    }
}
