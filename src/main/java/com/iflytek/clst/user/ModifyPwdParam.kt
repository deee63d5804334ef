/*
 * Mutable holder for the old and new password values of a password change.
 */
package com.iflytek.clst.user

data class ModifyPwdParam (var oldPassword: String, var newPassword: String)
