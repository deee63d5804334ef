package com.iflytek.clst.user

/**
 * The payload of common/customer/checkToken. Callers only look at whether the check succeeded (or
 * at its error code), never at the payload, so it carries no fields.
 */
class UserInfoEntity
