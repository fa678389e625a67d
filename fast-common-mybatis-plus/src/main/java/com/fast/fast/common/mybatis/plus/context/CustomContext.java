package com.fast.fast.common.mybatis.plus.context;

/**
 * 保存当前线程的租户ID
 */
public class CustomContext {

    private static final ThreadLocal<Long> TENANT_THREAD_LOCAL = new ThreadLocal<>();

    public void setCurrentTenantId(Long tenantId) {
        TENANT_THREAD_LOCAL.set(tenantId);
    }

    public Long getCurrentTenantId() {
        return TENANT_THREAD_LOCAL.get();
    }

    public void clear() {
        TENANT_THREAD_LOCAL.remove();
    }



}
