/*
 * Binds settings under the "kaptcha" prefix into nested groups: border, text font and character
 * spacing, and image size and rendering classes. Every value is a String with a default, so each
 * setting has a value even when the prefix is absent from configuration.
 */
package com.fast.fast.common.core.config.kaptcha;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 验证码配置属性, 未配置时使用默认值
 */
@Data
@ConfigurationProperties(prefix = "kaptcha")
public class KaptchaProperties {
    /**
     * The groups are final and created eagerly. Binding fills the existing instances through their
     * setters rather than replacing them.
     */
    private final Border border = new Border();
    private final Text text = new Text();
    private final Image image = new Image();

    @Data
    public static class Border {
        private String enable = "no";
        private String color = "black";
    }

    @Data
    public static class Text {
        private final Font font = new Font();
        private final AChar aChar = new AChar();
    }

    @Data
    public static class Font {
        private String color = "black";
        private String size = "30";
        private String names = "Arial,Courier";
    }

    @Data
    public static class AChar {
        private String length = "4";
        private String space = "5";
    }

    @Data
    public static class Image {
        private String width = "120";
        private String height = "40";
        /**
         * Fully qualified class names of Kaptcha implementations, kept as strings.
         */
        private String type = "com.google.code.kaptcha.impl.WaterRipple";
        private String noNoise = "com.google.code.kaptcha.impl.NoNoise";
    }
}
