package com.iflytek.ksf.viewmodel

/**
 * Marks the framework's view models.
 */
interface IKsfViewModel
