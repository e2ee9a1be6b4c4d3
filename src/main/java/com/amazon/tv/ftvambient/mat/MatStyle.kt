package com.amazon.tv.ftvambient.mat

/**
 * Encapsulate the thickness, color and potentially texture of the matting
 */
data class MatStyle(
    val thickness: MatThickness,
    val color: MatColor,
    val texture: MatTexture = MatTexture.NONE
)
