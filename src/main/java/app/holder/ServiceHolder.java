/*
 * Exposes a global, reassignable Service slot beside an eagerly created singleton.
 */
package app.holder;

import core.Service;

/**
 * 保存共享的服务实例。
 */
public final class ServiceHolder {
    public static final ServiceHolder instance = new ServiceHolder();

    /**
     * Static and not final, so it stays null until some code assigns it.
     */
    public static Service service;
}
