package b.d.b.b.e.h;

/**
 * Stand-in for the Pangle splash video listener of an ad.
 */
public class m {
    public m(r ad) {
    }
}
