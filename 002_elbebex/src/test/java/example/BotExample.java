/*
 * Runnable Spring Boot app that registers one group and one private echo handler as lambdas; each
 * puts the chat kind and id before the raw message text.
 */
package example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import pro.elbebex.annotation.EnableBot;
import pro.elbebex.handlertype.GroupHandler;
import pro.elbebex.handlertype.PrivateHandler;

/**
 * @description: 回显机器人：群消息和私聊消息各回一句，空消息不回复
 */
@SpringBootApplication
@EnableBot
public class BotExample {
    public static void main(String[] args) {
        SpringApplication.run(BotExample.class, args);
    }

    /**
     * Returns null for missing or empty text so the dispatcher gets no reply and answers 204;
     * otherwise, for group 7 and text hi, gives "group 7: hi".
     */
    static String echo(String from, Object text) {
        return text == null || text.toString().isEmpty() ? null : from + ": " + text;
    }

    @Bean
    GroupHandler groupEcho() {
        return message -> echo("group " + message.get("group_id"), message.get("raw_message"));
    }

    @Bean
    PrivateHandler privateEcho() {
        return message -> echo("private " + message.get("user_id"), message.get("raw_message"));
    }
}
