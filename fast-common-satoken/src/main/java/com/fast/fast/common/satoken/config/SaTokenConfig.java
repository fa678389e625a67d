/*
 * Turns on Sa-Token only when sa-token.open is "true". It builds the primary Sa-Token
 * configuration from the bound SaTokenProperties. It also registers a route interceptor that
 * checks roles and a permission against configured URL patterns. Both the bean and the interceptor
 * read the same properties object, and the interceptor reads it again on every request.
 */
package com.fast.fast.common.satoken.config;

import cn.dev33.satoken.interceptor.SaRouteInterceptor;
import cn.dev33.satoken.router.SaRouter;
import cn.dev33.satoken.stp.StpUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@AutoConfiguration
@EnableConfigurationProperties(SaTokenProperties.class)
@ConditionalOnProperty(prefix = "sa-token", name = "open", havingValue = "true")
@RequiredArgsConstructor
public class SaTokenConfig implements WebMvcConfigurer {
    private final SaTokenProperties saTokenProperties;

    @ConditionalOnProperty(prefix = "sa-token", name = "open", havingValue = "true")
    @Bean
    @Primary
    public cn.dev33.satoken.config.SaTokenConfig getSaTokenConfigPrimary() {
        // Only these seven settings are copied across; any other setting held by SaTokenProperties
        // keeps the new object's default here.
        return new cn.dev33.satoken.config.SaTokenConfig()
                .setTokenName(saTokenProperties.getTokenName())
                .setTimeout(saTokenProperties.getTimeout())
                .setActivityTimeout( saTokenProperties.getActivityTimeout())
                .setIsConcurrent( saTokenProperties.getIsConcurrent())
                .setIsShare(saTokenProperties.getIsShare())
                .setTokenStyle(saTokenProperties.getTokenStyle())
                .setIsLog(saTokenProperties.getIsLog());
    }
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new SaRouteInterceptor((req, res, handler) -> {
            // 基于角色认证
            List<String> roles = saTokenProperties.getRolesUrls().getRoles();
            List<String> urls = saTokenProperties.getRolesUrls().getUrls();
            // If either list is null or empty, the role check is skipped entirely.
            if(ObjectUtil.isNotEmpty(roles) && ObjectUtil.isNotEmpty(urls)){
                // checkRoleOr passes if the logged-in user holds at least one role, e.g. roles
                // [admin, ops] pass a user having only ops.
                SaRouter.match(urls).check(r -> StpUtil.checkRoleOr(ArrayUtil.toArray(roles,String.class)));
            }
            // 基于权限认证
            String perm = saTokenProperties.getPermsUrls().getPerm();
            List<String> permUrls = saTokenProperties.getPermsUrls().getUrls();
            // Needs both a non-empty permission string and patterns; otherwise no permission check
            // runs.
            if(ObjectUtil.isNotEmpty(perm) && ObjectUtil.isNotEmpty(permUrls)){
                SaRouter.match(permUrls).check(r -> StpUtil.checkPermission(perm));
            }
        })).addPathPatterns("/**");
    }
}
