// Stand-in for the protocol SDK's event handler com.yy.mobile.YYHandler (vendor SDK, not served by
// any registry): a Handler that passes each message to the method annotated with its what.
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class YYHandler extends Handler {

    /**
     * Marks a method that receives the messages of one id, with msg.obj as its argument (a
     * primitive parameter gets the unboxed value). The id may be given under any of the three
     * names the handlers use.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int what() default Integer.MIN_VALUE;

        int message() default Integer.MIN_VALUE;

        int messageType() default Integer.MIN_VALUE;
    }

    public YYHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        for (Method method : handlersOf(msg.what)) {
            Class<?>[] params = method.getParameterTypes();
            try {
                if (params.length == 0) {
                    method.invoke(this);
                } else if (accepts(params[0], msg.obj)) {
                    method.invoke(this, msg.obj);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    private List<Method> handlersOf(int what) {
        List<Method> result = new ArrayList<>();
        for (Method method : getClass().getMethods()) {
            MessageHandler handler = method.getAnnotation(MessageHandler.class);
            if (handler != null && (handler.what() == what || handler.message() == what
                    || handler.messageType() == what) && method.getParameterTypes().length <= 1) {
                method.setAccessible(true);
                result.add(method);
            }
        }
        return result;
    }

    private static boolean accepts(Class<?> type, Object value) {
        if (!type.isPrimitive()) {
            return value == null || type.isInstance(value);
        }
        if (value == null) {
            return false;
        }
        return (type == int.class && value instanceof Integer) || (type == long.class && value instanceof Long)
                || (type == boolean.class && value instanceof Boolean) || (type == short.class && value instanceof Short)
                || (type == byte.class && value instanceof Byte) || (type == double.class && value instanceof Double)
                || (type == float.class && value instanceof Float) || (type == char.class && value instanceof Character);
    }
}
