/*
 * Lists the mat textures, each with a drawable resource name for light mats and one for dark mats;
 * NONE has neither. getResourceName picks one of the two using MatColor.isLightColor, and
 * fromResourceName maps a stored name back to its texture.
 */
package com.amazon.tv.ftvambient.mat

/**
 * There are two different kinds of backgrounds for mat texture - light and dark versions.
 * Like the mat colors, the texture used will depend on the color of the border.
 */
enum class MatTexture(
    private val lightResourceName: String?,
    private val darkResourceName: String?
) {
    /**
     * Both names are null, so getResourceName returns null for every color.
     */
    NONE(
        lightResourceName = null,
        darkResourceName = null
    ),
    /**
     * The light and dark names are the same, so either lookup gives one resource.
     */
    GRASSCLOTH(
        lightResourceName = "texture_grasscloth",
        darkResourceName = "texture_grasscloth"
    ),
    PAPER_OP1(
        lightResourceName = "texture_paper_op1_light",
        darkResourceName = "texture_paper_op1_dark"
    ),
    PAPER_OP2(
        lightResourceName = "texture_paper_op2_light",
        darkResourceName = "texture_paper_op2_dark"
    ),
    SPECKLED_FABRIC(
        lightResourceName = "texture_speckled_fabric_light",
        darkResourceName = "texture_speckled_fabric_dark"
    ),
    WATERCOLOR_1(
        lightResourceName = "texture_watercolor_1_light",
        darkResourceName = "texture_watercolor_1_dark"
    ),
    FLECKED_1(
        lightResourceName = "texture_flecked_1_light",
        darkResourceName = "texture_flecked_1_dark"
    ),
    WOVEN_FABRIC_1(
        lightResourceName = "texture_woven_fabric_1_light",
        darkResourceName = "texture_woven_fabric_1_dark"
    );

    fun getResourceName(matColor: MatColor): String? {
        return if (matColor.isLightColor()) {
            lightResourceName
        } else {
            darkResourceName
        }
    }

    companion object {
        /**
         * Returns the first constant, in declaration order, whose light or dark name equals the
         * argument; a null name matches NONE first, and an unknown name also ends at NONE.
         */
        fun fromResourceName(name: String?): MatTexture {
            values().forEach {
                if (it.lightResourceName == name || it.darkResourceName == name) {
                    return it
                }
            }

            return NONE
        }
    }
}
