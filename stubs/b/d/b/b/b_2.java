package b.d.b.b;

/**
 * Stand-in for the Pangle ad request (AdSlot): code id, ad count, deep link, image and express sizes and the rest.
 */
public class b_2 {
    public String a_4, h, j, k;
    public int f, b_4, c, i, l, m;
    public boolean g;
    public float d, e;

    public b_2(Object builder) {
    }
}
