/*
 * Bundles unrelated helpers behind one class. The instance methods merge cached and network header
 * lists, and handle data typed as Any as an InputStream, a ParcelFileDescriptor or a MutableList.
 * The companion holds static utilities: navigation URIs, lifecycle dispatch, environment lookup
 * and resource names. Its largest member, getDatabase, creates the Room database through
 * reflection, checks its auto migration specs and type converters against the configuration, and
 * stores the result in EvnevikDatabase.instance. The instance members keep no state of their own,
 * so they can be called in any order.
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
import androidx.room.RoomDatabase
import app.environment.Environment
import app.environment.Environments
import app.migrations.Migrations
import app.migrations.VersionMigration
import com.evnevik.customer.data.room.EvnevikDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.BitSet
import java.util.concurrent.Executor

open class DatabaseHelper : w8.c_2, x8.i_2, x8.u_2, a9.z_2, e9.i_2, l9.c_2 {

    /**
     * Fixes the data type handled by e and h as InputStream.
     */
    final override fun a(): Class<*> = InputStream::class.java

    // Combines the headers of a cached response with those of the network response.
    fun mergeHeaders(responseHeaders: dt.r_2, networkHeaders: dt.r_2): dt.r_2 {
        // The first loop adds the kept cached entries and the second loop adds network entries, so
        // in the built result a field taken from both sides has its cached entries before its
        // network ones.
        val builder = b5.e_2()
        for (i in 0 until responseHeaders.size()) {
            val field = responseHeaders.g(i)
            val value = responseHeaders.s(i)
            // A Warning whose value starts with "1" is dropped outright, even when the network
            // side has no Warning header.
            if (field.equals("Warning", ignoreCase = true) && value.startsWith("1")) {
                continue
            }
            // A cached header survives if it is one of the three content headers, a hop-by-hop
            // header, or a field for which networkHeaders.c returns null. Example: cached
            // Content-Type text/html and ETag "a", network ETag "b" gives Content-Type text/html
            // from the cache and only ETag "b", which the second loop adds.
            if (field.equals("Content-Length", ignoreCase = true) ||
                field.equals("Content-Encoding", ignoreCase = true) ||
                field.equals("Content-Type", ignoreCase = true) ||
                !isEndToEndHeader(field) ||
                networkHeaders.c(field) == null
            ) {
                builder.d(field, value)
            }
        }
        for (i in 0 until networkHeaders.size()) {
            val field = networkHeaders.g(i)
            // Mirror of the cached-side rule: network content headers and hop-by-hop headers are
            // never copied, so the cached values of those fields are the only ones kept.
            if (!field.equals("Content-Length", ignoreCase = true) &&
                !field.equals("Content-Encoding", ignoreCase = true) &&
                !field.equals("Content-Type", ignoreCase = true) &&
                isEndToEndHeader(field)
            ) {
                builder.d(field, networkHeaders.s(i))
            }
        }
        return builder.f()
    }

    /**
     * Throws ClassCastException if data is not an InputStream; closing may also throw IOException.
     */
    @Throws(IOException::class)
    final override fun e(data: Any) {
        (data as InputStream).close()
    }

    /**
     * data must be a ParcelFileDescriptor; any other type fails the cast before the retriever is
     * touched.
     */
    final override fun f(retriever: MediaMetadataRetriever, data: Any) {
        retriever.setDataSource((data as ParcelFileDescriptor).fileDescriptor)
    }

    final override fun g(list: Any) {
        (list as MutableList<*>).clear()
    }

    /**
     * Opens the file eagerly, so a missing or unreadable file fails here with
     * FileNotFoundException and not on first read.
     */
    @Throws(FileNotFoundException::class)
    final override fun h(file: File): Any = FileInputStream(file)

    open fun release() {}

    final override fun m(factory: x8.z_2): x8.t_2 =
        y8.b_2(factory.c(x8.j_2::class.java, InputStream::class.java))

    /**
     * Matches case-insensitively against eight hop-by-hop names. Example: "keep-alive" gives false
     * and "ETag" gives true.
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

        @JvmStatic
        fun toNavigationUri(route: String?): String =
            if (route != null) "android-app://androidx.navigation/$route" else ""

        @JvmStatic
        fun dispatchLifecycleEvent(activity: Activity, event: Lifecycle.Event) {
            // The event is passed on only when both type checks hold; for any other activity or
            // lifecycle type the call does nothing.
            if (activity is androidx.lifecycle.c0_2) {
                val lifecycle = activity.lifecycle
                if (lifecycle is androidx.lifecycle.e0_2) {
                    lifecycle.f(event)
                }
            }
        }

        // The match is exact and case-sensitive, so "Dev", "production" or an empty name all
        // resolve to STAGING.
        @JvmStatic
        fun environmentFor(name: String): Environment =
            when (name) {
                "dev" -> Environments.DEV
                "staging" -> Environments.STAGING
                "qa" -> Environments.QA
                "prod" -> Environments.PROD
                else -> Environments.STAGING
            }

        @JvmStatic
        fun resourceIdToName(context: Context, id: Int): String =
            if (id <= 0xffffff) {
                id.toString()
            } else {
                try {
                    // Resources.getResourceName throws NotFoundException for unknown ids; the
                    // catch turns that into the plain decimal id, so this method never throws for
                    // a missing resource.
                    context.resources.getResourceName(id)
                } catch (e: Resources.NotFoundException) {
                    id.toString()
                }
            }

        // Builds the Room database once and caches it in EvnevikDatabase.instance.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getDatabase(context: Context): EvnevikDatabase {
            if (EvnevikDatabase.instance == null) {
                val applicationContext = context.applicationContext
                require(!"evnevik.db".isBlank()) {
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }
                val callbacks = ArrayList<Any>()
                val typeConverters = ArrayList<Any>()
                val autoMigrationSpecs = ArrayList<Any>()
                var journalMode = RoomDatabase.JournalMode.AUTOMATIC
                val migrationContainer = an.b_2(14)
                val migrationsNotRequiredFrom = LinkedHashSet<Int>()
                // Covers each step from version 1 up to 23 in order; versions 2→3 and 3→4 are
                // built inline as VersionMigration.
                val migrations = arrayOf<q5.b_2>(
                    Migrations.MIGRATION_1_2, VersionMigration(2, 3), VersionMigration(3, 4),
                    Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
                    Migrations.MIGRATION_7_8, Migrations.MIGRATION_8_9, Migrations.MIGRATION_9_10,
                    Migrations.MIGRATION_10_11, Migrations.MIGRATION_11_12, Migrations.MIGRATION_12_13,
                    Migrations.MIGRATION_13_14, Migrations.MIGRATION_14_15, Migrations.MIGRATION_15_16,
                    Migrations.MIGRATION_16_17, Migrations.MIGRATION_17_18, Migrations.MIGRATION_18_19,
                    Migrations.MIGRATION_19_20, Migrations.MIGRATION_20_21, Migrations.MIGRATION_21_22,
                    Migrations.MIGRATION_22_23
                )
                // Both start and end versions are collected so that the check below can test every
                // version any migration touches.
                val migrationVersions = HashSet<Int>()
                for (migration in migrations) {
                    migrationVersions.add(migration.a)
                    migrationVersions.add(migration.b)
                }
                migrationContainer.e(*migrations)
                val ioExecutor = m.b_2.c
                // Each version used by a migration must not appear in migrationsNotRequiredFrom,
                // otherwise building fails with IllegalArgumentException.
                for (version in migrationVersions) {
                    require(!migrationsNotRequiredFrom.contains(version)) {
                        com.google.android.libraries.places.internal.b_2.i(
                            "Inconsistency detected. A Migration was supplied to addMigration(Migration... migrations) that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(int... startVersions). Start version: ",
                            version
                        )
                    }
                }
                val openHelperFactory = sl.b_2()
                // AUTOMATIC is resolved here: write-ahead logging unless the ActivityManager is
                // missing or reports a low-RAM device, in which case TRUNCATE is used.
                if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                    val activityManager = applicationContext.getSystemService("activity") as? ActivityManager
                    journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                        RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
                    } else {
                        RoomDatabase.JournalMode.TRUNCATE
                    }
                }
                val configuration = p5.e_2(
                    applicationContext, "evnevik.db", openHelperFactory, migrationContainer, callbacks, true,
                    journalMode, ioExecutor, ioExecutor, true, migrationsNotRequiredFrom, typeConverters,
                    autoMigrationSpecs
                )

                // Builds the generated class name as the package, then nested names joined by '_',
                // then "_Impl". For example, com.evnevik.customer.data.room.EvnevikDatabase_Impl.
                val fullPackage = EvnevikDatabase::class.java.getPackage()!!.name
                var canonicalName = EvnevikDatabase::class.java.canonicalName!!
                // An empty package name means the class is in the default package, so nothing is
                // stripped and the bare implName is loaded.
                if (fullPackage.length != 0) {
                    canonicalName = canonicalName.substring(fullPackage.length + 1)
                }
                val implName = canonicalName.replace('.', '_') + "_Impl"
                val instance: Any = try {
                    val implClass = Class.forName(
                        if (fullPackage.length == 0) implName else "$fullPackage.$implName",
                        true,
                        EvnevikDatabase::class.java.classLoader
                    )
                    // Needs a no-argument constructor; each reflective failure is rethrown as a
                    // RuntimeException naming EvnevikDatabase.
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

                val database = instance as p5.w_2
                database.d = database.f(configuration)

                // Match every required auto migration spec against the configured ones.
                val usedSpecs = BitSet()
                val autoMigrationSpecMap = database.h
                val specs = configuration.m
                for (item in database.i()) {
                    val specClass = item as Class<*>
                    var foundIndex = -1
                    // Scans configured specs from last to first, so if several are assignable to
                    // one required class the one at the highest index wins; each match is marked
                    // in usedSpecs.
                    for (index in specs.size - 1 downTo 0) {
                        if (specClass.isAssignableFrom(specs[index]!!.javaClass)) {
                            usedSpecs.set(index)
                            foundIndex = index
                            break
                        }
                    }
                    require(foundIndex >= 0) {
                        "A required auto migration spec (" + specClass.canonicalName +
                            ") is missing in the database configuration."
                    }
                    autoMigrationSpecMap.put(specClass, specs[foundIndex])
                }
                // Any configured spec never marked fails the build. Example: configured specs [A,
                // B] with only A required leaves index 1 unmarked and require throws.
                for (index in specs.size - 1 downTo 0) {
                    require(usedSpecs.get(index)) {
                        "Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder."
                    }
                }

                for (item in database.g(autoMigrationSpecMap)) {
                    val migration = item as q5.b_2
                    val startVersion = migration.a
                    val container = configuration.d
                    // container.b is read as a map from start version to a map keyed by end
                    // version, so a pair is already present only when both levels contain it.
                    val migrationsByStart = container.b as Map<Any?, Any?>
                    if (migrationsByStart.containsKey(startVersion)) {
                        val targets = (migrationsByStart[startVersion] as Map<Any?, Any?>?) ?: emptyMap()
                        // A migration already registered for the same start and end version is
                        // kept and the generated one is skipped; only pairs not yet present are
                        // added.
                        if (targets.containsKey(migration.b)) {
                            continue
                        }
                    }
                    container.e(migration)
                }

                p5.w_2.o(p5.b0_2::class.java, database.h()) as p5.b0_2?
                p5.w_2.o(p5.b_2::class.java, database.h()) as p5.b_2?
                val writeAheadLogging = configuration.g == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING
                database.h().setWriteAheadLoggingEnabled(writeAheadLogging)
                database.g = configuration.e
                database.b = configuration.h
                val transactionExecutor: Executor = configuration.i
                database.c = f.v0_2(transactionExecutor, 1)
                database.f = configuration.f

                // Match every required type converter against the configured ones.
                val usedConverters = BitSet()
                val converters = configuration.l
                // Each DAO class maps to the converter classes it needs; every one is matched with
                // the same last-to-first rule as the specs and recorded in database.l.
                for (item in database.j().entries) {
                    val entry = item as Map.Entry<*, *>
                    val daoClass = entry.key as Class<*>
                    for (converter in entry.value as List<*>) {
                        val converterClass = converter as Class<*>
                        var foundIndex = -1
                        for (index in converters.size - 1 downTo 0) {
                            if (converterClass.isAssignableFrom(converters[index]!!.javaClass)) {
                                usedConverters.set(index)
                                foundIndex = index
                                break
                            }
                        }
                        require(foundIndex >= 0) {
                            "A required type converter (" + converterClass + ") for " + daoClass.canonicalName +
                                " is missing in the database configuration."
                        }
                        database.l.put(converterClass, converters[foundIndex])
                    }
                }
                // A configured converter that no DAO asked for makes the build fail with
                // IllegalArgumentException.
                for (index in converters.size - 1 downTo 0) {
                    require(usedConverters.get(index)) {
                        "Unexpected type converter " + converters[index] +
                            ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
                    }
                }
                // Setting the shared field last means instance stays null if any check above
                // throws, so a later call starts the whole build again.
                EvnevikDatabase.instance = database as EvnevikDatabase
            }
            return requireNotNull(EvnevikDatabase.instance) { "Required value was null." }
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun dispatchActivityLifecycle(activity: Activity) {
            // The activity callback is only registered on API 29 and above; the fragment below is
            // added on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.registerActivityLifecycleCallbacks(androidx.lifecycle.c1_2())
            }
            val fragmentManager = activity.fragmentManager
            // The tag lookup keeps a second call from adding another fragment, and
            // executePendingTransactions commits it at once so a repeated call already finds the
            // tag.
            if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
                fragmentManager.beginTransaction()
                    .add(androidx.lifecycle.d1_2(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit()
                fragmentManager.executePendingTransactions()
            }
        }
    }
}
