package com.fast.fast.common.mybatis.plus.interceptor;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;
import com.fast.fast.common.mybatis.plus.config.MyBatisPlusProperties;
import com.fast.fast.common.mybatis.plus.context.CustomContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.schema.Column;

/**
 * 多租户处理器，租户ID取自当前线程上下文
 */
@Slf4j
@RequiredArgsConstructor
public class CustomTenantInterceptor implements TenantLineHandler {

    private final CustomContext context;
    private final MyBatisPlusProperties myBatisPlusProperties;

    /**
     * 获取租户ID值表达式，只支持单个ID值
     */
    @Override
    public Expression getTenantId() {
        Long tenantId = context.getCurrentTenantId();
        log.debug("当前租户id是：{}", tenantId);
        return tenantId == null ? null : new LongValue(tenantId);
    }

    /**
     * 获取租户字段名
     */
    @Override
    public String getTenantIdColumn() {
        return "tenant_id";
    }

    /**
     * 过滤不需要根据租户隔离的表
     */
    @Override
    public boolean ignoreTable(String tableName) {
        Set<String> excludeTables = new HashSet<>();
        excludeTables.add("sys_tenant");

        Optional.ofNullable(myBatisPlusProperties.getTenantInterceptor().getExcludeTables())
                .orElse(Collections.emptySet())
                .stream()
                .filter(ObjectUtil::isNotEmpty)
                .map(String::trim)
                .forEach(excludeTables::add);

        return excludeTables.stream().anyMatch(e -> e.equalsIgnoreCase(tableName));
    }

    /**
     * 是否忽略插入语句，沿用默认实现
     *
     * @param columns        插入字段
     * @param tenantIdColumn 租户id字段
     * @return 是否忽略
     */
    @Override
    public boolean ignoreInsert(List<Column> columns, String tenantIdColumn) {
        return TenantLineHandler.super.ignoreInsert(columns, tenantIdColumn);
    }
}
