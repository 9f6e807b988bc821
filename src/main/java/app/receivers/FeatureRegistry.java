/*
 * Bundles several unrelated roles behind two public fields, target and mode, whose meaning depends
 * on which constructor filled them. Each role method casts target to the type it expects and pairs
 * it with mode: transcode compresses a Bitmap with target as the format and mode as the quality,
 * the build methods hand mode and an encoding default to a new object, onViewClick passes mode to
 * a BottomSheetBehavior, and createDialog copies a DialogParams onto a new ClickItem. A cast to
 * the wrong type throws ClassCastException, so an instance must only be used in the role its
 * constructor set up. The static createTables and validateTables create and then check the same
 * six Room tables and use no instance state.
 */
package app.receivers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.TextRecognizerClient;
import app.encoding.ProtobufFieldInfo;
import app.metrics.TextDetector;
import app.viewaction.ViewClickListener;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.facebook.appevents.FlushResult;
import com.google.android.gms.internal.mlkit_vision_common.zzah;
import com.google.android.gms.internal.mlkit_vision_text_common.zzcz;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 *  Dialog builder, Room schema helper, bitmap-to-bytes transcoder and protobuf field builder in one class;
 *  target and mode are read according to the role.
 */
public class FeatureRegistry implements ViewClickListener, ResourceTranscoder<Bitmap, byte[]> {
    /**
     * Role-dependent payload, read through whatever cast the calling method applies: a
     * CompressFormat, an encoding default, a BottomSheetBehavior, a DialogParams or a
     * LinkedHashMap.
     */
    public Object target;
    /**
     * Integer companion to target: compression quality for transcode, theme id for the dialog, or
     * the value handed to onViewClick and the build methods; it stays 0 when a constructor does
     * not set it.
     */
    public int mode;

    /**
     * Used when the caller supplies both values, for example (CompressFormat.PNG, 90) for
     * transcode or a behavior and a value for onViewClick.
     */
    public FeatureRegistry(Object target, int mode){
        initTarget(target, mode);
    }

    /**
     * Shared by the two-argument constructor and the default branch of initDefault, so both assign
     * the pair the same way.
     */
    private void initTarget(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    /**
     * Type 10 selects Protobuf.IntEncoding.DEFAULT and leaves mode at 0, so buildEncoder on this
     * instance yields a ProtobufFieldInfo with mode 0.
     */
    public static FeatureRegistry create(){
        return new FeatureRegistry(10);
    }
    /**
     * Only 5, 6, 7 and 10 pick a role default, and they leave mode at 0; every other value falls
     * through to the JPEG branch.
     */
    public FeatureRegistry(int type){
        initDefault(type);
    }
    // Picks the default target for the given role; any other type selects JPEG at quality 100.
    private void initDefault(int type){
        switch (type){
            case 5: this.target = FlushResult.SUCCESS; break;
            case 6: this.target = zzah.DEFAULT; break;
            case 7: this.target = zzcz.DEFAULT; break;
            case 10: this.target = Protobuf.IntEncoding.DEFAULT; break;
            default:
                // Trace: new FeatureRegistry(3) lands here, giving target JPEG and mode 100, so
                // transcode then emits full-quality JPEG bytes.
                initTarget(Bitmap.CompressFormat.JPEG, 100);
                break;
        }
    }
    /**
     * Each build method passes mode and the cast target to a new object; calling one on an
     * instance built for another role throws ClassCastException at the cast.
     */
    public final ProtobufFieldInfo buildEncoder(){return new ProtobufFieldInfo(this.mode, (Protobuf.IntEncoding) this.target);}
    /**
     * Expects the zzah default that type 6 stores.
     */
    public final TextRecognizerClient buildClient() {return new TextRecognizerClient(this.mode, (zzah) this.target); }
    /**
     * Expects the zzcz default that type 7 stores.
     */
    public final TextDetector buildDetector() {return new TextDetector(this.mode, (zzcz) this.target); }
    /**
     * Passes mode to D on the BottomSheetBehavior held in target and returns true in every case.
     */
    @Override
    public final boolean onViewClick(View view) {
        ((BottomSheetBehavior) this.target).D(this.mode);
        return true;
    }
    /**
     * Glide transcoder: target is the compression format and mode the quality, so the instance
     * must come from the JPEG default or from a (CompressFormat, quality) pair.
     */
    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        // The stream grows as bytes arrive, so no size has to be estimated from the bitmap first.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 原始Bitmap
        Bitmap bitmap = resource.get();
        // 结果数据的压缩
        // 压缩的结果数据输出到指定流中
        bitmap.compress((Bitmap.CompressFormat) this.target, this.mode, byteArrayOutputStream);
        // Recycling comes after compress because the released bitmap may be handed to another
        // load; no pixels are read after this point.
        resource.recycle();
        // toByteArray returns a copy of the buffer, so the BytesResource owns its array
        // independently of the stream.
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }


    // Create all tables.
    public static void createTables(SupportSQLiteDatabase supportSQLiteDatabase){
        // Every statement uses IF NOT EXISTS, so running this on a database that already has the
        // tables leaves them and their rows untouched; each column list must stay in step with the
        // matching TableInfo in validateTables or validation reports a mismatch.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crm_id` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `email` TEXT NOT NULL, `mobile_phone` TEXT NOT NULL, `is_loyalty_member` INTEGER NOT NULL, `is_loyalty_eligible` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `booking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `booking_id` INTEGER NOT NULL, `pickup` TEXT NOT NULL, `dropoff` TEXT NOT NULL, `pickup_lat` REAL NOT NULL, `pickup_lng` REAL NOT NULL, `dropoff_lat` REAL NOT NULL, `dropoff_lng` REAL NOT NULL, `cab_type` TEXT NOT NULL, `driver_note` TEXT NOT NULL, `flight_no` TEXT NOT NULL, `payment_details` TEXT NOT NULL, `payment_token` TEXT NOT NULL, `payment_card_type` INTEGER NOT NULL, `payment_method` TEXT NOT NULL, `estimate_price` INTEGER NOT NULL, `is_asap` INTEGER NOT NULL)");
        // credit_card and voucher declare a TEXT primary key as a table constraint, so their ids
        // come from the caller rather than being generated.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `credit_card` (`id` TEXT NOT NULL, `last_four_digits` TEXT NOT NULL, `card_type` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // locality carries DEFAULT '' and note is the only nullable column across these tables;
        // validateTables repeats both facts.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `saved_place` (`save_place_id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `locality` TEXT NOT NULL DEFAULT '', `lat` REAL NOT NULL, `lng` REAL NOT NULL, `note` TEXT, `type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `voucher` (`voucher_id` TEXT NOT NULL, `description` TEXT NOT NULL, `is_mandatory` INTEGER NOT NULL, `is_promoted` INTEGER NOT NULL, `is_valid` INTEGER NOT NULL, `is_saved` INTEGER NOT NULL, `name` TEXT NOT NULL, `priority` INTEGER NOT NULL, `valid_to` TEXT NOT NULL, `voucher_code` TEXT NOT NULL, `voucher_image_url` TEXT NOT NULL, `code_type` TEXT NOT NULL, PRIMARY KEY(`voucher_id`))");
        // Column names are backtick-quoted, which is required here because order is a SQL keyword.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_types` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `claim` TEXT NOT NULL, `description` TEXT NOT NULL, `order` INTEGER NOT NULL, `defaultWaitingTime` INTEGER NOT NULL, `capacityMin` INTEGER NOT NULL, `capacityMax` INTEGER NOT NULL, `iconUrlSide` TEXT NOT NULL, `iconUrlTop` TEXT NOT NULL, `driverFeatureIds` TEXT NOT NULL, `vehicleFeatureIds` TEXT NOT NULL, `oldVehicleTypeName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps its schema identity in room_master_table; the row with id 42 is replaced on
        // each run, so the stored hash is always the one written here.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ec50ed9099f4203ae1ca45d036c2d74')");
    }
    /**
     * Checks the tables one at a time: it builds the expected TableInfo from hand-written columns,
     * reads the live one with TableInfo.read, and returns at the first mismatch with a message
     * holding both descriptions. Success is returned only when all six match, and every result
     * carries the trailing 2.
     */
    public static SchemaValidationResult validateTables(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCustomer = new HashMap<String, TableInfo.Column>(8);
        // Column arguments are name, declared type, notNull, primary-key position (1 for the key,
        // 0 otherwise), default value and a created-from flag of 1; the type must match what
        // createTables declared.
        _columnsCustomer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCustomer.put("crm_id", new TableInfo.Column("crm_id", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("mobile_phone", new TableInfo.Column("mobile_phone", "TEXT", true, 0, null, 1));
        _columnsCustomer.put("is_loyalty_member", new TableInfo.Column("is_loyalty_member", "INTEGER", true, 0, null, 1));
        _columnsCustomer.put("is_loyalty_eligible", new TableInfo.Column("is_loyalty_eligible", "INTEGER", true, 0, null, 1));
        // The empty sets declare that customer is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomer = new TableInfo("customer", _columnsCustomer, _foreignKeysCustomer, _indicesCustomer);
        final TableInfo _existingCustomer = TableInfo.read(db, "customer");
        // A difference in any column's name, type, nullability, key position or default fails
        // here; the message lists expected before found so the drift can be read off directly.
        if (!_infoCustomer.equals(_existingCustomer)) {
            return new SchemaValidationResult(false, "customer(com.evnevik.customer.data.model.table.Customer).\n"
                    + " Expected:\n" + _infoCustomer + "\n"
                    + " Found:\n" + _existingCustomer, 2);
        }
        // Same pattern with 17 columns; the four coordinate columns are REAL here and must stay
        // REAL in createTables as well.
        final HashMap<String, TableInfo.Column> _columnsBooking = new HashMap<String, TableInfo.Column>(17);
        _columnsBooking.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBooking.put("booking_id", new TableInfo.Column("booking_id", "INTEGER", true, 0, null, 1));
        _columnsBooking.put("pickup", new TableInfo.Column("pickup", "TEXT", true, 0, null, 1));
        _columnsBooking.put("dropoff", new TableInfo.Column("dropoff", "TEXT", true, 0, null, 1));
        _columnsBooking.put("pickup_lat", new TableInfo.Column("pickup_lat", "REAL", true, 0, null, 1));
        _columnsBooking.put("pickup_lng", new TableInfo.Column("pickup_lng", "REAL", true, 0, null, 1));
        _columnsBooking.put("dropoff_lat", new TableInfo.Column("dropoff_lat", "REAL", true, 0, null, 1));
        _columnsBooking.put("dropoff_lng", new TableInfo.Column("dropoff_lng", "REAL", true, 0, null, 1));
        _columnsBooking.put("cab_type", new TableInfo.Column("cab_type", "TEXT", true, 0, null, 1));
        _columnsBooking.put("driver_note", new TableInfo.Column("driver_note", "TEXT", true, 0, null, 1));
        _columnsBooking.put("flight_no", new TableInfo.Column("flight_no", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_details", new TableInfo.Column("payment_details", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_token", new TableInfo.Column("payment_token", "TEXT", true, 0, null, 1));
        _columnsBooking.put("payment_card_type", new TableInfo.Column("payment_card_type", "INTEGER", true, 0, null, 1));
        _columnsBooking.put("payment_method", new TableInfo.Column("payment_method", "TEXT", true, 0, null, 1));
        _columnsBooking.put("estimate_price", new TableInfo.Column("estimate_price", "INTEGER", true, 0, null, 1));
        _columnsBooking.put("is_asap", new TableInfo.Column("is_asap", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBooking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBooking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBooking = new TableInfo("booking", _columnsBooking, _foreignKeysBooking, _indicesBooking);
        final TableInfo _existingBooking = TableInfo.read(db, "booking");
        if (!_infoBooking.equals(_existingBooking)) {
            return new SchemaValidationResult(false, "booking(com.evnevik.customer.data.model.booking.tenant.Booking).\n"
                    + " Expected:\n" + _infoBooking + "\n"
                    + " Found:\n" + _existingBooking, 2);
        }
        final HashMap<String, TableInfo.Column> _columnsCreditCard = new HashMap<String, TableInfo.Column>(4);
        // id is TEXT here, yet it is still primary-key position 1, matching PRIMARY KEY(`id`) in
        // createTables.
        _columnsCreditCard.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCreditCard.put("last_four_digits", new TableInfo.Column("last_four_digits", "TEXT", true, 0, null, 1));
        _columnsCreditCard.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0, null, 1));
        _columnsCreditCard.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditCard = new TableInfo("credit_card", _columnsCreditCard, _foreignKeysCreditCard, _indicesCreditCard);
        final TableInfo _existingCreditCard = TableInfo.read(db, "credit_card");
        if (!_infoCreditCard.equals(_existingCreditCard)) {
            return new SchemaValidationResult(false, "credit_card(com.evnevik.customer.data.model.table.CreditCard).\n"
                    + " Expected:\n" + _infoCreditCard + "\n"
                    + " Found:\n" + _existingCreditCard, 2);
        }
        final HashMap<String, TableInfo.Column> _columnsSavedPlace = new HashMap<String, TableInfo.Column>(9);
        // save_place_id is a plain column at position 0, while id, listed last, is the key;
        // HashMap order plays no part in the comparison.
        _columnsSavedPlace.put("save_place_id", new TableInfo.Column("save_place_id", "TEXT", true, 0, null, 1));
        _columnsSavedPlace.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSavedPlace.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        // The default is given as the SQL text '' to match DEFAULT '' in createTables; null here
        // would not compare equal.
        _columnsSavedPlace.put("locality", new TableInfo.Column("locality", "TEXT", true, 0, "''", 1));
        _columnsSavedPlace.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsSavedPlace.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        // notNull is false because note is the one column created without NOT NULL.
        _columnsSavedPlace.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsSavedPlace.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsSavedPlace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedPlace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedPlace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedPlace = new TableInfo("saved_place", _columnsSavedPlace, _foreignKeysSavedPlace, _indicesSavedPlace);
        final TableInfo _existingSavedPlace = TableInfo.read(db, "saved_place");
        if (!_infoSavedPlace.equals(_existingSavedPlace)) {
            return new SchemaValidationResult(false, "saved_place(com.evnevik.customer.data.model.table.SavedPlace).\n"
                    + " Expected:\n" + _infoSavedPlace + "\n"
                    + " Found:\n" + _existingSavedPlace, 2);
        }
        final HashMap<String, TableInfo.Column> _columnsVoucher = new HashMap<String, TableInfo.Column>(12);
        // voucher_id is the key, matching PRIMARY KEY(`voucher_id`) in createTables.
        _columnsVoucher.put("voucher_id", new TableInfo.Column("voucher_id", "TEXT", true, 1, null, 1));
        _columnsVoucher.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("is_mandatory", new TableInfo.Column("is_mandatory", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_promoted", new TableInfo.Column("is_promoted", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("is_saved", new TableInfo.Column("is_saved", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsVoucher.put("valid_to", new TableInfo.Column("valid_to", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("voucher_code", new TableInfo.Column("voucher_code", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("voucher_image_url", new TableInfo.Column("voucher_image_url", "TEXT", true, 0, null, 1));
        _columnsVoucher.put("code_type", new TableInfo.Column("code_type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoucher = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoucher = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoucher = new TableInfo("voucher", _columnsVoucher, _foreignKeysVoucher, _indicesVoucher);
        final TableInfo _existingVoucher = TableInfo.read(db, "voucher");
        if (!_infoVoucher.equals(_existingVoucher)) {
            return new SchemaValidationResult(false, "voucher(com.evnevik.customer.data.model.loyalty.Voucher).\n"
                    + " Expected:\n" + _infoVoucher + "\n"
                    + " Found:\n" + _existingVoucher, 2);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleTypes = new HashMap<String, TableInfo.Column>(14);
        _columnsVehicleTypes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVehicleTypes.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("claim", new TableInfo.Column("claim", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("defaultWaitingTime", new TableInfo.Column("defaultWaitingTime", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("capacityMin", new TableInfo.Column("capacityMin", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("capacityMax", new TableInfo.Column("capacityMax", "INTEGER", true, 0, null, 1));
        _columnsVehicleTypes.put("iconUrlSide", new TableInfo.Column("iconUrlSide", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("iconUrlTop", new TableInfo.Column("iconUrlTop", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("driverFeatureIds", new TableInfo.Column("driverFeatureIds", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("vehicleFeatureIds", new TableInfo.Column("vehicleFeatureIds", "TEXT", true, 0, null, 1));
        _columnsVehicleTypes.put("oldVehicleTypeName", new TableInfo.Column("oldVehicleTypeName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleTypes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleTypes = new TableInfo("vehicle_types", _columnsVehicleTypes, _foreignKeysVehicleTypes, _indicesVehicleTypes);
        final TableInfo _existingVehicleTypes = TableInfo.read(db, "vehicle_types");
        if (!_infoVehicleTypes.equals(_existingVehicleTypes)) {
            return new SchemaValidationResult(false, "vehicle_types(com.evnevik.customer.data.model.booking.tenant.VehicleType).\n"
                    + " Expected:\n" + _infoVehicleTypes + "\n"
                    + " Found:\n" + _existingVehicleTypes, 2);
        }
        // Reached only when all six tables compared equal, so no message is attached.
        return new SchemaValidationResult(true, null, 2);
    }



    // DialogBuilder
    public FeatureRegistry(Context context) {
        // The theme for id 0 is resolved first and the result is passed on, so the two-argument
        // constructor resolves again from that value, and mode ends up as the resolved id, not 0.
        this(context, ClickItem.resolveTheme(context, 0));
    }

    public FeatureRegistry(Context context, int themeResId) {
        // Wrapping the context applies the resolved theme to every view later created from
        // params.context, including the fallback list adapter.
        this.target = new DialogParams(new ContextThemeWrapper(context, ClickItem.resolveTheme(context, themeResId)));
        // mode keeps the id as passed in and is handed to the ClickItem constructor in
        // createDialog.
        this.mode = themeResId;
    }
    /**
     * Copies each set field of the DialogParams in target onto the new dialog's controller; null
     * or 0 fields are skipped, so the controller keeps its own values for them. Existing
     * controller views are also updated in place when present.
     */
    public ClickItem createDialog() {
        ClickItem dialog = new ClickItem(((DialogParams) this.target).context, this.mode);
        DialogController controller = dialog.controller;
        // A custom title view replaces both title and icon; neither of them is copied while it is
        // set.
        if ((((DialogParams) this.target).customTitleView != null)) {
            controller.customTitleView = ((DialogParams) this.target).customTitleView;
        } else {
            if ((((DialogParams) this.target).title != null)) {
                controller.title = ((DialogParams) this.target).title;
                if ((controller.titleView != null)) {
                    controller.titleView.setText(((DialogParams) this.target).title);
                }
            }
            if ((((DialogParams) this.target).icon != null)) {
                controller.icon = ((DialogParams) this.target).icon;
                // Resetting iconId to 0 leaves the drawable as the only icon source recorded on
                // the controller.
                controller.iconId = 0;
                if ((controller.iconView != null)) {
                    controller.iconView.setVisibility(View.VISIBLE);
                    controller.iconView.setImageDrawable(((DialogParams) this.target).icon);
                }
            }
        }
        if ((((DialogParams) this.target).message != null)) {
            controller.message = ((DialogParams) this.target).message;
            if ((controller.messageView != null)) {
                controller.messageView.setText(((DialogParams) this.target).message);
            }
        }
        // A button is registered only when its text is set; a listener supplied without text is
        // dropped.
        if ((((DialogParams) this.target).positiveButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, ((DialogParams) this.target).positiveButtonText, ((DialogParams) this.target).positiveButtonListener);
        }
        if ((((DialogParams) this.target).negativeButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, ((DialogParams) this.target).negativeButtonText, ((DialogParams) this.target).negativeButtonListener);
        }
        if ((((DialogParams) this.target).neutralButtonText != null)) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, ((DialogParams) this.target).neutralButtonText, ((DialogParams) this.target).neutralButtonListener);
        }
        // A list is built when either items or an adapter is present; when both are set, the
        // adapter wins.
        if ((((DialogParams) this.target).items != null) || (((DialogParams) this.target).adapter != null)) {
            // Inflated with a null root, so the list view has no layout params until the
            // controller places it.
            AlertController.RecycleListView listView = (AlertController.RecycleListView) ((DialogParams) this.target).inflater.inflate(controller.listItemLayout, null);
            ListAdapter listAdapter;
            // checked selects the multi-choice row layout; the choice of layout only matters for
            // the fallback adapter built from items.
            int listItemLayout = ((DialogParams) this.target).checked ? controller.multiChoiceItemLayout : controller.singleChoiceItemLayout;
            if (((DialogParams) this.target).adapter != null) {
                listAdapter = ((DialogParams) this.target).adapter;
            } else {
                // android.R.id.text1 is the id of the text view within each row layout.
                listAdapter = new CharSequenceAdapter(((DialogParams) this.target).context, listItemLayout, android.R.id.text1, ((DialogParams) this.target).items);
            }
            controller.adapter = listAdapter;
            controller.checkedItem = ((DialogParams) this.target).checkedItem;

            if ((((DialogParams) this.target).onItemClickListener != null)) {
                // The listener gets the params and the controller; it is attached only when a
                // click listener was supplied.
                listView.setOnItemClickListener(new ItemClickListener(0, (DialogParams) this.target, controller));
            }

            // Multiple-choice mode follows checked; otherwise the list keeps its default choice
            // mode.
            if ((((DialogParams) this.target).checked)) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }

            controller.listView = listView;
        }

        // A supplied view outranks layoutResId; with neither set, the controller's view fields are
        // left as they were.
        if ((((DialogParams) this.target).view != null)) {
            controller.view = ((DialogParams) this.target).view;
            controller.viewSpacingLeft = 0;
            controller.viewSpacingSpecified = false;
        } else if ((((DialogParams) this.target).layoutResId != 0)) {
            controller.view = null;
            controller.viewSpacingLeft = ((DialogParams) this.target).layoutResId;
            controller.viewSpacingSpecified = false;
        }

        // When cancelable is true, outside touches also cancel; when it is false, touch-outside is
        // left at the dialog's own setting.
        dialog.setCancelable(((DialogParams) this.target).cancelable);
        if ((((DialogParams) this.target).cancelable)) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Cancel and dismiss listeners are always cleared, whatever the params hold; only the key
        // listener is carried over.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        if ((((DialogParams) target).onKeyListener != null)) {
            dialog.setOnKeyListener(((DialogParams) target).onKeyListener);
        }
        return dialog;
    }

    /**
     * Each call builds a fresh dialog from the same params and returns it already showing.
     */
    public final ClickItem showDialog() {
        ClickItem dialog = this.createDialog();
        dialog.show();
        return dialog;
    }

    /**
     * Leaves target null and mode 0; putPattern casts target to LinkedHashMap, so a map must be
     * assigned to target before that call.
     */
    public FeatureRegistry(){}

    // Patternpool
    public final synchronized void putPattern(Object key, Pattern pattern) {
        ((LinkedHashMap) this.target).put(key, pattern);
    }
}
