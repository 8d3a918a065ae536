/*
 * Corner placement of an image over the player frame, shared by the channel logo in "coin" mode
 * (LogoLayouts.applyLayout) and the promotion image (PlayerActivity.updateLogo). The size is a
 * scale of a base width, the height follows the image's aspect, and the corner code names the
 * side: "hd" top right, "hg" top left, "bd" bottom right, "bg" bottom left (haut/bas,
 * droite/gauche); any other code is top right.
 */
package app.iptv

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

/** Base width of a corner image at scale 1, as a fraction of the frame width (the default logo box's width). */
const val PROMO_BASE_WIDTH = 0.16f
/** Gap between the image and the frame's edges, as fractions of the frame width and height (the default logo box's offsets). */
const val PROMO_MARGIN_X = 0.04f
const val PROMO_MARGIN_Y = 0.03f

/**
 * Width over height of the image's drawable; [default] while there is no drawable or it has no
 * intrinsic size (a colour, or nothing loaded yet).
 */
fun promoImageAspect(iv: ImageView, default: Float): Float {
    val d = iv.drawable ?: return default
    val w = d.intrinsicWidth
    val h = d.intrinsicHeight
    return if (w > 0 && h > 0) w.toFloat() / h else default
}

/**
 * Sizes [lp] for a frame of [rw] x [rh] pixels: [scale] times the base width (never wider than
 * the frame minus both margins), the height from [aspect], then pins it to [corner] with the
 * margins. Example: a 1920x1080 frame, scale 1 and aspect 16:9 give 307 x 172 at 77 px from the
 * right and 32 px from the top for "hd".
 */
fun layoutPromoImage(lp: FrameLayout.LayoutParams, rw: Float, rh: Float, aspect: Float, scale: Float, corner: String) {
    if (rw <= 0f || rh <= 0f) return
    val mx = PROMO_MARGIN_X * rw
    val my = PROMO_MARGIN_Y * rh
    val ratio = if (aspect > 0f) aspect else 16f / 9f
    var w = (PROMO_BASE_WIDTH * rw * scale).coerceAtMost(rw - 2 * mx)
    var h = w / ratio
    // A tall image is limited by the frame's height instead, keeping its aspect.
    if (h > rh - 2 * my) {
        h = rh - 2 * my
        w = h * ratio
    }
    lp.width = w.toInt()
    lp.height = h.toInt()
    val bottom = corner.startsWith("b")
    val left = corner.endsWith("g")
    lp.gravity = (if (bottom) Gravity.BOTTOM else Gravity.TOP) or (if (left) Gravity.START else Gravity.END)
    lp.leftMargin = if (left) mx.toInt() else 0
    lp.rightMargin = if (left) 0 else mx.toInt()
    lp.topMargin = if (bottom) 0 else my.toInt()
    lp.bottomMargin = if (bottom) my.toInt() else 0
}

/** Same placement for a frame size given in whole pixels (View.getWidth/getHeight). */
fun layoutPromoImage(lp: FrameLayout.LayoutParams, rw: Int, rh: Int, aspect: Float, scale: Float, corner: String) =
    layoutPromoImage(lp, rw.toFloat(), rh.toFloat(), aspect, scale, corner)
