// Stands in for skin-support (skin.support): the inflater for ConstraintLayout. No skinning here.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Empty body, unlike skin-support's class, which overrides createView to build skinnable
 * ConstraintLayout views.
 */
public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
