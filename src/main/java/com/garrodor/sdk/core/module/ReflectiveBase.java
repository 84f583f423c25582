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
            // getDeclaredMethods sees only methods declared by the concrete subclass; the first one
            // of this name taking this many arguments is called. Any failure is only printed.
            for (Method method : getClass().getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.invoke(this, args);
                    return;
                }
            }
            throw new NoSuchMethodException(getClass().getName() + "." + name);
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
