package com.fast.fast.common.satoken.config;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.exception.NotPermissionException;
import cn.dev33.satoken.exception.NotRoleException;
import cn.dev33.satoken.stp.StpUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest(classes = SaTokenConfigTest.App.class, properties = {"sa-token.open=true", "sa-token.token-name=fast-token",
        "sa-token.timeout=600", "sa-token.roles-urls.roles=admin", "sa-token.roles-urls.urls=/admin/**",
        "sa-token.perms-urls.perm=user:edit", "sa-token.perms-urls.urls=/edit/**"})
@AutoConfigureMockMvc
class SaTokenConfigTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @RestController
    static class App {
        @GetMapping("/login")
        String login() {
            // Logs in as id 1 inside a real request and returns the token, which later requests
            // send in the fast-token header.
            StpUtil.login(1);
            return StpUtil.getTokenValue();
        }

        /**
         * Both paths share one handler that always answers ok, so only the route rules decide
         * whether a request is refused.
         */
        @GetMapping({"/admin/x", "/edit/x"})
        String guarded() {
            return "ok";
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Test
    void primaryConfigComesFromSaTokenSettings() {
        assertThat(SaManager.getConfig().getTokenName()).isEqualTo("fast-token");
        // 600 comes from the sa-token.timeout property above.
        assertThat(SaManager.getConfig().getTimeout()).isEqualTo(600);
    }

    @Test
    void routeCheckRefusesUrlsWithoutRoleOrPermission() throws Exception {
        String token = mockMvc.perform(get("/login")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // sa-token 按 servletPath 匹配路由
        Exception role = assertThrows(Exception.class, () -> mockMvc.perform(get("/admin/x").servletPath("/admin/x").header("fast-token", token)));
        // The refusal comes out of perform as an exception rather than as an HTTP status. Its
        // cause is NotRoleException because user 1 is expected to lack the admin role.
        assertThat(role).hasCauseInstanceOf(NotRoleException.class);
        Exception perm = assertThrows(Exception.class, () -> mockMvc.perform(get("/edit/x").servletPath("/edit/x").header("fast-token", token)));
        // The same user passes no role rule here but lacks user:edit, so the cause is
        // NotPermissionException.
        assertThat(perm).hasCauseInstanceOf(NotPermissionException.class);
    }
}
