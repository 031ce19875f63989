package pro.elbebex.handlertype;

import pro.elbebex.support.Handler;

/**
 * @description: 私人处理器
 */
public interface PrivateHandler extends Handler {
}
