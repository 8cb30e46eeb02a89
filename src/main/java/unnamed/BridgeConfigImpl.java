/*
 * Holds the bridge settings in one lazily created shared instance. Setters store values and return
 * the same object so calls can be chained, and getters substitute defaults for unset fields. The
 * ready event name is derived from the protocol each time it is read, so it follows the protocol
 * in effect at that moment.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥接 配置
 */
class BridgeConfigImpl extends BridgeConfig {

    private  String protocol ;
    private int mVersion;
    private boolean debug;
    private String readyEventName;
    /**
     * Plugins are kept in the order they were added, and duplicates are kept.
     */
    private List<Class<? extends BasePlugin>> pluginClasses = new ArrayList<>();

    private BridgeConfigImpl() {

    }

    /**
     * The nested holder is initialized on the first getImplInstance call, so the instance is
     * created once, when first needed.
     */
    static class Holder{
        private static final BridgeConfigImpl INSTANCE = new BridgeConfigImpl();
    }

    public static final BridgeConfigImpl getImplInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public  BridgeConfig addPluginClasses(Class<? extends BasePlugin>... classes) {
        if (classes != null) {
            for (Class<? extends BasePlugin> cls : classes) {
                pluginClasses.add(cls);
            }
        }
        return this;
    }

    public List<Class<? extends BasePlugin>> getPluginClasses() {
        // Returns the live list, so changes made by a caller alter the stored plugins.
        return pluginClasses;
    }

    /**
     * 设置JSBridge的Protocol
     *
     * @param protocol Protocol
     * @return 当前实例
     */
    @Override
    public  BridgeConfig setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    /**
     * 设置JSBridge版本
     *
     * @param version 版本号
     * @return 当前实例
     */
    @Override
    public  BridgeConfig setVersion(int version) {
        this.mVersion = version;
        return this;
    }

    /**
     * 获取JSBridge版本，未设置时为 1
     *
     * @return 版本号
     */
    @Override
    public  int getVersion() {
        // Zero counts as unset: setVersion(0) still reads back as 1.
        return mVersion == 0 ? 1 : mVersion;
    }

    /**
     * 获取 Protocol，未设置时为 "HB"
     *
     * @return 协议
     */
    @Override
    public  String getProtocol() {
        return TextUtils.isEmpty(protocol) ? "HB" : protocol;
    }

    /**
     * 获取JSBridge在WebView内部的准备就绪回调函数的名字
     * 默认为：on + protocol + "Ready"，如 onHBReady
     *
     * @return 函数名字
     */
    @Override
    public String getReadyEventName() {
        // No method here assigns readyEventName, so the name is built from the protocol, giving
        // onHBReady while the protocol is unset.
        return TextUtils.isEmpty(readyEventName) ? String.format("on%sReady", getProtocol()) : readyEventName;
    }

    /**
     * @param debug 是否为调试模式
     * @return 当前实例
     */
    @Override
    public BridgeConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }
}
