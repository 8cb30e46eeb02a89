/*
 * Defines a JsModule that reports the fixed name "@STATIC" from getModuleName.
 */
package com.brilaria.hybridge.modules;

import unnamed.JsModule;

/**
 * 静态方法模块
 */
public class JsStaticModule extends JsModule {

    private static final String STATIC_METHOD_NAME = "@STATIC";

    @Override
    public String getModuleName() {
        return STATIC_METHOD_NAME;
    }
}
