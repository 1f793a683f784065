/*
 * Pairs a parse failure message with the failing element's text and line, so describe() and
 * toString() can report where parsing went wrong.
 */
package androidx.constraintlayout.core.parser

class CLParsingException(private val reason: String, element: CLElement?) : Exception(reason) {
    private var elementText: String? = null
    private var line = 0

    init {
        elementText = if (element != null) {
            element.content()
        } else {
            "unknown"
        }
        line = if (element != null) {
            element.line
        } else {
            0
        }
    }

    override fun toString(): String {
        return "CLParsingException (" + hashCode() + ") : " + describe()
    }

    fun describe(): String {
        return "$reason ($elementText at line $line)"
    }

}
