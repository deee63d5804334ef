package com.iflytek.ksf.component

import android.os.Parcelable

/**
 * The arguments of a route (see AppRouter.ActivityRoute); handed to the page as a Parcelable.
 */
interface RouteArgs : Parcelable
