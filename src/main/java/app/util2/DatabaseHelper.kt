/*
 * Gathers helpers that share no state, except the database getter. The instance methods cast an
 * opaque value to InputStream, ParcelFileDescriptor or a mutable list and act on it, and merge
 * OkHttp headers using isEndToEndHeader to tell hop-by-hop fields apart. The static helpers cover
 * navigation routes, lifecycle dispatch, resource names and the app's Room database. The database
 * getter builds EvnevikDatabase reflectively on its first call and stores it in
 * EvnevikDatabase.instance, so later calls return that same object.
 */
package app.util2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.lifecycle.Lifecycle
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.room.DatabaseConfiguration
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.database.migration.SchemaMigration
import app.migrations.Migrations
import environment.Environment
import environment.Environments
import com.evnevik.customer.data.room.EvnevikDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.BitSet
import java.util.concurrent.Executor
import okhttp3.Headers

open class DatabaseHelper : w8.c_2, x8.i_2, x8.u_2, a9.z_2, e9.i_2, l9.c_2 {

    /**
     * Reports InputStream as the data class, matching h, which opens a FileInputStream, and e,
     * which closes a stream.
     */
    final override fun a(): Class<*> = InputStream::class.java

    // Combines the headers of a cached response with those of the network response.
    fun mergeHeaders(responseHeaders: Headers, networkHeaders: Headers): Headers {
        // No name comes from both loops: a cached end-to-end field also sent by the network is
        // skipped here and taken from the network below, while content and hop-by-hop fields come
        // only from the cached side.
        val builder = Headers.Builder()
        for (i in 0 until responseHeaders.size) {
            val field = responseHeaders.name(i)
            val value = responseHeaders.value(i)
            // Cached Warning values beginning with 1 are dropped, and other Warning values go on
            // to the checks below.
            if (field.equals("Warning", ignoreCase = true) && value.startsWith("1")) {
                continue
            }
            // A cached field is kept when it is one of the three content fields, a hop-by-hop
            // field, or absent from the network headers. For example, cached ETag a with network
            // ETag b keeps only b, which the second loop adds.
            if (field.equals("Content-Length", ignoreCase = true) ||
                field.equals("Content-Encoding", ignoreCase = true) ||
                field.equals("Content-Type", ignoreCase = true) ||
                !isEndToEndHeader(field) ||
                networkHeaders[field] == null
            ) {
                // addUnsafeNonAscii adds the value as is, without OkHttp's ASCII check on header
                // values.
                builder.addUnsafeNonAscii(field, value)
            }
        }
        // Copies each network field that is end-to-end and not one of the three content fields, so
        // the body description always comes from the cached side.
        for (i in 0 until networkHeaders.size) {
            val field = networkHeaders.name(i)
            if (!field.equals("Content-Length", ignoreCase = true) &&
                !field.equals("Content-Encoding", ignoreCase = true) &&
                !field.equals("Content-Type", ignoreCase = true) &&
                isEndToEndHeader(field)
            ) {
                builder.addUnsafeNonAscii(field, networkHeaders.value(i))
            }
        }
        return builder.build()
    }

    /**
     * Any data that is not an InputStream fails the cast with ClassCastException.
     */
    @Throws(IOException::class)
    final override fun e(data: Any) {
        (data as InputStream).close()
    }

    /**
     * The data must be a ParcelFileDescriptor, and the retriever reads through its raw file
     * descriptor.
     */
    final override fun f(retriever: MediaMetadataRetriever, data: Any) {
        retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    /**
     * Empties the given list in place, so the argument must be a MutableList.
     */
    final override fun g(list: Any) {
        (list as MutableList<*>).clear()
    }

    /**
     * Opens a new stream on each call, which the caller closes, for example through e.
     */
    @Throws(FileNotFoundException::class)
    final override fun h(file: File): Any = FileInputStream(file)

    /**
     * Has an empty body and does nothing unless a subclass overrides it.
     */
    open fun release() {}

    /**
     * Looks up the factory entry for the pair x8.j_2 and InputStream, then wraps the result in
     * y8.b_2.
     */
    final override fun m(factory: x8.z_2): x8.t_2 =
        y8.b_2(factory.c(x8.j_2::class.java, InputStream::class.java))

    /**
     * Matches the eight hop-by-hop names without regard to case, and every other name counts as
     * end-to-end.
     */
    fun isEndToEndHeader(field: String): Boolean =
        !field.equals("Connection", ignoreCase = true) &&
            !field.equals("Keep-Alive", ignoreCase = true) &&
            !field.equals("Proxy-Authenticate", ignoreCase = true) &&
            !field.equals("Proxy-Authorization", ignoreCase = true) &&
            !field.equals("TE", ignoreCase = true) &&
            !field.equals("Trailers", ignoreCase = true) &&
            !field.equals("Transfer-Encoding", ignoreCase = true) &&
            !field.equals("Upgrade", ignoreCase = true)

    companion object {

        // Null maps to an empty string, and any other route is appended unchanged, with no
        // escaping, after the fixed navigation prefix.
        @JvmStatic
        fun toNavigationUri(route: String?): String =
            if (route != null) "android-app://androidx.navigation/$route" else ""

        // Does nothing unless the activity implements androidx.lifecycle.c0_2 and its lifecycle is
        // an androidx.lifecycle.e0_2. In that case the event is handed to that lifecycle's f.
        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            if (activity is androidx.lifecycle.c0_2) {
                val lifecycle = activity.lifecycle
                if (lifecycle is androidx.lifecycle.e0_2) {
                    lifecycle.f(event)
                }
            }
        }

        // Ids up to 0xffffff, zero and negatives included, are returned in decimal without a
        // lookup, so 42 gives "42". Larger ids such as 16777216 are looked up, and an id the
        // resources do not know falls back to its decimal form.
        @JvmStatic
        fun resourceIdToName(context: Context, id: Int): String =
            if (id <= 0xffffff) {
                id.toString()
            } else {
                try {
                    context.resources.getResourceName(id)
                } catch (e: Resources.NotFoundException) {
                    id.toString()
                }
            }

        // Builds the Room database once and caches it in EvnevikDatabase.instance.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getDatabase(context: Context): EvnevikDatabase {
            // Only a call that finds no stored instance builds one, and every later call goes
            // straight to the return.
            if (EvnevikDatabase.instance == null) {
                // Uses the application context so that the configuration does not keep the
                // caller's context, such as an activity.
                val applicationContext = context.applicationContext
                require(!"evnevik.db".isBlank()) {
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }
                val callbacks = ArrayList<RoomDatabase.Callback>()
                val typeConverters = ArrayList<Any>()
                val autoMigrationSpecs = ArrayList<AutoMigrationSpec>()
                var journalMode = RoomDatabase.JournalMode.AUTOMATIC
                val migrationContainer = RoomDatabase.MigrationContainer()
                val migrationsNotRequiredFrom = LinkedHashSet<Int>()
                // Forms a chain of single steps from version 1 to 23, with SchemaMigration
                // covering the steps from 2 to 3 and from 3 to 4.
                val migrations = arrayOf<Migration>(
                    Migrations.MIGRATION_1_2, SchemaMigration(2, 3), SchemaMigration(3, 4),
                    Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                    Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10,
                    Migrations.MIGRATION_10_11, Migrations.MIGRATION_11_12, Migrations.MIGRATION_12_13,
                    Migrations.MIGRATION_13_14, Migrations.MIGRATION_14_15, Migrations.MIGRATION_15_16,
                    Migrations.MIGRATION_16_17, Migrations.MIGRATION_17_18, Migrations.MIGRATION_18_19,
                    Migrations.MIGRATION_19_20, Migrations.MIGRATION_20_21, Migrations.MIGRATION_21_22,
                    Migrations.MIGRATION_22_23
                )
                // Collects every start and end version, so the step from 1 to 2 adds both 1 and 2,
                // and the set ends up holding each version from 1 to 23.
                val migrationVersions = HashSet<Int>()
                for (migration in migrations) {
                    migrationVersions.add(migration.startVersion)
                    migrationVersions.add(migration.endVersion)
                }
                migrationContainer.addMigrations(*migrations)
                val ioExecutor = ArchTaskExecutor.getIOThreadExecutor()
                // Every migration version must lie outside migrationsNotRequiredFrom, and because
                // that set is empty here the check passes.
                for (version in migrationVersions) {
                    require(!migrationsNotRequiredFrom.contains(version)) {
                        "Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: " +
                            version
                    }
                }
                val openHelperFactory = FrameworkSQLiteOpenHelperFactory()
                // AUTOMATIC becomes WRITE_AHEAD_LOGGING when the activity service is available and
                // the device is not low on RAM, and TRUNCATE otherwise.
                if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                    val activityManager = applicationContext.getSystemService("activity") as? ActivityManager
                    journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                        RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
                    } else {
                        RoomDatabase.JournalMode.TRUNCATE
                    }
                }
                // Passes the same IO thread executor for both executor parameters, along with the
                // empty callback, converter and spec lists built above.
                val configuration = DatabaseConfiguration(
                    applicationContext, "evnevik.db", openHelperFactory, migrationContainer, callbacks, true,
                    journalMode, ioExecutor, ioExecutor, null, true, false, migrationsNotRequiredFrom, null, null,
                    null, null, typeConverters, autoMigrationSpecs
                )

                // Builds the generated class name as the package, then nested names joined by '_',
                // then "_Impl". For example, com.evnevik.customer.data.room.EvnevikDatabase_Impl.
                val fullPackage = EvnevikDatabase::class.java.getPackage()!!.name
                var canonicalName = EvnevikDatabase::class.java.canonicalName!!
                if (fullPackage.length != 0) {
                    canonicalName = canonicalName.substring(fullPackage.length + 1)
                }
                val implName = canonicalName.replace('.', '_') + "_Impl"
                // Loads and initialises the generated class through EvnevikDatabase's class
                // loader, then calls its no-argument constructor. Each of the three caught
                // failures is rethrown as a RuntimeException naming the class.
                val instance: Any = try {
                    val implClass = Class.forName(
                        if (fullPackage.length == 0) implName else "$fullPackage.$implName",
                        true,
                        EvnevikDatabase::class.java.classLoader
                    )
                    implClass.getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException(
                        "Cannot find implementation for " + EvnevikDatabase::class.java.canonicalName + ". " + implName +
                            " does not exist"
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot access the constructor " + EvnevikDatabase::class.java.canonicalName)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to create an instance of " + EvnevikDatabase::class.java.canonicalName)
                }

                val database = instance as RoomDatabase
                // Opens nothing yet: builds the open helper, matches the auto migration specs and
                // type converters against the configuration and adds the auto migrations that no
                // supplied migration covers.
                database.init(configuration)

                // Stores the built database so later calls reuse it, and the cast requires the
                // generated class to extend EvnevikDatabase.
                EvnevikDatabase.instance = database as EvnevikDatabase
            }
            // Throws IllegalArgumentException with this message if instance is still null.
            return requireNotNull(EvnevikDatabase.instance) { "Required value was null." }
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun dispatchActivityLifecycle(activity: Activity) {
            // Registers lifecycle callbacks directly only on API 29 and up, while the report
            // fragment below is handled on every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(androidx.lifecycle.c1_2())
            }
            val fragmentManager = activity.fragmentManager
            // The lookup by tag keeps a single report fragment per activity, so repeated calls add
            // nothing.
            if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                fragmentManager.beginTransaction()
                    .add(androidx.lifecycle.d1_2(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit()
                // Runs the commit at once, so the fragment is attached before this method returns
                // and a following lookup by tag finds it.
                fragmentManager.executePendingTransactions()
            }
        }
    }
}
