/*
 * Auto-configuration for Feign clients with two beans. An interceptor copies the caller's tenantId
 * and satoken headers onto each outgoing request. An encoder lets request bodies be sent as forms
 * or multipart. The interceptor reads the request that RequestContextHolder has bound to the
 * current thread, so it only copies headers when the Feign call runs on the thread handling an
 * incoming servlet request.
 */
package com.fast.fast.common.feign.config;

import feign.RequestInterceptor;
import feign.codec.Encoder;
import feign.form.spring.SpringFormEncoder;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.context.annotation.Bean;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Feign 配置类
 */
@AutoConfiguration
@RequiredArgsConstructor
public class FeignConfig {

    /**
     * Injected as an ObjectFactory, so the converters are resolved when SpringEncoder uses them
     * rather than at construction.
     */
    private final ObjectFactory<HttpMessageConverters> messageConverters;

    /**
     * 注入请求拦截器，支持多租户和SaToken透传
     */
    @Bean
    public RequestInterceptor requestInterceptor() {
        return requestTemplate -> {
            ServletRequestAttributes requestAttributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
            // Null when no request is bound to the current thread, for example on a pool thread or
            // in a scheduled task. In that case the outgoing call gets neither header.
            if(requestAttributes!=null){
                HttpServletRequest request = requestAttributes.getRequest();
                String tenantId = request.getHeader("tenantId");
                String satoken = request.getHeader("satoken");
                // Header values are copied as read, so a header the caller omitted is passed on as
                // null.
                requestTemplate.header("tenantId",tenantId);
                requestTemplate.header("satoken",satoken);
            }
        };
    }

    /**
     * feign form 表单序列化
     */
    @Bean
    public Encoder feignFormEncoder() {
        // SpringFormEncoder handles form and multipart bodies itself and hands every other body
        // type to the wrapped SpringEncoder.
        return new SpringFormEncoder(new SpringEncoder(messageConverters));
    }
}
