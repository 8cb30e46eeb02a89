package unnamed;

/**
 * 桥配置抽象类
 */
public abstract class BridgeConfig {

    /**
     * 获取桥配置单例
     * @return 桥配置单例
     */
    public static BridgeConfig getInstance() {
        // All callers share the one BridgeConfigImpl instance, so protocol, version, debug and
        // plugin settings made through it are seen by every caller of getInstance.
        return BridgeConfigImpl.getImplInstance();
    }

    /**
     * 设置桥调试
     * @param debug 是否Debug
     * @return 桥配置单例
     */
    public abstract BridgeConfig setDebug(boolean debug);

    /**
     * 添加桥插件
     * @param classes 插件
     * @return 桥配置单例
     */
    public abstract BridgeConfig addPluginClasses(Class<? extends BasePlugin>... classes);

    /**
     * 设置桥版本
     * @param version 桥设置版本
     * @return 桥配置单例
     */
    public abstract BridgeConfig setVersion(int version);

    /**
     * 设置桥协议
     * @param protocol 协议
     * @return 桥配置单例
     */
    public abstract BridgeConfig setProtocol(String protocol);

    /**
     * 获取桥协议
     * @return 桥协议
     */
    public abstract String getProtocol();

    /**
     * 获取桥版本
     * @return 桥版本
     */
    public abstract int getVersion();

    /**
     * 当桥加载完毕，则通知
     * @return 事件名称
     */
    public abstract String getReadyEventName();
}
