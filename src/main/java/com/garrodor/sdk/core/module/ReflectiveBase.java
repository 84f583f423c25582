package com.garrodor.sdk.core.module;

import java.lang.reflect.Method;

/**
 * 模块反射基类
 */
public class ReflectiveBase {

    /**
     * 调用模块内的某个方法
     *
     * @param name - 函数名
     * @param args - 函数参数
     */
    public void invoke(final String name, Object... args) {

        try {
            // getDeclaredMethod sees only methods declared by the concrete subclass. Any failure
            // is only printed.
            Method method = getClass().getDeclaredMethod(name);
            method.invoke(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 查看某个函数是否支持
     *
     * @param name - 函数名
     * @return boolean
     */
    public boolean isFunctionSupported(String name) {

        // Matches by name alone, so overloads are not told apart and inherited methods count as
        // unsupported.
        Method[] methods = getClass().getDeclaredMethods();
        for (Method method : methods) {

            if (method.getName().equals(name)) {

                return true;
            }
        }

        return false;
    }
}
