package app.ui.support;

/**
 * A catalogue of special effects shown in the effect panel.
 */
public interface EffectSource {
}
