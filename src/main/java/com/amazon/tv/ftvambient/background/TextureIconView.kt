package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture

import timber.log.Timber

/**
 * Custom View for displaying mat texture in circular icons.
 * 
 * Draws the mat color as a circle and a texture overlay on top of it.
 */
class TextureIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the shared manager is only fetched on the first draw that needs it.
     */
    private val textureManager by lazy { TextureManager.getInstance(context) }
    
    private var matTexture: MatTexture = MatTexture.NONE
    private var matColorInt: Int = Color.WHITE
    
    private val matPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    
    private val backgroundRect = RectF()
    private val clipPath = Path()
    
    // Cache for the rendered texture to avoid redrawing
    private var cachedBitmap: Bitmap? = null
    private var cachedTexture: MatTexture? = null
    /**
     * The cached bitmap is valid only for this texture and color pair. Both must match before
     * onDraw reuses it.
     */
    private var cachedColor: Int? = null

    /**
     * Set the mat texture style for this view.
     * 
     * @param texture The mat texture type to apply
     * @param colorInt The mat color as an integer
     */
    fun setTextureStyle(texture: MatTexture, colorInt: Int) {
        matTexture = texture
        matColorInt = colorInt
        matPaint.color = colorInt
        
        // Invalidate cache if texture or color changed
        if (cachedTexture != texture || cachedColor != colorInt) {
            // Recycle before dropping the reference so the pixel memory is freed now rather than
            // at garbage collection.
            cachedBitmap?.recycle()
            cachedBitmap = null
            cachedTexture = null
            cachedColor = null
        }
        
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        backgroundRect.set(0f, 0f, w.toFloat(), h.toFloat())
        
        // Create circular clip path
        clipPath.reset()
        // onDraw clips to this oval, so corners outside the circle stay transparent in the cached
        // bitmap.
        clipPath.addOval(backgroundRect, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Check if we can use cached bitmap
        if (cachedBitmap != null && 
            cachedBitmap!!.width == width &&
            cachedBitmap!!.height == height &&
            cachedTexture == matTexture && 
            cachedColor == matColorInt) {
            canvas.drawBitmap(cachedBitmap!!, 0f, 0f, null)
            return
        }
        
        // Create new bitmap for caching
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The bitmap matches the view size. createBitmap rejects a zero width or height, so this
        // needs a laid-out view.
        val bitmapCanvas = Canvas(bitmap)
        
        // Set up clipping to circle
        bitmapCanvas.save()
        // Clipping keeps the texture overlay, which fills the full rectangle, inside the circle.
        bitmapCanvas.clipPath(clipPath)
        
        // Draw the color first
        when (matTexture) {
            MatTexture.NONE -> {
                // Just fill with color, no texture
                bitmapCanvas.drawOval(backgroundRect, matPaint)
            }
            else -> {
                // Draw color background
                bitmapCanvas.drawOval(backgroundRect, matPaint)
                
                // Create MatColor from color int for texture loading
                val matColor = MatColor.fromColorInt(context, matColorInt)
                
                // Load and draw texture overlay
                val textureBitmap = textureManager.loadTexture(matTexture, matColor)
                if (textureBitmap != null) {
                    // The texture bitmap belongs to TextureManager's shared cache. It is only
                    // drawn here and never recycled by this view.
                    drawTextureOverlay(bitmapCanvas, textureBitmap)
                } else {
                    // Texture failed to load, continue with solid color only
                    Timber.w("Texture bitmap is null for $matTexture, rendering without texture")
                }
            }
        }
        
        // Balances the save above before the bitmap is cached.
        bitmapCanvas.restore()
        
        // Cache the result
        cachedBitmap?.recycle()
        cachedBitmap = bitmap
        cachedTexture = matTexture
        cachedColor = matColorInt
        
        // Draw the cached bitmap
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    /**
     * Draw texture overlay using BitmapDrawable, stretched to the view bounds.
     */
    private fun drawTextureOverlay(canvas: Canvas, textureBitmap: Bitmap) {
        val drawable = BitmapDrawable(context.resources, textureBitmap)
        // CLAMP with bounds equal to the view stretches one copy of the texture instead of tiling
        // it.
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Frees the rendered bitmap on detach. The next draw after reattaching rebuilds it.
        cachedBitmap?.recycle()
        cachedBitmap = null
        cachedTexture = null
        cachedColor = null
    }
}
