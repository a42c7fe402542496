/*
 * Gives Gson the full generic type for parsing envelope-wrapped task state payloads.
 */
package com.altarel.cash.free.icash.ui.module.offerwall

import app.model2.TaskState
import com.google.gson.reflect.TypeToken
import app.model.Envelope

class OfferStateTypeToken : TypeToken<Envelope<TaskState>>()
