package com.iflytek.ksf.component

/**
 * Filled in by setup, which replaces any earlier instance. The three dialog fields default to -1
 * and need real string resources before onPermissionDenied shows its dialog. In
 * permissionSceneMapper a repeated scene name keeps only its last Scene, so each name maps to one
 * permission.
 */
data class PermissionOptions(
    /**
     * show permission explain message
     */
    var showExplainMessage: Boolean = true,

    /**
     * the dialog 'confirm open setting' button text
     * which use to open the setting page User Action
     */
    var dialogConfirmBtnRes: Int = -1,

    /**
     * the dialog 'cancel open setting' button text
     * which use to open the setting page negative User Action
     */
    var dialogCancelBtnRes: Int = -1,

    /**
     * the dialog message text
     * which should tell the User to Areas on which permission
     */
    var dialogOpenSettingMessageRes: Int = -1,

    /**
     * mapping the permission scene to permission group
     * ```kotlin
     * object Permissions {
     *     object Audio {
     *         const val RECORD = "Audio.Record"
     *     }
     * }
     *
     * object Storage {
     *     const val READ_AND_WRITE = ""
     * }
     *
     * setup {
     *     permissionSceneMapper = mapOf(
     *         Scene(
     *             Permissions.Audio.RECORD,
     *             Manifest.permission.RECORD_AUDIO,
     *             R.string.permission_record
     *         ),
     *         Scene(
     *             Permissions.Storage.READ_AND_WRITE,
     *             Manifest.permission.READ_EXTERNAL_STORAGE,
     *             R.string.permission_storage_read
     *         ),
     *         Scene(
     *             Permissions.Storage.READ_AND_WRITE,
     *             Manifest.permission.WRITE_EXTERNAL_STORAGE,
     *             R.string.permission_storage_write
     *         )
     *     )
     * }
     * ```
     */
    var permissionSceneMapper: Map<String, PermissionScene> = mapOf()
)
