/*
 * Wraps every call on an IService implementation and, for its duration, puts the numeric tenantId
 * request header into the shared CustomContext, then restores whatever tenant was there before.
 * Calls with no request context, a blank header, or an excluded target class or method run
 * untouched.
 */
package com.fast.fast.common.mybatis.plus.aspect;

import cn.dev33.satoken.context.SaHolder;
import cn.hutool.core.util.StrUtil;

import com.fast.fast.common.mybatis.plus.config.MyBatisPlusProperties;
import com.fast.fast.common.mybatis.plus.context.CustomContext;

import lombok.RequiredArgsConstructor;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 多租户切面: 数据库调用期间将当前请求头中的租户ID写入上下文, 调用结束后恢复原值
 */
@Aspect
@RequiredArgsConstructor
public class TenantAspect {

    private final CustomContext context;
    private final MyBatisPlusProperties myBatisPlusProperties;

    @Around("execution(* com.baomidou.mybatisplus.extension.service.IService+.*(..))")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        MyBatisPlusProperties.TenantAspectProperties tenantAspect = myBatisPlusProperties.getTenantAspect();
        // Outside a valid Sa-Token request context the header is not read, so the call proceeds
        // with no tenant set.
        String tenantId = SaHolder.getContext().isValid() ? SaHolder.getRequest().getHeader("tenantId") : null;
        if (StrUtil.isBlank(tenantId)
                || tenantAspect.getExcludeClasses().contains(joinPoint.getTarget().getClass().getSimpleName())
                || tenantAspect.getExcludeMethods().contains(joinPoint.getSignature().getName())) {
            return joinPoint.proceed();
        }
        // Saved so that a nested service call hands the caller's tenant back on exit; a
        // non-numeric header makes Long.valueOf throw NumberFormatException before proceeding.
        Long outerTenantId = context.getCurrentTenantId();
        context.setCurrentTenantId(Long.valueOf(tenantId));
        try {
            return joinPoint.proceed();
        } finally {
            // Null means no tenant was set before this call, so the context is cleared rather than
            // left holding this call's id.
            if (outerTenantId == null) {
                context.clear();
            } else {
                context.setCurrentTenantId(outerTenantId);
            }
        }
    }
}
