/*
 * Turns a value into a string, flag or sort key depending on the kind fixed at construction, so
 * one class serves as several lambdas. These cover entry formatting, hex bytes, reciter and match
 * sort keys, and capitalization.
 */
package app.iptv

import java.util.Locale

class ValueMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val entry = it as Map.Entry<*, *>
                val value = entry.key
                val value2 = entry.value
                "$value=$value2"
            }

            // Uppercase two-digit hex, so byte 10 gives "0A"; kind 8 and any unlisted kind give
            // lowercase "0a".
            1 -> String.format("%02X", it as Byte)
            2 -> false
            3 -> false
            4 -> {
                val reciter = it as Reciter
                // Index of the first preferred prefix that the name starts with, case-sensitive;
                // no match gives Int.MAX_VALUE, the largest key.
                ReciterRanking.preferredNames.indexOfFirst { s -> reciter.name.startsWith(s, false) }.let { if (it < 0) Int.MAX_VALUE else it }
            }

            5 -> {
                val reciter = it as Reciter
                // A complete set of 114 surahs gets the lower key 0.
                if (reciter.surahs.size == 114) {
                    0
                } else {
                    1
                }
            }

            6 -> {
                val reciter = it as Reciter
                reciter.name
            }

            7 -> false
            8 -> String.format("%02x", it as Byte)
            9 -> {
                val match = it as Match
                // Finished gives 0, not live gives 1, and live gives 2.
                if (match.isFinished) {
                    0
                } else if (!match.isLive) {
                    1
                } else {
                    2
                }
            }

            10 -> {
                val match = it as Match
                match.startTime
            }

            11 -> {
                val value3 = it as String
                if (value3.isNotEmpty()) {
                    // Uppercases only the first character in the root locale, so "news" becomes
                    // "News".
                    value3.substring(0, 1).uppercase(Locale.ROOT) + value3.substring(1)
                } else {
                    value3
                }
            }
            else -> String.format("%02x", it as Byte)
        }
    }
}
