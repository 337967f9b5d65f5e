// Stand-in for com.redmadrobot.inputmask.helper.Mask (input-mask-android library, not served by the
// registry this build uses). Formats a text by a mask: characters in square brackets are slots
// for one input character each ("0" a digit, "9" an optional digit, "A" a letter, "a" an optional
// letter, "_" a letter or digit, "-" an optional letter or digit); characters outside brackets are
// written as they stand. Input characters that fit no slot are dropped.
// Example: Mask("+[0] ([000]) [000]-[00]-[00]") formats "79161234567" as "+7 (916) 123-45-67".
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

class Mask(private val format: String) {

    /** The formatted text, with the caret where the input's caret moved. */
    data class Result(val formattedText: CaretString)

    private sealed class Element {
        class Literal(val char: Char) : Element()
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Element()
    }

    private val elements: List<Element> = parse(format)

    /**
     * Formats the text. With autocomplete, literals that follow the last input character are
     * added too, when the caret is at the end.
     */
    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val output = StringBuilder()
        var inputIndex = 0
        var caret = -1
        var elementIndex = 0
        var pendingLiterals = StringBuilder()

        fun noteCaret() {
            if (caret < 0 && inputIndex >= text.caretPosition) caret = output.length
        }

        while (elementIndex < elements.size && inputIndex < input.length) {
            when (val element = elements[elementIndex]) {
                is Element.Literal -> {
                    // A typed literal is taken as it stands.
                    if (input[inputIndex] == element.char) inputIndex++
                    pendingLiterals.append(element.char)
                    elementIndex++
                }
                is Element.Slot -> {
                    noteCaret()
                    val char = input[inputIndex]
                    if (element.accepts(char)) {
                        output.append(pendingLiterals)
                        pendingLiterals = StringBuilder()
                        output.append(char)
                        inputIndex++
                        elementIndex++
                    } else if (element.optional) {
                        elementIndex++
                    } else {
                        inputIndex++
                    }
                }
            }
        }
        noteCaret()
        if (autocomplete && text.caretPosition >= input.length) {
            output.append(pendingLiterals)
            while (elementIndex < elements.size) {
                val element = elements[elementIndex] as? Element.Literal ?: break
                output.append(element.char)
                elementIndex++
            }
            caret = output.length
        }
        if (caret < 0 || caret > output.length) caret = output.length
        return Result(CaretString(output.toString(), caret))
    }

    private companion object {
        fun parse(format: String): List<Element> {
            val elements = ArrayList<Element>()
            var inSlots = false
            for (char in format) {
                when {
                    char == '[' && !inSlots -> inSlots = true
                    char == ']' && inSlots -> inSlots = false
                    inSlots -> elements.add(
                        when (char) {
                            '0' -> Element.Slot(Char::isDigit, false)
                            '9' -> Element.Slot(Char::isDigit, true)
                            'A' -> Element.Slot(Char::isLetter, false)
                            'a' -> Element.Slot(Char::isLetter, true)
                            '_' -> Element.Slot(Char::isLetterOrDigit, false)
                            '-' -> Element.Slot(Char::isLetterOrDigit, true)
                            else -> Element.Literal(char)
                        }
                    )
                    else -> elements.add(Element.Literal(char))
                }
            }
            return elements
        }
    }
}
