/*
 * Receives bot events as JSON on POST /bot, picks the group or private handler beans by
 * message_type, and asks them in bean order until one returns a reply. The handler lists come from
 * ObjectProvider, so having no handler of a kind is allowed and yields a 204.
 */
package pro.elbebex.config;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import pro.elbebex.handlertype.GroupHandler;
import pro.elbebex.handlertype.PrivateHandler;
import pro.elbebex.support.Handler;

/**
 * @description: 接收 OneBot v11 的 HTTP 上报（POST /bot），按 message_type 交给群或私人处理器，
 * 第一个非 null 的回复作为快速操作 {"reply": ...} 返回，没有回复时返回 204
 */
@RestController
public class BotAutoConfig {
    private final ObjectProvider<GroupHandler> groupHandlers;
    private final ObjectProvider<PrivateHandler> privateHandlers;

    public BotAutoConfig(ObjectProvider<GroupHandler> groupHandlers, ObjectProvider<PrivateHandler> privateHandlers) {
        this.groupHandlers = groupHandlers;
        this.privateHandlers = privateHandlers;
    }

    @PostMapping("/bot")
    public ResponseEntity<Map<String, String>> bot(@RequestBody Map<String, Object> message) {
        // String.valueOf turns a missing message_type into "null", so events without one, such as
        // heartbeats, fall to the empty stream.
        Stream<? extends Handler> handlers = switch (String.valueOf(message.get("message_type"))) {
            case "group" -> groupHandlers.orderedStream();
            case "private" -> privateHandlers.orderedStream();
            default -> Stream.empty();
        };
        // The stream is lazy, so handlers after the first non-null reply are never called;
        // filtering out nulls also keeps Map.of from receiving a null reply.
        return handlers.map(handler -> handler.handle(message))
            .filter(Objects::nonNull)
            .findFirst()
            .map(reply -> ResponseEntity.ok(Map.of("reply", reply)))
            .orElseGet(() -> ResponseEntity.noContent().build());
    }
}
