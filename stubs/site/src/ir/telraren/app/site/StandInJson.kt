// Stand-in for the site's API server (portal.example), used by tests only: a small JSON reader/writer (JDK only).
package ir.telraren.app.site

/** Reads JSON text into Map / List / String / Double / Boolean / null. */
internal class StandInJsonReader(private val s: String) {
    private var i = 0

    fun read(): Any? = value().also { skip(); require(i == s.length) { "trailing text at $i" } }

    private fun skip() { while (i < s.length && s[i].isWhitespace()) i++ }

    private fun value(): Any? {
        skip()
        require(i < s.length) { "unexpected end" }
        return when (val c = s[i]) {
            '{' -> obj()
            '[' -> arr()
            '"' -> str()
            't' -> word("true", true)
            'f' -> word("false", false)
            'n' -> word("null", null)
            else -> if (c == '-' || c.isDigit()) num() else error("unexpected '$c' at $i")
        }
    }

    private fun word(w: String, v: Any?): Any? { require(s.startsWith(w, i)) { "bad literal at $i" }; i += w.length; return v }

    /**
     * Every number is read as a Double, so 5 and 5.0 come back equal. Body.int, and the Double
     * branch of write, turn whole values back into integers, so 3.0 is written as 3.
     */
    private fun num(): Double {
        val start = i
        while (i < s.length && (s[i].isDigit() || s[i] in "+-.eE")) i++
        return s.substring(start, i).toDouble()
    }

    private fun str(): String {
        i++
        val sb = StringBuilder()
        while (true) {
            require(i < s.length) { "unterminated string" }
            val c = s[i++]
            when (c) {
                '"' -> return sb.toString()
                '\\' -> when (val e = s[i++]) {
                    'u' -> { sb.append(s.substring(i, i + 4).toInt(16).toChar()); i += 4 }
                    'n' -> sb.append('\n'); 't' -> sb.append('\t'); 'r' -> sb.append('\r')
                    'b' -> sb.append('\b'); 'f' -> sb.append('\u000C')
                    else -> sb.append(e)
                }
                else -> sb.append(c)
            }
        }
    }

    private fun arr(): List<Any?> {
        i++
        val out = ArrayList<Any?>()
        skip()
        if (s[i] == ']') { i++; return out }
        while (true) {
            out.add(value()); skip()
            when (s[i++]) { ']' -> return out; ',' -> {}; else -> error("expected , or ] at ${i - 1}") }
        }
    }

    private fun obj(): Map<String, Any?> {
        i++
        val out = LinkedHashMap<String, Any?>()
        skip()
        if (s[i] == '}') { i++; return out }
        while (true) {
            skip()
            val k = str(); skip()
            require(s[i++] == ':') { "expected : at ${i - 1}" }
            out[k] = value(); skip()
            when (s[i++]) { '}' -> return out; ',' -> {}; else -> error("expected , or } at ${i - 1}") }
        }
    }
}

/** Writes Map / List / String / Number / Boolean / null as JSON text. */
internal fun standInJson(v: Any?): String = StringBuilder().also { write(it, v) }.toString()

private fun write(sb: StringBuilder, v: Any?) {
    when (v) {
        null -> sb.append("null")
        is Boolean -> sb.append(v)
        is Double -> if (v == Math.floor(v) && !v.isInfinite() && Math.abs(v) < 1e15) sb.append(v.toLong()) else sb.append(v)
        is Number -> sb.append(v)
        is Map<*, *> -> {
            sb.append('{')
            v.entries.forEachIndexed { n, (k, x) -> if (n > 0) sb.append(','); write(sb, k.toString()); sb.append(':'); write(sb, x) }
            sb.append('}')
        }
        is Iterable<*> -> { sb.append('['); v.forEachIndexed { n, x -> if (n > 0) sb.append(','); write(sb, x) }; sb.append(']') }
        else -> {
            sb.append('"')
            for (c in v.toString()) when {
                c == '"' -> sb.append("\\\"")
                c == '\\' -> sb.append("\\\\")
                c == '\n' -> sb.append("\\n")
                c < ' ' -> sb.append(String.format("\\u%04x", c.code))
                else -> sb.append(c)
            }
            sb.append('"')
        }
    }
}

/** Typed reads of a request body, lenient as PHP's: numbers may come as strings. */
internal class Body(val map: Map<String, Any?>) {
    fun str(k: String): String = when (val v = map[k]) { null -> ""; is Double -> standInJson(v); else -> v.toString() }.trim()
    fun int(k: String): Int = when (val v = map[k]) { is Number -> v.toInt(); is String -> v.trim().toIntOrNull() ?: 0; else -> 0 }
    fun bool(k: String): Boolean = when (val v = map[k]) { is Boolean -> v; is Number -> v.toInt() != 0; is String -> v == "1" || v == "true"; else -> false }
    @Suppress("UNCHECKED_CAST")
    fun obj(k: String): Body? = (map[k] as? Map<String, Any?>)?.let(::Body)
    @Suppress("UNCHECKED_CAST")
    fun list(k: String): List<Any?> = map[k] as? List<Any?> ?: emptyList()
    fun objs(k: String): List<Body> = list(k).mapNotNull { (it as? Map<*, *>)?.let { m -> Body(m.entries.associate { (a, b) -> a.toString() to b }) } }
}
