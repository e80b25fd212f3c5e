// Stands in for skin-support (skin.support): the inflater for material design views. No skinning here.
package skin.support.design.app;

public class SkinMaterialViewInflater implements skin.support.app.SkinLayoutInflater {
}
