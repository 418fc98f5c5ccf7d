package ir.telraren.app.data.portal

import org.json.JSONObject

/** نتیجهٔ ساخت بستهٔ پورتال */
data class PortalBuildResult(
    val bundle: JSONObject,
    val studentsTotal: Int,
    val studentsWithPhone: Int,
    val studentsWithoutPhone: Int,
    val eventCount: Int,
    val estimatedBytes: Int
)
