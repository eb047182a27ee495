package h.a.a;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for an obfuscated event bus (no registry serves it): c() is the default bus and l(event)
 * posts, handed on to org.greenrobot's EventBus.
 */
public class c_2 {
    private static final c_2 DEFAULT = new c_2();

    public static c_2 c() {
        return DEFAULT;
    }

    public void l(Object event) {
        EventBus.getDefault().post(event);
    }
}
