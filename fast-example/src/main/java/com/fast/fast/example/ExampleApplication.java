/*
 * Runs a sample service whose two endpoints take and release a Redis-backed lock named by the
 * path, passing the logged-in user's id as the lock value. Feign clients are enabled for the
 * gateway lookup that permission checks use.
 */
package com.fast.fast.example;

import cn.dev33.satoken.stp.StpUtil;

import com.fast.fast.common.base.exception.BizException;
import com.fast.fast.common.base.vo.Result;
import com.fast.fast.common.redis.util.LockUtils;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例服务: 以登录用户的名义加锁、解锁 (路由鉴权见 application.yml)
 */
@SpringBootApplication
@EnableFeignClients
@RestController
@RequiredArgsConstructor
public class ExampleApplication {

    private final LockUtils lockUtils;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/lock/{key}")
    public Result<?> lock(@PathVariable String key) {
        // StpUtil.getLoginIdAsString throws if the caller is not logged in; a false result means
        // the lock was not acquired and is reported as BizException.
        if (!lockUtils.distributedLock(key, StpUtil.getLoginIdAsString())) {
            throw new BizException("锁已被占用");
        }
        return Result.ok();
    }

    @GetMapping("/unlock/{key}")
    public Result<Boolean> unlock(@PathVariable String key) {
        // The same login id is passed, and the boolean from distributedUnlock is returned as-is.
        return Result.ok(lockUtils.distributedUnlock(key, StpUtil.getLoginIdAsString()));
    }
}
