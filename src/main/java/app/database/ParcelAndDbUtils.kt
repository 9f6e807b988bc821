/*
 * Creates or checks SQLite tables and limits database file access, writes Parcel fields in a
 * tagged, length-prefixed layout, converts between hex strings and bytes, caches device feature
 * lookups, filters navigation arguments, shows two composables and forwards four Lottie parse
 * calls. The Parcel writers share one protocol. beginParcelSection writes a header and a
 * placeholder length and returns where the data starts. The caller then writes the data, and
 * finishParcelSection patches the real length. Fixed-size fields use writeHeader instead, with the
 * size packed into the header and no separate length. createOrValidateTable reads the actual
 * column set through getTableColumns.
 */
package app.database

import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.parser.AnimatableValueAccess
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.request.ImageRequest
import androidx.compose.ui.layout.ContentScale
import cancellation.NoShowFeeContent
import com.evnevik.customer.data.model.cancellation.CancellationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import measurement.MeasurementHost
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.moshi.JsonReader
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * Access is first removed for everyone and then granted back to the owner only. Reversing the
 * order would strip the owner's rights as well. Any failed step is only logged, and the remaining
 * steps still run.
 */
fun restrictDatabaseFilePermissions(config: MeasurementHost, database: SQLiteDatabase) {
    val file = File(database.path)
    val logger = config.logger.warning
    if (!file.setReadable(false, false)) logger.log("Failed to turn off database read permission")
    if (!file.setWritable(false, false)) logger.log("Failed to turn off database write permission")
    if (!file.setReadable(true, true)) logger.log("Failed to turn on database read permission for owner")
    if (!file.setWritable(true, true)) logger.log("Failed to turn on database write permission for owner")
}

fun createOrValidateTable(
    config: MeasurementHost,
    database: SQLiteDatabase,
    tableName: String,
    createSql: String,
    requiredColumns: String?,
    columnUpgrades: Array<String>?
) {
    val logger = config.logger.warning

    // moveToFirst is true only when SQLITE_MASTER has a row with this name. A query error is
    // logged and counted as "absent", so createSql is then executed.
    val tableExists = try {
        database.query("SQLITE_MASTER", arrayOf("name"), "name=?", arrayOf(tableName), null, null, null).use { cursor ->
            cursor.moveToFirst()
        }
    } catch (exc: SQLiteException) {
        logger.logWithArgs(tableName, "Error querying for table", exc)
        false
    }

    if (!tableExists) database.execSQL(createSql)

    try {
        val columns = getTableColumns(database, tableName)

        // requiredColumns must not be null, because a null throws NullPointerException, which the
        // SQLiteException handler does not catch. Names are split on bare commas without trimming,
        // so "a, b" looks for " b". Each found name is removed from the set, so only unexpected
        // columns remain afterwards.
        for (column in Pattern.compile(",").split(requiredColumns!!)) {
            if (!columns.remove(column)) {
                throw SQLiteException("Table $tableName is missing required column: $column")
            }
        }

        // Pairs of (column name, SQL that adds the column when it is absent)
        if (columnUpgrades != null) {
            // For example, ["x", "ALTER TABLE t ADD COLUMN x INTEGER"] runs the ALTER only when x
            // is absent. Removing present upgrade columns also keeps them out of the extra-columns
            // log.
            var i = 0
            while (i < columnUpgrades.size) {
                if (!columns.remove(columnUpgrades[i])) database.execSQL(columnUpgrades[i + 1])
                i += 2
            }
        }

        // Extra columns are only reported; they never cause a failure.
        if (columns.isNotEmpty()) {
            logger.logWithArgs(tableName, "Table has extra columns. table, columns", TextUtils.join(", ", columns))
        }
    } catch (e: SQLiteException) {
        // Every SQLiteException here, including a missing required column, is logged and then
        // rethrown to the caller.
        config.logger.error.logWithArg(tableName, "Failed to verify columns on table that was just created")
        throw e
    }
}

// Writes the length of the field that started at startPos into its header
fun Parcel.finishParcelSection(startPos: Int) {
    // startPos must be the value returned by beginParcelSection, because the length slot is the 4
    // bytes just before it. For example, with start 8 and end 20, the value 12 is written at
    // position 4. The position is then restored so later writes append.
    val endPos = dataPosition()
    setDataPosition(startPos - 4)
    writeInt(endPos - startPos)
    setDataPosition(endPos)
}

/**
 * Each pair of characters becomes one byte, high nibble first, and upper- or lowercase digits are
 * accepted. For example, "0aF3" gives 0x0A and 0xF3, where 0xF3 is stored as the signed byte -13.
 * An empty string gives an empty array.
 */
fun String.hexStringToBytes(): ByteArray {
    val len = length
    if (len % 2 != 0) throw IllegalArgumentException("purported base16 string has odd number of characters")

    return ByteArray(len / 2).also {
        var i = 0
        while (i < len) {
            val b1 = Character.digit(this[i], 16)
            val b2 = Character.digit(this[i + 1], 16)
            if ((b1 == -1) || (b2 == -1)) throw IllegalArgumentException("purported base16 string has illegal char")
            it[i / 2] = ((b1 shl 4) + b2).toByte()
            i += 2
        }
    }
}

fun Parcel.writeHeader(parcelFieldId: Int, canonicalSize: Int) {
    // The field id occupies the low 16 bits and the payload size the high 16 bits. For example, id
    // 3 with size 4 gives 0x00040003. Ids above 0xFFFF spill into the size bits.
    writeInt(parcelFieldId or (canonicalSize shl 16))
}

@Composable
fun showContent(content: ImageRequest, modifier: Modifier) {
    // The image is centred and fitted inside the modifier's bounds, uses the loader from the
    // composition local, and has no content description.
    AsyncImage(
        model = content,
        contentDescription = null,
        imageLoader = LocalImageLoader.current,
        modifier = modifier,
        transform = AsyncImagePainter.DefaultTransform,
        onState = null,
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
        alpha = 1.0F,
        colorFilter = null,
        filterQuality = DrawScope.DefaultFilterQuality,
    )
}

@Composable
fun showCancellationContent(cancellationData: CancellationData, onCloseClick: () -> Unit) {
    // The close callback is passed to NoShowFeeContent, which is drawn through its DialogSurface.
    NoShowFeeContent(
        data = cancellationData,
        onClick = onCloseClick
    ).DialogSurface()
}

/**
 * Feature lookups are cached in these fields. null means the feature has not been queried yet, and
 * after the first query the stored answer is reused for the life of the process.
 */
@JvmField
var hasWatchFeature: Boolean? = null
@JvmField
var hasCnGoogleFeature: Boolean? = null

/**
 * Returns false only when the device is not a watch or is on SDK N or later, and also either lacks
 * "cn.google" or has NavHelper.isOreoOrLater() true with SDK below R. Note that && binds before
 * ||. For example, a watch below N returns true without querying "cn.google". A phone without
 * "cn.google" returns false. A phone with it on R or later returns true.
 */
fun Context.isRestrictedDevice(): Boolean {
    val pm = packageManager
    val watchFeature = hasWatchFeature ?: pm.hasSystemFeature(PackageManager.FEATURE_WATCH)
        .also { hasWatchFeature = it }

    if (!watchFeature || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val cnFeature = hasCnGoogleFeature ?: packageManager.hasSystemFeature("cn.google")
            .also { hasCnGoogleFeature = it }

        if (!cnFeature || NavHelper.isOreoOrLater() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }
    }

    return true
}

@JvmField
var featureCacheD: Boolean? = null
@JvmField
var featureCacheC: Boolean? = null

// Names of required arguments (neither nullable nor defaulted) that the check reports as missing
fun LinkedHashMap<String, NavArgument?>.missingRequiredArguments(isArgumentMissing: (String) -> Boolean): ArrayList<String> {
    // Entries with a null value are skipped. LinkedHashMap keeps the map's insertion order, so
    // missing names come back in that order, and an empty map yields an empty list.
    val required = LinkedHashMap<String, NavArgument?>()
    for ((key, value) in this) {
        if (value != null && !value.isNullable && !value.isDefaultValuePresent) {
            required[key] = value
        }
    }
    val missing = ArrayList<String>()
    for (key in required.keys) {
        if (isArgumentMissing(key)) {
            missing.add(key)
        }
    }
    return missing
}

/**
 * Each of these four functions forwards to a Lottie parser on the same reader and composition.
 * Only parseOptionallyScaledValue passes isDp through, and any IOException from the reader
 * propagates to the caller.
 */
@Throws(IOException::class)
fun parseUnscaledValue(reader: JsonReader, composition: LottieComposition): AnimatableColorValue {
    return AnimatableValueAccess.parseColor(reader, composition)
}

@Throws(IOException::class)
fun parseOptionallyScaledValue(reader: JsonReader, composition: LottieComposition, isDp: Boolean): AnimatableFloatValue {
    return AnimatableValueParser.parseFloat(reader, composition, isDp)
}

@Throws(IOException::class)
fun parseAlternateUnscaledValue(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue {
    return AnimatableValueAccess.parseInteger(reader, composition)
}

@Throws(IOException::class)
fun parseDpScaledValue(reader: JsonReader, composition: LottieComposition): AnimatablePointValue {
    return AnimatableValueAccess.parsePoint(reader, composition)
}

fun Parcel.writeBundleField(parcelFieldId: Int, bundle: Bundle?) {
    // A null value writes nothing at all, so the field is simply absent from the Parcel.
    if (bundle == null) return
    val start = beginParcelSection(parcelFieldId)
    writeBundle(bundle)
    finishParcelSection(start)
}

fun Parcel.writeByteArrayField(parcelFieldId: Int, bytes: ByteArray?) {
    if (bytes == null) return
    val start = beginParcelSection(parcelFieldId)
    writeByteArray(bytes)
    finishParcelSection(start)
}

fun Parcel.writeFloatField(parcelFieldId: Int, value: Float?) {
    if (value == null) return
    // The size is fixed, so it travels in the header and no section length is patched. The same
    // holds for writeLongField with size 8.
    writeHeader(parcelFieldId, 4)
    writeFloat(value)
}

fun Parcel.writeBinderField(parcelFieldId: Int, binder: IBinder?) {
    if (binder == null) return
    val start = beginParcelSection(parcelFieldId)
    writeStrongBinder(binder)
    finishParcelSection(start)
}

fun Parcel.writeIntArrayField(parcelFieldId: Int, values: IntArray?) {
    if (values == null) return
    val start = beginParcelSection(parcelFieldId)
    writeIntArray(values)
    finishParcelSection(start)
}

fun Parcel.writeIntegerListField(parcelFieldId: Int, list: ArrayList<Int>?) {
    if (list == null) return
    val start = beginParcelSection(parcelFieldId)
    val size = list.size
    // The layout is the count followed by each value as a plain int, all inside one section.
    writeInt(size)
    for (i in 0 until size) {
        writeInt(list[i])
    }
    finishParcelSection(start)
}

fun Parcel.writeLongField(parcelFieldId: Int, value: Long?) {
    if (value == null) return
    writeHeader(parcelFieldId, 8)
    writeLong(value)
}

fun Parcel.writeParcelableField(parcelFieldId: Int, parcelable: Parcelable?, flags: Int) {
    if (parcelable == null) return
    val start = beginParcelSection(parcelFieldId)
    parcelable.writeToParcel(this, flags)
    finishParcelSection(start)
}

fun Parcel.writeStringField(parcelFieldId: Int, value: String?) {
    if (value == null) return
    val start = beginParcelSection(parcelFieldId)
    writeString(value)
    finishParcelSection(start)
}

fun Parcel.writeStringArrayField(parcelFieldId: Int, values: Array<String?>?) {
    if (values == null) return
    val start = beginParcelSection(parcelFieldId)
    writeStringArray(values)
    finishParcelSection(start)
}

fun Parcel.writeStringListField(parcelFieldId: Int, list: List<String?>?) {
    if (list == null) return
    val start = beginParcelSection(parcelFieldId)
    writeStringList(list)
    finishParcelSection(start)
}

// Each element is written as a presence flag followed by its own length-prefixed data
fun Parcel.writeTypedArrayField(parcelFieldId: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
    if (parcelables == null) return
    val start = beginParcelSection(parcelFieldId)
    val length = parcelables.size
    writeInt(length)
    for (i in 0 until length) {
        val parcelable = parcelables[i]
        if (parcelable == null) {
            writeInt(0)
        } else {
            // The 1 written here is overwritten with the element's byte length once its data is
            // written. So each non-null element ends up preceded by its length, and a null element
            // is just 0. For example, an element writing 12 bytes produces the int 12 followed by
            // those 12 bytes.
            val lengthPos = dataPosition()
            writeInt(1)
            val dataStart = dataPosition()
            parcelable.writeToParcel(this, flags)
            val dataEnd = dataPosition()
            setDataPosition(lengthPos)
            writeInt(dataEnd - dataStart)
            setDataPosition(dataEnd)
        }
    }
    finishParcelSection(start)
}

fun Parcel.writeTypedListField(parcelFieldId: Int, list: List<Parcelable?>?) {
    if (list == null) return
    // This uses the same layout as writeTypedArrayField, except that every element is written with
    // flags 0.
    val start = beginParcelSection(parcelFieldId)
    val size = list.size
    writeInt(size)
    for (i in 0 until size) {
        val parcelable = list[i]
        if (parcelable == null) {
            writeInt(0)
        } else {
            val lengthPos = dataPosition()
            writeInt(1)
            val dataStart = dataPosition()
            parcelable.writeToParcel(this, 0)
            val dataEnd = dataPosition()
            setDataPosition(lengthPos)
            writeInt(dataEnd - dataStart)
            setDataPosition(dataEnd)
        }
    }
    finishParcelSection(start)
}

// Writes a variable-length field header with a placeholder length; returns where the field data starts
fun Parcel.beginParcelSection(parcelFieldId: Int): Int {
    // The 0xFFFF in the high half marks a variable-length field whose size follows in the next
    // int. For example, id 5 gives the header 0xFFFF0005 followed by the placeholder 0, which
    // finishParcelSection later replaces.
    writeInt(parcelFieldId or 0xffff0000.toInt())
    writeInt(0)
    return dataPosition()
}

fun bytesToUpperHex(bytes: ByteArray): String {
    val builder = StringBuilder()
    for (b in bytes) {
        // toHexString drops the leading zero, so bytes below 0x10 are padded by hand. For example,
        // 0x0A gives "0" plus "a", which becomes "0A", and -1 becomes "ff" and then "FF".
        // Locale.ENGLISH keeps the uppercasing free of locale-specific rules.
        if ((b.toInt() and 0xf0) == 0) {
            builder.append("0")
        }
        builder.append(Integer.toHexString(b.toInt() and 0xff))
    }
    return builder.toString().uppercase(Locale.ENGLISH)
}

fun getTableColumns(database: SQLiteDatabase, tableName: String): HashSet<String> {
    val columns = HashSet<String>()
    // LIMIT 0 returns no rows, but the cursor still reports every column name. The table name is
    // placed directly into the SQL, and a missing table makes rawQuery throw SQLiteException. The
    // finally block closes the cursor even if copying the names fails.
    val cursor = database.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
    try {
        Collections.addAll(columns, *cursor.columnNames)
    } finally {
        cursor.close()
    }
    return columns
}
