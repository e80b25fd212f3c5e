// Stands in for skin-support (skin.support): the inflater for ConstraintLayout. No skinning here.
package skin.support.constraint.app;

public class SkinConstraintViewInflater implements skin.support.app.SkinLayoutInflater {
}
