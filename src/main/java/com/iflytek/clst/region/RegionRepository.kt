package com.iflytek.clst.region

import com.iflytek.library_business.net.BaseRepository

/**
 * Server calls of the region module; the push token upload is the extension uploadFCMToken.
 */
class RegionRepository : BaseRepository()
