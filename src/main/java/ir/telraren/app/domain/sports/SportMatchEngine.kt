/*
 * Stores a match's per-period scores and a live clock as keys in one JSON string, and holds the
 * scoring rules for several sports. The period and clock writers start from extraJsonObject, so
 * keys they do not set stay in place. The clock is stopped when runningSince is 0 and running
 * otherwise; start, freeze and resume move elapsed time between the two keys. applyPeriodPoint
 * adds a rally point and, for volleyball and badminton, opens a new period after a won set or game
 * while the match is undecided.
 */
package ir.telraren.app.domain.sports

import ir.telraren.app.domain.model.SportType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Blank or malformed text gives the default PeriodState(). A missing or empty periods array
 * becomes one 0–0 period, so current can be clamped to a valid index, e.g. current 5 with two
 * periods becomes 1.
 */
fun parsePeriodState(json: String): PeriodState {
    if (json.isBlank()) return PeriodState()
    return runCatching {
        val o = JSONObject(json)
        val current = o.optInt("current", 0)
        val periodsArr = o.optJSONArray("periods") ?: JSONArray()
        val periods = buildList {
            for (i in 0 until periodsArr.length()) {
                val item = periodsArr.optJSONObject(i) ?: continue
                add(PeriodScore(item.optInt("a"), item.optInt("b")))
            }
        }.ifEmpty { listOf(PeriodScore(0, 0)) }
        PeriodState(current.coerceIn(0, periods.lastIndex), periods)
    }.getOrDefault(PeriodState())
}

/**
 * Blank or unparsable text gives an empty object, so callers can always put keys into it.
 */
fun extraJsonObject(json: String): JSONObject {
    if (json.isBlank()) return JSONObject()
    return runCatching { JSONObject(json) }.getOrDefault(JSONObject())
}

/** Writes the period state into [existing], keeping its other keys. */
fun PeriodState.toJson(existing: String = ""): String {
    val o = extraJsonObject(existing)
    o.put("current", current)
    val periodsArr = JSONArray()
    for (score in periods) {
        periodsArr.put(JSONObject().put("a", score.a).put("b", score.b))
    }
    o.put("periods", periodsArr)
    return o.toString()
}

fun parseLiveClock(json: String): LiveMatchClock {
    val o = extraJsonObject(json)
    return LiveMatchClock(
        elapsedMs = o.optLong("elapsedMs", 0L),
        runningSinceEpoch = o.optLong("runningSince", 0L)
    )
}

fun withLiveClock(json: String, clock: LiveMatchClock): String {
    val o = extraJsonObject(json)
    o.put("elapsedMs", clock.elapsedMs)
    o.put("runningSince", clock.runningSinceEpoch)
    return o.toString()
}

/**
 * An already running clock is left as is. Otherwise stored elapsed time is kept, or time is
 * counted from startedAtEpoch, e.g. now 100000 with start 40000 gives 60000 ms, and runningSince
 * becomes now.
 */
fun liveClockStart(json: String, now: Long = System.currentTimeMillis(), startedAtEpoch: Long = 0L): String {
    val clock = parseLiveClock(json)
    if (clock.runningSinceEpoch > 0L) return json
    val restored = when {
        clock.elapsedMs > 0L -> clock.elapsedMs
        startedAtEpoch > 0L -> (now - startedAtEpoch).coerceAtLeast(0L)
        else -> 0L
    }
    return withLiveClock(json, LiveMatchClock(restored, now))
}

/**
 * Adds the running span to elapsedMs and sets runningSince to 0, e.g. elapsed 10000, runningSince
 * 50000 and now 65000 store 25000.
 */
fun liveClockFreeze(json: String, now: Long = System.currentTimeMillis()): String {
    val frozenMs = displayedLiveElapsedMs(json, running = true, now = now)
    return withLiveClock(json, LiveMatchClock(frozenMs, 0L))
}

/**
 * Sets runningSince to now whether or not the clock is running, and leaves elapsedMs unchanged.
 */
fun liveClockResume(json: String, now: Long = System.currentTimeMillis()): String {
    val clock = parseLiveClock(json)
    return withLiveClock(json, clock.copy(runningSinceEpoch = now))
}

/** Elapsed match time to show; falls back to the time since [startedAtEpoch] when the stored clock is empty. */
fun displayedLiveElapsedMs(
    json: String,
    running: Boolean,
    now: Long = System.currentTimeMillis(),
    startedAtEpoch: Long = 0L
): Long {
    val clock = parseLiveClock(json)
    // A now earlier than runningSince adds nothing to the stored elapsed time.
    val fromClock = if (!running || clock.runningSinceEpoch <= 0L) {
        clock.elapsedMs
    } else {
        clock.elapsedMs + (now - clock.runningSinceEpoch).coerceAtLeast(0L)
    }
    // A zero clock falls back to time since startedAtEpoch, but only while running.
    return when {
        fromClock > 0L -> fromClock
        running && startedAtEpoch > 0L -> (now - startedAtEpoch).coerceAtLeast(0L)
        else -> 0L
    }
}

fun formatMatchClock(ms: Long): String {
    // Caps at 99 hours and never wraps minutes into hours, so 3725000 ms shows "62:05".
    val totalSec = (ms / 1000L).coerceIn(0L, 99L * 3600)
    val min = (totalSec / 60L).toInt()
    val sec = (totalSec % 60L).toInt()
    return String.format("%02d:%02d", min, sec)
}

fun footballPoints(gf: Int, ga: Int): Int = when {
    gf > ga -> 3
    gf == ga -> 1
    else -> 0
}

fun basketballPoints(gf: Int, ga: Int): Int = when {
    gf > ga -> 2
    gf == ga -> 1
    else -> 0
}

/**
 * Only 3–0 and 3–1 give 3 points, 3–2 gives 2 and 2–3 gives 1; every other set count gives 0.
 */
fun volleyballLeaguePoints(setsFor: Int, setsAgainst: Int): Int = when {
    setsFor == 3 && setsAgainst <= 1 -> 3
    setsFor == 3 && setsAgainst == 2 -> 2
    setsFor == 2 && setsAgainst == 3 -> 1
    else -> 0
}

/**
 * setIndex is zero-based, so the fifth set (index 4) and later sets play to 15.
 */
fun volleyballSetTarget(setIndex: Int): Int = if (setIndex >= 4) 15 else 25

fun badmintonGameTarget(): Int = 21

fun badmintonPoints(gf: Int, ga: Int): Int = basketballPoints(gf, ga)

/**
 * A set needs the target and a two-point lead, e.g. 25–23 wins and 25–24 does not.
 */
fun setWon(scoreA: Int, scoreB: Int, target: Int): Boolean {
    val maxScore = maxOf(scoreA, scoreB)
    val minScore = minOf(scoreA, scoreB)
    return maxScore >= target && maxScore - minScore >= 2
}

fun badmintonGameWon(a: Int, b: Int): Boolean {
    val maxScore = maxOf(a, b)
    val minScore = minOf(a, b)
    // Reaching 30 ends the game without a two-point lead, e.g. 30–29.
    if (maxScore >= 30) return true
    return maxScore >= 21 && maxScore - minScore >= 2
}

fun applyPeriodPoint(state: PeriodState, team1: Boolean, sport: SportType): PeriodState {
    // An empty state adds no point and returns the default PeriodState().
    if (state.periods.isEmpty()) return PeriodState()
    val cur = state.current.coerceIn(0, state.periods.lastIndex)
    var periods = state.periods.toMutableList()
    var period = periods[cur]
    period = if (team1) period.copy(a = period.a + 1) else period.copy(b = period.b + 1)
    periods[cur] = period
    val target = when (sport) {
        SportType.VOLLEYBALL -> volleyballSetTarget(cur)
        SportType.BADMINTON -> badmintonGameTarget()
        else -> return state.copy(periods = periods)
    }
    val won = when (sport) {
        SportType.VOLLEYBALL -> setWon(period.a, period.b, target)
        SportType.BADMINTON -> badmintonGameWon(period.a, period.b)
        else -> false
    }
    if (!won) return state.copy(periods = periods)
    // Wins are counted over all periods, including the one just won; once one side has 3
    // volleyball sets or 2 badminton games, no new period opens.
    val winsT1 = periods.count { it.a > it.b }
    val winsT2 = periods.count { it.b > it.a }
    when (sport) {
        SportType.VOLLEYBALL -> if (winsT1 >= 3 || winsT2 >= 3) return state.copy(periods = periods)
        SportType.BADMINTON -> if (winsT1 >= 2 || winsT2 >= 2) return state.copy(periods = periods)
        else -> Unit
    }
    // The new 0–0 period becomes current, e.g. a third volleyball set won for a 2–1 lead opens
    // index 3, still played to 25.
    periods.add(PeriodScore(0, 0))
    return PeriodState(periods.lastIndex, periods)
}

fun periodTotals(state: PeriodState): Pair<Int, Int> {
    // Tied periods, including an unfinished 0–0, count for neither side.
    val w1 = state.periods.count { it.a > it.b }
    val w2 = state.periods.count { it.b > it.a }
    return w1 to w2
}

fun rallyTotals(state: PeriodState): Pair<Int, Int> {
    val t1 = state.periods.sumOf { it.a }
    val t2 = state.periods.sumOf { it.b }
    return t1 to t2
}

/**
 * Unknown event types are worth 0.
 */
fun eventPointValue(type: String): Int = when (type) {
    "POINT_3" -> 3
    "POINT_2" -> 2
    "TEAM_FOR", "POINT", "POINT_1", "GOAL" -> 1
    else -> 0
}

/**
 * TEAM_FOR has a point value but is not a scorer event.
 */
fun scorerEvent(type: String): Boolean = type in setOf("GOAL", "POINT", "POINT_1", "POINT_2", "POINT_3")

/**
 * Any format other than LEAGUE gets the second label.
 */
fun formatLabel(format: String): String = when (format) {
    "LEAGUE" -> "لیگ سالانه"
    else -> "لیگ حذفی"
}
