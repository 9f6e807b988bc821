// Stands in for Firebase In-App Messaging's CampaignCacheClient (not served): the application whose files directory holds the campaigns cache.
package app.listener

import android.app.Application

class CampaignCache(val application: Application)
