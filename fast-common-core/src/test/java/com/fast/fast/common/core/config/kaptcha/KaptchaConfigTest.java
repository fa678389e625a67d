/*
 * Starts a bare context with only KaptchaConfig and two kaptcha properties set, then checks that
 * the DefaultKaptcha bean produces text and images of the configured size.
 */
package com.fast.fast.common.core.config.kaptcha;

import com.google.code.kaptcha.impl.DefaultKaptcha;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

class KaptchaConfigTest {

    @Test
    void producerHonoursKaptchaSettings() {
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(KaptchaConfig.class))
                .withPropertyValues("kaptcha.text.a-char.length=6", "kaptcha.image.width=200")
                .run(context -> {
                    DefaultKaptcha kaptcha = context.getBean(DefaultKaptcha.class);
                    String text = kaptcha.createText();
                    // The length of 6 comes from kaptcha.text.a-char.length, and the width of 200
                    // comes from kaptcha.image.width.
                    assertThat(text).hasSize(6);
                    assertThat(kaptcha.createImage(text).getWidth()).isEqualTo(200);
                    // No height property is given, so 40 is the height that applies when
                    // kaptcha.image.height is left unset.
                    assertThat(kaptcha.createImage(text).getHeight()).isEqualTo(40);
                });
    }
}
