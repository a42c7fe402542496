/*
 * Encrypts text with a block cipher and frames the result as bytes, then undoes both steps: encode
 * calls encrypt and puts a length byte and random filler in front, and decode strips that header
 * before calling decrypt. The key, iv and alphabet fields are set in init and read by every later
 * call.
 */
package app.util

import strings.StringDecoder
import java.util.Arrays
import java.util.Random
import java.util.zip.CRC32
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {
    var key = ""
    var iv = ""
    private var alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    init {
        alphabet = StringDecoder.decode(byteArrayOf(), "")
        key = StringDecoder.decode(byteArrayOf(), "")
        iv = StringDecoder.decode(byteArrayOf(), "")
    }

    /**
     * Builds c characters, each picked at random from alphabet; encode uses them only as filler
     * that decode skips.
     */
    private fun randomString(c: Int): String {
        val sb = StringBuilder()
        val rd = Random()
        for (i in 0 until c) {
            sb.append(alphabet[rd.nextInt(alphabet.length)])
        }
        return sb.toString()
    }

    /**
     * Output layout: [padding length][random padding][ciphertext].
     */
    fun encode(str: String): ByteArray {
        val encrypted = encrypt(str)
        val crc32 = CRC32()
        crc32.update((StringDecoder.decode(byteArrayOf(), "") + str).toByteArray())
        // CRC32 of the decoded prefix plus the text, modulo 32, gives 0..31, and 0 is raised to 1.
        // For example, a CRC of 64 yields one filler character and 37 yields five, so the count
        // always fits in the single header byte.
        val l = (crc32.value % 32).toInt()
        val rdcount = if (l != 0) l else 1
        val rdSplit = randomString(rdcount)
        val rst = ByteArray(1 + rdSplit.length + encrypted.size)
        rst[0] = rdcount.toByte()
        System.arraycopy(rdSplit.toByteArray(), 0, rst, 1, rdSplit.length)
        System.arraycopy(encrypted, 0, rst, rdSplit.length + 1, encrypted.size)
        return rst
    }

    fun decode(data: ByteArray): String {
        val len = data[0].toInt() and 0xff
        // Example: 40 bytes with a header byte of 7 skip 1 + 7 bytes and leave 32 bytes of
        // ciphertext.
        val encrypted = ByteArray(data.size - 1 - len)
        System.arraycopy(data, len + 1, encrypted, 0, encrypted.size)
        return decrypt(encrypted)
    }

    fun encrypt(content: String): ByteArray {
        var bytes = content.toByteArray()
        // Zero-pad the input to a multiple of the 16-byte block size
        if (bytes.size % 16 != 0) {
            // Rounds up to the next block, so 20 bytes become 32 with 12 trailing zeros; an exact
            // multiple such as 32, or empty input, skips this block.
            val nBytes = ByteArray(16 * (bytes.size / 16 + if (bytes.size % 16 != 0) 1 else 0))
            Arrays.fill(nBytes, 0)
            System.arraycopy(bytes, 0, nBytes, 0, bytes.size)
            bytes = nBytes
        }
        val skeySpec = SecretKeySpec(key.toByteArray(), StringDecoder.decode(byteArrayOf(), ""))
        val par = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance(StringDecoder.decode(byteArrayOf(), ""))
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, par)
        return cipher.doFinal(bytes)
    }

    /**
     * Uses the same key, iv and transformation as encrypt, so only its output round-trips. The
     * result is shortened by its zero-byte count, so 32 bytes holding 12 zeros keep the first 20.
     */
    fun decrypt(encString: ByteArray): String {
        val cipher = Cipher.getInstance(StringDecoder.decode(byteArrayOf(), ""))
        val skeySpec = SecretKeySpec(key.toByteArray(), StringDecoder.decode(byteArrayOf(), ""))
        val par = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, par)
        val execBytes = cipher.doFinal(encString)
        // Cut off as many trailing bytes as there are zero bytes (the padding)
        val nullBytes = ArrayList<Byte>()
        for (b in execBytes) {
            if (b.toInt() == 0) nullBytes.add(b)
        }
        val bytes = ByteArray(execBytes.size - nullBytes.size)
        System.arraycopy(execBytes, 0, bytes, 0, bytes.size)
        return String(bytes)
    }
}
