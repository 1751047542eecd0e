/*
 * Immutable float triple; ParticleEmitter copies it into its direction array.
 */
package app.effect;

public class Vector3 {
    public final float x, y, z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
