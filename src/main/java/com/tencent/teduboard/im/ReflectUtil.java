/*
 * Finds methods and creates objects from a class name, returning null instead of throwing, so
 * callers can probe for classes that may be absent at runtime. findMethod searches up the
 * superclass chain, and createInstance uses the public no-argument constructor.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Method findMethod(String className, String methodName, Class... classTypes) {
        Method method = null;
        Class clsType = null;
        try {
            // An unknown class leaves clsType null, so the loop is skipped and null is returned.
            clsType = Class.forName(className);
        } catch (Exception e) {
        }

        // getDeclaredMethod sees only one class's own methods, so a miss moves to the superclass;
        // the search stops before Object and never looks at interfaces.
        while (clsType != null && clsType != Object.class) {
            try {
                method = clsType.getDeclaredMethod(methodName, classTypes);
                break;
            } catch (Exception e) {
                clsType = clsType.getSuperclass();
            }
        }

        return method;
    }

    public static Object createInstance(String className) {
        Object instance = null;
        try {
            Class classType = Class.forName(className);
            // Needs a public no-argument constructor; any failure is printed and null is returned.
            Constructor constructor = classType.getConstructor();
            instance = constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }
}
