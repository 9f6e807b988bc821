package com.lokalise.sdk.storage.sqlite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lokalise.sdk.api.poko.LanguageTranslations
import com.lokalise.sdk.storage.sqlite.model.SdkGlobalConfig
import com.lokalise.sdk.storage.sqlite.model.SdkTranslation
import com.lokalise.sdk.storage.sqlite.query.getAvailableLocales
import com.lokalise.sdk.storage.sqlite.query.getDefaultTranslation
import com.lokalise.sdk.storage.sqlite.query.getGlobalConfig
import com.lokalise.sdk.storage.sqlite.query.getTranslations
import com.lokalise.sdk.storage.sqlite.query.insertNewData
import com.lokalise.sdk.storage.sqlite.query.insertUserUUID
import com.lokalise.sdk.storage.sqlite.query.updateGlobalConfig
import com.lokalise.sdk.utils.LogType
import com.lokalise.sdk.utils.Logger
import com.lokalise.sdk.utils.Mapper
import com.lokalise.sdk.utils.ResourceName
import java.util.Arrays

/**
 * Opens "lokalise.db" at schema version 1; any version change on upgrade or downgrade drops every
 * table and rebuilds it, so stored bundles and the user UUID are lost.
 */
internal class SdkDbDaoImpl(context: Context) : SQLiteOpenHelper(context, "lokalise.db", null, 1), SdkDbDao {

    /**
     * Mapper object.
     */
    private val mapper: Mapper = Mapper()

    /**
     * Creates DB structure.
     *
     * @param db db instance
     */
    override fun onCreate(db: SQLiteDatabase?) {
        createDb(db)
    }

    /**
     * Upgrades DB.
     *
     * @param db DB instance
     * @param oldVersion old version
     * @param newVersion new version
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        refreshDb(db)
    }

    /**
     * Without this override SQLiteOpenHelper throws on a version lower than the stored one; here a
     * downgrade wipes and recreates the schema like an upgrade.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        refreshDb(db)
    }

    // Write-ahead logging is turned off before the DB is handed over.
    override fun onOpen(db: SQLiteDatabase?) {
        // disableWriteAheadLogging runs before super.onOpen, so the DB is in journal mode before
        // it is used; a null db is passed on unchanged.
        super.onOpen(db?.also { it.disableWriteAheadLogging() })
    }

    /**
     * Creates db structure.
     *
     * @param db db instance
     */
    private fun createDb(db: SQLiteDatabase?) {
        db?.let {
            it.execSQL("CREATE TABLE global_config (user_uuid TEXT PRIMARY KEY,bundle_id INTEGER,last_known_app_version TEXT)")
            it.execSQL("CREATE TABLE locale_config (lang_id TEXT PRIMARY KEY,is_default INTEGER)")
            it.execSQL("CREATE TABLE translation (_id INTEGER PRIMARY KEY AUTOINCREMENT,key TEXT,value TEXT,type INTEGER,lang_id_fk TEXT,FOREIGN KEY(lang_id_fk) REFERENCES locale_config(lang_id))")
            // Index column order matches lookups by key, then type, then language.
            it.execSQL("CREATE INDEX IF NOT EXISTS index_translation ON translation (key, type, lang_id_fk)")
        }
    }

    /**
     * Purges db structure.
     *
     * @param db db instance
     */
    private fun purgeDb(db: SQLiteDatabase?) {
        db?.let {
            // Drops translation first because its lang_id_fk references locale_config.
            it.execSQL("DROP TABLE IF EXISTS translation")
            it.execSQL("DROP TABLE IF EXISTS locale_config")
            it.execSQL("DROP TABLE IF EXISTS global_config")
        }
    }

    /**
     * Refreshes db structure.
     *
     * @param db db instance
     */
    private fun refreshDb(db: SQLiteDatabase?) {
        // Purge must run before create, since the CREATE TABLE statements have no IF NOT EXISTS
        // and would fail on existing tables.
        purgeDb(db)
        createDb(db)
    }

    /**
     * Returns list of available locales from the DB
     *
     * @return list of locale names
     */
    override fun getAvailableLocales(): Array<String> {
        val cursor = readableDatabase.getAvailableLocales()
        // use closes the cursor even when parsing throws.
        val result = cursor.use { mapper.parseToAvailableLocales(it) }
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Available locales --> ${Arrays.toString(result)}")

        return result
    }

    /**
     * Returns default translation from the DB
     *
     * @return translation
     */
    @Synchronized
    override fun getDefaultTranslation(key: ResourceName, type: Int): SdkTranslation? {
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Get default translation(key='$key', type='$type')")
        val cursor = readableDatabase.getDefaultTranslation(key, type)
        val result = cursor.use { mapper.parseToTranslation(it) }
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Default translation --> $result")

        return result
    }

    /**
     * Returns global config
     *
     * @return [SdkGlobalConfig]
     */
    override fun getGlobalConfig(): SdkGlobalConfig? {
        val cursor = readableDatabase.getGlobalConfig()
        val result = cursor.use { mapper.parseToGlobalConfigDataModel(it) }
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Global config --> $result")

        return result
    }

    /**
     * Saves app version to the DB
     *
     * @param version app version value
     */
    override fun saveAppVersion(version: String) {
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Save app version")
        // Returns early through the elvis branch when no global config row exists, for example
        // before saveUserUUID has run, so no version is written.
        getGlobalConfig()?.let {
            writableDatabase.updateGlobalConfig(it.userUUID, version)
        } ?: Logger.printDebug(LogType.LOKALISE_SQLITE, "Failed saving last known app version")
    }

    /**
     * Saves new bundle to the DB
     *
     * @param bundleId new bundle id
     * @param bundle new bundle
     */
    override fun saveNewBundle(bundleId: Long, bundle: List<LanguageTranslations>): Boolean {
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Save new bundle")
        getGlobalConfig()?.let {
            // Each query runs in its own transaction, so a failure stops the loop but keeps the
            // queries already committed.
            insertNewData(it.userUUID, bundleId, bundle).forEach { query ->
                if (!executeQuery(query)) {
                    return false
                }
            }
        } ?: Logger.printDebug(LogType.LOKALISE_SQLITE, "User UUID couldn't be read")
        Logger.printDebug(LogType.LOKALISE_SQLITE, "New data was successfully saved")

        return true
    }

    /**
     * Returns translations.
     *
     * @param key resource name
     * @param type resource type
     * @param langId language id to get translations
     * @return key translations
     */
    @Synchronized
    override fun getTranslationsContainsLang(key: ResourceName, type: Int, langId: String): Array<SdkTranslation> {
        Logger.printDebug(LogType.SDK, "Getting translations for: language='$langId', key='$key', type='$type'")
        val cursor = readableDatabase.getTranslations(key, type, langId)
        val result = cursor.use { mapper.parseToTranslations(it) }
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Translations --> ${Arrays.toString(result)}")

        return result
    }

    /**
     * Saves the user uuid.
     *
     * @param uuid user uuid
     */
    override fun saveUserUUID(uuid: String) {
        Logger.printDebug(LogType.LOKALISE_SQLITE, "Save user UUID")
        writableDatabase.insertUserUUID(uuid)
    }

    /**
     * Returns false when execSQL throws; endTransaction then rolls back because
     * setTransactionSuccessful was never reached.
     */
    private fun executeQuery(query: String): Boolean {
        val db = writableDatabase
        db.beginTransaction()
        try {
            Logger.printDebug(LogType.LOKALISE_SQLITE, "Execute query: $query")
            db.execSQL(query)
            db.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        } finally {
            db.endTransaction()
        }

        return true
    }
}
