package ir.telraren.app.data.repository

fun footballRoundLabel(roundIndex: Int, totalRounds: Int): String {
    // Counts this round and all later ones. With 3 rounds, index 0 gives 3.
    val remainingAfter = totalRounds - roundIndex
    return when (remainingAfter) {
        1 -> "فینال"
        2 -> "نیمه‌نهایی"
        3 -> "یک‌چهارم نهایی"
        4 -> "یک‌هشتم نهایی"
        else -> "مرحله ${roundIndex + 1}"
    }
}

fun leagueRoundLabel(roundIndex: Int): String = "هفته ${roundIndex + 1}"

fun footballTotalRounds(teamCount: Int): Int {
    // Counts below 2 become 2, then round up to a power of two, so 5 teams give 8 slots and 3
    // rounds.
    var teams = teamCount.coerceAtLeast(2)
    var size = 1
    while (size < teams) size *= 2
    teams = size
    var rounds = 0
    var remaining = teams
    while (remaining > 1) {
        rounds++
        remaining /= 2
    }
    return rounds
}
