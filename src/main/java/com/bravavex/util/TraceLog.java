/*
 * Routes trace messages by name. Each dispatch method resolves a target object through
 * lookupTarget and calls a one-argument method on it by reflection; if no target is found, it
 * prints a prefixed line to System.err instead. The enabled flag gates dispatchIfEnabled and the
 * byte, float and path tracers, while logMessage and dispatchToTarget ignore it. Reflection is
 * tried only while reflectionAvailable is true, and the first failure switches it off. The static
 * initializer resolves the parameter-type arrays through loadClass before the strings table is
 * built.
 */
package com.bravavex.util;

import com.bravavex.jpdf.objects.PdfKeys;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.lang.reflect.Method;

/**
 *
 * 描述： 用于跟踪和调试。<b />
 * 跟踪消息通过反射转发给按名称查找到的目标对象；
 * 如果没有可用的目标，则输出到System.err。
 */
public final class TraceLog {

    /**
     * Defaults to false, so the trace helpers output nothing until setEnabled(true) is called.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Starts false, so lookupTarget returns null and every message goes to System.err until
     * something sets it to true.
     */
    public static boolean reflectionAvailable = false;

    /**
     * 输出指定的消息：查找给定名称的目标并调用其消息方法，
     * 找不到目标时输出到System.err。
     * @param target 目标名称，为null时使用默认名称
     * @param message 要记录的消息
     */
    public static void logMessage(String target, String message) {
        // A null target is replaced by the default name in strings[6], which all three dispatch
        // methods share.
        if (target == null) {
            target = strings[6];
        }
        Object targetObject = lookupTarget(target);
        if (targetObject == null) {
            System.err.println(strings[9] + target + ' ' + message);
            return;
        }
        try {
            // Looks up a public method named by strings[10] that takes messageParamTypes; any
            // lookup or invocation failure is printed and the message is dropped.
            Method m = targetObject.getClass().getMethod(strings[10], messageParamTypes);
            m.invoke(targetObject, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在跟踪启用时输出指定的消息，
     * 找不到目标时输出到System.err。
     * @param target 目标名称，为null时使用默认名称
     * @param message 要记录的消息
     */
    public static void dispatchIfEnabled(String target, String message) {
        // Unlike logMessage, this does nothing when enabled is false; its stderr prefix and method
        // name come from strings[4] and strings[5].
        if (enabled) {
            if (target == null) {
                target = strings[6];
            }
            Object targetObject = lookupTarget(target);
            if (targetObject == null) {
                System.err.println(strings[4] + target + ' ' + message);
                return;
            }
            try {
                Method m = targetObject.getClass().getMethod(strings[5], messageParamTypes);
                m.invoke(targetObject, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输出指定的消息，无论目标是否可用；找不到目标时输出到System.err。
     * @param target 目标名称，为null时使用默认名称
     * @param message 要记录的消息
     */
    public static void dispatchToTarget(String target, String message) {
        // Follows the same flow as logMessage, but uses strings[8] as the stderr prefix and
        // strings[7] as the method name; enabled is not checked.
        if (target == null) {
            target = strings[6];
        }
        Object targetObject = lookupTarget(target);
        if (targetObject == null) {
            System.err.println(strings[8] + target + ' ' + message);
            return;
        }
        try {
            Method m = targetObject.getClass().getMethod(strings[7], messageParamTypes);
            m.invoke(targetObject, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object lookupTarget(String name) {
        Object obj = null;
        // Calls a static method named by strings[12] on the class named by strings[11], passing
        // the target name; a failure clears reflectionAvailable, so later calls skip reflection
        // and return null.
        if (reflectionAvailable) {
            try {
                Method m = Class.forName(strings[11]).getMethod(strings[12], factoryParamTypes);
                obj = m.invoke(null, name);
                reflectionAvailable = true;
            } catch (Exception e) {
                e.printStackTrace();
                reflectionAvailable = false;
            }
        }
        return obj;
    }

    /**
     * 输出指定字节数组的十六进制输出。
     */
    public static void traceBytes(String traceName, byte[] b) {
        if (enabled) {
            StringBuffer buf = new StringBuffer();
            buf.append(' ');
            for (int i = 0; i < b.length; ++i) {
                // Masking with 0xff keeps negative bytes positive, so -1 prints as ff rather than
                // ffffffff; the bytes {10, -1} give ' a ff '.
                buf.append(Integer.toHexString(b[i] & 0xff));
                buf.append(' ');
            }
            dispatchIfEnabled(traceName, buf.toString());
        }
    }

    /**
     * 输出指定浮点数组的所有值。
     */
    public static void traceFloats(String traceName, float[] b) {
        if (enabled) {
            StringBuffer buf = new StringBuffer();
            buf.append(' ');
            for (int i = 0; i < b.length; ++i) {
                buf.append(b[i]);
                buf.append(' ');
            }
            dispatchIfEnabled(traceName, buf.toString());
        }
    }

    /**
     * 追踪路径迭代器中的所有段。
     */
    private static void tracePathIterator(PathIterator pi) {
        // One six-element buffer is reused and traced whole for every segment, so entries beyond
        // those a segment fills keep values from an earlier segment.
        float[] coords = new float[6];

        while (true) {
            if (pi.isDone()) return;
            // Segment types not listed, such as SEG_CLOSE, trace nothing but still advance through
            // next.
            switch (pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    traceFloats(strings[3], coords);
                    break;
                case PathIterator.SEG_LINETO:
                    traceFloats(strings[0], coords);
                    break;
                case PathIterator.SEG_CUBICTO:
                    traceFloats(strings[1], coords);
                    break;
                case PathIterator.SEG_QUADTO:
                    traceFloats(strings[2], coords);
                    break;
            }
            pi.next();
        }
    }

    /**
     * 追踪 Area 中的路径内容。
     */
    public static void traceArea(Area area) {
        // Coordinates are traced after PdfKeys.pathTransform has been applied to them.
        tracePathIterator(area.getPathIterator(PdfKeys.pathTransform));
    }

    /**
     * 追踪 GeneralPath 中的路径内容。
     */
    public static void tracePath(GeneralPath gp) {
        tracePathIterator(gp.getPathIterator(PdfKeys.pathTransform));
    }

    private static Class[] factoryParamTypes;

    private static Class[] messageParamTypes;

    static Class primaryClass;

    static Class secondaryClass;

    static {
        // Runs before the strings table below is built, so it decodes its own literals; the null
        // check on primaryClass reuses a class already loaded, and if loadClass returns null the
        // array holds a null element.
        factoryParamTypes = new Class[]{((primaryClass == null)
                ? (primaryClass = loadClass(decodeString(toXoredChars(""))))
                : primaryClass)};
        String str0 = decodeString(toXoredChars(""));
        messageParamTypes = new Class[]{((secondaryClass == null)
                ? (secondaryClass = loadClass(str0))
                : secondaryClass)};
    }

    public static boolean alternateFlow;

    private static final String[] strings = new String[]{
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
            decodeString(toXoredChars("")),
    };

    @SuppressWarnings({"UnusedDeclaration"})
    private TraceLog() {
    }

    /**
     * Only a one-character input is XORed with 27 here; decodeString then XORs position 0 with 82,
     * so that character ends up XORed with 73 in total.
     */
    private static char[] toXoredChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) c[0] ^= 27;
        return c;
    }

    /**
     * Each character is XORed with a key chosen by position modulo 5 (82, 29, 48, 79, 27), and the
     * result is interned.
     */
    private static String decodeString(char[] c) {
        int k = 0;
        for (int j = 0; j < c.length; j++) {
            switch (j % 5) {
                case 0:
                    k = 82;
                    break;
                case 1:
                    k = 29;
                    break;
                case 2:
                    k = 48;
                    break;
                case 3:
                    k = 79;
                    break;
                default:
                    k = 27;
                    break;
            }
            c[j] = (char) (c[j] ^ k);
        }
        String string = new String(c).intern();
        return string;
    }

    static Class loadClass(String className) {
        // the class name is hidden (empty): no class to load
        if (className.length() == 0)
            return null;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError, an Error, so it makes TraceLog's
            // static initialization fail rather than being caught by callers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
