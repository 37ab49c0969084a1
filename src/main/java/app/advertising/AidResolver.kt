package app.advertising

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

class AidResolver {

    /**
     * Returns null when the provider is missing, the query yields no cursor or the cursor has no
     * rows.
     */
    fun readAid(contentResolver: ContentResolver): String? {
        val cursor: Cursor? = contentResolver.query(
            AID_URI,
            arrayOf("aid"),
            null,
            null,
            null
        )
        // A cursor that is present but empty is closed before null is returned.
        if (cursor != null && cursor.moveToFirst()) {
            // getColumnIndex gives -1 when the provider omits the "aid" column, and getString then
            // throws; the cursor is closed either way.
            return cursor.use { it.getString(it.getColumnIndex("aid")) }
        }
        cursor?.close()
        return null
    }

    companion object {
        // The content provider URI is assembled from bytes at runtime.
        private val AID_URI: Uri = Uri.parse(
            object {
                // Written during string assembly but never read.
                private var seed = 0

                // Each call rebuilds the byte array, but AID_URI calls it once, when the companion
                // object is initialised.
                override fun toString(): String {
                    // All 60 slots are filled below, so no trailing zero bytes reach the decoded
                    // string.
                    val bs = ByteArray(60)
                    // Each byte is the low eight bits of an integer shifted right without sign
                    // extension, so negative integers are safe to use.
                    bs[0] = (-968760762 ushr 25).toByte()
                    bs[1] = (50640809 ushr 7).toByte()
                    bs[2] = (115407123 ushr 20).toByte()
                    bs[3] = (97562278 ushr 18).toByte()
                    bs[4] = (23897560 ushr 13).toByte()
                    bs[5] = (115460816 ushr 20).toByte()
                    bs[6] = (1962715617 ushr 24).toByte()
                    bs[7] = (975737713 ushr 24).toByte()
                    bs[8] = (19871537 ushr 16).toByte()
                    bs[9] = (93824664 ushr 15).toByte()
                    bs[10] = (10895026 ushr 12).toByte()
                    bs[11] = (97367797 ushr 4).toByte()
                    bs[12] = (922587059 ushr 23).toByte()
                    bs[13] = (39656914 ushr 17).toByte()
                    bs[14] = (97203925 ushr 11).toByte()
                    bs[15] = (1634331596 ushr 24).toByte()
                    bs[16] = (833585444 ushr 23).toByte()
                    bs[17] = (7890408 ushr 8).toByte()
                    bs[18] = (-982246209 ushr 25).toByte()
                    bs[19] = (-560442535 ushr 25).toByte()
                    bs[20] = (44951729 ushr 13).toByte()
                    bs[21] = (12356961 ushr 5).toByte()
                    bs[22] = (82027995 ushr 5).toByte()
                    bs[23] = (56420403 ushr 19).toByte()
                    bs[24] = (63712516 ushr 13).toByte()
                    bs[25] = (243378824 ushr 21).toByte()
                    bs[26] = (820106899 ushr 23).toByte()
                    bs[27] = (930934298 ushr 23).toByte()
                    bs[28] = (25599864 ushr 18).toByte()
                    bs[29] = (196283629 ushr 22).toByte()
                    bs[30] = (85226945 ushr 2).toByte()
                    bs[31] = (29827113 ushr 12).toByte()
                    bs[32] = (20111275 ushr 9).toByte()
                    bs[33] = (242136 ushr 2).toByte()
                    bs[34] = (48721205 ushr 5).toByte()
                    bs[35] = (7021424 ushr 11).toByte()
                    bs[36] = (33763277 ushr 11).toByte()
                    bs[37] = (961417623 ushr 23).toByte()
                    bs[38] = (30703990 ushr 3).toByte()
                    bs[39] = (68881150 ushr 20).toByte()
                    bs[40] = (52597201 ushr 2).toByte()
                    bs[41] = (36527366 ushr 6).toByte()
                    bs[42] = (70981415 ushr 4).toByte()
                    bs[43] = (48513445 ushr 2).toByte()
                    bs[44] = (91379873 ushr 6).toByte()
                    bs[45] = (22604504 ushr 9).toByte()
                    bs[46] = (36625721 ushr 6).toByte()
                    bs[47] = (66713239 ushr 4).toByte()
                    bs[48] = (-542493164 ushr 25).toByte()
                    bs[49] = (12284278 ushr 11).toByte()
                    bs[50] = (73025909 ushr 8).toByte()
                    bs[51] = (26275353 ushr 18).toByte()
                    bs[52] = (76753438 ushr 5).toByte()
                    bs[53] = (72469261 ushr 10).toByte()
                    bs[54] = (96357862 ushr 5).toByte()
                    bs[55] = (31159841 ushr 8).toByte()
                    bs[56] = (27757603 ushr 18).toByte()
                    bs[57] = (26308328 ushr 18).toByte()
                    bs[58] = (59270537 ushr 8).toByte()
                    seed = 48525129
                    bs[59] = (48525129 ushr 17).toByte()
                    // The bytes are decoded as UTF-8; a different charset would change the
                    // resulting URI.
                    return String(bs, Charsets.UTF_8)
                }
            }.toString()
        )
    }
}
