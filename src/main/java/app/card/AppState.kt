package app.card

import app.model.Progress
import app.model2.Account
import app.model2.Banner
import app.model2.CreditDetail
import app.model2.Extra
import app.model2.Profile
import app.model2.TaskState

/**
 * Holds process-wide mutable app data in one singleton: counters, an expiry timestamp, a rate and
 * a region, plus model objects and lists that start as defaults or empty and change only by
 * reassignment.
 */
object AppState {
    var credit = 0
    var days = 0
    var level = 0
    var expiry = 0L

    /**
     * These two are vals fixed at zero and empty, so unlike the other fields they can never be
     * reassigned.
     */
    val count = 0
    val imsi: String = ""
    var rate = 100.0
    var region: String = ""

    var settings: Account = Account()
    var profile: Profile = Profile()
    var cards: List<Banner> = mutableListOf()
    var offers: List<TaskState> = mutableListOf()
    var records: List<Progress> = mutableListOf()
    var wallet: CreditDetail = CreditDetail()
    var account: Extra = Extra()
    var tags: List<String> = mutableListOf()
}
