// Stands in for skin-support (skin.support): an inflater of skinnable views. No skinning here.
package skin.support.app;

/**
 * Declares no methods, unlike skin-support's interface, which declares createView for its
 * inflaters to implement.
 */
public interface SkinLayoutInflater {
}
