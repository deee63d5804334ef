/*
 * Gson model mapping the "data" array into team id and name pairs.
 */
package com.iflytek.clst.component_main.api

import com.google.gson.annotations.SerializedName

data class UserTeamInfoEntity(@SerializedName("data") var info:MutableList<Data>?){
    data class Data(var team_id:Int,var team_name:String)
}
