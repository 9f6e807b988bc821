/*
 * Holds one untyped object beside an integer type code, and each method casts that object to the
 * one kind it expects, so callers must only use the methods that match the code they built the
 * holder with. The secondary constructors fix the pairing: a JSON object gets 10, a header
 * buffer's names and values become a flat string array with 12, a boolean is boxed with 13, a
 * reflective field gets 8, a side sheet 0 and an update screen 1. A call that does not match the
 * held object fails at its cast. toString is the only method that reads the type code to choose
 * its output.
 */
package gi

import app.viewmodel.HeaderBuffer
import app.listener.SubscriptionHolder
import com.evnevik.customer.ui.update.UpdateActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.sidesheet.childWidthOf
import com.google.android.material.sidesheet.innerMarginOf
import com.google.android.material.sidesheet.parentWidthOf
import com.google.gson.internal.ObjectConstructor
import okhttp3.Route
import e1.BooleanBox
import com.google.android.gms.tasks.Task as ConfigFetchTask
import com.google.android.gms.tasks.SuccessContinuation as Continuation
import g4.EventHandler
import com.google.gson.internal.reflect.ReflectionHelper
import com.google.firebase.encoders.json.JsonDataEncoderBuilder as WriterConfig
import oq.Subscriber
import si.Session
import si.SessionWrapper
import javax.inject.Provider
import xi.ValueSupplier
import measurement.ClassUtils
import yq.Listener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashSet
import kotlin.math.max
import com.google.android.gms.tasks.Tasks
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.OnCountryPickerListener
import countries.Country

//a class that holds arbitrary data with a type identifier
class TypedHolder(var obj:Any?, var type:Int) : ValueSupplier, Continuation<Any?, Boolean>, Subscriber, ObjectConstructor<Any>, OnCountryPickerListener {//types: 0 = side sheet, 1 = update screen, 8 = Field, 10 = JSONObject, 11 = country picker, 12 = header array, 13 = boolean, 14 = LinkedHashSet
    constructor():this( JSONObject(),10)
    /**
     * A null argument still yields type 10 with a fresh empty JSONObject, so the put methods never
     * see a null target.
     */
    constructor(jo:JSONObject?):this( jo?.let{jo} ?: JSONObject(), 10)
    /**
     * Copies the buffer's alternating names and values into a string array, so later changes to
     * the buffer do not show in this holder.
     */
    constructor(entryEventContainer:HeaderBuffer):this(entryEventContainer.namesAndValues.let { (it as List<String>).toTypedArray() }, 12)
    constructor(entryEventContainer:HeaderBuffer, flags:Int):this(entryEventContainer)
    /**
     * The boolean is boxed in a BooleanBox rather than stored directly.
     */
    constructor(b:Boolean):this(BooleanBox(b),13)
    constructor(ws: UpdateActivity):this(ws, 1)
    constructor(behavior: SideSheetBehavior<*>):this(behavior, 0)
    constructor(field: Field):this(field, 8)
    // only type 14 starts with a set, every other type starts empty
    constructor(type:Int):this(if (type == 14) LinkedHashSet<Any?>() else null, type)

    /**
     * The held object must be a Provider whose get() returns a Session; each call fetches from the
     * provider again and wraps the result in a new SessionWrapper.
     */
    override fun createSession():Any{
        val s = (obj as Provider<*>).get()
        return SessionWrapper(s as Session)
    }

    /**
     * Synchronized on this holder, so only callers that also lock this holder are excluded while
     * the set changes.
     */
    @Synchronized
    fun removeRoute(route: Route) {
        (obj as MutableSet<Any?>).remove(route)
    }

    /**
     * Argument order is value first, then name, unlike putString.
     */
    @Throws(JSONException::class)
    fun putInt(param:Int,name:String){ (obj as JSONObject).put(name, param) }

    @Throws(JSONException::class)
    fun putArray(name: String, value: JSONArray) { (obj as JSONObject).put(name, value) }

    @Throws(JSONException::class)
    fun putObject(value: JSONObject, name: String) { (obj as JSONObject).put(name, value) }

    /**
     * With org.json, putting a null value removes the key instead of storing a null.
     */
    fun putString(name:String,value:String?){(obj as JSONObject).put(name,value) }

    /**
     * The array holds name and value pairs, so six entries give 3; an odd length drops the
     * trailing unpaired entry, so five entries give 2.
     */
    fun size():Int { return (obj as Array<String>).size/2 }

    /**
     * The held object must be a no-argument reflective constructor; each call builds a new
     * instance.
     */
    override fun construct():Any{
        try {
            return (obj as Constructor<*>).newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(("Failed to invoke constructor '"+ReflectionHelper.constructorToString(obj as Constructor<*>)+"' with no args"), e)
        } catch (e: InvocationTargetException) {
            // The exception raised inside the constructor is unwrapped, so the cause reported is
            // the constructor's own failure rather than the reflection wrapper.
            throw RuntimeException(("Failed to invoke constructor '"+ReflectionHelper.constructorToString(obj as Constructor<*>)+"' with no args"), e.cause)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). " +
                    "Certain ReflectionAccessFilter features require Java >= 9 to work correctly." +
                    " If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
        }
    }

    override fun subscribeAnalytics(analyticsEventListener: Listener) {
        ClassUtils.logDebug("Subscribing to analytics events.")
        val subHolder = obj as SubscriptionHolder
        // The handle returned by the connector is stored on the holder's registration field,
        // replacing any earlier one.
        subHolder.registration = subHolder.connector.registerAnalyticsConnectorListener("fiam", EventHandler(analyticsEventListener))
    }

    /**
     * Worked example: parent width 400, child width 300, inner margin 20 gives 80; if the child
     * and margin exceed the parent the result is clamped to 0.
     */
    fun getAvailableSpace(): Int {
        val ws = obj as SideSheetBehavior<*>
        return max(0, getSheetWidth() - childWidthOf(ws) - innerMarginOf(ws))
    }

    /** A country picked in the picker's list (type 11): its listener is told, and the dialog closes. */
    override fun onSelectCountry(country: Country) {
        val picker = obj as CountryPicker
        picker.listener?.onSelectCountry(country)
        picker.dialog.dismiss()
    }

    /**
     * Used by getAvailableSpace as the total width that the child and margin are subtracted from.
     */
    fun getSheetWidth():Int{
        return parentWidthOf(obj as SideSheetBehavior<*>)
    }

    /**
     * Ignores the incoming result and returns an already completed task holding true.
     */
    override fun then(result: Any?): ConfigFetchTask<Boolean> {
        return Tasks.forResult(true)
    }

    override fun toString():String{
        return when(type){
            // Type 8 defers to the field's own description.
            8-> (obj as Field).toString()
            12->{
                val sb = StringBuilder()
                val l = size()
                // For the array a, 1, b, 2 this appends "a: 1" and "b: 2", each on its own line.
                for (i in 0 until l) {
                    val name = (obj as Array<String>).getOrNull(i * 2)
                    sb.append(name).append(": ")
                    val value = (obj as Array<String>).getOrNull(i * 2 + 1)
                    sb.append(value).append("\n")
                }
                sb.toString()
            }
            else->{super.toString()}
        }
    }

    //json writing
    fun toJsonString(`object`: Any?): String {
        // Output is buffered in memory and returned as a string.
        val sw = StringWriter()
        try {
            writeJson(`object`, sw)
        } catch (e: IOException) {
// StringWriters don't throw IOExceptions
        }
        return sw.toString()
    }

    @Throws(IOException::class)
    fun writeJson(obj: Any?, writer: Writer) {
        // The encoder built from the held config writes the object, finishes and flushes the writer
        // so buffered output reaches the target before returning.
        if (obj == null) {
            // A null object is written as the literal null and flushed without consulting the held
            // config.
            writer.write("null")
            writer.flush()
        } else (this.obj as WriterConfig).build().encode(obj, writer)
    }
}
