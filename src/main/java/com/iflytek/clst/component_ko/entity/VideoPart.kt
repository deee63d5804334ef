package com.iflytek.clst.component_ko.entity

/**
 * The video part of an AI course lesson; nothing reads its fields here.
 */
class VideoPart
