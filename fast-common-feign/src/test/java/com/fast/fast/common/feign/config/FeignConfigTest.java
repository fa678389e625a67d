/*
 * Tests the beans of FeignConfig in a bare context. The RequestInterceptor copies the tenantId and
 * satoken headers of the current servlet request onto an outgoing Feign request. The Encoder
 * writes a Map as a URL-encoded form body when the template declares that content type.
 */
package com.fast.fast.common.feign.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;
import feign.codec.Encoder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

class FeignConfigTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(FeignConfig.class));

    @Test
    void forwardsTenantAndTokenHeadersOfTheIncomingRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("tenantId", "1");
        request.addHeader("satoken", "abc");
        // The interceptor finds the incoming request through RequestContextHolder, so the mock
        // request must be bound to this thread before the bean runs.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            runner.run(context -> {
                RequestTemplate template = new RequestTemplate();
                context.getBean(RequestInterceptor.class).apply(template);
                assertThat(template.headers().get("tenantId")).containsExactly("1");
                assertThat(template.headers().get("satoken")).containsExactly("abc");
            });
        } finally {
            // Unbinding in finally stops the mock request from leaking into later tests that run
            // on the same thread, even when an assertion fails.
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    void encodesFormBodies() {
        runner.run(context -> {
            RequestTemplate template = new RequestTemplate().header("Content-Type", "application/x-www-form-urlencoded");
            // The map is passed with the MAP_STRING_WILDCARD body type, so the encoder treats it
            // as form fields and not as an object to serialize.
            context.getBean(Encoder.class).encode(Collections.singletonMap("name", "a b"), Encoder.MAP_STRING_WILDCARD, template);
            // Form encoding turns the space into +, so the body for name "a b" is name=a+b.
            assertThat(new String(template.body(), StandardCharsets.UTF_8)).isEqualTo("name=a+b");
        });
    }
}
