package pro.elbebex.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

import pro.elbebex.config.BotAutoConfig;

/**
 * @description: 启用机器人，导入BotAutoConfig配置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import({BotAutoConfig.class})
public @interface EnableBot {
}
