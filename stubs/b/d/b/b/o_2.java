package b.d.b.b;

import b.d.b.b.e.w;

/**
 * Stand-in for the Pangle (bytedance) ad SDK entry, TTAdSdk: hands out its one ad manager.
 */
public class o_2 {
    private static final w manager = new w();

    public static w a() {
        return manager;
    }
}
