/*
 * Boots the gateway application and registers sa-token's reactive filter.
 */
package com.fast.fast.common.gateway;

import cn.dev33.satoken.reactor.filter.SaReactorFilter;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * 登录网关启动类
 */
@SpringBootApplication
public class GatewayApplication {

    public static void main(String[] args) {
        SpringApplication.run(GatewayApplication.class, args);
    }

    /**
     * 为所有路径写入 sa-token 上下文, 使处理器中可以使用 StpUtil
     */
    @Bean
    public SaReactorFilter saReactorFilter() {
        return new SaReactorFilter().addInclude("/**");
    }
}
