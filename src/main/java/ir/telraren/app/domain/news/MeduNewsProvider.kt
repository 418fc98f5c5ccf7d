/*
 * Fetches news headlines and their links from a fixed list of medu pages and returns them as a
 * MeduNewsLoadResult, keeping a 30-minute in-memory cache. loadLatest downloads each page with
 * fetchText and passes the body to parseAll, which gathers candidates from RSS/Atom blocks and
 * from HTML links. toNewsItem then normalizes and filters every candidate. At each stage items are
 * deduplicated by URL with the first one kept, so earlier pages and RSS entries take precedence.
 * The cache fields are touched only inside cacheMutex, so concurrent callers wait for each other.
 */
package ir.telraren.app.domain.news

import ir.telraren.app.util.NetworkUtils
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * خواندن تیترهای جدید از سایت آموزش و پرورش (medu.ir / medu.gov.ir).
 * صفحهٔ اصلی، فید RSS و بخش اخبار را امتحان می‌کند.
 */
@Singleton
class MeduNewsProvider @Inject constructor(
    private val networkUtils: NetworkUtils
) {

    /**
     * Tried in this order. loadLatest stops after any page once enough unique items exist, so
     * later entries are reached only when earlier ones fail or yield too few.
     */
    private val fetchUrls = listOf(
        "https://www.medu.ir/fa",
        "https://medu.gov.ir/fa",
        "https://www.medu.gov.ir/fa",
        "https://www.medu.ir/fa/rss",
        "https://medu.gov.ir/fa/rss",
        "https://www.medu.ir/fa/News",
        "https://medu.gov.ir/fa/news",
        "https://www.medu.gov.ir/fa/news"
    )

    /**
     * A case-insensitive path test: ".../fa/News/123" passes, ".../fa/about" fails.
     */
    private val newsUrlRegex = Regex(
        """(?:/fa/(?:News|news|akhbar)|/News/|/news/)""",
        RegexOption.IGNORE_CASE
    )

    /**
     * Matching is a case-insensitive substring test, so any title containing one of these words is
     * dropped, including a real headline.
     */
    private val skipTitleKeywords = listOf(
        "بیشتر",
        "ادامه مطلب",
        "آرشیو",
        "تماس با ما",
        "ورود",
        "ثبت نام",
        "RSS"
    )

    /**
     * Set only after a successful fetch. A failed fetch leaves it unchanged, so the next online
     * call tries the network again.
     */
    private var cacheEpochMs = 0L
    private var cachedItems: List<MeduNewsItem>? = null
    private val cacheMutex = Mutex()

    /**
     * Offline, it returns the cache whatever its age, or isOffline when the cache is empty.
     * Online, a cache younger than CACHE_TTL_MS is returned without fetching; otherwise the pages
     * are fetched. The whole body holds the mutex, so a waiting caller usually gets the fresh
     * cache.
     */
    suspend fun loadLatest(minCount: Int = 10): MeduNewsLoadResult = withContext(Dispatchers.IO) { cacheMutex.withLock {
        if (!networkUtils.isOnline()) {
            val stale = cachedItems
            return@withContext if (!stale.isNullOrEmpty()) {
                MeduNewsLoadResult(items = stale)
            } else {
                MeduNewsLoadResult(isOffline = true)
            }
        }

        val now = System.currentTimeMillis()
        // Example: a cache stored at 1,000,000 ms is reused until 2,800,000 ms.
        if (cachedItems != null && now - cacheEpochMs < CACHE_TTL_MS) {
            return@withContext MeduNewsLoadResult(items = cachedItems ?: emptyList())
        }

        // A linked map keeps the first-seen order, and putIfAbsent keeps the first title found for
        // each URL.
        val merged = linkedMapOf<String, MeduNewsItem>()
        for (url in fetchUrls) {
            val body = fetchText(url) ?: continue
            parseAll(body).forEach { item ->
                merged.putIfAbsent(item.url, item)
            }
            // Checked only after a whole page has been merged, so the result can exceed minCount.
            // With minCount ≤ 0, the loop stops after the first page that downloads.
            if (merged.size >= minCount) break
        }

        if (merged.isEmpty()) {
            // An older cache is preferred over reporting failure.
            return@withContext if (!cachedItems.isNullOrEmpty()) {
                MeduNewsLoadResult(items = cachedItems ?: emptyList())
            } else {
                MeduNewsLoadResult(fetchFailed = true)
            }
        }

        // At most MAX_ITEMS (20) are kept, in page order.
        val items = merged.values.take(MAX_ITEMS).toList()
        cachedItems = items
        cacheEpochMs = now
        MeduNewsLoadResult(items = items)
    } }

    /**
     * Example: a 100-char title with the default 88 keeps 87 chars, trims trailing spaces and adds
     * "…", so it stays within 88. Longer titles need maxChars ≥ 1, because take rejects a negative
     * count.
     */
    fun truncateTitle(title: String, maxChars: Int = MAX_TITLE_CHARS): String {
        val clean = title.trim()
        if (clean.length <= maxChars) return clean
        return clean.take(maxChars - 1).trimEnd() + "…"
    }

    /**
     * RSS entries go first, so their titles win when a URL also appears as a plain link.
     */
    private fun parseAll(body: String): List<MeduNewsItem> {
        val merged = linkedMapOf<String, MeduNewsItem>()
        parseRssItems(body).forEach { merged.putIfAbsent(it.url, it) }
        parseNewsLinks(body).forEach { merged.putIfAbsent(it.url, it) }
        return merged.values.toList()
    }

    /**
     * Two passes: full anchors first, then tags whose href and title attributes carry the text.
     * The second pass catches links whose anchor text is too short or is only markup. Anchor
     * results win when both find the same URL.
     */
    internal fun parseNewsLinks(html: String): List<MeduNewsItem> {
        val merged = linkedMapOf<String, MeduNewsItem>()
        ANCHOR_REGEX.findAll(html).forEach { m ->
            val href = decodeHtml(m.groupValues[1].trim())
            // Inner tags become spaces, and toNewsItem later collapses the whitespace.
            val title = decodeHtml(stripTags(m.groupValues[2])).trim()
            toNewsItem(href, title)?.let { merged.putIfAbsent(it.url, it) }
        }
        HREF_TITLE_REGEX.findAll(html).forEach { m ->
            val href = decodeHtml(m.groupValues[1].trim())
            val title = decodeHtml(m.groupValues.getOrNull(2).orEmpty()).trim()
            if (title.length >= 8) {
                toNewsItem(href, title)?.let { merged.putIfAbsent(it.url, it) }
            }
        }
        return merged.values.toList()
    }

    private fun parseRssItems(xml: String): List<MeduNewsItem> {
        // A cheap pre-check that skips the block regex for pages with no item or entry tag.
        if (!xml.contains("<item", ignoreCase = true) && !xml.contains("<entry", ignoreCase = true)) {
            return emptyList()
        }
        val merged = linkedMapOf<String, MeduNewsItem>()
        RSS_ITEM_REGEX.findAll(xml).forEach { m ->
            val block = m.groupValues[1]
            val rawTitle = RSS_TITLE_REGEX.find(block)?.groupValues?.get(1).orEmpty()
            val title = decodeHtml(stripTags(rawTitle)).trim()
            // The RSS-style <link>text</link> is tried first, then the Atom-style href attribute.
            // A missing link gives an empty string, which resolveUrl rejects.
            val href = RSS_LINK_REGEX.find(block)?.groupValues?.get(1)
                ?: RSS_LINK_HREF_REGEX.find(block)?.groupValues?.get(1)
                ?: ""
            toNewsItem(decodeHtml(href).trim(), title)?.let { merged.putIfAbsent(it.url, it) }
        }
        return merged.values.toList()
    }

    private fun toNewsItem(href: String, rawTitle: String): MeduNewsItem? {
        // Truncation comes before the keyword check, so a skip word beyond character 87 does not
        // reject the title.
        val title = truncateTitle(rawTitle.replace(Regex("\\s+"), " "))
        if (title.length < 8) return null
        if (skipTitleKeywords.any { title.contains(it, ignoreCase = true) }) return null
        val absolute = resolveUrl(href) ?: return null
        // A substring test over the whole URL, not just the host.
        if (!absolute.contains("medu", ignoreCase = true)) return null
        if (!looksLikeNewsUrl(absolute)) return null
        return MeduNewsItem(title = title, url = absolute)
    }

    private fun looksLikeNewsUrl(url: String): Boolean {
        return newsUrlRegex.containsMatchIn(url)
    }

    private fun resolveUrl(href: String): String? {
        val u = href.trim().trim('\'', '"')
        if (u.isBlank() || u.startsWith("#") || u.startsWith("javascript:", ignoreCase = true)) return null
        return when {
            u.startsWith("http://") || u.startsWith("https://") -> u
            u.startsWith("//") -> "https:$u"
            u.startsWith("/") -> "$BASE_URL$u"
            else -> "$BASE_URL/$u"
        }
    }

    // redirectها تا چهار بار با هدر Location دنبال می‌شوند
    private fun fetchText(pageUrl: String): String? {
        // Any exception, such as a bad URL, a timeout or an I/O error, becomes null, and
        // loadLatest skips the page.
        return runCatching {
            var currentUrl = pageUrl
            // At most four requests are made. If the fourth is still a 3xx, the loop ends and null
            // is returned.
            repeat(4) {
                val conn = (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                    instanceFollowRedirects = true
                    connectTimeout = 12_000
                    readTimeout = 15_000
                    requestMethod = "GET"
                    setRequestProperty("User-Agent", USER_AGENT)
                    setRequestProperty(
                        "Accept",
                        "text/html,application/xhtml+xml,application/xml,application/rss+xml,*/*;q=0.8"
                    )
                    setRequestProperty("Accept-Language", "fa-IR,fa;q=0.9,en;q=0.6")
                    setRequestProperty("Referer", BASE_URL)
                }
                // The connection is closed before rethrowing, and runCatching turns the error into
                // null.
                val code = try {
                    conn.responseCode
                } catch (e: Throwable) {
                    conn.disconnect()
                    throw e
                }
                if (code in 300..399) {
                    val location = conn.getHeaderField("Location")
                    conn.disconnect()
                    if (location == null) return null
                    currentUrl = location
                    // Starts the next iteration with the Location URL.
                    return@repeat
                }
                if (code !in 200..299) {
                    conn.disconnect()
                    return null
                }
                // A non-local return, so the decoded body becomes fetchText's result directly.
                return try {
                    val bytes = conn.inputStream.use { it.readBytes() }
                    // Falls back to UTF-8 when the header has no charset or names an unknown one.
                    val charset = charsetFrom(conn.contentType) ?: Charsets.UTF_8
                    String(bytes, charset)
                } finally {
                    conn.disconnect()
                }
            }
            null
        }.getOrNull()
    }

    private fun charsetFrom(contentType: String?): Charset? {
        val ct = contentType.orEmpty()
        // Example: "text/html; charset=windows-1256" yields windows-1256. A quoted value does not
        // match the pattern, so it falls back to UTF-8.
        val match = Regex("charset=([A-Za-z0-9._-]+)", RegexOption.IGNORE_CASE).find(ct) ?: return null
        return runCatching { Charset.forName(match.groupValues[1]) }.getOrNull()
    }

    /**
     * CDATA markers are removed first so their content survives the tag replacement.
     */
    private fun stripTags(text: String): String =
        text.replace(Regex("<!\\[CDATA\\[|\\]\\]>"), "")
            .replace(Regex("<[^>]+>"), " ")

    /**
     * Only decimal numeric entities are handled; for example, "&#1575;" becomes the character with
     * code 1575.
     */
    private fun decodeHtml(text: String): String = text
        .replace("&nbsp;", " ")
        .replace("&amp;", "&")
        .replace("&quot;", "\"")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&apos;", "'")
        .replace("&#39;", "'")
        .replace(Regex("&#(\\d+);")) { it.groupValues[1].toIntOrNull()?.toChar()?.toString() ?: it.value }

    companion object {
        private const val BASE_URL = "https://www.medu.ir"
        /**
         * 30 × 60,000 ms = 1,800,000 ms.
         */
        private const val CACHE_TTL_MS = 30 * 60_000L
        private const val MAX_ITEMS = 20
        private const val MAX_TITLE_CHARS = 88
        private const val USER_AGENT =
            "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/124.0.0.0 Mobile Safari/537.36"

        /**
         * Group 1 is the href and group 2 is the inner text up to the first closing </a>.
         */
        private val ANCHOR_REGEX = Regex(
            """<a[^>]*href\s*=\s*["']([^"']+)["'][^>]*>([\s\S]*?)</a>""",
            RegexOption.IGNORE_CASE
        )

        /**
         * Matches only when href comes before title in the same tag and the href contains News,
         * news or akhbar.
         */
        private val HREF_TITLE_REGEX = Regex(
            """href\s*=\s*["']([^"']*(?:News|news|akhbar)[^"']*)["'][^>]*title\s*=\s*["']([^"']+)["']""",
            RegexOption.IGNORE_CASE
        )

        /**
         * Group 1 is the content of an RSS item or Atom entry, up to its first closing tag.
         */
        private val RSS_ITEM_REGEX = Regex(
            """<(?:item|entry)\b[^>]*>([\s\S]*?)</(?:item|entry)>""",
            RegexOption.IGNORE_CASE
        )
        private val RSS_TITLE_REGEX = Regex("<title\\b[^>]*>([\\s\\S]*?)</title>", RegexOption.IGNORE_CASE)
        private val RSS_LINK_REGEX = Regex("<link\\b[^>]*>([\\s\\S]*?)</link>", RegexOption.IGNORE_CASE)
        private val RSS_LINK_HREF_REGEX = Regex(
            """<link[^>]*href\s*=\s*["']([^"']+)["']""",
            RegexOption.IGNORE_CASE
        )
    }
}
