/*
 * Runs one of several unrelated background jobs behind a single Callable, picking the job by the
 * integer kind fixed at construction. The source field holds the object a job works on and payload
 * holds its argument, and each branch casts both to the types that its kind expects. The jobs are
 * database reads that map cursor rows to CreditCard or VehicleType lists, a bracketed bulk insert,
 * building and looking up measurement consent data, sending or deleting cached crash reports,
 * running an AsyncTaskRunner worker, and traced text detection. The finalize method releases the
 * kind 2 query, which queryRecords leaves open.
 */
package app.work;

import app.dao.SettingsFetcher;

import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import androidx.core.os.OperationCanceledException;
import androidx.lifecycle.t1_2;

import app.database.CoroutineLaunchers;
import app.database.NavHelper;
import app.database.NoOpTrace;
import app.database.TraceFlags;
import app.database.TraceInitializer;
import app.database.TraceSession;
import app.database2.CardDataSource;
import app.database2.FeatureIdsConverter;
import app.metrics.ComposerCompat;

import com.evnevik.customer.data.model.booking.tenant.VehicleType;
import com.evnevik.customer.data.model.table.CreditCard;
import com.google.android.gms.internal.measurement.h8_2;
import com.google.android.gms.measurement.internal.zzif$zza;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.google.mlkit.vision.text.internal.TextRecognizerImpl;

import tasks.ConfigFetchTask;
import tasks.ErrorHandler;

import reports.ReportFileFilter;

import files.CameraPermissionBinding;
import files.FileCleaner;
import callbacks.AppContextHolder;
import crash.CrashContext;
import collection.DataCollectionStatus;
import vision.DetectorSession;
import loader.AsyncTaskRunner;
import text.TextBlockList;
import pushbase.core.StringListParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kotlin.Unit;

import measurement.ConsentBundle;
import measurement.ConsentRequest;
import measurement.ConsentResult;
import measurement.ConsentSettings;
import measurement.ConsentStore;
import measurement.MeasurementDatabase;
import measurement.MeasurementHelper;
import measurement.MeasurementStore;
import measurement.UserPropertyValue;

import p5.w_2;
import p5.y_2;

public final class BackgroundTask implements Callable {
    // Selects which of the bundled tasks call() runs
    public final int kind;
    /**
     * The object the chosen job acts on, for example an AsyncTaskRunner for kind 1, a
     * CardDataSource for kind 2, a FeatureIdsConverter for kinds 3 and 4, and a CrashContext for
     * kind 8.
     */
    public final Object source;
    /**
     * The job's argument. The AsyncTaskRunner constructor leaves it null, and kind 1 casts that
     * null to Object[] and Void[], which succeeds because a null cast never fails.
     */
    public Object payload;

    @Override
    public final Object call() throws MlKitException {
        // Kinds 0 and 9 share a body, 2 and 4 both go to queryRecords, and 8 and 10 both go to
        // handleCrashReports. Any kind outside 0 to 10, such as the 11 set by the recognizer
        // constructor, falls to the text detection default.
        switch (this.kind) {
            case 0:
                // With kind 0 this inner switch takes its default branch, so payload must be a
                // Runnable here and source is not read.
                switch (this.kind) {
                    case 9:
                        com.google.firebase.crashlytics.internal.common.a_2.a((com.google.firebase.crashlytics.internal.common.a_2) this.source, (String) this.payload, Boolean.FALSE);
                        break;
                    default:
                        ((Runnable) this.payload).run();
                        break;
                }
                // A Runnable yields no value, so the job result is null.
                return null;
            case 1:
                AsyncTaskRunner runner = (AsyncTaskRunner) this.source;
                // Sets the running flag before priority or work changes, so it is already true if
                // the worker fails.
                runner.running.set(true);
                try {
                    // 10 is THREAD_PRIORITY_BACKGROUND in android.os.Process, which lowers this
                    // pool thread below the UI thread.
                    android.os.Process.setThreadPriority(10);
                    AsyncTaskRunner taskRunner = (AsyncTaskRunner) this.source;
                    Object[] params = (Object[]) this.payload;
                    taskRunner.getClass();
                    Void[] voidParams = (Void[]) params;
                    try {
                        // The worker's result is discarded. The runner receives null through
                        // postResult whatever doWork does.
                        taskRunner.worker.doWork();
                    } catch (OperationCanceledException e) {
                        // A cancellation is swallowed when the runner's cancelled flag is already
                        // set. Otherwise it is treated as a real failure and reaches the outer
                        // catch.
                        if (!taskRunner.cancelled.get()) {
                            throw e;
                        }
                    }
                    // Pushes any Binder commands queued by this thread to the kernel before the
                    // result is posted.
                    Binder.flushPendingCommands();
                } catch (Throwable throwable) {
                    // On any failure the runner is marked cancelled and the throwable is rethrown.
                    // The finally still posts a null result first, so the runner gets a result on
                    // the failing path as well as on the normal one.
                    try {
                        ((AsyncTaskRunner) this.source).cancelled.set(true);
                        throw throwable;
                    } finally {
                        runner.postResult(null);
                    }
                }
                // Reached only when the try block ends normally. Posting here as well as in the
                // finally above does not double-post, because the finally runs only after a
                // failure.
                runner.postResult(null);
                return null;
            case 2:
                return queryRecords();
            case 3:
                // The database is read once into a local so that k() in the finally runs on the
                // same object c() ran on. k() follows c() whether insertAll returns or throws,
                // while n() is reached only after a normal insert.
                w_2 database = ((FeatureIdsConverter) this.source).database;
                database.c();
                try {
                    ((FeatureIdsConverter) this.source).dao.insertAll((List) (List) this.payload);
                    ((FeatureIdsConverter) this.source).database.n();
                    // Unit.INSTANCE is Kotlin's no-value result, which the caller receives once
                    // the insert path has finished.
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            case 4:
                return queryRecords();
            case 5:
                // Builds the consent bundle for the app id in the request. The helper and service
                // calls at the top run before any database lookup.
                MeasurementHelper helper = (MeasurementHelper) this.source;
                helper.service.O();
                String appId = ((ConsentRequest) this.payload).appId;
                com.google.android.gms.measurement.internal.b_2 service = helper.service;
                service.zzl().g1();
                service.P();
                h8_2.a();
                MeasurementDatabase measurementDatabase = service.a;
                com.google.android.gms.measurement.internal.b_2.p(measurementDatabase);
                Bundle bundle2 = null;
                // With no stored app info, bundle2 stays null and the returned ConsentBundle wraps
                // null instead of an empty bundle.
                if (measurementDatabase.getAppInfo(appId) != null) {
                    bundle2 = new Bundle();
                    ConsentSettings consentSettings = service.y(appId);
                    Bundle storageBundle = new Bundle();
                    // Each consent type with a non-null Boolean becomes a "granted" or "denied"
                    // string under the type's zze name. Entries whose value is null are left out
                    // rather than written as denied.
                    Iterator iterator = consentSettings.states.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Boolean granted = (Boolean) entry.getValue();
                        if (granted != null) {
                            String name = ((zzif$zza) entry.getKey()).zze;
                            storageBundle.putString(name, granted ? "granted" : "denied");
                        }
                    }
                    bundle2.putAll(storageBundle);
                    String str2 = service.G(appId);
                    com.google.android.gms.measurement.internal.a_2 consentParams = new com.google.android.gms.measurement.internal.a_2();
                    // Merges the stored settings with the app's G value into a result that
                    // supplies a second consent map plus optional region and display strings.
                    ConsentResult d = service.d(appId, str2, consentSettings, consentParams);
                    Bundle resultBundle = new Bundle();
                    for (Map.Entry resultEntry : (Set<Map.Entry>) d.consents.entrySet()) {
                        Boolean resultGranted = (Boolean) resultEntry.getValue();
                        if (resultGranted != null) {
                            String resultName = ((zzif$zza) resultEntry.getKey()).zze;
                            resultBundle.putString(resultName, resultGranted.booleanValue() ? "granted" : "denied");
                        }
                    }
                    Boolean dmaRegion = d.dmaRegion;
                    if (dmaRegion != null) {
                        resultBundle.putString("is_dma_region", dmaRegion.toString());
                    }
                    String cpsDisplay = d.cpsDisplay;
                    if (cpsDisplay != null) {
                        resultBundle.putString("cps_display_str", cpsDisplay);
                    }
                    // Added after the stored-settings bundle, so any key present in both takes the
                    // value from this result.
                    bundle2.putAll(resultBundle);
                    ConsentStore consentStore = service.g;
                    com.google.android.gms.measurement.internal.b_2.p(consentStore);
                    // Starts as denied and stays denied when the app is restricted. Otherwise an
                    // existing _npa property decides: 1 gives denied and any other value, such as
                    // 0, gives granted. With no _npa property, the stored default for
                    // AD_PERSONALIZATION decides.
                    String adPersonalization = "denied";
                    if (!consentStore.isRestricted(appId)) {
                        MeasurementStore measurementStore = service.c;
                        com.google.android.gms.measurement.internal.b_2.p(measurementStore);
                        UserPropertyValue userPropertyValue = measurementStore.getUserProperty(appId, "_npa");
                        adPersonalization = "granted";
                        if (userPropertyValue != null) {
                            if (userPropertyValue.value.equals((Long) 1L)) {
                                adPersonalization = "denied";
                            }
                        } else if (!measurementDatabase.isDefaultGranted(appId, zzif$zza.AD_PERSONALIZATION)) {
                            adPersonalization = "denied";
                        }
                    }
                    bundle2.putString("ad_personalization", adPersonalization);
                }
                return new ConsentBundle(bundle2);
            case 6:
                // Returns whatever queryByApp finds for the app id passed as payload. The result
                // is not checked or changed here.
                MeasurementHelper helper2 = (MeasurementHelper) this.source;
                helper2.service.O();
                MeasurementStore measurementStore2 = helper2.service.c;
                com.google.android.gms.measurement.internal.b_2.p(measurementStore2);
                return measurementStore2.queryByApp((String) this.payload);
            case 7:
                com.google.android.gms.measurement.internal.b_2 measurementService = (com.google.android.gms.measurement.internal.b_2) this.source;
                String instanceAppId = ((ConsentRequest) this.payload).appId;
                t1_2.v(instanceAppId);
                // Analytics storage must be granted in both the stored settings for the app and
                // the request's own consent string before the instance id is read. If either check
                // fails, the job logs and returns null.
                ConsentSettings storedSettings = measurementService.y(instanceAppId);
                zzif$zza analyticsStorage = zzif$zza.ANALYTICS_STORAGE;
                if (storedSettings.isGranted(analyticsStorage)) {
                    ConsentSettings requestSettings = ConsentSettings.parse(100, ((ConsentRequest) this.payload).consentString);
                    if (requestSettings.isGranted(analyticsStorage)) {
                        return measurementService.e((ConsentRequest) this.payload).N();
                    }
                }
                measurementService.zzj().o.d("Analytics storage consent denied. Returning null app instance id");
                return null;
            case 8:
                // Kinds 8 and 10 both delegate, and handleCrashReports switches on kind again to
                // tell them apart.
                return handleCrashReports();
            case 9:
                switch (this.kind) {
                    case 9:
                        com.google.firebase.crashlytics.internal.common.a_2.a((com.google.firebase.crashlytics.internal.common.a_2) this.source, (String) this.payload, Boolean.FALSE);
                        break;
                    default:
                        ((Runnable) this.payload).run();
                        break;
                }
                return null;
            case 10:
                return handleCrashReports();
            default:
                // Default job: payload is the recognizer and source is the detector session, as
                // set by the two-argument constructor.
                MobileVisionBase mobileVision = ((MobileVisionBase) this.payload);
                DetectorSession detectionRequest = ((DetectorSession) this.source);
                ((MobileVisionBase) mobileVision).getClass();
                HashMap sessionsRef = TraceSession.sessions;
                TraceInitializer.initialize();
                int flagsMode = TraceFlags.mode;
                TraceInitializer.initialize();
                TraceSession trace;
                if (!Boolean.parseBoolean("")) {
                    trace = NoOpTrace.instance;
                } else {
                    // A session for this name is created at most once and is reused from the
                    // shared static map on later runs.
                    HashMap sessions = TraceSession.sessions;
                    if (sessions.get("detectorTaskWithResource#run") == null) {
                        sessions.put("detectorTaskWithResource#run", new TraceSession("detectorTaskWithResource#run"));
                    }
                    trace = (TraceSession) sessions.get("detectorTaskWithResource#run");
                }
                // Started before detection and closed on both the success and failure paths, so
                // every start is paired with a close.
                trace.start();
                TextBlockList result;
                try {
                    result = ((MobileVisionBase) mobileVision).b.y(detectionRequest);
                } catch (Throwable e) {
                    try {
                        trace.close();
                    } catch (Throwable closeError) {
                        try {
                            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(e, closeError);
                        } catch (Exception ignored) {}
                    }
                    throw e;
                }
                trace.close();
                return result;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // Only kind 2 releases its query here, calling m() on the payload. The kind 4 path in
        // queryRecords calls m() itself after reading, and every other kind defers to
        // Object.finalize.
        switch (this.kind) {
            case 2:
                ((y_2) this.payload).m();
                break;
            default:
                super.finalize();
                break;
        }
    }

    /**
     * Kind 11 matches no numbered case in call(), so these tasks run the text detection default.
     */
    public BackgroundTask(TextRecognizerImpl task, DetectorSession param_value_2) {
        this.kind = 11;
        this.payload = task;
        this.source = param_value_2;
    }

    /**
     * Kind 1 with payload left null. AsyncTaskRunner supplies its own worker and receives its
     * result through postResult.
     */
    public BackgroundTask(AsyncTaskRunner task) {
        this.kind = 1;
        this.source = task;
    }

    /**
     * General form. The caller must pair kind with a source and payload of the types that kind's
     * branch casts to, or call() throws ClassCastException.
     */
    public BackgroundTask(int kind, Object source, Object task) {
        this.kind = kind;
        this.source = source;
        this.payload = task;
    }

    /**
     * Kind 2 reads card rows from a CardDataSource. Any other kind, which call() reaches with 4,
     * reads vehicle types from a FeatureIdsConverter. Both branches look up column indexes once,
     * before the row loop.
     */
    public final ArrayList queryRecords() {
        switch (this.kind) {
            case 2:
                Cursor cursor = NavHelper.rawQuery(((CardDataSource) this.source).database, (y_2) this.payload);
                try {
                    int idIndex = ComposerCompat.columnIndex(cursor, "id");
                    int last_four_digitsIndex = ComposerCompat.columnIndex(cursor, "last_four_digits");
                    int card_typeIndex = ComposerCompat.columnIndex(cursor, "card_type");
                    int nameIndex = ComposerCompat.columnIndex(cursor, "name");
                    // Sized from the cursor's row count, so the list does not grow while rows are
                    // added.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Text columns are checked with isNull and become null for SQL NULL. The
                        // integer card_type column is read directly with no null check.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String lastFourDigits = cursor.isNull(last_four_digitsIndex) ? null : cursor.getString(last_four_digitsIndex);
                        int cardType = cursor.getInt(card_typeIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        arrayList.add(new CreditCard(id, lastFourDigits, cardType, name));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here. The kind 2 query object is released later in
                    // finalize, not at this point.
                    cursor.close();
                }
            default:
                FeatureIdsConverter featureIdsConverter = (FeatureIdsConverter) this.source;
                FeatureIdsConverter featureIdsConverter2 = featureIdsConverter;
                y_2 roomSQLiteQuery = (y_2) this.payload;
                // source is first copied into featureIdsConverter2, and all reads below go through
                // that local.
                Cursor query = NavHelper.rawQuery(featureIdsConverter2.database, roomSQLiteQuery);
                try {
                    int idIndex2 = ComposerCompat.columnIndex(query, "id");
                    int codeIndex = ComposerCompat.columnIndex(query, "code");
                    int nameIndex2 = ComposerCompat.columnIndex(query, "name");
                    int claimIndex = ComposerCompat.columnIndex(query, "claim");
                    int descriptionIndex = ComposerCompat.columnIndex(query, "description");
                    int orderIndex = ComposerCompat.columnIndex(query, "order");
                    int defaultWaitingTimeIndex = ComposerCompat.columnIndex(query, "defaultWaitingTime");
                    int capacityMinIndex = ComposerCompat.columnIndex(query, "capacityMin");
                    int capacityMaxIndex = ComposerCompat.columnIndex(query, "capacityMax");
                    int iconUrlSideIndex = ComposerCompat.columnIndex(query, "iconUrlSide");
                    int iconUrlTopIndex = ComposerCompat.columnIndex(query, "iconUrlTop");
                    int driverFeatureIdsIndex = ComposerCompat.columnIndex(query, "driverFeatureIds");
                    int vehicleFeatureIdsIndex = ComposerCompat.columnIndex(query, "vehicleFeatureIds");
                    int oldVehicleTypeNameIndex = ComposerCompat.columnIndex(query, "oldVehicleTypeName");
                    ArrayList arrayList2 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        int id2 = query.getInt(idIndex2);
                        String code = query.isNull(codeIndex) ? null : query.getString(codeIndex);
                        String name2 = query.isNull(nameIndex2) ? null : query.getString(nameIndex2);
                        String claim = query.isNull(claimIndex) ? null : query.getString(claimIndex);
                        String description = query.isNull(descriptionIndex) ? null : query.getString(descriptionIndex);
                        int order = query.getInt(orderIndex);
                        int defaultWaitingTime = query.getInt(defaultWaitingTimeIndex);
                        int capacityMin = query.getInt(capacityMinIndex);
                        int capacityMax = query.getInt(capacityMaxIndex);
                        String iconUrlSide = query.isNull(iconUrlSideIndex) ? null : query.getString(iconUrlSideIndex);
                        String iconUrlTop = query.isNull(iconUrlTopIndex) ? null : query.getString(iconUrlTopIndex);
                        // Driver and vehicle feature ids are stored as single strings and parsed
                        // into lists by StringListParser. A NULL column passes null to the parser.
                        String string = query.isNull(driverFeatureIdsIndex) ? null : query.getString(driverFeatureIdsIndex);
                        // getClass() throws NullPointerException when the converter's helper is
                        // null, before parsing starts.
                        featureIdsConverter2.helper.getClass();
                        List listOfString = StringListParser.parse(string);
                        String string2 = query.isNull(vehicleFeatureIdsIndex) ? null : query.getString(vehicleFeatureIdsIndex);
                        featureIdsConverter2.helper.getClass();
                        List listOfString2 = StringListParser.parse(string2);
                        String oldVehicleTypeName = query.isNull(oldVehicleTypeNameIndex) ? null : query.getString(oldVehicleTypeNameIndex);
                        arrayList2.add(new VehicleType(id2, code, name2, claim, description, order, defaultWaitingTime, capacityMin, capacityMax, iconUrlSide, iconUrlTop, listOfString, listOfString2, oldVehicleTypeName));
                    }
                    return arrayList2;
                } finally {
                    // The cursor is closed before m() is called on the query, and both run on the
                    // success and failure paths.
                    query.close();
                    roomSQLiteQuery.m();
                }
        }
    }

    /**
     * Kind 8 sends or deletes cached crash reports depending on the Boolean payload. The default,
     * which call() reaches with kind 10, fetches settings through SettingsFetcher.
     */
    public final ConfigFetchTask handleCrashReports() {
        switch (this.kind) {
            case 8:
                // A false payload takes the delete path and returns without sending.
                if (!((Boolean) this.payload).booleanValue()) {
                    // Level 2 is Log.VERBOSE and level 3 further down is Log.DEBUG, so each
                    // message is written only when that level is enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }
                    CrashContext crashContext = (CrashContext) this.source;
                    com.google.firebase.crashlytics.internal.common.a_2 controller = (com.google.firebase.crashlytics.internal.common.a_2) crashContext.controller;
                    ReportFileFilter filter = com.google.firebase.crashlytics.internal.common.a_2.r;
                    // Deletes each file in the controller's g.c directory that passes filter r.
                    // The result of each delete is ignored, so a file that cannot be removed is
                    // skipped silently.
                    for (File file : (List<File>) CameraPermissionBinding.asList(((File) controller.g.c).listFiles(filter))) {
                        file.delete();
                    }
                    CameraPermissionBinding fileStore = ((FileCleaner) ((com.google.firebase.crashlytics.internal.common.a_2) crashContext.controller).m.c).fileStore;
                    // Also clears the reports, priority reports and native reports directories of
                    // the controller's file store.
                    FileCleaner.clean(CameraPermissionBinding.asList(((File) fileStore.reportsDir).listFiles()));
                    FileCleaner.clean(CameraPermissionBinding.asList(((File) fileStore.priorityReportsDir).listFiles()));
                    FileCleaner.clean(CameraPermissionBinding.asList(((File) fileStore.nativeReportsDir).listFiles()));
                    ((com.google.firebase.crashlytics.internal.common.a_2) crashContext.controller).q.d(null);
                    // The delete path returns an already-completed task holding null.
                    return CoroutineLaunchers.completedTask(null);
                }
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                }
                // Send path: the payload is true here.
                boolean dataCollectionEnabled = ((Boolean) this.payload).booleanValue();
                CrashContext crashContext2 = (CrashContext) this.source;
                DataCollectionStatus dataCollection = ((com.google.firebase.crashlytics.internal.common.a_2) crashContext2.controller).b;
                if (!dataCollectionEnabled) {
                    dataCollection.getClass();
                    throw new IllegalStateException("An invalid data collection token was used.");
                }
                ((ErrorHandler) dataCollection.resultHandler).setResult(null);
                Executor executor = (Executor) ((com.google.firebase.crashlytics.internal.common.a_2) crashContext2.controller).e.c;
                // Returns a task that runs AppContextHolder on the controller's executor once
                // crashContext2.task succeeds. AppContextHolder is given this task and that same
                // executor.
                return ((ConfigFetchTask) crashContext2.task).chainOnSuccess(executor, new AppContextHolder(this, executor, 29));
            default:
                // Kinds other than 8 pass the SettingsFetcher in source and the settings object in
                // payload to fetch and return its task unchanged.
                return SettingsFetcher.fetch((SettingsFetcher) this.source, (com.google.firebase.crashlytics.internal.settings.a_2) this.payload);
        }
    }
}
