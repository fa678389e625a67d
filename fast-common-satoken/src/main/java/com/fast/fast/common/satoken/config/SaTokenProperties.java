/*
 * Binds sa-token.* settings onto Sa-Token's own configuration fields. It adds one group of roles
 * with URL patterns, and one permission with its own URL patterns.
 */
package com.fast.fast.common.satoken.config;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "sa-token")
public class SaTokenProperties extends cn.dev33.satoken.config.SaTokenConfig{
    /**
     * Both groups are created up front, so their getters never return null even when nothing is
     * configured.
     */
    private final RolesUrls rolesUrls = new RolesUrls();
    private final PermsUrls permsUrls = new PermsUrls();

    @Data
    public static class RolesUrls{
        private List<String> roles;
        private List<String> urls;
    }

    @Data
    public static class PermsUrls{
        private String perm;
        private List<String> urls;
    }
}
