/*
 * Shows a welcome prompt whose text and icon depend on CashApp.isPrivacyAccepted, then turns the
 * collect button into a two-step control. The first tap swaps in the coins image and rewards text
 * with slide animations, and the end of the incoming animation sets collected. Only a tap after
 * that dismisses the dialog. Every dismissal of the dialog is forwarded to dismissCallback.
 */
package com.altarel.cash.free.icash.ui.dialog

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.altarel.cash.free.icash.CashApp
import com.altarel.cash.free.icash.R
import com.altarel.cash.free.icash.ui.view.CollectButtonView

class WelcomeDialog : IBaseDialog() {

    /**
     * Each lazy lookup runs once, on first access, and caches its result, including null. The
     * views must first be read after rootView exists, as onActivityCreated does.
     */
    private val collectButton by lazy { rootView?.findViewById<CollectButtonView>(R.id.collectView) }
    private val tipsView by lazy { rootView?.findViewById<TextView>(R.id.tipsTv) }
    private val iconView by lazy { rootView?.findViewById<ImageView>(R.id.iconIv) }
    /**
     * Set only by the in-animation's end listener. Until then every tap replays the swap and
     * attaches a fresh listener.
     */
    var collected = false


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any dismissal, whether from the button or by cancelling, invokes dismissCallback if one
        // has been assigned.
        dialog.setOnDismissListener {
            dismissCallback?.invoke()
        }
        if (CashApp.isPrivacyAccepted) {
            tipsView?.text = getString(R.string.welcome_tips)
            iconView?.setImageResource(R.drawable.card)
        } else {
            iconView?.setImageResource(R.drawable.welcome_gift_card)
            tipsView?.text = getString(R.string.welcome_coins_tips)
        }
        collectButton?.setOnClickListener {
            if (collected) {
                dismiss()
                return@setOnClickListener
            }
            // The out-animation is replaced two lines later, so the listener below goes on the
            // in-animation, whose end marks the reward as collected.
            iconView?.animation = AnimationUtils.makeOutAnimation(context, false)
            iconView?.setImageResource(R.drawable.coins_stack)
            tipsView?.text = getString(R.string.welcome_rewards)
            iconView?.animation = AnimationUtils.makeInAnimation(context, false)
            // the next click only closes the dialog once the reward animation has finished
            iconView?.animation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    collected = true
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            })

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.welcome_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
