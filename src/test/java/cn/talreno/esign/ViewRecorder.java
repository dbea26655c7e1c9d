/*
 * Test helper: a screen's side of a presenter, as a proxy of the view interfaces the presenter calls
 * back, recording each callback (name and arguments) so a test can wait for one and read it.
 */
package cn.talreno.esign;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewRecorder {
    /** Every callback so far: name, then the arguments. */
    public final List<Object[]> calls = new CopyOnWriteArrayList<>();

    /** A view implementing the given interfaces. */
    @SuppressWarnings("unchecked")
    public <T> T view(Class<T> type, Class<?>... more) {
        Class<?>[] types = new Class<?>[more.length + 1];
        types[0] = type;
        System.arraycopy(more, 0, types, 1, more.length);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "view";
            }
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            return null;
        });
    }

    /** Waits for the next callback named name (one not yet taken), takes it and returns its first argument. */
    @SuppressWarnings("unchecked")
    public <T> T arg(String name) {
        Object[] c = take(name);
        return (T) (c.length > 1 ? c[1] : null);
    }

    private final List<Object[]> taken = new ArrayList<>();

    /** Waits for the next callback named name not yet taken; returns name and arguments. */
    private Object[] awaitCall(String name) {
        Object[][] found = new Object[1][];
        StandIn.idleUntil(() -> (found[0] = next(name)) != null);
        return found[0];
    }

    private Object[] next(String name) {
        for (Object[] c : calls) {
            if (c[0].equals(name) && !containsSame(c)) return c;
        }
        return null;
    }

    private boolean containsSame(Object[] c) {
        for (Object[] t : taken) if (t == c) return true;
        return false;
    }

    /** Marks a callback taken, so the next await of its name waits for a later one. */
    public Object[] take(String name) {
        Object[] c = awaitCall(name);
        taken.add(c);
        return c;
    }

    /** The messages the view was asked to show. */
    public List<String> messages() {
        List<String> m = new ArrayList<>();
        for (Object[] c : calls) if (c[0].equals("showMessage")) m.add((String) c[1]);
        return m;
    }
}
