/*
 * Builds the DefaultKaptcha captcha generator bean from bound KaptchaProperties. It copies the
 * nested border, text, font, character and image settings into the kaptcha.* Properties keys that
 * the Kaptcha library reads, then wraps them in a Config. Spring registers it as
 * auto-configuration and enables binding of the properties class.
 */
package com.fast.fast.common.core.config.kaptcha;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

import java.util.Properties;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * @ClassName KaptchaConfig
 * @Description 验证码配置
 **/
@EnableConfigurationProperties(KaptchaProperties.class)
@AutoConfiguration
@RequiredArgsConstructor
public class KaptchaConfig {
    /**
     * Injected through the Lombok-generated constructor; each nested group read below (border,
     * text, font, char, image) must be non-null when the bean is built, or the chained getters
     * throw.
     */
    private final KaptchaProperties kaptchaProperties;

    @Bean
    public DefaultKaptcha defaultKaptcha() {
        DefaultKaptcha defaultKaptcha = new DefaultKaptcha();
        Properties properties = new Properties();
        // Properties.setProperty rejects null values, so any option left unset fails startup with
        // a NullPointerException rather than falling back to a Kaptcha default.
        properties.setProperty("kaptcha.border", kaptchaProperties.getBorder().getEnable());
        properties.setProperty("kaptcha.border.color", kaptchaProperties.getBorder().getColor());
        properties.setProperty("kaptcha.textproducer.font.color", kaptchaProperties.getText().getFont().getColor());
        properties.setProperty("kaptcha.textproducer.font.size", kaptchaProperties.getText().getFont().getSize());
        properties.setProperty("kaptcha.textproducer.font.names", kaptchaProperties.getText().getFont().getNames());
        properties.setProperty("kaptcha.textproducer.char.length", kaptchaProperties.getText().getAChar().getLength());
        properties.setProperty("kaptcha.textproducer.char.space", kaptchaProperties.getText().getAChar().getSpace());
        properties.setProperty("kaptcha.image.width", kaptchaProperties.getImage().getWidth());
        properties.setProperty("kaptcha.image.height", kaptchaProperties.getImage().getHeight());
        properties.setProperty("kaptcha.obscurificator.impl", kaptchaProperties.getImage().getType());
        properties.setProperty("kaptcha.noise.impl", kaptchaProperties.getImage().getNoNoise());

        // The Config is built only after all keys are set, then attached to the producer.
        Config config = new Config(properties);
        defaultKaptcha.setConfig(config);
        return defaultKaptcha;
    }
}
