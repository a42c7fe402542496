// Stands in for a Leonids-like particle system (served by no registry): a one-shot burst of particles from the
// centre of a view, each flying off in a random direction at a speed in the given range (dp per ms) and fading out
// over its time to live.
package effects

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import java.util.Random

class ParticleEmitter(
    private val activity: Activity,
    private val maxParticles: Int,
    private val drawableRes: Int,
    private val timeToLive: Long
) {
    private var speedMin = 0f
    private var speedMax = 0f

    fun speedRange(min: Float, max: Float): ParticleEmitter {
        speedMin = min
        speedMax = max
        return this
    }

    fun emitOnce(anchor: View, count: Int) {
        val root = activity.window.decorView as ViewGroup
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val density = activity.resources.displayMetrics.density
        val random = Random()
        repeat(minOf(count, maxParticles)) {
            val particle = ImageView(activity)
            particle.setImageResource(drawableRes)
            root.addView(particle, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            particle.x = location[0] + (anchor.width - (particle.drawable?.intrinsicWidth ?: 0)) / 2f
            particle.y = location[1] + (anchor.height - (particle.drawable?.intrinsicHeight ?: 0)) / 2f
            val angle = random.nextDouble() * 2 * Math.PI
            val distance = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density * timeToLive
            particle.animate()
                .translationXBy((Math.cos(angle) * distance).toFloat())
                .translationYBy((Math.sin(angle) * distance).toFloat())
                .alpha(0f)
                .setDuration(timeToLive)
                .setInterpolator(LinearInterpolator())
                .withEndAction { root.removeView(particle) }
        }
    }
}
