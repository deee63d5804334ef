/*
 * Outcome of a permission check: all granted, all denied, or a mix listing the granted, denied and
 * rationale permissions.
 */
package com.iflytek.clst.component_main.startup

public sealed class KPResult {
    object Granted : KPResult()
    object Denied : KPResult()
    data class NotSure(
        val permissionsGranted: List<String>,
        val permissionsDenied: List<String>,
        val shouldExplainPermissions: List<String>
    ) :
        KPResult()
}
