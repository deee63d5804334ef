package com.iflytek.clst.component_main.api

/**
 * v1/student/dashboard: fetched by MainRepository.fetchUserDashboard; no field of it is read.
 */
class DashboardApiEntity
