/*
 * End-to-end tests against a gateway running on a random port with a real database and Redis. They
 * fetch a captcha, read its answer straight from Redis, and log in. They then use the returned
 * token to exercise permission caching, the online-user list, logout and error answers. The
 * helpers build on one another: call sends one request and returns the parsed body plus the
 * status, loginForm and login assemble the form, and adminToken pulls out the admin token.
 * Expected names, roles and permissions depend on the seeded data of tenant 1.
 */
package com.fast.fast.common.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.redis.util.RedisUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.reactive.AutoConfigureWebTestClient;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.test.web.reactive.server.EntityExchangeResult;
import org.springframework.test.web.reactive.server.WebTestClient;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 通过 HTTP 调用启动后的网关 (需要本机 MariaDB 与 Redis)
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureWebTestClient(timeout = "30s")
class GatewayApplicationTest {

    @Autowired
    private WebTestClient client;

    /**
     * Used to read the captcha answer that the gateway stored, which a test cannot read from the
     * image.
     */
    @Autowired
    private RedisUtils redisUtils;

    /**
     * 以租户1调用接口, 返回响应体, 并在 status 中附带 HTTP 状态码
     */
    private JSONObject call(HttpMethod method, String uri, String token, Object body) {
        // Every request goes out as tenant 1, so all expectations below refer to that tenant's
        // data.
        WebTestClient.RequestBodySpec spec = client.method(method).uri(uri).header("tenantId", "1");
        if (token != null) {
            spec.header("satoken", token);
        }
        if (body != null) {
            spec.bodyValue(body);
        }
        // returnResult reads the body without asserting a status, so error responses also come
        // back for inspection.
        EntityExchangeResult<String> result = spec.exchange().expectBody(String.class).returnResult();
        // The HTTP status is merged into the parsed body under the key status. This relies on
        // every response, errors included, having a JSON object body.
        return JSON.parseObject(result.getResponseBody()).fluentPut("status", result.getStatus().value());
    }

    /**
     * 取验证码并填写登录表单
     */
    private Map<String, Object> loginForm(String username, String password) {
        JSONObject captcha = call(HttpMethod.GET, "/captcha", null, null).getJSONObject("data");
        assertThat(captcha.getString("img")).startsWith("data:image/png;base64,");
        String uuid = captcha.getString("uuid");
        Map<String, Object> sysUser = new HashMap<>();
        sysUser.put("username", username);
        sysUser.put("password", password);
        // The answer is stored under the verify-code prefix plus the uuid that /captcha returned.
        sysUser.put("verifyCode", redisUtils.get(CacheConstants.GATEWAY_LOGIN_VERIFY_CODE_PREFIX + uuid));
        sysUser.put("uuid", uuid);
        return sysUser;
    }

    private JSONObject login(String username, String password, boolean rightVerifyCode) {
        Map<String, Object> sysUser = loginForm(username, password);
        if (!rightVerifyCode) {
            // Appending one character makes the code wrong while keeping the uuid valid, so only
            // the code check can fail.
            sysUser.put("verifyCode", sysUser.get("verifyCode") + "x");
        }
        return call(HttpMethod.POST, "/login", null, sysUser);
    }

    private String adminToken() {
        // The token sits at data.tokenInfo.tokenValue in the login response.
        return login("admin", "123456", true).getJSONObject("data").getJSONObject("tokenInfo").getString("tokenValue");
    }

    @Test
    void loginReturnsTokenRolesPermsAndPermTree() {
        JSONObject data = login("admin", "123456", true).getJSONObject("data");
        assertThat(data.getString("deptName")).isEqualTo("研发部");
        assertThat(data.getJSONArray("postNames")).containsExactly("Java工程师");
        assertThat(data.getJSONArray("roles")).containsExactly("admin");
        assertThat(data.getJSONArray("perms")).containsExactly("system", "system:user", "system:user:edit", "monitor");
        // permObjs is a tree. The first root is system, and the first child of its first child is
        // system:user:edit. monitor is the second root.
        JSONObject system = data.getJSONArray("permObjs").getJSONObject(0);
        assertThat(system.getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0)
                .getString("code")).isEqualTo("system:user:edit");
        assertThat(data.getJSONArray("permObjs").getJSONObject(1).getString("code")).isEqualTo("monitor");
        JSONObject user = login("user", "123456", true).getJSONObject("data");
        assertThat(user.getJSONArray("roles")).containsExactly("user");
        assertThat(user.getJSONArray("perms")).containsExactly("monitor");
    }

    @Test
    void loginRefusals() {
        assertThat(login("admin", "123456", false).getString("msg")).isEqualTo("验证码错误");
        assertThat(login("nobody", "123456", true).getString("msg")).isEqualTo("该用户不存在");
        assertThat(login("disabled", "123456", true).getString("msg")).isEqualTo("该用户已被停用");
        // 验证码仅可使用一次: 密码错误后同一验证码不能再登录
        Map<String, Object> sysUser = loginForm("admin", "654321");
        // The wrong password fails after the captcha check has passed, which sets up the retry
        // below with the same uuid and code.
        assertThat(call(HttpMethod.POST, "/login", null, sysUser).getString("msg")).isEqualTo("用户名或密码错误");
        sysUser.put("password", "123456");
        assertThat(call(HttpMethod.POST, "/login", null, sysUser).getString("msg")).isEqualTo("验证码错误");
        JSONObject empty = login("", "123456", true);
        // A blank username gets HTTP 500 and a message that ends with the validation text, unlike
        // the refusal messages above.
        assertThat(empty.getIntValue("status")).isEqualTo(500);
        assertThat(empty.getString("msg")).endsWith("用户名不能为空");
    }

    @Test
    void permAndRoleRefreshAfterClearAndOnlineUsers() {
        String token = adminToken();
        // Right after login nothing has been cleared, so refreshPermAndRole reports false. After
        // all role lists are cleared, it reports true.
        assertThat(call(HttpMethod.GET, "/refreshPermAndRole", token, null).getBoolean("data")).isFalse();
        assertThat(call(HttpMethod.POST, "/clearAllUserRoleList", token, null).getBoolean("data")).isTrue();
        assertThat(call(HttpMethod.GET, "/refreshPermAndRole", token, null).getBoolean("data")).isTrue();
        // 重新查询权限与角色后缓存恢复
        JSONObject permAndRole = call(HttpMethod.GET, "/getPermAndRole", token, null).getJSONObject("data");
        assertThat(permAndRole.getJSONArray("roles")).containsExactly("admin");
        assertThat(permAndRole.getJSONArray("permObjs")).hasSize(2);
        // Once getPermAndRole has reloaded the cache, the refresh flag is false again.
        assertThat(call(HttpMethod.GET, "/refreshPermAndRole", token, null).getBoolean("data")).isFalse();
        // An empty id list clears nothing and answers false. Clearing the logged-in user's list
        // does flag a refresh.
        assertThat(call(HttpMethod.POST, "/clearSpecifiedUserPermList", token, Collections.emptyList()).getBoolean("data")).isFalse();
        assertThat(call(HttpMethod.POST, "/clearLoginUserPermList", token, null).getBoolean("data")).isTrue();
        assertThat(call(HttpMethod.GET, "/refreshPermAndRole", token, null).getBoolean("data")).isTrue();

        JSONObject online = call(HttpMethod.GET, "/listOnlineUsers?current=1&size=10", token, null).getJSONObject("data");
        assertThat(online.getIntValue("onlineCounts")).isPositive();
        // The first record on page 1 is expected to be admin, who holds at least one live session
        // from this test.
        JSONObject admin = online.getJSONObject("pageResult").getJSONArray("records").getJSONObject(0);
        assertThat(admin.getString("username")).isEqualTo("admin");
        assertThat(admin.getBoolean("online")).isTrue();
        assertThat(admin.getIntValue("concurrentCounts")).isPositive();
    }

    @Test
    void logoutEndsTheTokenAndErrorsAreAnsweredAsJson() {
        String token = adminToken();
        assertThat(call(HttpMethod.POST, "/logout", token, null).getIntValue("code")).isEqualTo(200);
        // After logout the old token is refused with HTTP 403, and the JSON body also carries code
        // 403.
        JSONObject invalid = call(HttpMethod.GET, "/getPermAndRole", token, null);
        assertThat(invalid.getIntValue("status")).isEqualTo(403);
        assertThat(invalid.getIntValue("code")).isEqualTo(403);
        assertThat(invalid.getString("msg")).contains("Token无效");
        // An unknown path still gives a body that call can parse, with status 404.
        assertThat(call(HttpMethod.GET, "/nope", token, null).getIntValue("status")).isEqualTo(404);
    }
}
