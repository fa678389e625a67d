package com.fast.fast.common.redis.config;

import cn.hutool.core.util.StrUtil;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

import redis.clients.jedis.Jedis;

/**
 * Jedis 客户端, 连接 spring.redis 配置的地址
 */
@AutoConfiguration
@EnableConfigurationProperties(RedisProperties.class)
public class JedisConfig {

    @Bean
    public Jedis jedis(RedisProperties redisProperties) {
        Jedis jedis = new Jedis(redisProperties.getHost(), redisProperties.getPort());
        if (StrUtil.isNotEmpty(redisProperties.getPassword())) {
            jedis.auth(redisProperties.getPassword());
        }
        return jedis;
    }
}
