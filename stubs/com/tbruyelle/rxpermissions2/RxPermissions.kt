// Stands in for RxPermissions (com.tbruyelle.rxpermissions2, served by no registry): a request asks the activity for
// the permissions, through a headless fragment that gets the answer, and emits whether all were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val fragment: Fragment) {

    fun request(vararg permissions: String): Observable<Boolean> {
        val activity = fragment.activity!!
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val request = PermissionRequestFragment()
        activity.supportFragmentManager.beginTransaction().add(request, null).commitNowAllowingStateLoss()
        request.requestPermissions(permissions, 1)
        return request.granted
    }

    class PermissionRequestFragment : Fragment() {
        val granted: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            granted.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            granted.onComplete()
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
