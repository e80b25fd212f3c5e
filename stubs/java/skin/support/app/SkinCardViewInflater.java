// Stands in for skin-support (skin.support): the inflater for CardView. No skinning here.
package skin.support.app;

/**
 * Empty body, unlike skin-support's class, which overrides createView to build a skinnable
 * CardView.
 */
public class SkinCardViewInflater implements SkinLayoutInflater {
}
