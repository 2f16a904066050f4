/*
 * Reaches classes, methods, fields and constructors by name through Java reflection, including
 * non-public methods and fields, and rethrows checked failures as RuntimeException. findMethod and
 * findField walk up the superclass chain and stop before Object. invokeMethod and
 * invokeStaticMethod build on findMethod, and getFieldValue builds on findField. getSystemProperty
 * differs from the rest: it returns the caller's default instead of throwing.
 */
package com.media.editor.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 包含一些有用但在java类库或者android framework公开api中找不到的方法。
 */
public class ReflectionUtil {

    /**
     * 在 receiver 的类（receiver 本身是 Class 时即该类）及其父类中查找名为 methodName、参数类型为 argTypes 的方法
     * 
     * @param receiver 对象实例或 Class 对象
     * @param methodName 方法名
     * @param argTypes 方法参数类型
     * @return 找到的方法对象，没找到时抛出 RuntimeException
     */
    public static Method findMethod(Object receiver, String methodName, Class<?>... argTypes) {
        
        // A Class argument is searched as itself, which lets static methods be found. A null
        // receiver throws NullPointerException here.
        Class clazz = (receiver instanceof Class) ? (Class)receiver : receiver.getClass();
        
        // Methods declared only on Object are never found. getDeclaredMethod needs exact parameter
        // types, so a method taking int is found with int.class, not Integer.class.
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName, argTypes);
            } catch (Exception e) {
                //ignore
            }
            clazz = clazz.getSuperclass();
        }
        throw new RuntimeException("getDeclaredMethod exception, object = " + receiver
                + ", methodName = " + methodName);
    }

    public static Object getFieldValue(Object object, String fieldName) {
        try {
            Field field = findField(object, fieldName);
            // setAccessible lets private fields be read. For a static field, the object argument
            // is ignored.
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new RuntimeException("getFieldValue exception, object = " + object + ", fieldName = "
                    + fieldName, e);
        }
    }

    /**
     * Calls the non-public android.os.SystemProperties.get(key, default). If the class or method
     * can't be reached or the call fails, the caught exceptions are dropped and defGetValue is
     * returned.
     */
    public static String getSystemProperty(String key, String defGetValue) {

        // 反射失败时返回默认值
        String result = defGetValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class, String.class);
            result = (String) method.invoke(null, key, defGetValue);
            return result;
        } catch (ClassNotFoundException e) {
        } catch (SecurityException e) {
        } catch (IllegalArgumentException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return result;
    }

    /**
     * Looks only in the named class, not in its superclasses as findField does. An instance field
     * makes get(null) throw NullPointerException, which is not caught and propagates unwrapped.
     */
    public static Object getStaticFieldValue(String className, String fieldName) {
        Field field;
        try {
            Class clazz = Class.forName(className);
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);

            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * args must match argTypes in count and order. An exception thrown by the called method
     * arrives as InvocationTargetException and is wrapped like any lookup failure.
     */
    public static Object invokeMethod(Object receiver, String methodName, Class<?>[] argTypes, Object... args) {
        try {
            Method method = findMethod(receiver, methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            throw new RuntimeException("invokeMethod exception, receiver = " + receiver + ", methodName = "
                    + methodName, e);
        }
    }

    public static Field findField(Object object, String fieldName) {
        // Unlike findMethod, a Class argument is not unwrapped, so passing a Class searches the
        // fields of java.lang.Class itself.
        Class clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                //ignore
            }
            clazz = clazz.getSuperclass();
        }
        throw new RuntimeException("getDeclaredField exception, object = " + object + ", fieldName = "
                + fieldName);
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("getClass exception, className = " + className, e);
        }
    }

    /**
     * getConstructor sees only public constructors and needs exact parameter classes. Any failure,
     * including one thrown inside the constructor, becomes a RuntimeException.
     */
    public static Object newInstance(String className, Class[] argsClass, Object... args) {
        try {
            return Class.forName(className).getConstructor(argsClass).newInstance(args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static int getStaticIntField(String className, String fieldName) {
        Field field;
        try {
            Class clazz = Class.forName(className);
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);

            // getInt also reads byte, short and char fields by widening. A long or non-numeric
            // field throws IllegalArgumentException, which is not caught here.
            return field.getInt(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] argTypes,
            Object... args) {
        try {
            Method method = findMethod(loadClass(className), methodName, argTypes);
            method.setAccessible(true);
            // The method must be static: invoking an instance method with null throws
            // NullPointerException, which the catch below wraps.
            return method.invoke(null, args);
        } catch (Exception e) {
            throw new RuntimeException("invokeStaticMethod exception, className = " + className
                    + ", methodName = " + methodName, e);
        }
    }
}
