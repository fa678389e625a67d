/*
 * Reactive last-resort error handler for the gateway. It turns an unhandled exception into a JSON
 * Result whose code matches the HTTP status. That status comes from a ResponseStatusException when
 * one is thrown, and becomes 403 whenever the message contains "Token无效"; otherwise it is 500. A
 * response that is already committed is left alone and the error is propagated.
 */
package com.fast.fast.common.gateway.handler;

import com.alibaba.fastjson.JSON;
import com.fast.fast.common.base.vo.Result;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.web.reactive.error.ErrorWebExceptionHandler;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.buffer.DataBufferFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
@Component
@Order(-2)
public class GlobalExceptionHandler implements ErrorWebExceptionHandler {
    /**
     * [响应处理 - 网关异常]
     *
     * @param exchange
     * @param throwable
     */
    @Override
    public Mono<Void> handle(ServerWebExchange exchange, Throwable throwable) {
        // 获取响应体
        ServerHttpResponse response = exchange.getResponse();
        // 如果响应已提交则不做处理
        if (response.isCommitted()) {
            // Headers and body can no longer change once committed, so the original error is
            // passed on.
            return Mono.error(throwable);
        }
        // 设置json响应类型
        response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        // 默认状态码
        HttpStatus httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;
        // 如果异常是ResponseStatusException类型
        if (throwable instanceof ResponseStatusException)
            httpStatus = ((ResponseStatusException) throwable).getStatus();
        // token无效状态码
        if (throwable.getMessage() != null && throwable.getMessage().contains("Token无效"))
            httpStatus = HttpStatus.FORBIDDEN;
        // 设置响应状态码
        response.setStatusCode(httpStatus);
        // The status is copied into a final variable because the lambda below needs an effectively
        // final value.
        final HttpStatus finalHttpStatus = httpStatus;
        // 处理异常信息
        return response.writeWith(Mono.fromSupplier(() -> {
            DataBufferFactory bufferFactory = response.bufferFactory();
            // Example: a 404 on /api/x gives the message "网关异常，请求url：/api/x，<exception message>"
            // with body code 404.
            String errorInfo = String.format("网关异常，请求url：%s，%s",
                    exchange.getRequest().getPath(), throwable.getMessage());
            Integer statusCode = finalHttpStatus.value();
            log.error("{},{}", errorInfo, statusCode);
            try {
                // Serialization runs inside the supplier, so it happens only when the response is
                // written.
                return bufferFactory.wrap(JSON.toJSONBytes(Result.error(errorInfo, statusCode)));
            } catch (Exception e) {
                // If serialization fails, the status already set is kept and the body is empty.
                return bufferFactory.wrap(new byte[0]);
            }
        }));
    }
}
