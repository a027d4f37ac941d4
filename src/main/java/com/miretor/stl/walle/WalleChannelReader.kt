/*
 * Reads a JSON channel string from an ID-value pair in the APK Signing Block of the installed APK.
 * read finds the ZIP End of Central Directory and takes the central directory offset from it. It
 * then checks the signing block magic just before that offset and walks the pairs. getChannelInfo
 * parses the result and turns any failure into null.
 */
package com.miretor.stl.walle

import android.content.Context
import org.json.JSONObject
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 渠道信息
 */
class ChannelInfo(val channel: String?)

/**
 * 读取打包工具写入APK v2签名块(id 0x71777777)的渠道信息
 */
object WalleChannelReader {
    private const val CHANNEL_ID = 0x71777777

    /**
     * 没有签名块、没有渠道数据或读不到APK时返回null
     */
    @JvmStatic
    fun getChannelInfo(context: Context): ChannelInfo? {
        return try {
            RandomAccessFile(context.applicationInfo.sourceDir, "r").use { f ->
                read(f)?.let { ChannelInfo(JSONObject(it).optString("channel", null)) }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun read(f: RandomAccessFile): String? {
        // End of Central Directory: 22 bytes plus a comment of up to 65535 bytes at the file end
        val n = minOf(f.length(), 22L + 0xFFFF)
        val tail = buffer(f, f.length() - n, n.toInt())
        var i = tail.capacity() - 22
        // Scans backward for the EOCD signature, keeping only a match whose comment length makes
        // the record end exactly at the file end.
        while (i >= 0 && (tail.getInt(i) != 0x06054b50 || i + 22 + (tail.getShort(i + 20).toInt() and 0xFFFF) != tail.capacity())) i--
        if (i < 0) return null
        val cd = tail.getInt(i + 16).toLong() and 0xFFFFFFFFL
        // 签名块尾部: 块大小(8字节) + "APK Sig Block 42"
        val foot = buffer(f, cd - 24, 24)
        if (String(foot.array(), 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
        // The block size counts everything after its own leading 8-byte field, so starting at cd
        // minus size skips that field, and size minus 24 leaves only the pairs.
        val pairs = buffer(f, cd - foot.getLong(0), (foot.getLong(0) - 24).toInt())
        while (pairs.remaining() >= 12) {
            // Each pair is an 8-byte length followed by a 4-byte id and length-4 value bytes; for
            // example, length 20 means 16 value bytes.
            val len = pairs.getLong().toInt()
            val id = pairs.getInt()
            if (id == CHANNEL_ID) {
                return String(pairs.array(), pairs.position(), len - 4, Charsets.UTF_8)
            }
            pairs.position(pairs.position() + len - 4)
        }
        return null
    }

    private fun buffer(f: RandomAccessFile, offset: Long, size: Int): ByteBuffer {
        val bytes = ByteArray(size)
        f.seek(offset)
        f.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }
}
