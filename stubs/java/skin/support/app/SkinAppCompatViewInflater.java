// Stands in for skin-support (skin.support): the inflater for AppCompat views. No skinning here.
package skin.support.app;

/**
 * Empty body, unlike skin-support's class, which overrides createView to build skinnable AppCompat
 * widgets.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
}
