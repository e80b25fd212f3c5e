// Stands in for skin-support (skin.support): the inflater for material design views. No skinning here.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

/**
 * Empty body, unlike skin-support's class, which overrides createView to build skinnable material
 * design views.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
