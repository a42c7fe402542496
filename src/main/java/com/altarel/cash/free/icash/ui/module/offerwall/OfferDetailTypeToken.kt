/*
 * Gives Gson the full generic type for parsing envelope-wrapped credit detail payloads.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import app.model2.CreditDetail
import com.google.gson.reflect.TypeToken
import app.model.Envelope

class OfferDetailTypeToken : TypeToken<Envelope<CreditDetail>>()
