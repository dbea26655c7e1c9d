/*
 * Registers an activity lifecycle listener on an application, and on class load sets up shared
 * static state. That state is a pair of flags, a string built by XORing each character with a
 * repeating five-value key, an empty name-to-integer map and three cache strings set to null.
 */
package cn.jpush.android.pagestats;

import android.app.Application;

import java.util.HashMap;

public final class LifecycleRegistrar {
    static boolean initialized;

    public static void registerCallbacks(Application application) {
        LifecycleListener listener = new LifecycleListener();
        // This call runs before the register call. A new listener instance is built on every call,
        // so whether it removes an earlier registration depends on how LifecycleListener defines
        // equality.
        application.unregisterActivityLifecycleCallbacks(listener);
        application.registerActivityLifecycleCallbacks(listener);
    }

    static {

        initialized = true;
        // A static initializer may assign a field declared further down. The field at its
        // declaration below has no initializer, so this false value stands.
        enabled = false;
        char[] charArr = "".toCharArray();
        int charArrLen = charArr.length;
        int index = 0;

        // Each char is XORed with a five-value repeating key
        if (charArrLen <= 1 || charArrLen > index) {
            do {
                int key;
                // The key cycles with the position. Index 0 and index 5 both use the first value,
                // and index 7 uses the third, since 7 % 5 = 2.
                switch (index % 5) {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 18;
                        break;
                }
                charArr[index] = (char) (key ^ charArr[index]);
                index++;
            } while (charArrLen > index);
        }

        name = new String(charArr).intern();

        codeMap = new HashMap<>();
        cacheKey = null;
        cacheValue = null;
        cachePath = null;
    }

    /**
     * Do not add an initializer here. Static initializers run in text order, so one here would
     * overwrite the value set by the block above.
     */
    public static boolean enabled;

    static String name;
    static HashMap<String, Integer> codeMap;
    static String cacheKey;
    static String cacheValue;
    static String cachePath;
}
