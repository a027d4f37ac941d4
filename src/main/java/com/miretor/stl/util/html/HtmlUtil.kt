package com.miretor.stl.util.html

object HtmlUtil {
    /**
     * Html markup showing text in the given color and size, bold if asked.
     */
    fun setHtmlColor(text: String, color: String, size: Int, bold: Boolean): String {
        val inner = if (bold) "<b>$text</b>" else text
        return "<font color=\"$color\" size=\"$size\">$inner</font>"
    }
}
