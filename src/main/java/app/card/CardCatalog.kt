package app.card

import strings.StringDecoder
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R

/**
 * Builds lookup tables from string keys to drawable ids, colour ids or display strings for cards
 * and vip tiers, taking every key from StringDecoder.decode. Each public map is filled by its own
 * private builder the first time it is read and reused after that. Callers index a map by a key
 * and get null for any key it lacks. Only the badge map varies at runtime: it reads
 * CashApp.isPrivacyAccepted and picks one of two drawable sets.
 */
object CardCatalog {
    /**
     * Each of these six properties runs its builder on its first read, under Kotlin's default
     * synchronized lazy mode, and returns that same cached map on every later read.
     */
    val cardLogos by lazy { buildCardLogoMap() }
    val cardColors by lazy { buildCardColorMap() }
    val cardNames by lazy { buildCardNameMap() }
    val vipIcons by lazy { buildVipIconMap() }
    val vipBadges by lazy { buildVipBadgeMap() }
    val vipImages by lazy { buildVipImageMap() }

    /**
     * Pairs each decoded key with a drawable id. A key equal to an earlier one replaces that
     * entry, so the result holds at most seven entries.
     */
    private fun buildCardLogoMap(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_amazon
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_google
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_steam
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_playstation
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_xbox
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_itune
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.card_paypal
        return map
    }
    /**
     * Colour ids are assigned in the order card1, card4, card5, card6, card7, card3, card2. A
     * card's colour therefore depends on which decoded key is on which line, not on the colours'
     * numeric order.
     */
    private fun buildCardColorMap(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card1
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card4
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card5
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card6
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card7
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card3
        map[StringDecoder.decode(byteArrayOf(), "")] = R.color.card2
        return map
    }

    /**
     * Both the key and the value come from StringDecoder, so this map turns one decoded string
     * into another. A lookup for an absent key returns null, so callers must handle that case.
     */
    private fun buildCardNameMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        map[StringDecoder.decode(byteArrayOf(), "")] = StringDecoder.decode(byteArrayOf(), "")
        return map
    }

    /**
     * Maps seven decoded keys to the drawables vip_1 through vip_6, then svip.
     */
    private fun buildVipIconMap(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_1
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_2
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_3
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_4
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_5
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_6
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.svip
        return map
    }

    private fun buildVipBadgeMap(): Map<String, Int> {
        // Read only once, when vipBadges is first accessed. A later change to
        // CashApp.isPrivacyAccepted does not rebuild the map, because the lazy value stays cached
        // for the life of the process.
        val isCashApp = CashApp.isPrivacyAccepted

        // When the flag is true, this picks the brand logo drawables; when false, the small vip
        // drawables. Both branches assign seven entries in the same key order.
        return if (isCashApp) {
            mutableMapOf<String, Int>().apply {
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.amazon
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.google
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.steam
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.playstation
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.xbox
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.itunes
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.paypal
            }
        } else {
            mutableMapOf<String, Int>().apply {
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_1_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_2_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_3_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_4_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_5_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.vip_6_small
                this[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.svip_small
            }
        }
    }

    /**
     * Assigns the large vip images in the same order as buildVipIconMap: vip_1 through vip_6, then
     * svip.
     */
    private fun buildVipImageMap(): Map<String, Int> {
        val map = mutableMapOf<String, Int>()
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_1
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_2
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_3
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_4
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_5
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_vip_6
        map[StringDecoder.decode(byteArrayOf(), "")] = R.drawable.image_svip
        return map
    }
}
