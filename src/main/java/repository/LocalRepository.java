/*
 * Declares the local storage contract: events and data points, batches, device and user identity,
 * attributes, sync configuration, session state and cached instance data. Only signatures are
 * declared, with no behaviour, so every rule an implementation keeps lives outside this interface.
 */
package repository;

import boxes.BooleanBox;

import com.moengage.core.exceptions.InvalidEncryptionKeyException;

import events.EventBus;
import events.ImageCacheListener;

import holders.CallbackRegistry;
import holders.ToolbarHolder;

import java.util.List;
import java.util.Set;

import keys.EncryptionKey;

import model.Attribute;
import model.Batch;
import model.DataPoint;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserSession;

import sync.SyncConfig;

/**
 * Interface defining methods for local database operations.
 */
public interface LocalRepository {

    // Event Operations

    long addEvent(DataPoint event);

    /**
     * The list is raw, so the element type is not checked at compile time.
     */
    long insertEvents(List events);

    void flush();

    void clearData();

    long getLastEventTime();

    long getFirstEventTime();

    void saveConfig(SyncConfig batchConfig);

    long getBatchCount();

    SyncConfig getSyncConfig();

    void setLastEventTime(long l);

    void setLastSyncTime(long l);

    /**
     * This returns a raw List, so callers must cast its elements.
     */
    List getPendingEvents();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean hasPendingData();

    void setAppId(String appId);

    void resetSession();

    int getBatchSize();

    void commitChanges();

    // Batch Operations

    long writeBatch(Batch batch);

    int deleteBatch(Batch batch);

    int updateBatch(Batch batch);

    void trimStorage();

    boolean isReady();

    BooleanBox getSdkInfo();

    /**
     * JSONException is checked, so every caller building a payload must handle or declare it.
     */
    JSONObject buildPayload(BooleanBox deviceInfo, ToolbarHolder pushToken, EventBus event) throws JSONException;

    List getDataPoints();

    // Device Attribute Operations

    ToolbarHolder getDeviceAttributeByName(String attributeName);

    // Device Operations

    void setDeviceId(String deviceId);

    String getDeviceId();

    void setAppVisible(boolean onAppForeground);

    boolean isInitialized();

    void setSessionState(int appStatus);

    // User Operations

    void setCurrentUser(ToolbarHolder user);

    ToolbarHolder getCurrentUser();

    /**
     * Also declares JSONException, which callers must handle.
     */
    UserSession getUserSession() throws JSONException;

    // Attribute Operations

    Attribute getAttributeByName(String name);

    void saveAttribute(Attribute attribute);

    void deleteAttribute(Attribute attribute);

    void clearAttributes();

    // Instance Operations

    void clearCache();

    String getInstanceName();

    ImageCacheListener getConfig();

    /**
     * Declares two checked exceptions, InvalidEncryptionKeyException and JSONException, which
     * callers must handle or propagate.
     */
    EncryptionKey getEncryptionKey() throws InvalidEncryptionKeyException, JSONException;

    JSONObject buildEventJson(EventBus pushToken) throws JSONException;

    /**
     * This returns a raw Set, so callers must cast its elements; addTrackedEvents likewise takes a
     * raw Set.
     */
    Set getTrackedEvents();

    String getRemoteHost();

    void addTrackedEvents(Set events);

    boolean isSessionActive();

    void removeAttribute(String str);

    void clearSessionData();

    String getUserId();

    String getPushToken();

    String getSessionId();

    CallbackRegistry getCallbackRegistry();
}
