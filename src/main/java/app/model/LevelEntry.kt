/*
 * Serializable value object for one level entry: its number, name, new flag, icon drawable, the
 * Activity class to open, a mutable left count and a mutable incTime. equals and hashCode both
 * cover all seven fields, including the two mutable ones. Because of that, left and incTime must
 * not change while an entry is a key in a hash-based set or map.
 */
package app.model

import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.ajqk.GameActivity
import strings.StringDecoder.decode
import java.io.Serializable

/**
 * Every parameter has a default, so LevelEntry() gives level 0, an empty name, not new, the
 * crash_birds icon and GameActivity as the target.
 */
class LevelEntry(val level: Int = 0, val name: String = "",
                 private val newFlag: Boolean = false,
                 private val sceneIcon: Int = R.drawable.crash_birds,
                 private val targetClass: Class<*> = GameActivity::class.java,
                 var left: Int = 0, private var incTime: Long = 0) :
        Serializable {

    fun isNew(): Boolean {
        return newFlag
    }

    fun getSceneIcon(): Int {
        return sceneIcon
    }

    fun getTargetClass(): Class<*> {
        return targetClass
    }

    fun getIncTime(): Long {
        return incTime
    }

    fun setIncTime(incTime: Long) {
        this.incTime = incTime
    }

    override fun hashCode(): Int {
        // Each step adds a field and multiplies by 31, with Int overflow wrapping silently; for
        // example, level 1 and name "" give 31, then (31 + 0) * 31 = 961.
        var hash = this.level * 31

        hash = (hash + this.name.hashCode()) * 31

        hash = ((hash + if (newFlag) 1 else 0) * 31 + this.sceneIcon) * 31

        hash = ((hash + this.targetClass.hashCode()) * 31 + this.left) * 31
        // incTime is folded into an Int by XOR-ing its high 32 bits into its low bits, so an
        // incTime of 0 adds 0.
        hash += (this.incTime xor (this.incTime.ushr(32))).toInt()

        return hash
    }

    override fun equals(other: Any?): Boolean {
        // The fields compared here are the same ones hashCode uses, so equal entries always hash
        // alike.
        return (this === other
                || other is LevelEntry && this.level == other.level &&
                this.name == other.name && this.newFlag == other.isNew() &&
                this.sceneIcon == other.getSceneIcon() &&
                this.targetClass == other.getTargetClass() &&
                this.left == other.left &&
                this.incTime == other.incTime)
    }

    override fun toString(): String {
        // Interleaves the seven field values with strings returned by decode.
        return decode(byteArrayOf(), "") +
                this.level + decode(byteArrayOf(), "") + this.name +
                decode(byteArrayOf(), "") + this.newFlag +
                decode(byteArrayOf(), "") + this.sceneIcon +
                decode(byteArrayOf(), "") + this.targetClass +
                decode(byteArrayOf(), "") + this.left +
                decode(byteArrayOf(), "") + this.incTime +
                decode(byteArrayOf(), "")
    }
}
