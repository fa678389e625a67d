package com.fast.fast.common.mybatis.plus.config;

import cn.hutool.core.util.ObjectUtil;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "tenant")
public class MyBatisPlusProperties {
    private final TenantAspectProperties tenantAspect = new TenantAspectProperties();
    private final TenantInterceptorProperties tenantInterceptor = new TenantInterceptorProperties();

    @Data
    public static class TenantAspectProperties {
        private Set<String> excludeClasses;
        private Set<String> excludeMethods;

        public Set<String> getExcludeClasses() {
            return Optional.ofNullable(excludeClasses)
                    .orElse(Collections.emptySet())
                    .stream()
                    .filter(ObjectUtil::isNotEmpty)
                    .collect(Collectors.toSet());
        }

        public Set<String> getExcludeMethods() {
            return Optional.ofNullable(excludeMethods)
                    .orElse(Collections.emptySet())
                    .stream()
                    .filter(ObjectUtil::isNotEmpty)
                    .collect(Collectors.toSet());
        }
    }

    @Data
    public static class TenantInterceptorProperties {
        private Set<String> excludeTables;
    }
}
