package app.core.store

import net.sourceforge.pinyin4j.PinyinHelper

/**
 * Section keys for the letter index: the upper-case first letter of a name, or of the pinyin of
 * its first Chinese character, and "#" for anything else.
 */
class AgreementStore private constructor() {

    fun toSectionKey(name: String?): String {
        val first = name?.trim()?.firstOrNull() ?: return "#"
        val letter = if (first in 'a'..'z' || first in 'A'..'Z') first
        else PinyinHelper.toHanyuPinyinStringArray(first)?.firstOrNull()?.firstOrNull()
        return letter?.uppercaseChar()?.takeIf { it in 'A'..'Z' }?.toString() ?: "#"
    }

    companion object {
        val instance = AgreementStore()
    }
}
