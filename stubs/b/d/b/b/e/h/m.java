package b.d.b.b.e.h;

/**
 * Stand-in for the Pangle splash video listener of an ad.
 */
public class m {
    public final r ad;

    public m(r ad) {
        this.ad = ad;
    }
}
