package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import strings.StringDecoder
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object SignatureHasher {
    private var key = ""

    init {
        key = StringDecoder.decode(byteArrayOf(), "")
        key = StringDecoder.decode(byteArrayOf(), "")
    }

    /** Returns the Base64 digest of the app's first signing certificate, or null on failure. */
    @JvmStatic
    fun getSignatureHash(context: Context): String? {
        val packageManager = context.packageManager
        val packageName = context.packageName
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val kem = packageInfo!!.signatures[0].toByteArray()
        val kes = ByteArrayInputStream(kem)
        var cer: CertificateFactory? = null
        try {
            cer = CertificateFactory.getInstance(StringDecoder.decode(byteArrayOf(), ""))
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        var dax: X509Certificate? = null

        try {
            dax = cer!!.generateCertificate(kes) as X509Certificate
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        try {
            val digest = MessageDigest.getInstance(StringDecoder.decode(byteArrayOf(), ""))
            return Base64.encodeToString(digest.digest(dax!!.encoded),
                    Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateEncodingException) {
            e.printStackTrace()
        }

        return null
    }


}
