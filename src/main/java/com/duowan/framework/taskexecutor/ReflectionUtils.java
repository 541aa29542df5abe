/*
 * Static reflection helpers that read or write fields, call methods and build objects by class
 * name, reaching private members through setAccessible. The helpers swallow reflection failures
 * and fall back: objects come back as null, ints as -1 or 0, and writes are silently skipped. As a
 * result, callers cannot tell a missing member from a stored null or zero. getDeclaredField sees
 * only the named class itself, while getField also sees inherited public members.
 */
package com.duowan.framework.taskexecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射帮助类
 */
public final class ReflectionUtils {
    /**
     * 全局 Integer 无效值
     */
    public static final int INVALID_VALUE = -1;


    /**
     * 根据目标Object 和 字段名称 获取对应的字段值
     *
     * @param target 目标object
     * @param fieldName 字段名称
     * @return 返回字段值
     */
    public static Object getFieldValue(Object target, String fieldName) {
        // target.getClass() sits outside the try, so a null target throws NullPointerException
        // instead of returning null.
        final Class<?> cl = target.getClass();
        Object value = null;
        try {
            // Only fields declared on the runtime class itself are found, not those of its
            // superclasses.
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(target);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 根据目标Object 和 字段名称 设置对应的字段值
     *
     * @param target 目标object
     * @param fieldName 字段名称
     * @param value 目标值
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        final Class<?> cl = target.getClass();
        try {
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
    }

    /**
     * 根据类文件名称 和 字段名称 获取对应的字段值
     *
     * @param cl 不可为空
     * @param fieldName 字段名称
     * @return 字段值
     */
    public static Object getStaticFieldValue(Class<?> cl, String fieldName) {
        Object value = null;
        try {
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The null receiver works only for a static field; an instance field throws inside the
            // try, and null is returned.
            value = field.get(null);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 根据目标Object 和字段名称 获取对应的字段值
     *
     * @param target 目标Object
     * @param fieldName 字段名称
     * @return 返回int返回值
     */
    public static int getIntFieldValue(Object target, String fieldName) {
        final Class<?> cl = target.getClass();
        // A failure returns -1, the same as INVALID_VALUE, so a stored -1 cannot be told apart
        // from a missing field.
        int value = -1;
        try {
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.getInt(target);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 根据类 和字段名称 获取对应的 int 字段值
     *
     * @param cl 不可为空
     * @param fieldName 字段名称
     * @return 返回值
     */
    public static int getStaticIntFieldValue(Class<?> cl, String fieldName) {
        // Unlike getIntFieldValue, a failure here yields 0.
        int value = 0;
        try {
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            // For a static field the object argument to getInt is ignored, so passing the class
            // works.
            value = field.getInt(cl);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * setPublicOrDeclaredFieldValue
     *
     * @param target 目标object
     * @param fieldName 字段名称
     * @param value 设置值
     */
    public static void setPublicOrDeclaredFieldValue(Object target, String fieldName, Object value) {
        try {
            Field field = null;
            try {
                // The declared lookup covers private fields of the class itself, and the public
                // fallback adds inherited public fields. Both lookups sit inside the outer try, so
                // even a null target is swallowed.
                field = target.getClass().getDeclaredField(fieldName);
            } catch (Exception e) {
                field = target.getClass().getField(fieldName);
            }
            field.setAccessible(true);
            field.set(target, value);

        } catch (Exception e) {
        }
    }

    /**
     * 根据目标Object 和字段名称 设置父类中对应的字段值
     *
     * @param target 目标Object
     * @param filedName 字段名称
     * @param value 值
     */
    public static void setSuperFieldValue(Object target, String filedName, Object value) {
        try {
            // The search starts at the superclass, so fields declared on the target's own class
            // are skipped.
            Class<?> targetClass = target.getClass().getSuperclass();
            Field targetField = null;
            while (targetClass != null) {
                try {
                    targetField = targetClass.getDeclaredField(filedName);
                    if (targetField != null) {
                        break;
                    }
                } catch (Exception e) {
                    // Each miss moves one level up. For C extends B extends A with the field in A,
                    // B fails, A matches, and the loop breaks. If no class declares the field,
                    // targetClass reaches null and nothing is set.
                    targetClass = targetClass.getSuperclass();
                }
            }
            if (targetField != null) {
                targetField.setAccessible(true);
                targetField.set(target, value);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 根据目标Object 和字段名称 获取父类中对应的字段值
     *
     * @param target 目标Object
     * @param filedName 字段名称
     * @return 返回对应的值
     */
    public static Object getSuperFieldValue(Object target, String filedName) {
        Object filedValue = null;
        try {
            // Same upward search as setSuperFieldValue; returns null when no superclass declares
            // the field.
            Class<?> targetClass = target.getClass().getSuperclass();
            Field targetField = null;
            while (targetClass != null) {
                try {
                    targetField = targetClass.getDeclaredField(filedName);
                    if (targetField != null) {
                        break;
                    }
                } catch (Exception e) {
                    targetClass = targetClass.getSuperclass();
                }
            }
            if (targetField != null) {
                targetField.setAccessible(true);
                filedValue = targetField.get(target);
            }
        } catch (Exception e) {
        }

        return filedValue;
    }

    /**
     * Catches Throwable rather than Exception, so even errors raised during lookup or access come
     * back as null.
     */
    public static Object getFieldValueAnyAccess(Object object, String fieldName) {
        Object value = null;
        try {
            Field field;
            try {
                field = object.getClass().getDeclaredField(fieldName);
            } catch (Exception e) {
                field = object.getClass().getField(fieldName);
            }
            field.setAccessible(true);
            value = field.get(object);
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * 执行指定名称的 方法
     *
     * @param target 不可为空
     * @param methodName 方法名称
     * @return 方法返回值，失败时为 null
     */
    public static Object invokeNoArgMethod(Object target, String methodName) {
        try {
            Method method = null;
            try {
                // The declared lookup finds private methods of the class itself, and getMethod
                // falls back to public ones, including inherited ones. A void method and a failed
                // call both return null.
                method = target.getClass().getDeclaredMethod(methodName);
            } catch (Exception e) {
                method = target.getClass().getMethod(methodName);
            }
            method.setAccessible(true);
            return method.invoke(target);

        } catch (Exception e) {
        }
        return null;

    }

    /**
     * 执行指定名称的 方法
     *
     * @param target 不可为空
     * @param methodName 方法名称
     * @param cl class
     * @param params params
     * @return 方法返回值，失败时为 null
     */
    public static Object invokeMethod(Object target, String methodName, Class cl[],
                                      Object params[]) {
        Object result = null;
        try {

            // Only public methods, including inherited ones, are found, matched by the exact
            // parameter types in cl.
            final Method method = target.getClass().getMethod(methodName, cl);
            result = method.invoke(target, params);
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * 根据类的名称和构造方法参数类型来创建对应的实例
     *
     * @param className 名称不可为空
     * @param pmTypes 方法参数
     * @param params 创建时候传递的参数
     * @return 根据反射文件创建对象
     */
    public static Object newInstanceByName(String className, Class<?>[] pmTypes, Object[] params) {
        Class<?> cl;
        Object obj = null;
        try {
            // Class.forName uses the caller's class loader. The constructor may be private, since
            // setAccessible is applied to it.
            cl = Class.forName(className);
            final Constructor<?> ct = cl.getDeclaredConstructor(pmTypes);
            ct.setAccessible(true);
            obj = ct.newInstance(params);
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * 字符串赋值
     *
     * @param target target
     * @param fieldName fieldName
     * @param str str
     */
    public static void setStringFieldValue(Object target, String fieldName, String str) {
        final Class<?> cl = target.getClass();
        try {
            final Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Same lookup as setFieldValue, limited to String values.
            field.set(target, str);
        } catch (NoSuchFieldException e) {
        } catch (Exception e) {
        }
    }
}
