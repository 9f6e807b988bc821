package app.events

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Callback of fire-and-forget calls: the outcome is not used. */
class NoopCallback : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) = Unit

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) = Unit
}
