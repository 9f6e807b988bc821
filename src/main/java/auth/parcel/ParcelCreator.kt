/*
 * Rebuilds one of thirty object types from a Parcel, picking the branch by the integer kind fixed
 * at construction (kinds 0 to 28 plus a fallback), and creates typed arrays for the same kinds.
 * Most kinds read a sectioned layout: a bound comes from t1_2.k1, and header ints are read in a
 * loop while dataPosition stays below it. Each header is routed by its low 16 bits to one local
 * variable, then the object is built from those locals, so absent fields keep their declared
 * defaults. Kinds 0 and 2 read fixed-order values, kinds 1, 3 and 4 hand the Parcel to a
 * constructor, and kind 11 reads a single binder. The companion writer emits ConnectionOptions
 * with the field ids that kind 22 reads back, so the two must change together.
 */
package auth.parcel

import android.accounts.Account
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.t1_2
import app.connection.AccountRequest
import app.connection.ChildValue
import app.connection.ClientSettings
import app.connection.ConfigItem
import app.connection.ConnectionOptions
import app.connection.ErrorInfo
import app.connection.ResultHolder
import app.connection.ScopeList
import app.connection.ValidationInfo
import app.database.ParcelAndDbUtils
import app.holders.BinderHolder
import app.holders.BooleanFlagHolder
import app.holders.FlagHolder
import app.holders.IntentHolder
import app.holders.PendingIntentHolder
import app.holders.TimestampHolder
import app.integrity.ipc.ResultCodeBundle
import app.parcelable.LocaleManager
import app.parcelable.ParcelableBundleData
import app.parcelable.ParcelableRequest
import app.parcelable.ParcelableResponse
import app.requests.ScopeRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import parcel.creators.ConnectionStatus
import parcel.creators.FeatureInfo

/** Shared Parcelable creator; [kind] selects which type is read and which array type is created. */
class ParcelCreator(private val kind: Int) : Parcelable.Creator<Any> {

    companion object {
        /** Writes [value] as a safe-parcel section with the field ids read back by kind 22. */
        @JvmStatic
        fun writeConnectionOptions(value: ConnectionOptions, dest: Parcel, flags: Int) {
            // The returned value must be handed to finishParcelSection at the end; every field
            // write in between belongs to this section, so a write added after that closing call
            // would fall outside it.
            val containerStart = ParcelAndDbUtils.beginParcelSection(dest, 20293)
            val version = value.versionCode
            // Ids 1, 2 and 3 carry versionCode, clientType and sessionId, which kind 22 reads into
            // version, type and sess and passes as its first three constructor arguments.
            ParcelAndDbUtils.writeHeader(dest, 1, 4)
            dest.writeInt(version)
            ParcelAndDbUtils.writeHeader(dest, 2, 4)
            dest.writeInt(value.clientType)
            ParcelAndDbUtils.writeHeader(dest, 3, 4)
            dest.writeInt(value.sessionId)
            // Ids 4 to 8 go through ParcelAndDbUtils helpers with the id as second argument and
            // match kind 22's branches for accountName, binder, the Scope array, the Bundle and
            // the Account.
            ParcelAndDbUtils.writeString(dest, 4, value.accountName)
            ParcelAndDbUtils.writeBinder(dest, 5, value.serviceBinder)
            ParcelAndDbUtils.writeParcelableArray(dest, 6, value.scopes, flags)
            ParcelAndDbUtils.writeBundle(dest, 7, value.extras)
            ParcelAndDbUtils.writeParcelable(dest, 8, value.account, flags)
            // No id 9 is written, and kind 22 has no branch for 9 either, so ids jump from 8 to
            // 10.
            ParcelAndDbUtils.writeParcelableArray(dest, 10, value.featureList, flags)
            ParcelAndDbUtils.writeParcelableArray(dest, 11, value.requiredFeatures, flags)
            // Booleans are written as ints, 1 for true and 0 for false; kind 22 reads ids 12 and
            // 14 into Boolean variables.
            ParcelAndDbUtils.writeHeader(dest, 12, 4)
            dest.writeInt(if (value.requestFlag) 1 else 0)
            ParcelAndDbUtils.writeHeader(dest, 13, 4)
            // callingUid goes out under id 13, which kind 22 stores in resId and passes as its
            // twelfth constructor argument.
            dest.writeInt(value.callingUid)
            val cachingFlagInt = if (value.enableCaching) 1 else 0
            ParcelAndDbUtils.writeHeader(dest, 14, 4)
            dest.writeInt(cachingFlagInt)
            // tag under id 15 is the last field; kind 22 passes it as the final constructor
            // argument.
            ParcelAndDbUtils.writeString(dest, 15, value.tag)
            // Closes the section opened above and must follow every field write.
            ParcelAndDbUtils.finishParcelSection(dest, containerStart)
        }
    }

    /**
     * The kind fixed at construction picks the branch; any kind not listed, including negatives or
     * values above 28, takes the final else and yields a FeatureInfo. The result is typed Any, so
     * callers cast it to the type they expect.
     */
    override fun createFromParcel(source: Parcel): Any = when (kind) {
        0 -> {
            // Kind 0 hands source to the SettingsItem constructor, then reads six values by
            // position: string, float, int, string, int, int. There are no field ids, so the
            // writer must emit exactly these types in exactly this order.
            val obj = SettingsItem(source)
            obj.title = source.readString()
            obj.ratio = source.readFloat()
            // enabled is true only for exactly 1; 0, 2 or -1 all give false.
            obj.enabled = source.readInt() == 1
            obj.description = source.readString()
            obj.count = source.readInt()
            obj.index = source.readInt()
            obj
        }
        // Kinds 1, 3 and 4 leave all reading to constructors that take the Parcel.
        1 -> ParcelableBundleData(source)
        // Kind 2 reads three ints and then four strings by position; the last three constructor
        // arguments, null, null and false, never come from the parcel.
        2 -> ParcelableRequest(source.readInt(), source.readInt(), source.readInt(),
                               source.readString(), source.readString(), source.readString(),
                               source.readString(), null, null, false)
        3 -> ParcelableResponse(source)
        4 -> LocaleManager(source)
        // Kind 5 is the first sectioned layout: ids 1 and 2 fill flagsVal and codeVal, id 3 fills
        // extraBundle, and a missing id leaves 0 or null.
        5 -> {
            val endPos = t1_2.k1(source)
            var flagsVal = 0
            var codeVal = 0
            var extraBundle: Bundle? = null
            // The loop ends once dataPosition reaches endPos; each pass reads one header int,
            // which is also handed to the t1_2 call for that field.
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> flagsVal = t1_2.T0(source, field)
                    '\u0002' -> codeVal = t1_2.T0(source, field)
                    '\u0003' -> extraBundle = t1_2.F(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            // Called once after the loop with the same endPos and before the object is built;
            // every sectioned kind ends this way.
            t1_2.X(source, endPos)
            ResultCodeBundle(flagsVal, codeVal, extraBundle)
        }
        // Kind 6 keeps only ids 2 and 5; any other id, id 1 included, goes to the else branch, and
        // SignInConfiguration gets null for whichever of the two is missing.
        6 -> {
            val endPos = t1_2.k1(source)
            var configString: String? = null
            var googleOpts: GoogleSignInOptions? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0002' -> configString = t1_2.M(source, field)
                    '\u0005' -> googleOpts = t1_2.K(source, field, GoogleSignInOptions.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            SignInConfiguration(configString, googleOpts)
        }
        // Kind 7 fills twelve values from ids 1 to 12, and the constructor takes them in id order,
        // so expires (id 8) sits between accessToken (id 7) and sesToken (id 9).
        7 -> {
            val endPos = t1_2.k1(source)
            var idVal: String? = null
            var tokenVal: String? = null
            var emailVal: String? = null
            var displayName: String? = null
            var photoUri: Uri? = null
            var accessToken: String? = null
            var sesToken: String? = null
            var grantedList: ArrayList<Scope>? = null
            var obfId: String? = null
            var obfIdToken: String? = null
            var version = 0
            // expires is the only Long here and stays 0 when id 8 is absent.
            var expires: Long = 0
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> version = t1_2.T0(source, field)
                    '\u0002' -> idVal = t1_2.M(source, field)
                    '\u0003' -> tokenVal = t1_2.M(source, field)
                    '\u0004' -> emailVal = t1_2.M(source, field)
                    '\u0005' -> displayName = t1_2.M(source, field)
                    '\u0006' -> photoUri = t1_2.K(source, field, Uri.CREATOR)
                    '\u0007' -> accessToken = t1_2.M(source, field)
                    '\b' -> expires = t1_2.U0(source, field)
                    '\t' -> sesToken = t1_2.M(source, field)
                    '\n' -> grantedList = t1_2.Q(source, field, Scope.CREATOR)
                    '\u000b' -> obfId = t1_2.M(source, field)
                    '\u000c' -> obfIdToken = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // The nested photo Uri and Scope list are built through Uri.CREATOR and Scope.CREATOR
            // rather than through this class.
            GoogleSignInAccount(version, idVal, tokenVal, emailVal, displayName, photoUri,
                               accessToken, expires, sesToken, grantedList, obfId, obfIdToken)
        }
        // Kind 8 reads ids 1 to 10; ids 4, 5 and 6 are booleans that stay false when absent.
        8 -> {
            val endPos = t1_2.k1(source)
            var ver = 0
            var scopeList: ArrayList<Scope>? = null
            var accountObj: Account? = null
            var idToken: String? = null
            var serverAuth: String? = null
            var extra: ArrayList<ResultCodeBundle>? = null
            var requestId: String? = null
            var idFlag = false
            var authFlag = false
            var offlineFlag = false
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> ver = t1_2.T0(source, field)
                    '\u0002' -> scopeList = t1_2.Q(source, field, Scope.CREATOR)
                    '\u0003' -> accountObj = t1_2.K(source, field, Account.CREATOR)
                    '\u0004' -> idFlag = t1_2.N0(source, field)
                    '\u0005' -> authFlag = t1_2.N0(source, field)
                    '\u0006' -> offlineFlag = t1_2.N0(source, field)
                    '\u0007' -> serverAuth = t1_2.M(source, field)
                    '\b' -> idToken = t1_2.M(source, field)
                    '\t' -> extra = t1_2.Q(source, field, ResultCodeBundle.CREATOR)
                    '\n' -> requestId = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // Arguments follow id order 1 to 10, except that the ResultCodeBundle list from id 9
            // goes through GoogleSignInOptions.g instead of being passed directly.
            GoogleSignInOptions(ver, scopeList, accountObj,
                               idFlag, authFlag, offlineFlag,
                               serverAuth, idToken, GoogleSignInOptions.g(extra), requestId)
        }
        // Kind 9 starts idTok and userId as empty strings rather than null, so a parcel without id
        // 4 or 8 still passes non-null strings for them, while acctObj stays null without id 7.
        9 -> {
            val endPos = t1_2.k1(source)
            var idTok: String? = ""
            var userId: String? = ""
            var acctObj: GoogleSignInAccount? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0004' -> idTok = t1_2.M(source, field)
                    '\u0007' -> acctObj = t1_2.K(source, field, GoogleSignInAccount.CREATOR)
                    '\b' -> userId = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // Arguments are ordered id 4, id 7, id 8.
            SignInAccount(idTok, acctObj, userId)
        }
        // Kind 10 wraps one Intent from id 1; without it IntentHolder gets null.
        10 -> {
            val endPos = t1_2.k1(source)
            var prevIntent: Intent? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> prevIntent = t1_2.K(source, field, Intent.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            IntentHolder(prevIntent)
        }
        // Kind 11 has no section: one strong binder is read straight from the current position, so
        // the writer places only that binder here, with no header.
        11 -> {
            val binder = source.readStrongBinder()
            BinderHolder(binder)
        }
        // Kind 12 builds a Scope from id 1 (int) and id 2 (string); absent fields give 0 and null.
        12 -> {
            val endPos = t1_2.k1(source)
            var scopeId = 0
            var scopeUrl: String? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> scopeId = t1_2.T0(source, field)
                    '\u0002' -> scopeUrl = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            Scope(scopeId, scopeUrl)
        }
        // Kind 13 builds Status from a code, message, PendingIntent and ConnectionStatus at ids 1
        // to 4, in that order.
        13 -> {
            val endPos = t1_2.k1(source)
            var code = 0
            var msg: String? = null
            var pending: PendingIntent? = null
            var conn: ConnectionStatus? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> code = t1_2.T0(source, field)
                    '\u0002' -> msg = t1_2.M(source, field)
                    '\u0003' -> pending = t1_2.K(source, field, PendingIntent.CREATOR)
                    '\u0004' -> conn = t1_2.K(source, field, ConnectionStatus.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            Status(code, msg, pending, conn)
        }
        // Kind 14 has the same layout as kind 12, an int at id 1 and a string at id 2, but builds
        // ErrorInfo.
        14 -> {
            val endPos = t1_2.k1(source)
            var errCode = 0
            var details: String? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> errCode = t1_2.T0(source, field)
                    '\u0002' -> details = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ErrorInfo(errCode, details)
        }
        // Kind 15 pairs an int at id 1 with a ConfigItem list at id 2, built through
        // ConfigItem.CREATOR.
        15 -> {
            val endPos = t1_2.k1(source)
            var idx = 0
            var items: ArrayList<ConfigItem>? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> idx = t1_2.T0(source, field)
                    '\u0002' -> items = t1_2.Q(source, field, ConfigItem.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ScopeList(idx, items)
        }
        // Kind 16 reads nine fields at ids 1 to 9 and passes them in id order; firstVal and
        // secondVal (ids 4 and 5) are Longs.
        16 -> {
            val endPos = t1_2.k1(source)
            var id = 0
            var typ = 0
            var sub = 0
            var firstVal: Long = 0
            var secondVal: Long = 0
            var brief: String? = null
            var detail: String? = null
            var more = 0
            // Only less starts at -1, so a parcel without id 9 gives ConfigItem -1 there, while
            // every other absent number gives 0.
            var less = -1
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> id = t1_2.T0(source, field)
                    '\u0002' -> typ = t1_2.T0(source, field)
                    '\u0003' -> sub = t1_2.T0(source, field)
                    '\u0004' -> firstVal = t1_2.U0(source, field)
                    '\u0005' -> secondVal = t1_2.U0(source, field)
                    '\u0006' -> brief = t1_2.M(source, field)
                    '\u0007' -> detail = t1_2.M(source, field)
                    '\b' -> more = t1_2.T0(source, field)
                    '\t' -> less = t1_2.T0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ConfigItem(id, typ, sub, firstVal, secondVal, brief, detail, more, less)
        }
        // Kind 17 reads a version, an Account, a mode and a nested GoogleSignInAccount at ids 1 to
        // 4.
        17 -> {
            val endPos = t1_2.k1(source)
            var ver = 0
            var acct: Account? = null
            var mode = 0
            var last: GoogleSignInAccount? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> ver = t1_2.T0(source, field)
                    '\u0002' -> acct = t1_2.K(source, field, Account.CREATOR)
                    '\u0003' -> mode = t1_2.T0(source, field)
                    '\u0004' -> last = t1_2.K(source, field, GoogleSignInAccount.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            AccountRequest(ver, acct, mode, last)
        }
        // Kind 18: id 2 is a binder and id 3 a ConnectionStatus; both booleans stay false when ids
        // 4 or 5 are missing.
        18 -> {
            val endPos = t1_2.k1(source)
            var id = 0
            var status: ConnectionStatus? = null
            var flag1 = false
            var flag2 = false
            var bin: IBinder? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> id = t1_2.T0(source, field)
                    '\u0002' -> bin = t1_2.S0(source, field)
                    '\u0003' -> status = t1_2.K(source, field, ConnectionStatus.CREATOR)
                    '\u0004' -> flag1 = t1_2.N0(source, field)
                    '\u0005' -> flag2 = t1_2.N0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // Constructor order is id, binder, status, matching ids 1, 2, 3.
            ChildValue(id, bin, status, flag1, flag2)
        }
        // Kind 19: ids 1, 4 and 5 are ints and ids 2 and 3 are booleans, all passed in id order.
        19 -> {
            val endPos = t1_2.k1(source)
            var ver = 0
            var flagA = false
            var flagB = false
            var id = 0
            var num = 0
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> ver = t1_2.T0(source, field)
                    '\u0002' -> flagA = t1_2.N0(source, field)
                    '\u0003' -> flagB = t1_2.N0(source, field)
                    '\u0004' -> id = t1_2.T0(source, field)
                    '\u0005' -> num = t1_2.T0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ValidationInfo(ver, flagA, flagB, id, num)
        }
        // Kind 20 reads a Bundle, a FeatureInfo array, an int code and ClientSettings at ids 1 to
        // 4.
        20 -> {
            val endPos = t1_2.k1(source)
            var b: Bundle? = null
            var arr: Array<FeatureInfo>? = null
            var code = 0
            var settings: ClientSettings? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> b = t1_2.F(source, field)
                    '\u0002' -> arr = t1_2.P(source, field, FeatureInfo.CREATOR)
                    '\u0003' -> code = t1_2.T0(source, field)
                    '\u0004' -> settings = t1_2.K(source, field, ClientSettings.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // ResultHolder is built empty and filled inside apply. There, a bare code or settings
            // would name the local variables, which shadow the receiver's properties, so this. is
            // needed to assign the properties; bundle and features differ from the local names and
            // need no this.
            ResultHolder().apply {
                bundle = b
                features = arr
                this.code = code
                this.settings = settings
            }
        }
        // Kind 21: ids 4 and 6 are int arrays and id 5 is an int; the constructor takes orgArr,
        // ver and appArr (ids 4, 5, 6) after the ValidationInfo and the two flags from ids 1 to 3.
        21 -> {
            val endPos = t1_2.k1(source)
            var validation: ValidationInfo? = null
            var setFlag = false
            var setFlag2 = false
            var orgArr: IntArray? = null
            var appArr: IntArray? = null
            var ver = 0
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> validation = t1_2.K(source, field, ValidationInfo.CREATOR)
                    '\u0002' -> setFlag = t1_2.N0(source, field)
                    '\u0003' -> setFlag2 = t1_2.N0(source, field)
                    '\u0004' -> orgArr = t1_2.H(source, field)
                    '\u0005' -> ver = t1_2.T0(source, field)
                    '\u0006' -> appArr = t1_2.H(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ClientSettings(validation, setFlag, setFlag2, orgArr, ver, appArr)
        }
        // Kind 22 is the read side of writeConnectionOptions, which writes every id handled here
        // and skips 9; an id 9 from some other writer would take the else branch.
        22 -> {
            val endPos = t1_2.k1(source)
            // Unlike other kinds, the array and bundle fields start non-null, so a parcel lacking
            // ids 6, 7, 10 or 11 still yields DEFAULT_SCOPES, an empty Bundle and
            // DEFAULT_FEATURES.
            var portModes: Array<Scope>? = ConnectionOptions.DEFAULT_SCOPES
            var intentStr: Bundle? = Bundle()
            var featureList: Array<FeatureInfo>? = ConnectionOptions.DEFAULT_FEATURES
            // requiredFeatures starts as the same DEFAULT_FEATURES reference as featureList; if
            // only id 10 is present, requiredFeatures keeps that default rather than the array
            // read for id 10.
            var requiredFeatures: Array<FeatureInfo>? = featureList
            var accountName: String? = null
            var binder: IBinder? = null
            var acct: Account? = null
            var tagStr: String? = null
            var version = 0
            var type = 0
            var sess = 0
            var request = false
            var resId = 0
            var antiSpam = false
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> version = t1_2.T0(source, field)
                    '\u0002' -> type = t1_2.T0(source, field)
                    '\u0003' -> sess = t1_2.T0(source, field)
                    '\u0004' -> accountName = t1_2.M(source, field)
                    '\u0005' -> binder = t1_2.S0(source, field)
                    '\u0006' -> portModes = t1_2.P(source, field, Scope.CREATOR)
                    '\u0007' -> intentStr = t1_2.F(source, field)
                    '\b' -> acct = t1_2.K(source, field, Account.CREATOR)
                    '\n' -> featureList = t1_2.P(source, field, FeatureInfo.CREATOR)
                    '\u000b' -> requiredFeatures = t1_2.P(source, field, FeatureInfo.CREATOR)
                    '\f' -> request = t1_2.N0(source, field)
                    '\r' -> resId = t1_2.T0(source, field)
                    '\u000e' -> antiSpam = t1_2.N0(source, field)
                    '\u000f' -> tagStr = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // Arguments follow ids 1 to 8 and then 10 to 15, which is also the order of the
            // writer's calls.
            ConnectionOptions(version, type, sess, accountName, binder, portModes, intentStr, acct,
                              featureList, requiredFeatures, request, resId, antiSpam, tagStr)
        }
        // Kind 23 reads a FeatureInfo list at id 1, a boolean at id 2 and strings at ids 3 and 4,
        // passed in id order.
        23 -> {
            val endPos = t1_2.k1(source)
            var tag: String? = null
            var hasBinder = false
            var binder: String? = null
            var list: ArrayList<FeatureInfo>? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> list = t1_2.Q(source, field, FeatureInfo.CREATOR)
                    '\u0002' -> hasBinder = t1_2.N0(source, field)
                    '\u0003' -> binder = t1_2.M(source, field)
                    '\u0004' -> tag = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ScopeRequest(list, hasBinder, binder, tag)
        }
        // Kind 24 reads a boolean at id 1 and an int at id 2.
        24 -> {
            val endPos = t1_2.k1(source)
            var flag = false
            var code = 0
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> flag = t1_2.N0(source, field)
                    '\u0002' -> code = t1_2.T0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            FlagHolder(flag, code)
        }
        // Kind 25 wraps one PendingIntent from id 1, or null when it is absent.
        25 -> {
            val endPos = t1_2.k1(source)
            var intentObj: PendingIntent? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> intentObj = t1_2.K(source, field, PendingIntent.CREATOR)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            PendingIntentHolder(intentObj)
        }
        // Kind 26 reads an int at id 1 and a boolean at id 2.
        26 -> {
            val endPos = t1_2.k1(source)
            var version = 0
            var flag = false
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> version = t1_2.T0(source, field)
                    '\u0002' -> flag = t1_2.N0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            BooleanFlagHolder(version, flag)
        }
        // Kind 27: ids 3 and 4 fill nullable Longs that stay null when absent, unlike the int
        // fields, which default to 0.
        27 -> {
            val endPos = t1_2.k1(source)
            var noUpload = 0
            var verb = 0
            var obj2: Long? = null
            var obj1: Long? = null
            var ver = 0
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> noUpload = t1_2.T0(source, field)
                    '\u0002' -> verb = t1_2.T0(source, field)
                    '\u0003' -> obj2 = t1_2.V0(source, field)
                    '\u0004' -> obj1 = t1_2.V0(source, field)
                    '\u0005' -> ver = t1_2.T0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // obj2 (id 3) is passed before obj1 (id 4), keeping id order despite the names.
            TimestampHolder(noUpload, verb, obj2, obj1, ver)
        }
        // Kind 28 builds ConnectionStatus from two ints, a PendingIntent and a string at ids 1 to
        // 4.
        28 -> {
            val endPos = t1_2.k1(source)
            var code = 0
            var dataVal = 0
            var pending: PendingIntent? = null
            var extra: String? = null
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> code = t1_2.T0(source, field)
                    '\u0002' -> dataVal = t1_2.T0(source, field)
                    '\u0003' -> pending = t1_2.K(source, field, PendingIntent.CREATOR)
                    '\u0004' -> extra = t1_2.M(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            ConnectionStatus(code, dataVal, pending, extra)
        }
        else -> {
            // The fallback reads a FeatureInfo: name at id 1, code at id 2, and a Long version at
            // id 3 that defaults to -1 when absent.
            val endPos = t1_2.k1(source)
            var code = 0
            var name: String? = null
            var version = -1L
            while (source.dataPosition() < endPos) {
                val field = source.readInt()
                when (field.toChar()) {
                    '\u0001' -> name = t1_2.M(source, field)
                    '\u0002' -> code = t1_2.T0(source, field)
                    '\u0003' -> version = t1_2.U0(source, field)
                    else -> t1_2.f1(source, field)
                }
            }
            t1_2.X(source, endPos)
            // The constructor takes code, version, name, so the id order is 2, 3, 1; any
            // reordering must keep this mapping.
            FeatureInfo(code, version, name)
        }
    }

    /**
     * Mirrors createFromParcel's kinds one for one, including the FeatureInfo fallback for any
     * unlisted kind. The cast to Array<Any?> is unchecked, and the JVM array keeps its concrete
     * element type, so storing an object of another type in it throws ArrayStoreException.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<SettingsItem>(size) as Array<Any?>
        1 -> arrayOfNulls<ParcelableBundleData>(size) as Array<Any?>
        2 -> arrayOfNulls<ParcelableRequest>(size) as Array<Any?>
        3 -> arrayOfNulls<ParcelableResponse>(size) as Array<Any?>
        4 -> arrayOfNulls<LocaleManager>(size) as Array<Any?>
        5 -> arrayOfNulls<ResultCodeBundle>(size) as Array<Any?>
        6 -> arrayOfNulls<SignInConfiguration>(size) as Array<Any?>
        7 -> arrayOfNulls<GoogleSignInAccount>(size) as Array<Any?>
        8 -> arrayOfNulls<GoogleSignInOptions>(size) as Array<Any?>
        9 -> arrayOfNulls<SignInAccount>(size) as Array<Any?>
        10 -> arrayOfNulls<IntentHolder>(size) as Array<Any?>
        11 -> arrayOfNulls<BinderHolder>(size) as Array<Any?>
        12 -> arrayOfNulls<Scope>(size) as Array<Any?>
        13 -> arrayOfNulls<Status>(size) as Array<Any?>
        14 -> arrayOfNulls<ErrorInfo>(size) as Array<Any?>
        15 -> arrayOfNulls<ScopeList>(size) as Array<Any?>
        16 -> arrayOfNulls<ConfigItem>(size) as Array<Any?>
        17 -> arrayOfNulls<AccountRequest>(size) as Array<Any?>
        18 -> arrayOfNulls<ChildValue>(size) as Array<Any?>
        19 -> arrayOfNulls<ValidationInfo>(size) as Array<Any?>
        20 -> arrayOfNulls<ResultHolder>(size) as Array<Any?>
        21 -> arrayOfNulls<ClientSettings>(size) as Array<Any?>
        22 -> arrayOfNulls<ConnectionOptions>(size) as Array<Any?>
        23 -> arrayOfNulls<ScopeRequest>(size) as Array<Any?>
        24 -> arrayOfNulls<FlagHolder>(size) as Array<Any?>
        25 -> arrayOfNulls<PendingIntentHolder>(size) as Array<Any?>
        26 -> arrayOfNulls<BooleanFlagHolder>(size) as Array<Any?>
        27 -> arrayOfNulls<TimestampHolder>(size) as Array<Any?>
        28 -> arrayOfNulls<ConnectionStatus>(size) as Array<Any?>
        else -> arrayOfNulls<FeatureInfo>(size) as Array<Any?>
    }
}
