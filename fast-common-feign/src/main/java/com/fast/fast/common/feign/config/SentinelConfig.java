/*
 * Registers Sentinel block handlers that answer a rate-limited or degraded request with HTTP 429
 * and a Result body carrying code 429 and a fixed busy message. The servlet variant and the
 * reactive variant are separate nested configurations. Each is enabled only when its stack's class
 * is on the classpath, so both can be active if both classes are present.
 */
package com.fast.fast.common.feign.config;

import com.alibaba.csp.sentinel.adapter.spring.webflux.callback.BlockRequestHandler;
import com.alibaba.csp.sentinel.adapter.spring.webmvc.callback.BlockExceptionHandler;
import com.alibaba.fastjson.JSONObject;
import com.fast.fast.common.base.vo.Result;

import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.server.ServerResponse;

/**
 * @类 名： SentinelConfig
 * @功 能： sentinel 自定义异常
 */
@AutoConfiguration
@Slf4j
public class SentinelConfig {

    /**
     * Shared by the log line and the body of both handlers.
     */
    private static final String MSG = "服务器正忙,请稍后再试";

    /**
     * webmvc 异常
     */
    @AutoConfiguration
    @ConditionalOnClass(HttpServletRequest.class)
    public static class WebmvcHandler{
        @Bean
        public BlockExceptionHandler webmvcBlockExceptionHandler(){
            // Writes the response by hand: status, then content type, then the JSON text. The
            // status and content type must be set before the writer output is committed.
            return (request, response, e) -> {
                log.error(MSG,e);
                Result<?> result = Result.error(MSG,HttpStatus.TOO_MANY_REQUESTS.value());
                response.setStatus(HttpStatus.TOO_MANY_REQUESTS.value());
                response.setContentType(MediaType.APPLICATION_JSON_UTF8_VALUE);
                response.getWriter().print(JSONObject.toJSONString(result));

            };
        }
    }

    /**
     * webflux 异常
     */
    @AutoConfiguration
    @ConditionalOnClass(ServerResponse.class)
    public static class WebfluxHandler{
        @Bean
        public BlockRequestHandler webfluxBlockExceptionHandler(){
            // Builds the response lazily through ServerResponse; the Result object is serialized
            // by the reactive message writers.
            return (exchange, throwable) -> {
                log.error(MSG,throwable);
                return ServerResponse.status(HttpStatus.TOO_MANY_REQUESTS)
                        .contentType(MediaType.APPLICATION_JSON)
                        .body(BodyInserters.fromValue(Result.error(MSG,HttpStatus.TOO_MANY_REQUESTS.value())));
            };
        }
    }
}
