/*
 * Starts a full application twice, once as a servlet app and once as a WebFlux app, each with a
 * single /hello endpoint. Each run checks the status and JSON body of a blocked request. Flow
 * rules live in the static FlowRuleManager, not in a Spring context, so each test loads its own
 * rule and the shared teardown empties the rules again.
 */
package com.fast.fast.common.feign.config;

import com.alibaba.csp.sentinel.slots.block.RuleConstant;
import com.alibaba.csp.sentinel.slots.block.flow.FlowRule;
import com.alibaba.csp.sentinel.slots.block.flow.FlowRuleManager;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 限流规则阈值为0时, 请求被 sentinel 拦截并由 SentinelConfig 的处理器返回 429
 */
class SentinelConfigTest {

    /**
     * One class acts as both boot configuration and controller. Both nested contexts therefore get
     * this endpoint plus whatever auto-configuration is on the classpath.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @RestController
    static class App {
        @GetMapping("/hello")
        String hello() {
            return "hello";
        }
    }

    static void blockHello() {
        // A QPS threshold of 0 means any call to resource /hello exceeds the limit, so the very
        // first request is blocked. The resource name here is the request path.
        FlowRule rule = new FlowRule("/hello").setGrade(RuleConstant.FLOW_GRADE_QPS).setCount(0);
        FlowRuleManager.loadRules(Collections.singletonList(rule));
    }

    @AfterEach
    void clearRules() {
        // FlowRuleManager outlives each Spring context. Without reloading an empty list, the
        // blocking rule would carry over into the other nested test.
        FlowRuleManager.loadRules(Collections.emptyList());
    }

    @Nested
    @SpringBootTest(classes = App.class)
    @AutoConfigureMockMvc
    class Servlet {
        @Autowired
        MockMvc mockMvc;

        @Test
        void blockedRequestAnswers429() throws Exception {
            blockHello();
            mockMvc.perform(get("/hello")).andExpect(status().isTooManyRequests())
                    .andExpect(jsonPath("$.code").value(429)).andExpect(jsonPath("$.msg").value("服务器正忙,请稍后再试"));
        }
    }

    @Nested
    @SpringBootTest(classes = App.class, properties = "spring.main.web-application-type=reactive")
    @AutoConfigureWebTestClient
    class Webflux {
        @Autowired
        WebTestClient webTestClient;

        @Test
        void blockedRequestAnswers429() {
            blockHello();
            webTestClient.get().uri("/hello").exchange().expectStatus().isEqualTo(429)
                    .expectBody().jsonPath("$.code").isEqualTo(429).jsonPath("$.msg").isEqualTo("服务器正忙,请稍后再试");
        }
    }
}
