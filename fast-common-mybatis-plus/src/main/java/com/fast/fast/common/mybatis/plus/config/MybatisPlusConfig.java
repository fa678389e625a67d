/*
 * Registers the MyBatis-Plus beans, with one CustomContext shared by the tenant aspect and the
 * tenant-line interceptor, so the id the aspect sets around a service call is the one the
 * interceptor reads while the SQL runs. Also adds MySQL pagination, an audit-field handler backed
 * by RedisUtils, and a prototype SuperService.
 */
package com.fast.fast.common.mybatis.plus.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.fast.fast.common.mybatis.plus.aspect.TenantAspect;
import com.fast.fast.common.mybatis.plus.context.CustomContext;
import com.fast.fast.common.mybatis.plus.interceptor.CustomTenantInterceptor;
import com.fast.fast.common.mybatis.plus.service.SuperService;
import com.fast.fast.common.redis.util.RedisUtils;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Scope;

/**
 * MyBatis-Plus 配置: 多租户、分页、审计字段填充与通用服务
 */
@AutoConfiguration
@EnableConfigurationProperties(MyBatisPlusProperties.class)
public class MybatisPlusConfig {

    @Bean
    public CustomContext customContext() {
        return new CustomContext();
    }

    /**
     * Inner interceptors run in the order added, so the tenant condition is applied before
     * pagination rewrites the statement and builds its count query.
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor(CustomContext customContext, MyBatisPlusProperties myBatisPlusProperties) {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(new CustomTenantInterceptor(customContext, myBatisPlusProperties)));
        // DbType.MYSQL fixes the dialect used to build the paging clause and count query.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    /**
     * Needs a RedisUtils bean, which RedisConfig in the Redis module provides.
     */
    @Bean
    public MybatisPlusMetaObjectHandler mybatisPlusMetaObjectHandler(RedisUtils redisUtils) {
        return new MybatisPlusMetaObjectHandler(redisUtils);
    }

    @Bean
    public TenantAspect tenantAspect(CustomContext customContext, MyBatisPlusProperties myBatisPlusProperties) {
        return new TenantAspect(customContext, myBatisPlusProperties);
    }

    /**
     * 每个使用方各自持有实例, 以免共享 clazz
     */
    @Bean
    @Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    public SuperService<?, ?> superService() {
        return new SuperService<>();
    }
}
