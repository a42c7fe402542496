/*
 * Shows up to seven credit offers from a list of ItemCredit as redeem cards, each with a catalog
 * name, coin cost and VIP background. A tap plays the click sound when it is enabled. It then
 * checks the account's coin balance from the welcome data and either shows a toast or passes the
 * entry's name and item to onItemClick, which the owner sets.
 */
package com.altarel.cash.free.icash.ui.module.redeem

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.card.CardCatalog
import app.model2.ItemCredit
import app.util.showToast
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.module.welcome.WelcomeViewModel

class CreditAdapter(val context: FragmentActivity,
                    private val creditList: List<ItemCredit>) : RecyclerView.Adapter<RedeemCardViewHolder>() {

    /**
     * The owner sets this callback; while it is null, a tap that passes the balance check does
     * nothing.
     */
    var onItemClick: ((String, ItemCredit) -> Unit)? = null

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RedeemCardViewHolder {
        val inflater = LayoutInflater.from(context)
        return RedeemCardViewHolder(inflater.inflate(R.layout.redeem_item, group, false))
    }

    override fun onBindViewHolder(holder: RedeemCardViewHolder, i: Int) {
        holder.cardNameText.text = CardCatalog.cardNames.get(creditList[i].name)
        holder.cardCoinsText.text = context.getString(R.string.redeem_coins, creditList[i].credit.toString())
        holder.moneyContainer.visibility = View.GONE
        holder.cardBackground.setImageResource(CardCatalog.vipIcons.get(creditList[i].name) ?: R.drawable.vip_1)

        holder.cardView.setOnClickListener {
            if (CashApp.isSoundOn) {
                CashApp.clickSound.play()
            }

            // Missing welcome data or a missing account counts as zero coins, so the tap ends in
            // the toast.
            val credit = WelcomeViewModel.getWelcomeData()?.account?.credit ?: 0
            // Minimum coin balance required to redeem
            if (credit < 18000) {
                val sorryText = context.getString(R.string.redeem_coin_not_enough)
                showToast(sorryText)
            } else {
                onItemClick?.invoke(creditList[i].name, creditList[i])
            }
        }
    }

    override fun getItemCount(): Int {
        // Caps the list at seven rows: ten credits show seven, and four show four.
        return if (creditList.size >=7) creditList.subList(0, 7).size else creditList.size

    }
}
