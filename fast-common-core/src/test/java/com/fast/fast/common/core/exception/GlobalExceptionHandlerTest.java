/*
 * Drives GlobalExceptionHandler through a standalone MockMvc. A small controller throws whatever
 * exception the test plants in it. Each case then checks the HTTP status and the code and msg
 * fields of the JSON body. A second test checks that auto-configuration registers the handler in
 * servlet web applications and leaves it out of reactive ones.
 */
package com.fast.fast.common.core.exception;

import cn.dev33.satoken.exception.DisableLoginException;

import com.fast.fast.common.base.exception.BizException;

import feign.Request;
import feign.RetryableException;

import java.sql.SQLIntegrityConstraintViolationException;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ReactiveWebApplicationContextRunner;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class GlobalExceptionHandlerTest {

    @RestController
    static class Thrower {
        /**
         * expect sets this before each request. Because there is one shared mutable field, the
         * cases must run one after another, as they do inside a single test.
         */
        Exception exception;

        @GetMapping("/")
        void fail() throws Exception {
            throw exception;
        }
    }

    private final Thrower thrower = new Thrower();

    /**
     * Standalone setup registers only the Thrower controller and the handler under test, so no
     * application context or other advice takes part.
     */
    private final MockMvc mockMvc = MockMvcBuilders.standaloneSetup(thrower)
            .setControllerAdvice(new GlobalExceptionHandler()).build();

    /**
     * Plants the exception and performs GET /. It then asserts the given status matcher, and
     * compares $.code and $.msg with the expected values.
     */
    private void expect(Exception exception, ResultMatcher status, int code, String msg) throws Exception {
        thrower.exception = exception;
        mockMvc.perform(get("/")).andExpect(status)
                .andExpect(jsonPath("$.code").value(code))
                .andExpect(jsonPath("$.msg").value(msg));
    }

    @Test
    void exceptionsBecomeResultWithStatus() throws Exception {
        expect(new BizException("余额不足", 4001), status().isInternalServerError(), 4001, "业务异常:余额不足");
        // Without an explicit code, the business exception answers with code 500. The message
        // still carries the 业务异常: prefix.
        expect(new BizException("余额不足"), status().isInternalServerError(), 500, "业务异常:余额不足");
        BindException bindException = new BindException(new Object(), "user");
        bindException.addError(new FieldError("user", "name", "不能为空"));
        bindException.addError(new FieldError("user", "age", "必须大于0"));
        // Each field error is written as field:message. The errors are joined with a comma and a
        // space after the fixed prefix, in the order they were added.
        expect(bindException, status().isBadRequest(), 400, "请求参数校验失败.name:不能为空, age:必须大于0");
        Request request = Request.create(Request.HttpMethod.GET, "http://upms/x", Collections.emptyMap(), null, null, null);
        // A retryable Feign error whose message reports a failed connection gets a fixed message.
        // A read timeout keeps its own text. Both map to 503.
        expect(new RetryableException(-1, "Failed to connect to upms", Request.HttpMethod.GET, null, request),
                status().isServiceUnavailable(), 503, "远程接口调用失败");
        expect(new RetryableException(-1, "Read timed out", Request.HttpMethod.GET, null, request),
                status().isServiceUnavailable(), 503, "Read timed out");
        expect(new SQLIntegrityConstraintViolationException("Duplicate entry '1' for key 'PRIMARY'"),
                status().isInternalServerError(), 500, "数据重复");
        // The 60 second ban given to the exception is echoed in the 403 message.
        expect(new DisableLoginException("login", 1, 60), status().isForbidden(), 403, "此账号已被封禁,60秒后解封");
    }

    @Test
    void registeredForServletApplicationsOnly() {
        AutoConfigurations handler = AutoConfigurations.of(GlobalExceptionHandler.class);
        new WebApplicationContextRunner().withConfiguration(handler)
                .run(context -> assertThat(context).hasSingleBean(GlobalExceptionHandler.class));
        new ReactiveWebApplicationContextRunner().withConfiguration(handler)
                .run(context -> assertThat(context).doesNotHaveBean(GlobalExceptionHandler.class));
    }
}
