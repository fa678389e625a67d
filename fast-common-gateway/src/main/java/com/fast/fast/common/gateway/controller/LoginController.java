/*
 * HTTP endpoints for login and authorization. The captcha endpoint stores a generated text in
 * Redis under a key built from a fresh uuid, and returns that uuid together with the rendered
 * image. Login, logout, permission and online-user queries go to LoginService. The cache-clearing
 * endpoints wrap ClearAuthUtils' boolean results. Because every handler returns Result.ok, the
 * body code is 200 whether the clear operation returned true or false.
 */
package com.fast.fast.common.gateway.controller;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.core.util.IdUtil;

import com.fast.fast.common.base.constant.CacheConstants;
import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.gateway.entity.SysUser;
import com.fast.fast.common.gateway.service.LoginService;
import com.fast.fast.common.gateway.util.ClearAuthUtils;
import com.fast.fast.common.redis.util.RedisUtils;
import com.google.code.kaptcha.impl.DefaultKaptcha;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 登录、权限与认证缓存接口
 */
@RestController
@RequiredArgsConstructor
public class LoginController {

    /**
     * 验证码有效期(秒)
     */
    private static final long VERIFY_CODE_TTL = 120;

    private final LoginService loginService;
    private final ClearAuthUtils clearAuthUtils;
    private final DefaultKaptcha defaultKaptcha;
    private final RedisUtils redisUtils;

    /**
     * 验证码图片 (base64), 验证码文本按 uuid 存入 redis
     */
    @GetMapping("/captcha")
    public Result<Map<String, String>> captcha() {
        // A simple UUID is 32 hex characters without dashes. It is the only link between this
        // image and the stored text.
        String uuid = IdUtil.simpleUUID();
        String verifyCode = defaultKaptcha.createText();
        // The entry expires after VERIFY_CODE_TTL, 120 seconds. A later lookup with the same uuid
        // finds nothing after that.
        redisUtils.set(CacheConstants.GATEWAY_LOGIN_VERIFY_CODE_PREFIX + uuid, verifyCode, VERIFY_CODE_TTL);
        // With a capacity of 4 the map resizes at more than 3 entries, so the 2 entries here never
        // trigger a resize.
        Map<String, String> map = new HashMap<>(4);
        map.put("uuid", uuid);
        // The image is drawn from the same text just stored, so the picture and the Redis value
        // agree.
        map.put("img", ImgUtil.toBase64DataUri(defaultKaptcha.createImage(verifyCode), ImgUtil.IMAGE_TYPE_PNG));
        return Result.ok(map);
    }

    @PostMapping("/login")
    public Result<Map<String, Object>> login(@RequestBody SysUser sysUser) {
        return loginService.login(sysUser);
    }

    @PostMapping("/logout")
    public Result<?> logout() {
        return loginService.logout();
    }

    @GetMapping("/getPermAndRole")
    public Result<?> getPermAndRole() {
        return loginService.getPermAndRole();
    }

    @GetMapping("/refreshPermAndRole")
    public Result<?> refreshPermAndRole() {
        return loginService.refreshPermAndRole();
    }

    @GetMapping("/listOnlineUsers")
    public Result<?> listOnlineUsers(SysUser sysUser) {
        return loginService.listOnlineUsers(sysUser);
    }

    @PostMapping("/clearLoginUserRoleList")
    public Result<Boolean> clearLoginUserRoleList() {
        return Result.ok(clearAuthUtils.clearLoginUserRoleList());
    }

    @PostMapping("/clearSpecifiedUserRoleList")
    public Result<Boolean> clearSpecifiedUserRoleList(@RequestBody List<Long> userIds) {
        return Result.ok(clearAuthUtils.clearSpecifiedUserRoleList(userIds));
    }

    @PostMapping("/clearAllUserRoleList")
    public Result<Boolean> clearAllUserRoleList() {
        return Result.ok(clearAuthUtils.clearAllUserRoleList());
    }

    @PostMapping("/clearLoginUserPermList")
    public Result<Boolean> clearLoginUserPermList() {
        return Result.ok(clearAuthUtils.clearLoginUserPermList());
    }

    @PostMapping("/clearSpecifiedUserPermList")
    public Result<Boolean> clearSpecifiedUserPermList(@RequestBody List<Long> userIds) {
        return Result.ok(clearAuthUtils.clearSpecifiedUserPermList(userIds));
    }

    @PostMapping("/clearAllUserPermList")
    public Result<Boolean> clearAllUserPermList() {
        return Result.ok(clearAuthUtils.clearAllUserPermList());
    }

    @PostMapping("/clearLoginUserLoginInfo")
    public Result<Boolean> clearLoginUserLoginInfo() {
        return Result.ok(clearAuthUtils.clearLoginUserLoginInfo());
    }

    @PostMapping("/clearSpecifiedUserLoginInfo")
    public Result<Boolean> clearSpecifiedUserLoginInfo(@RequestBody List<Long> userIds) {
        return Result.ok(clearAuthUtils.clearSpecifiedUserLoginInfo(userIds));
    }
}
