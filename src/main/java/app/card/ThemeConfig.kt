/*
 * Holds app-wide theme data in one singleton: Android resource IDs for backgrounds, scene images
 * and colors, two fixed Int-to-Int lookup tables, and mutable shared state in items and counters
 * that any caller can read or replace.
 */
package app.card

import app.model2.RateInfo
import strings.StringDecoder
import com.altarel.cash.free.icash.R

object ThemeConfig {
    /**
     * Null until some caller assigns it, so every reader must handle null.
     */
    var items: List<RateInfo>? = null
    @JvmField
    val text1 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text2 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text3 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text4 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text5 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text6 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text7 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text8 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text9= StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text10 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text11 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text12 = StringDecoder.decode(byteArrayOf(), "")
    @JvmField
    val text13 = StringDecoder.decode(byteArrayOf(), "")
    /**
     * Holds six entries, unlike the eleven-entry image and color arrays, so one index cannot serve
     * all of them.
     */
    val backgroundArrays = arrayOf(
        R.array.desert_bg,
        R.array.forest_bg,
        R.array.beach_bg,
        R.array.city_bg,
        R.array.neon_bg,
        R.array.space_bg
    )

    private val backgroundImages = arrayOf(
        R.drawable.bg_crash_birds,
        R.drawable.bg_jumping_bear,
        R.drawable.bg_go_fishing,
        R.drawable.bg_battle_ground,
        R.drawable.bg_christmas_slot,
        R.drawable.desert_bg,
        R.drawable.forest_bg,
        R.drawable.beach_bg,
        R.drawable.city_bg,
        R.drawable.neon_bg,
        R.drawable.space_bg
    )

    val sceneImages = arrayOf(
        R.drawable.crash_birds,
        R.drawable.jumping_bear,
        R.drawable.go_fishing,
        R.drawable.battle_ground,
        R.drawable.christmas_slot,
        R.drawable.game_scene_desert,
        R.drawable.game_scene_forest,
        R.drawable.game_scene_beach,
        R.drawable.game_scene_city,
        R.drawable.game_scene_neon,
        R.drawable.game_scene_space
    )

    /**
     * R.color.level3 appears twice, at index 0 and index 7.
     */
    private val levelColors = arrayOf(
        R.color.level3,
        R.color.jumping_bear,
        R.color.go_fishing,
        R.color.battle_ground,
        R.color.bg_slot,
        R.color.level1,
        R.color.level2,
        R.color.level3,
        R.color.level4,
        R.color.level5,
        R.color.level6
    )

    /**
     * The lazy map is built on first access and then reused; a missing key such as 15 gives null
     * from get.
     */
    val bonusTable: Map<Int, Int> by lazy {
        mapOf(
            30 to 0,
            5 to 1,
            20 to 2,
            10 to 3)
    }

    /**
     * Keys map to single digits, so multiplierTable[40] is 5.
     */
    val multiplierTable: Map<Int, Int> by lazy {
        mapOf(
            20 to 7,
            40 to 5,
            60 to 1,
            100 to 3)
    }
    /**
     * Replaced as a whole through var; it starts as four zeros.
     */
    var counters: List<Int> = listOf(0, 0, 0, 0)
}
