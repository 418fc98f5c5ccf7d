// Stand-in for the site's API server (https://portal.example/api/*), used by tests only; JDK only.
// Tests reach it through -Djdk.net.hosts.file=stubs/site/hosts and -Djavax.net.ssl.trustStore=stubs/site/truststore.p12;
// it serves on 127.0.0.1:443 with the self-signed certificate in stubs/site/keystore.p12 (password "standin").
// Licence endpoints always refuse; the others keep their state in memory for the life of one start().
package ir.telraren.app.site

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Security
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object SiteStandIn {
    private const val PASS = "standin"
    private var server: HttpsServer? = null
    private var pool: ExecutorService? = null
    private var state = State()
    private val random = SecureRandom()
    private val GATEWAYS = linkedMapOf("zarinpal" to "زرین‌پال", "idpay" to "آیدی‌پی")

    /** Starts a fresh server (empty store). The key store sits beside the trust store named by javax.net.ssl.trustStore. */
    @Synchronized
    fun start() {
        stop()
        state = State()
        val dir = File(System.getProperty("javax.net.ssl.trustStore") ?: "stubs/site/truststore.p12").absoluteFile.parentFile
        val keys = KeyStore.getInstance("PKCS12", "SUN").apply { File(dir, "keystore.p12").inputStream().use { load(it, PASS.toCharArray()) } }
        val kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, PASS.toCharArray()) }
        // Under Robolectric, Conscrypt is the first security provider and the JDK's own TLS engine cannot start
        // beside it, so the server then uses Conscrypt's engine too.
        val provider = Security.getProvider("Conscrypt") ?: Security.getProvider("SunJSSE")
        val ssl = SSLContext.getInstance("TLS", provider).apply { init(kmf.keyManagers, null, random) }
        val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "site-stand-in").apply { isDaemon = true } }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            createContext("/") { ex -> handle(ex) }
            setExecutor(executor)
            start()
        }
        pool = executor
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    // ---- what tests set up or look at (the site's admin side) ----

    /** A site account a user can sign in to; returns its id. */
    fun addAccount(email: String, password: String, name: String, phone: String = ""): Int = synchronized(this) {
        val a = Account(state.accounts.size + 1, name, email.trim().lowercase(), phone, password)
        state.accounts += a
        a.id
    }

    /** An admin message for every registered install; returns its id. Buttons are (label, type, value). */
    fun postInboxMessage(title: String, body: String, vararg buttons: Triple<String, String, String>): Int = synchronized(this) {
        val m = InboxMessage(state.messages.size + 1, title, body, buttons.toList())
        state.messages += m
        m.id
    }

    /** Message ids the install has acknowledged; null when the install never registered. */
    fun acknowledgedBy(installCode: String): Set<Int>? = synchronized(this) { state.installs[installCode]?.seen?.toSet() }

    fun registeredInstalls(): Set<String> = synchronized(this) { state.installs.keys.toSet() }

    /** Telemetry events received so far, as "section/action", one per distinct event id. */
    fun telemetryReceived(): List<String> = synchronized(this) { state.telemetry.values.toList() }

    /** Pushed classes of an account: class local id to the student local ids last pushed. */
    fun pushedClasses(email: String): Map<String, Set<String>> = synchronized(this) {
        val id = state.accounts.find { it.email == email.trim().lowercase() }?.id ?: return emptyMap()
        state.pushed.filterKeys { it.first == id }.map { (k, v) -> k.second to v.students }.toMap()
    }

    /** A parent writes to the teacher with account [email]; returns the message id. */
    fun addParentMessage(email: String, studentLocalId: String, studentName: String, subject: String, body: String): Int = synchronized(this) {
        val owner = state.accounts.first { it.email == email.trim().lowercase() }
        val m = ParentMessage(state.parentMessages.size + 1, owner.id, studentLocalId, studentName, subject, body, LocalDate.now().toString())
        state.parentMessages += m
        m.id
    }

    /** A parent fills in the public intake form [formId]; returns the submission id. */
    fun submitIntake(formId: Int, fields: Map<String, Any?>): Int = synchronized(this) {
        val form = state.forms.first { it.id == formId }
        val s = Submission(++state.lastSubmissionId, fields, LocalDate.now().toString())
        form.submissions += s
        s.id
    }

    /** From now on a new intake form costs one credit, bought for [priceToman] through a gateway (0, the default: free). */
    fun chargeForIntakeForms(priceToman: Int) = synchronized(this) { state.intakePrice = priceToman }

    /** The gateway's outcome on the payment page [paymentUrl] the site issued; returns where the site then sends the browser. */
    fun settlePayment(paymentUrl: String, paid: Boolean): String = synchronized(this) {
        val p = state.payments.getValue(paymentUrl.substringAfter("?order="))
        if (p.status == "pending") {
            p.status = if (paid) "paid" else "failed"
            if (paid) state.accounts.first { it.id == p.ownerId }.credits++
        }
        "clasika://intake-credit?status=" + if (p.status == "paid") "ok" else "failed"
    }

    /** One-time web sign-in links the site issued to the account [email], oldest first. */
    fun handoffsIssuedTo(email: String): List<String> = synchronized(this) {
        val id = state.accounts.find { it.email == email.trim().lowercase() }?.id
        state.handoffs.filterValues { it == id }.keys.map(::handoffUrl)
    }

    /** Status and teacher reply of the parent message [id]. */
    fun parentMessage(id: Int): Pair<String, String> = synchronized(this) { state.parentMessages.first { it.id == id }.let { it.status to it.reply } }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        if (ThirdPartyHosts.serve(ex)) return
        val (status, answer) = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            @Suppress("UNCHECKED_CAST")
            val req = Body(if (text.isBlank()) emptyMap() else StandInJsonReader(text).read() as Map<String, Any?>)
            val token = req.str("session_token").ifBlank {
                ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()
            }
            synchronized(this) { route(ex.requestMethod, ex.requestURI.path, req, token) }
        } catch (e: Exception) {
            400 to fail("BAD_REQUEST", "درخواست نامعتبر است.").second
        }
        val bytes = standInJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, req: Body, token: String): Reply {
        if (path == "/api/store_billing_config.php") {
            // No store purchase is offered: the app keeps its own built-in settings.
            return if (method == "GET") fail("DISABLED", "خرید از فروشگاه فعال نیست.") else notAllowed()
        }
        if (method != "POST") return notAllowed()
        // Besides the licence paths, the Bazaar and Myket purchase checks refuse every request
        // without reading its body; any path not listed here gets 404, and a non-POST request has
        // already been answered with 405 above.
        return when (path) {
            "/api/activate.php", "/api/status.php" -> fail("INVALID", "کلید لایسنس معتبر نیست.")
            "/api/bazaar_verify.php", "/api/myket_verify.php" -> fail("INVALID", "خرید تأیید نشد.")
            "/api/app_register.php" -> register(req)
            "/api/app_messages.php" -> inbox(req)
            "/api/app_telemetry.php" -> telemetry(req)
            "/api/app_account.php" -> account(req, token)
            "/api/student_intake_import.php" -> signedIn(token) { a -> intake(if (req.str("action") == "mark") "intake_mark" else "intake_fetch", a, req) }
            "/api/portal_sync.php" -> portal(req, token)
            else -> 404 to mapOf("ok" to false, "code" to "NOT_FOUND", "message" to "یافت نشد.")
        }
    }

    // ---- inbox ----

    private fun register(req: Body): Reply {
        val fp = req.str("device_fingerprint")
        if (fp.isBlank()) return fail("VALIDATION", "شناسه دستگاه لازم است.")
        // Install codes are upper case; the app stores them upper-cased and may send them back either way.
        val given = req.str("install_code").uppercase()
        val install = state.installs[given]?.takeIf { it.fingerprint == fp }
            ?: state.installs.values.find { it.fingerprint == fp }
            ?: Install("IC-" + hex(8).uppercase(), fp).also { state.installs[it.code] = it }
        return ok("install_code" to install.code)
    }

    private fun inbox(req: Body): Reply {
        val install = state.installs[req.str("install_code").uppercase()]?.takeIf { it.fingerprint == req.str("device_fingerprint") }
            ?: return fail("NOT_REGISTERED", "این نصب ثبت نشده است.")
        val seenId = req.int("seen_id")
        if (seenId > 0 && state.messages.any { it.id == seenId }) install.seen += seenId
        val unread = state.messages.filter { it.id !in install.seen }
        return ok(
            "unread_count" to unread.size,
            "messages" to unread.map { m ->
                mapOf("id" to m.id, "title" to m.title, "body" to m.body,
                    "buttons" to m.buttons.map { (l, t, v) -> mapOf("label" to l, "type" to t, "value" to v) })
            },
        )
    }

    // ---- telemetry ----

    private fun telemetry(req: Body): Reply {
        val accepted = req.objs("events").filter { e ->
            val id = e.str("event_id")
            val valid = id.isNotBlank() && e.str("section").isNotBlank() && e.str("action").isNotBlank()
            if (valid) state.telemetry.putIfAbsent(id, "${e.str("section")}/${e.str("action")}")
            valid
        }.map { it.str("event_id") }
        // telemetry_enabled is always true in this stub. An event id seen before is still listed
        // as accepted, but the stored "section/action" stays the one from the first time that id
        // came.
        return ok("accepted_ids" to accepted, "telemetry_enabled" to true)
    }

    // ---- account and intake ----

    private fun account(req: Body, token: String): Reply = when (val action = req.str("action")) {
        "login" -> {
            val a = state.accounts.find { it.email == req.str("email").lowercase() }
            when {
                req.str("email").isBlank() || req.map["password"] == null -> fail("VALIDATION", "ایمیل و رمز عبور لازم است.")
                a == null || a.password != req.map["password"] -> fail("INVALID_CREDENTIALS", "ایمیل یا رمز عبور نادرست است.")
                else -> {
                    // Sessions never expire in this stub. Only the logout action removes a token,
                    // and a new start() empties the whole store.
                    val t = hex(24)
                    state.sessions[t] = a.id
                    ok("session_token" to t, "user" to user(a), "message" to "ورود انجام شد.")
                }
            }
        }
        "login_meta" -> ok("sms_login_enabled" to false)
        "login_sms_send", "login_sms_verify" -> fail("SMS_DISABLED", "ورود با پیامک فعال نیست.")
        "logout" -> signedIn(token) { state.sessions.remove(token); ok("message" to "اتصال قطع شد.") }
        "me" -> signedIn(token) { a -> ok("user" to user(a)) }
        "web_handoff" -> signedIn(token) { a -> hex(16).let { t -> state.handoffs[t] = a.id; ok("handoff_url" to handoffUrl(t)) } }
        "intake_buy_credit" -> signedIn(token) { a -> buyCredit(a, req) }
        else -> signedIn(token) { a -> intake(action, a, req) }
    }

    private fun intake(action: String, a: Account, req: Body): Reply {
        val form = state.forms.find { it.id == req.int("form_id") && it.ownerId == a.id }
        return when (action) {
            "intake_meta" -> ok("feature_enabled" to true, "requires_payment" to (state.intakePrice > 0), "can_create" to canCreate(a),
                "credits" to a.credits, "price_toman" to state.intakePrice, "phone" to a.phone, "default_gateway" to GATEWAYS.keys.first(),
                "gateways" to GATEWAYS.map { (id, label) -> mapOf("id" to id, "label" to label) },
                "grades" to (1..12).map { mapOf("level" to it, "label" to "پایه $it") })
            "intake_list" -> ok("forms" to state.forms.filter { it.ownerId == a.id }.map(::formJson))
            "intake_create" -> {
                val levels = req.list("grade_levels").mapNotNull { (it as? Number)?.toInt() }.ifEmpty { listOfNotNull(req.int("grade_level").takeIf { it > 0 }) }
                when {
                    req.str("title").isBlank() -> fail("VALIDATION", "عنوان فرم لازم است.")
                    req.str("password").length < 4 || req.str("password") != req.str("password_confirm") -> fail("VALIDATION", "رمز فرم کوتاه است یا با تکرار آن یکی نیست.")
                    !req.bool("accept_terms") -> fail("TERMS_REQUIRED", "پذیرش قوانین لازم است.")
                    levels.isEmpty() -> fail("VALIDATION", "پایه را انتخاب کنید.")
                    !canCreate(a) -> 200 to fail("NEED_CREDIT", "برای ساخت فرم اعتبار لازم است.").second + ("credits" to a.credits)
                    else -> {
                        // The form password is checked and echoed back in the reply, but Form has
                        // no field for it. Nothing in this stub ever asks for that password again.
                        val f = Form(state.forms.size + 1, a.id, req.str("title"), hex(4).uppercase(), levels)
                        state.forms += f
                        if (state.intakePrice > 0) a.credits--
                        ok("created_form" to mapOf("form" to formJson(f), "password" to req.str("password"), "public_url" to f.url),
                            "credits" to a.credits, "can_create" to canCreate(a))
                    }
                }
            }
            "intake_fetch" -> if (form == null) fail("NOT_FOUND", "فرم یافت نشد.") else ok(
                "form" to formJson(form),
                "students" to form.submissions.map { s ->
                    s.fields + mapOf("submission_id" to s.id, "imported" to s.imported, "submitted_at" to s.submittedAt)
                },
            )
            "intake_mark" -> if (form == null) fail("NOT_FOUND", "فرم یافت نشد.") else {
                val ids = req.list("submission_ids").mapNotNull { (it as? Number)?.toInt() }.toSet()
                val fresh = form.submissions.filter { it.id in ids && !it.imported }
                fresh.forEach { it.imported = true }
                ok("marked" to fresh.size)
            }
            else -> fail("UNKNOWN_ACTION", "عملیات ناشناخته.")
        }
    }

    /**
     * While intakePrice is 0, credits are neither checked nor spent. With a price of 5000 and 1
     * credit, one form can be created: credits drop to 0 and can_create turns false, so buyCredit
     * then starts a payment instead of answering HAS_CREDIT.
     */
    private fun canCreate(a: Account) = state.intakePrice == 0 || a.credits > 0

    /** Starts a gateway payment for one form credit; the gateway's outcome comes through settlePayment. */
    private fun buyCredit(a: Account, req: Body): Reply = when {
        canCreate(a) -> 200 to fail("HAS_CREDIT", "اعتبار ساخت فرم دارید.").second + mapOf("credits" to a.credits, "can_create" to true)
        req.str("gateway") !in GATEWAYS -> fail("VALIDATION", "درگاه پرداخت نامعتبر است.")
        !Regex("09\\d{9}").matches(req.str("phone")) -> fail("VALIDATION", "شماره موبایل نامعتبر است.")
        else -> hex(8).let { order ->
            state.payments[order] = Payment(a.id)
            ok("payment_url" to "https://portal.example/pay/intake.php?order=$order", "credits" to a.credits, "can_create" to false)
        }
    }

    /**
     * status is always "active". expires_at is fixed at 365 days after the form was created, and
     * nothing here enforces it; submitIntake accepts submissions to a form of any age.
     */
    private fun formJson(f: Form) = mapOf(
        "id" to f.id, "title" to f.title, "unique_code" to f.code, "public_url" to f.url,
        "grade_level" to f.levels.first(), "grade_levels" to f.levels, "is_multi_grade" to (f.levels.size > 1),
        "grade_label" to f.levels.joinToString("، ") { "پایه $it" }, "status" to "active",
        "expires_at" to f.created.plusDays(365).toString(), "submission_count" to f.submissions.size,
        "imported_count" to f.submissions.count { it.imported }, "pending_count" to f.submissions.count { !it.imported },
    )

    // ---- parent portal ----

    private fun portal(req: Body, token: String): Reply = when (req.str("action")) {
        "meta" -> ok("enabled" to true, "schema_version" to 1, "disclaimer_teacher" to "")
        "push" -> signedIn(token) { a -> push(a, req.obj("bundle")) }
        "public_report" -> signedIn(token) {
            // Of a public report only the title is kept. The payload must be present as a JSON
            // object and is then dropped.
            if (req.obj("payload") == null) fail("VALIDATION", "محتوای گزارش خالی است.") else {
                val t = hex(12)
                state.reports[t] = req.str("title")
                ok("report_token" to t, "report_url" to "https://portal.example/r/$t", "message" to "گزارش عمومی ساخته شد.")
            }
        }
        "messages" -> signedIn(token) { a ->
            val status = req.str("status").ifBlank { "open" }
            ok("messages" to state.parentMessages.filter { it.ownerId == a.id && (status == "all" || it.status == status) }.map { m ->
                mapOf("id" to m.id, "student_name" to m.studentName, "student_local_id" to m.studentLocalId, "subject" to m.subject,
                    "body" to m.body, "status" to m.status, "teacher_reply" to m.reply, "created_at" to m.createdAt)
            })
        }
        "message_reply", "message_close" -> signedIn(token) { a ->
            val m = state.parentMessages.find { it.id == req.int("id") && it.ownerId == a.id }
            when {
                m == null -> fail("NOT_FOUND", "پیام یافت نشد.")
                req.str("action") == "message_close" -> { m.status = "closed"; ok("message" to "پیام بسته شد.") }
                req.str("reply").isBlank() -> fail("VALIDATION", "متن پاسخ خالی است.")
                else -> { m.reply = req.str("reply"); ok("message" to "پاسخ ثبت شد.") }
            }
        }
        else -> fail("UNKNOWN_ACTION", "عملیات ناشناخته.")
    }

    /**
     * Each student adds only its local_id and whether login_phone is set. The stored student set
     * is replaced by this bundle's set whether or not replace_all is given. Each event is reduced
     * to a "type:source_id:student_local_id" key, so two events that differ only in other fields
     * count once.
     */
    private fun push(a: Account, bundle: Body?): Reply {
        val classId = bundle?.obj("class")?.str("local_id").orEmpty()
        if (bundle == null || classId.isBlank()) return fail("VALIDATION", "بسته کلاس نامعتبر است.")
        if (!bundle.bool("disclaimer_accepted")) return fail("DISCLAIMER_REQUIRED", "پذیرش مسئولیت انتشار الزامی است.")
        val students = bundle.objs("students")
        val ids = students.map { it.str("local_id") }.filter { it.isNotBlank() }.toSet()
        val events = bundle.objs("events").map { "${it.str("type")}:${it.str("source_id")}:${it.str("student_local_id")}" }.toSet()
        val before = state.pushed[a.id to classId]
        val replaceAll = bundle.bool("replace_all")
        // Example: before {A, B}, now {B, C}, with replace_all, stores {B, C} and reports
        // events_removed 1; without replace_all it stores {A, B, C} and reports 0. In both cases
        // events_upserted is 2.
        val removedEvents = if (replaceAll) before?.events?.minus(events)?.size ?: 0 else 0
        state.pushed[a.id to classId] = Pushed(ids, if (replaceAll) events else events + before?.events.orEmpty())
        val withPhone = students.count { it.str("login_phone").isNotBlank() }
        return ok(
            "message" to "همگام‌سازی انجام شد.",
            "stats" to mapOf(
                "students_total" to ids.size, "students_with_phone" to withPhone, "students_without_phone" to students.size - withPhone,
                "students_removed" to (before?.students?.minus(ids)?.size ?: 0), "events_upserted" to events.size,
                "events_removed" to removedEvents, "academic_year" to bundle.str("academic_year"),
                "payload_bytes" to standInJson(bundle.map).toByteArray(Charsets.UTF_8).size,
            ),
        )
    }

    // ---- helpers ----

    private fun signedIn(token: String, then: (Account) -> Reply): Reply {
        val a = state.sessions[token]?.let { id -> state.accounts.find { it.id == id } }
            ?: return 401 to fail("UNAUTHORIZED", "نشست منقضی شده یا معتبر نیست. دوباره وارد شوید.").second
        return then(a)
    }

    private fun user(a: Account) = mapOf("id" to a.id, "name" to a.name, "email" to a.email, "phone" to a.phone, "role" to "teacher")
    private fun ok(vararg p: Pair<String, Any?>): Reply = 200 to mapOf("ok" to true, "code" to "OK", *p)
    private fun fail(code: String, message: String): Reply = 200 to mapOf("ok" to false, "code" to code, "message" to message)
    private fun notAllowed(): Reply = 405 to mapOf("ok" to false, "code" to "METHOD", "message" to "روش درخواست مجاز نیست.")
    private fun handoffUrl(t: String) = "https://portal.example/account/handoff.php?t=$t"
    private fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private class Account(val id: Int, val name: String, val email: String, val phone: String, val password: String, var credits: Int = 0)
    private class Payment(val ownerId: Int, var status: String = "pending")
    private class Install(val code: String, val fingerprint: String, val seen: MutableSet<Int> = mutableSetOf())
    private class InboxMessage(val id: Int, val title: String, val body: String, val buttons: List<Triple<String, String, String>>)
    private class Submission(val id: Int, val fields: Map<String, Any?>, val submittedAt: String, var imported: Boolean = false)
    private class Form(val id: Int, val ownerId: Int, val title: String, val code: String, val levels: List<Int>,
                       val created: LocalDate = LocalDate.now(), val submissions: MutableList<Submission> = mutableListOf()) {
        val url get() = "https://portal.example/intake/$code"
    }
    private class ParentMessage(val id: Int, val ownerId: Int, val studentLocalId: String, val studentName: String, val subject: String,
                                val body: String, val createdAt: String, var status: String = "open", var reply: String = "")
    private class Pushed(val students: Set<String>, val events: Set<String>)
    private class State {
        val accounts = mutableListOf<Account>()
        val sessions = mutableMapOf<String, Int>()
        val installs = mutableMapOf<String, Install>()
        val messages = mutableListOf<InboxMessage>()
        val telemetry = LinkedHashMap<String, String>()
        val forms = mutableListOf<Form>()
        var lastSubmissionId = 0
        val pushed = mutableMapOf<Pair<Int, String>, Pushed>()
        val reports = mutableMapOf<String, String>()
        val parentMessages = mutableListOf<ParentMessage>()
        var intakePrice = 0
        val payments = mutableMapOf<String, Payment>()
        val handoffs = LinkedHashMap<String, Int>()
    }
}

private typealias Reply = Pair<Int, Map<String, Any?>>
