/*
 * Runs the whole example application on fixed port 18081 with gateway.url pointing back at itself,
 * so the roles and permissions it fetches come from the FakeGateway controller in this test. The
 * test logs in three users directly through StpUtil, then calls the lock and unlock endpoints over
 * real HTTP. It checks that status codes follow each user's roles and that only the user holding
 * the lock can release it.
 */
package com.fast.fast.example;

import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.IdUtil;

import com.fast.fast.common.base.vo.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 示例服务自身充当网关 (gateway.url 指向自己): 角色与权限经 Feign 取自 /getPermAndRole
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"server.port=18081", "gateway.url=http://localhost:18081"})
@Import(ExampleApplicationTest.FakeGateway.class)
class ExampleApplicationTest {

    /**
     * 租户1下 id 为 2 的用户只有 user 角色, 其余为 admin; 只认透传来的请求头
     */
    @RestController
    static class FakeGateway {
        @GetMapping("/getPermAndRole")
        Result<Map<String, Object>> getPermAndRole(@RequestHeader("satoken") String satoken, @RequestHeader("tenantId") String tenantId) {
            // Worked cases with tenant "1": login ids 1 and 3 get admin with monitor and
            // system:user:edit, while id 2 gets user with only monitor. Any other tenant gives
            // user.
            boolean admin = "1".equals(tenantId) && !"2".equals(StpUtil.getLoginIdByToken(satoken));
            Map<String, Object> permAndRole = new HashMap<>(4);
            permAndRole.put("roles", Collections.singletonList(admin ? "admin" : "user"));
            permAndRole.put("perms", admin ? Arrays.asList("monitor", "system:user:edit") : Collections.singletonList("monitor"));
            return Result.ok(permAndRole);
        }
    }

    @Autowired
    private TestRestTemplate restTemplate;

    private String login(long userId) {
        // StpUtil.login runs here outside any HTTP request, so a mock request and response are
        // bound to the thread for the call. The finally block unbinds them so they do not leak
        // into later calls on this thread.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), new MockHttpServletResponse()));
        try {
            StpUtil.login(userId);
            return StpUtil.getTokenValue();
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    private ResponseEntity<Result> get(String path, String token) {
        HttpHeaders headers = new HttpHeaders();
        // Every call goes out as tenant "1", so only the login id decides whether the fake gateway
        // grants admin.
        headers.set("tenantId", "1");
        // A null token sends no satoken header, which gives the unauthenticated case.
        if (token != null) {
            headers.set("satoken", token);
        }
        return restTemplate.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), Result.class);
    }

    @Test
    void lockEndpointsFollowTheGatewaysRolesAndPerms() {
        String lock = "/lock/" + IdUtil.simpleUUID();
        // The unlock path reuses the same UUID, so it targets the lock that the lock path took.
        String unlock = lock.replace("/lock/", "/unlock/");
        String admin = login(1);
        String otherAdmin = login(3);
        String user = login(2);
        // Without a token the call is rejected as unauthenticated with 401. User 2 is logged in
        // but lacks the admin rights, so it gets 403.
        assertThat(get(lock, null).getStatusCodeValue()).isEqualTo(401);
        assertThat(get(lock, user).getStatusCodeValue()).isEqualTo(403);
        assertThat(get(lock, admin).getStatusCodeValue()).isEqualTo(200);
        // User 3 is also an admin and passes the checks, but the lock is already held by user 1.
        // The endpoint therefore fails with 500 and the business message.
        ResponseEntity<Result> taken = get(lock, otherAdmin);
        assertThat(taken.getStatusCodeValue()).isEqualTo(500);
        assertThat(taken.getBody().getMsg()).isEqualTo("业务异常:锁已被占用");
        assertThat(get(unlock, user).getStatusCodeValue()).isEqualTo(403);
        // An admin who does not hold the lock gets false back. Only user 1, who took the lock,
        // releases it with true.
        assertThat(get(unlock, otherAdmin).getBody().getData()).isEqualTo(false);
        assertThat(get(unlock, admin).getBody().getData()).isEqualTo(true);
    }
}
