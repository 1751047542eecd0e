/*
 * Immutable float point; ParticleEmitter uses it as the spawn origin.
 */
package app.effect;

public class Point3 {
    public final float x, y, z;

    public Point3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
