/*
 * Keeps a numeric kind and two untyped slots, primary and secondary, whose contents depend on
 * which constructor ran. Each method casts the slots to the types it needs, so a caller must build
 * the object with the matching constructor. The Firebase-based instance lazily caches its
 * installation file path in primary, then writes that file through a temp file and rename, and
 * reads it back with defaults. The Context plus SdkInstance pairing drives the entity mapping
 * methods, which move each entity to and from ContentValues and Cursor rows, calling
 * StorageSecurity on the stored string on both paths.
 */
package app.dao

import android.app.job.JobParameters
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log

import attributes.DeviceAttribute

import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import transport.Transport
import transport.PickResult
import transport.Subscription

import io.AttributeEntity
import io.BatchEntity
import io.DataPointEntity
import io.KeyValueEntity
import io.realm.DynamicRealm
import io.realm.RealmConfiguration
import io.realm.internal.OsObjectStore

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.lang.annotation.Annotation
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ScheduledFuture

import com.google.firebase.installations.local.PersistedInstallationEntry
import com.google.protobuf.CodedOutputStream

import org.json.JSONException
import org.json.JSONObject

import command.DownloadableCommand
import com.google.firebase.FirebaseApp
import database.StorageSecurity
import gi.TypedHolder
import loader.UrlLoadOptions
import messaging.Action
import messaging.ActionButton
import messaging.ImageData
import messaging.RequestSpec
import model.AttributeModel
import network.RequestUrl
import observers.SubscriptionState
import sdk.SdkInstance
import service.UPnPService
import storage.FileStore
import com.google.common.base.Preconditions

/**
 * Multi-purpose holder whose meaning of [primary] and [secondary] depends on [kind].
 */
class DatabaseMapper : ObjectConstructor<Any?>, Transport {

    /**
     * Defaults to 1 and picks the branch taken in construct and toString; the other methods never
     * look at it and rely only on the slot casts.
     */
    var kind = 1
    var primary: Any? = null
    var secondary: Any? = null

    constructor()

    /**
     * The Serializable argument goes to primary and c goes to secondary, unlike the constructor
     * with kind last, which swaps that order.
     */
    constructor(kind: Int, b: Serializable?, c: Any?) {
        this.kind = kind
        this.primary = b
        this.secondary = c
    }
    constructor(kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
    }

    /**
     * o1 lands in secondary and s in primary, so the argument order is the reverse of the slot
     * names.
     */
    constructor(o1: Any?, s: Any?, i: Int) {
        this.kind = i
        this.secondary = o1
        this.primary = s
    }

    /**
     * With kind 2, construct throws JsonIOException using this string as its message.
     */
    constructor(o1: String?) {
        kind = 2
        secondary = null
        primary = o1
    }

    /**
     * The argument is ignored; only kind is set to 3, and both slots stay null.
     */
    constructor(o1: Any?) {
        kind = 3
    }

    /**
     * j is ignored, so this yields the same kind 9 buffer of i bytes as the single-Int
     * constructor.
     */
    constructor(i: Int, j: Int) : this(i)

    /**
     * Bytes written through the CodedOutputStream in primary go straight into the array in
     * secondary, which covers offset 0 to i; writing past i bytes overflows the stream.
     */
    constructor(i: Int) {
        kind = 9
        val b = ByteArray(i)
        this.secondary = b
        primary = CodedOutputStream.newInstance(b, 0, i)
    }

    /**
     * Kind 10 pairs the job's parameters in primary with the command in secondary.
     */
    constructor(
        b: JobParameters,
        c: DownloadableCommand
    ) : this() {
        this.kind = 10
        this.primary = b
        this.secondary = c
    }

    /**
     * All the entity mapping methods need this pairing, because they cast primary to Context and
     * secondary to SdkInstance.
     */
    constructor(context: Context, sdkInstance: SdkInstance) : this() {
        kind = 12
        this.primary = context
        this.secondary = sdkInstance
    }

    /**
     * primary holds a fixed tag string, and the helper goes in secondary.
     */
    constructor(databaseHelper: UPnPService) : this() {
        kind = 13
        this.secondary = databaseHelper
        primary = "Core_BaseDao"
    }

    /**
     * A ClassCastException is thrown here if the spec's url or options are not RequestUrl and
     * UrlLoadOptions; toString then prints this url.
     */
    constructor(o: RequestSpec) : this() {
        kind = 17
        val urlLoadOptions = o.options as UrlLoadOptions
        primary = o.url as RequestUrl
        secondary = TypedHolder(urlLoadOptions, 0)
    }

    /**
     * primary is left null on purpose so that installationFile fills it in on first access.
     */
    constructor(config: FirebaseApp) : this() {
        kind = 6
        this.secondary = config
    }

    /**
     * A null future fails the precondition with the message "future" before secondary is set,
     * while a null progress is accepted.
     */
    constructor(progress: PickResult?, result: ScheduledFuture<*>?) : this() {
        kind = 16
        this.primary = progress
        Preconditions.checkNotNull(result, "future")
        this.secondary = result
    }

    /**
     * i is unused; kind is already 16 from the delegated constructor.
     */
    constructor(progress: PickResult?, result: ScheduledFuture<*>?, i: Int) : this(progress, result) {
        kind = 16
    }

    /**
     * i is unused; the delegated constructor has already set kind 17.
     */
    constructor(o: RequestSpec, i: Int) : this(o) {
        kind = 17
    }


    /**
     * Only kind 7 creates an object: primary must be a Class, which UnsafeAllocator instantiates
     * without running any constructor, and any failure is rethrown as RuntimeException. Every
     * other kind throws JsonIOException with primary as the message, for example the text passed
     * to the String constructor.
     */
    override fun construct(): Any? {
        when(kind) {
            7 -> {
                val type = primary as Class<*>
                return try {
                    UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $type. Registering an InstanceCreator" + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> {
                throw JsonIOException(primary as String?)
            }
        }
    }

    /**
     * Only kind 17 prints its url; every other kind falls back to Object's default text.
     */
    override fun toString(): String {
        return when(kind) {
            17 -> "Request{url=${primary as RequestUrl}}"
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the path is cached, and the
     * inner test stops two threads from both building it. The name is
     * PersistedInstallation.<persistenceKey>.json in the app's files directory.
     */
    val installationFile: File
        get() {
            if (primary == null) synchronized(this) {
                if (primary == null) {
                    val cofig = secondary as FirebaseApp
                    // applicationContext checks that the app is not deleted.
                    primary = File(cofig.applicationContext.getFilesDir(), "PersistedInstallation." + (secondary as FirebaseApp).persistenceKey + ".json")
                }
            }
            return primary as File
        }

    /**
     * The JSON goes to a temp file in the same directory, which is then renamed over the target,
     * so readers never see a half-written file. JSON errors, I/O errors and a failed rename are
     * all caught, so the caller gets no error.
     */
    fun writeInstallation(persistedInstallationEntry: PersistedInstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", persistedInstallationEntry.firebaseInstallationId)
            // The status is stored as an enum ordinal; readInstallation maps it back by position
            // with values(), so reordering RegistrationStatus changes what stored files mean.
            json.put("Status", persistedInstallationEntry.registrationStatus.ordinal)
            json.put("AuthToken", persistedInstallationEntry.authToken)
            json.put("RefreshToken", persistedInstallationEntry.refreshToken)
            json.put("TokenCreationEpochInSecs", persistedInstallationEntry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", persistedInstallationEntry.expiresInSecs)
            json.put("FisError", persistedInstallationEntry.fisError)
            val cofig = secondary as FirebaseApp
            val tempFile = File.createTempFile("PersistedInstallation", "tmp", cofig.applicationContext.getFilesDir())
            val out = FileOutputStream(tempFile)
            out.write(json.toString().toByteArray(charset("UTF-8")))
            out.close()
            if (!tempFile.renameTo(installationFile)) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Reads the whole file in 16384-byte chunks until read returns a negative count, then parses
     * it; a missing file or bad JSON falls back to an empty object.
     */
    fun readInstallation(): PersistedInstallationEntry {
        var json: JSONObject
        val buffer = ByteArrayOutputStream()
        try {
            val file = installationFile
            FileInputStream(file).use { input ->
                val data = ByteArray(16384)
                while (true) {
                    val nread: Int = input.read(data, 0, data.size)
                    if (nread < 0) {
                        break
                    }
                    buffer.write(data, 0, nread)
                }
            }
            json = JSONObject(buffer.toString())
        } catch (e: IOException) {
            // A missing or unreadable file yields an entry built from defaults
            json = JSONObject()
        } catch (e: JSONException) {
            json = JSONObject()
        }

        // When a key is missing, the string fields become null, the times become 0 and the status
        // becomes ATTEMPT_MIGRATION. For example, a file holding {} yields a null Fid,
        // ATTEMPT_MIGRATION and zero times.
        val token = json.optString("Fid", null)
        val defaultStatus = RegistrationStatus.ATTEMPT_MIGRATION
        val registrationStatus = json.optInt("Status", defaultStatus.ordinal)
        val authToken = json.optString("AuthToken", null)
        val refreshToken = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError = json.optString("FisError", null)
        val builder = PersistedInstallationEntry.builder()
        // These defaults are set first and then overwritten by the parsed values below.
        builder.setTokenCreationEpochInSecs(0L)
        builder.setRegistrationStatus(defaultStatus)
        builder.setExpiresInSecs(0L)
        builder.setFirebaseInstallationId(token)
        // A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        builder.setRegistrationStatus(RegistrationStatus.values()[registrationStatus])
        builder.setAuthToken(authToken)
        builder.setRefreshToken(refreshToken)
        builder.setTokenCreationEpochInSecs(tokenCreationEpochInSecs)
        builder.setExpiresInSecs(expiresInSecs)
        builder.setFisError(fisError)
        return builder.build()
    }

    /**
     * Creates an empty file named by primary in the FileStore's directory; if the file already
     * exists, createNewFile leaves it alone. An IOException is logged, not thrown.
     */
    fun createMarkerFile() {
        try {
            val store = secondary as FileStore
            val name = primary as String?
            File(store.directory as File, name).createNewFile()
        } catch (e2: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ${primary as String?}", e2)
        }
    }

    fun dataPointToValues(entity: DataPointEntity): ContentValues {
        val values = ContentValues()
        // An id of -1 marks an entity with no id yet, and then no _id column is written.
        if (entity.id != -1L) {
            values.put("_id", entity.id)
        }
        values.put("gtime", entity.time)
        val f: String = entity.details
        StorageSecurity.onWrite(primary as Context, secondary as SdkInstance, f)
        values.put("details", f)
        return values
    }

    /**
     * Reads by column position (0 id, 1 gtime, 2 details), so the query must select the columns in
     * exactly that order.
     */
    fun readDataPoint(values: Cursor): DataPointEntity {
        val _id = values.getLong(0)
        val gtime = values.getLong(1)
        val details: String = values.getString(2)
        StorageSecurity.onRead(primary as Context, secondary as SdkInstance, details)
        return DataPointEntity(_id, gtime, details)
    }

    fun batchToValues(entity: BatchEntity): ContentValues {
        val values = ContentValues()
        if (entity.id != -1L) {
            values.put("_id", entity.id)
        }
        // The JSON payload is stored as text; readBatchEntity parses it back and throws
        // JSONException if the stored text is not valid JSON.
        val f: String = entity.payload.toString()
        StorageSecurity.onWrite(primary as Context, secondary as SdkInstance, f)
        values.put("batch_data", f)
        return values
    }

    fun readBatchEntity(values: Cursor): BatchEntity {
        val _id = values.getLong(0)
        val batchDetailsString: String = values.getString(1)
        StorageSecurity.onRead(primary as Context, secondary as SdkInstance, batchDetailsString)
        val batchData = JSONObject(batchDetailsString)
        return BatchEntity(_id, batchData)
    }


    fun keyValueToValues(entity: KeyValueEntity): ContentValues {
        val vals = ContentValues()
        // Both branches yield entity.id, so this tests only whether the id is -1.
        if ((if (entity.kind == 0) entity.id else entity.id) != -1L) {
            vals.put("_id", if (entity.kind == 0) entity.id else entity.id)
        }
        // key and value must really be Strings, or these casts throw ClassCastException.
        vals.put("key", entity.key as String)
        val f: String = entity.value as String
        StorageSecurity.onWrite(primary as Context, secondary as SdkInstance, f)
        vals.put("value", f)
        vals.put("timestamp", entity.timestamp)
        return vals
    }

    /**
     * Expects the columns in the order id, key, value, timestamp.
     */
    fun readKeyValue(`val`: Cursor): KeyValueEntity {
        val _id = `val`.getLong(0)
        val key: String = `val`.getString(1)
        val f: String = `val`.getString(2)
        StorageSecurity.onRead(primary as Context, secondary as SdkInstance, f)
        val timeStamp = `val`.getLong(3)
        return KeyValueEntity(_id, key, f, timeStamp)
    }

    /**
     * No _id is written; the row holds only name, value, time and datatype.
     */
    fun attributeToValues(entity: AttributeEntity): ContentValues {
        val vals = ContentValues()
        vals.put("name", entity.name)
        val valu = entity.value
        StorageSecurity.onWrite(primary as Context, secondary as SdkInstance, valu)
        vals.put("value", valu)
        vals.put("last_tracked_time", entity.lastTrackedTime)
        vals.put("datatype", entity.dataType)
        return vals
    }

    /**
     * Column 0 is skipped, and the name and the later fields are read from columns 1 to 4.
     * AttributeEntity takes lastTrackedTime as its first argument.
     */
    fun readAttribute(vals: Cursor): AttributeEntity {
        val name: String = vals.getString(1)
        val value: String = vals.getString(2)
        StorageSecurity.onRead(primary as Context, secondary as SdkInstance, value)
        val lastTrackedTime = vals.getLong(3)
        val dataType: String = vals.getString(4)
        return  AttributeEntity(lastTrackedTime, name, value, dataType)
    }

    fun deviceAttributeToValues(entity: DeviceAttribute): ContentValues {
        val vals = ContentValues()
        vals.put("attribute_name", entity.name)
        val jsonVal: String = entity.value
        StorageSecurity.onWrite(primary as Context, secondary as SdkInstance, jsonVal)
        vals.put("attribute_value", jsonVal)
        return vals
    }

    /**
     * Only the name and value columns (1 and 2) are read; the DeviceAttribute is always built with
     * 1 as its first argument.
     */
    fun readDeviceAttribute(`val`: Cursor): DeviceAttribute {
        val attribute_name: String = `val`.getString(1)
        val deviceAttribute_value: String = `val`.getString(2)
        StorageSecurity.onRead(primary as Context, secondary as SdkInstance, deviceAttribute_value)
        return DeviceAttribute(1, attribute_name, deviceAttribute_value)
    }


    /**
     * Returns early when realmObjectsKept is positive, when the configuration in primary is
     * read-only, or when the DynamicRealm in secondary already has a schema version other than -1.
     * Otherwise it opens a transaction, checks the version again inside it, and commits.
     */
    fun ensureRealmTransaction(realmObjectsKept: Int) {
        if (realmObjectsKept > 0) {
            return
        }
        if ((primary as RealmConfiguration).isReadOnly) {
            return
        }
        if (OsObjectStore.getSchemaVersion((secondary as DynamicRealm).sharedRealm) != -1L) {
            return
        }
        (secondary as DynamicRealm).sharedRealm.beginTransaction()
        if (OsObjectStore.getSchemaVersion((secondary as DynamicRealm).sharedRealm) == -1L) {
            OsObjectStore.setSchemaVersion((secondary as DynamicRealm).sharedRealm, -1L)
        }
        (secondary as DynamicRealm).sharedRealm.commitTransaction()
    }

    /**
     * cancel(false) does not interrupt a run already in progress; the flag on the PickResult is
     * set before it.
     */
    fun cancelFuture() {
        (primary as PickResult).isCancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Creates the map on first use. Entries are keyed by annotation type, so a second annotation
     * of the same type replaces the first, and a null argument throws at the !!.
     */
    fun addAnnotation(executeForResult: Annotation?) {
        if (secondary == null) secondary = HashMap<Any?, Any>()
        @Suppress("UNCHECKED_CAST")
        (secondary as MutableMap<Any?, Any>)[executeForResult!!.annotationType()] = executeForResult
    }

    /**
     * Copies the map into an unmodifiable wrapper, so annotations added afterwards do not change a
     * model already built; with none added, the model gets an empty map.
     */
    fun buildAttributeModel(): AttributeModel {
        @Suppress("UNCHECKED_CAST")
        return AttributeModel(primary as String?, if ((secondary == null)) Collections.emptyMap<Any?, Any?>() else Collections.unmodifiableMap<Any?, Any?>(HashMap<Any?, Any?>(secondary as Map<Any?, Any?>))
        )
    }

    /**
     * A null or empty URL in primary is rejected, while a null Bitmap in secondary is allowed.
     */
    fun buildImageData(): ImageData {
        return when {
            TextUtils.isEmpty(primary as String?) -> throw IllegalArgumentException("ImageData model must have an imageUrl")
            else -> {
                ImageData(primary as String?, secondary as Bitmap?)
            }
        }
    }

    /**
     * primary supplies the action string and secondary the optional button.
     */
    fun toRequest(): Action {
        return Action(primary as String?, secondary as ActionButton?)
    }

    /**
     * The subscription is always recorded in the state, but it is passed on to the downstream
     * Transport in primary only while that state is not cancelled.
     */
    override fun onSubscribe(d: Subscription?) {
        (secondary as SubscriptionState).subscription = d
        if (!(secondary as SubscriptionState).cancelled) {
            (primary as Transport).onSubscribe(d)
        }
    }
}
